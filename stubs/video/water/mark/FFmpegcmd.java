// Stand-in for the app's native ffmpeg library: runs the machine's ffmpeg with the same
// arguments (argv[0] is the program's name) and waits for it to finish.
package video.water.mark;

import java.io.File;

public class FFmpegcmd {

	public static int ffmpeg(String[] argv) {
		try {
			Process process = new ProcessBuilder(argv)
					.redirectErrorStream(true)
					.redirectOutput(new File(System.getProperty("java.io.tmpdir"), "ffmpeg.log"))
					.start();
			return process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
