package video.water.mark;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Opens ViewVideo on a video as MainActivity does, with the device's media parts answering for it.
 */
class TestVideo {

	/**
	 * ViewVideo on path, laid out and prepared: the media metadata gives width x height and the
	 * player gives duration milliseconds.
	 */
	static ViewVideo open(String path, int width, int height, int duration) throws Exception {
		DataSource source = DataSource.toDataSource(path);
		ShadowMediaMetadataRetriever.addMetadata(source,
				MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
		ShadowMediaMetadataRetriever.addMetadata(source,
				MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(duration, 0));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewVideo.class);
		intent.putExtra("videopath", path);
		ViewVideo view = Robolectric.buildActivity(ViewVideo.class, intent).setup().get();
		idle();

		MediaPlayer player = new MediaPlayer();
		player.setDataSource(path);
		player.prepare();
		shadowOf(view.videoView).getOnPreparedListener().onPrepared(player);
		return view;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
