/*
 * Checks the export end to end with Robolectric and the external ffmpeg and ffprobe tools, which
 * must be on the PATH. An all-blue clip is generated, opened in ViewVideo, trimmed and given a red
 * watermark placed in the editor, and then exported. The output's length and the pixels of its
 * first frame are read back with those tools. The test also checks the media scan, the
 * notification and the player started on the result. A second test checks that Done is refused
 * when no watermark was added.
 */
package video.water.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.VideoView;

import com.velledor.videowatermarklogo.R;
import com.velledor.videowatermarklogo.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

	/**
	 * Runs a command, discards its stderr, returns all of its stdout and fails the test unless it
	 * exits with 0; stdout is read to the end before waitFor so a full pipe cannot stall the
	 * process.
	 */
	private static byte[] run(String... command) throws Exception {
		Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = process.getInputStream()) {
			in.transferTo(out);
		}
		assertEquals(0, process.waitFor());
		return out.toByteArray();
	}

	/** Whether the rgb24 frame's pixel at x, y is near color. */
	private static boolean near(byte[] frame, int x, int y, int color) {
		// In a 320-wide rgb24 frame each pixel takes 3 bytes, so pixel 150,120 starts at byte
		// (120*320+150)*3 = 115650; the tolerance of 40 per channel absorbs codec color drift.
		int i = (y * 320 + x) * 3;
		return Math.abs((frame[i] & 0xff) - Color.red(color)) < 40
				&& Math.abs((frame[i + 1] & 0xff) - Color.green(color)) < 40
				&& Math.abs((frame[i + 2] & 0xff) - Color.blue(color)) < 40;
	}

	@Test
	public void doneExportsTheTrimmedWatermarkedVideo() throws Exception {
		// createTempFile only reserves a name; the .mp4 suffix lets ffmpeg pick the MP4 container
		// when it writes this path with -y.
		File source = new File(File.createTempFile("export", "").getPath() + ".mp4");
		// A 4-second, 320x240 all-blue clip at 10 frames a second, so any non-blue pixel in the
		// output comes from the watermark.
		run("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=blue:size=320x240:rate=10:duration=4",
				"-pix_fmt", "yuv420p", source.getPath());
		new File(Utils.APP_PATH).mkdirs();
		// Sets the export name the way MainActivity would; the result is read back below as
		// clip.mp4.
		Utils.scaryMoviePath = Utils.APP_PATH + "/clip.mov";
		ViewVideo view = TestVideo.open(source.getPath(), 320, 240, 4000);
		TrimSliceTest.drag(view.videoSliceSeekBar, 0, view.videoSliceSeekBar.getWidth() / 2f);
		Bitmap watermark = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
		watermark.eraseColor(Color.RED);
		TestVideo.addWatermark(view, watermark);
		ImageView editor = (ImageView) view.findViewById(R.id.ivEditImage);
		// in the 320x160 view at 100,50 sized 100x100: in the video at 100,75 sized 100x152
		editor.setTranslationX(100);
		editor.setTranslationY(50);

		// Done must show a progress dialog and leave its running task in ViewVideo.task.
		view.findViewById(R.id.but).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		AsyncTask<?, ?, ?> task = ViewVideo.task;
		// Polls for up to 60 seconds, idling the main looper on each turn so the task's
		// main-thread callbacks can run.
		for (long end = System.currentTimeMillis() + 60000; task.getStatus() != AsyncTask.Status.FINISHED
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			TestVideo.idle();
		}

		String output = Utils.APP_PATH + "/clip.mp4";
		double seconds = Double.parseDouble(new String(run("ffprobe", "-v", "error", "-show_entries",
				"format=duration", "-of", "csv=p=0", output)).trim());
		// The 4-second source, trimmed by the drag to half the bar, should give about 2 seconds,
		// within 0.3.
		assertEquals(2, seconds, 0.3);
		byte[] frame = run("ffmpeg", "-i", output, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
		// 150,120 lies inside the watermark's area of 100..200 by 75..227 in video pixels, while
		// 20,20 and 260,120 lie outside it and must stay blue.
		assertTrue(near(frame, 150, 120, Color.RED));
		assertTrue(near(frame, 20, 20, Color.BLUE));
		assertTrue(near(frame, 260, 120, Color.BLUE));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(output));

		// Tapping the first notification must open VideoViewActivity on the output, and the export
		// must also have started that activity itself with the same path.
		Notification notification = shadowOf((NotificationManager) view.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("Video is created", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, opened).setup().get();
		assertEquals(output, shadowOf((VideoView) player.findViewById(R.id.vvScreen)).getVideoPath());
		Intent started = shadowOf(view).getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(output, started.getStringExtra("videourl"));
	}

	@Test
	public void doneWithoutWatermarkIsRefused() throws Exception {
		// With no watermark added, Done must only show a toast; task is cleared first so a value
		// left over from another test cannot satisfy assertNull.
		Utils.appflg = false;
		ViewVideo.task = null;
		ViewVideo view = TestVideo.open("/sdcard/clip.mp4", 320, 240, 4000);
		view.findViewById(R.id.but).performClick();
		assertEquals("Please Add Watermark!", ShadowToast.getTextOfLatestToast());
		assertNull(ViewVideo.task);
	}
}
