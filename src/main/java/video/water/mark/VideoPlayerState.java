package video.water.mark;

/**
 * The video being edited and the slice picked on it, in milliseconds. Kept across a
 * configuration change through onRetainNonConfigurationInstance.
 */
public class VideoPlayerState {

	private String filename;
	private int start = 0;
	private int stop = 0;
	/**
	 * All values are milliseconds. With start and stop both 0, the state is invalid until a slice
	 * is set.
	 */
	private int currentTime = 0;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setStop(int stop) {
		this.stop = stop;
	}

	public int getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(int currentTime) {
		this.currentTime = currentTime;
	}

	/**
	 * This is negative when stop is before start, so check isValid before using it.
	 */
	public int getDuration() {
		return stop - start;
	}

	/**
	 * A slice is valid when it ends after it starts.
	 */
	public boolean isValid() {
		return stop > start;
	}
}
