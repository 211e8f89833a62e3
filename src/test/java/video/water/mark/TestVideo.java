package video.water.mark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;

import com.velledor.videowatermarklogo.R;
import com.velledor.videowatermarklogo.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
		// The shadows key their answers by data source, so path must match what ViewVideo passes
		// to them.
		DataSource source = DataSource.toDataSource(path);
		ShadowMediaMetadataRetriever.addMetadata(source,
				MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
		ShadowMediaMetadataRetriever.addMetadata(source,
				MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
		// duration is in milliseconds; the 0 is the preparation delay.
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(duration, 0));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewVideo.class);
		intent.putExtra("videopath", path);
		ViewVideo view = Robolectric.buildActivity(ViewVideo.class, intent).setup().get();
		idle();

		// A separately prepared player is handed to the video view's listener, as if the view had
		// prepared itself.
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(path);
		player.prepare();
		shadowOf(view.videoView).getOnPreparedListener().onPrepared(player);
		return view;
	}

	/**
	 * Puts watermark in the editor the way a text watermark comes back: Add, then Text, and the
	 * result read from Utils.txtimage.
	 */
	static void addWatermark(ViewVideo view, Bitmap watermark) {
		// txtimage must be set before the click, since the cancelled result below still reads it.
		Utils.txtimage = watermark;
		view.findViewById(R.id.button1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
		shadowOf(view).receiveResult(shadowOf(view).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		idle();
	}

	static void idle() {
		// Runs the callbacks and listeners posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
