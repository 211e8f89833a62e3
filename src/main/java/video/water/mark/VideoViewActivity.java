/*
 * Shows the layout's video view and starts playing the file named by the "videourl" extra at once;
 * ExportTest opens it this way from the export's notification.
 */
package video.water.mark;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import com.velledor.videowatermarklogo.R;

/**
 * Plays the video whose path comes in the "videourl" extra.
 */
public class VideoViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_video_view);
		VideoView videoView = (VideoView) findViewById(R.id.vvScreen);
		videoView.setVideoPath(getIntent().getStringExtra("videourl"));
		videoView.start();
	}
}
