package video.water.mark;

/**
 * An entry of Utils.videoList.
 */
public class VideoData {
}
