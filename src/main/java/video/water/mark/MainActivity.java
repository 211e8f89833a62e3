/*
 * Lets the user pick a video from the device's video collection and opens it for editing. The
 * button starts the pick for a result. onActivityResult reads the picked item's file path from the
 * media store's DATA column and stores the export name and path in Utils for later screens. It
 * then starts ViewVideo with that path in the "videopath" extra.
 */
package video.water.mark;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.velledor.videowatermarklogo.R;
import com.velledor.videowatermarklogo.utils.Utils;

import java.io.File;

/**
 * The launcher: picks a video and opens it in ViewVideo.
 */
public class MainActivity extends Activity {

	/**
	 * Request code that ties the pick started by the button to its answer in onActivityResult.
	 */
	protected static final int RESULT_FROM_VIDEO_GALLERY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.buttonShoot).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, RESULT_FROM_VIDEO_GALLERY);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or another request stops here, so nothing is started and Utils keeps
		// its earlier paths.
		if (requestCode != RESULT_FROM_VIDEO_GALLERY || resultCode != RESULT_OK) {
			return;
		}
		String[] filePathColumn = { MediaStore.Video.Media.DATA };
		Cursor cursor = getContentResolver().query(data.getData(),
				filePathColumn, null, null, null);
		cursor.moveToFirst();
		String videoPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
		cursor.close();

		// The export is written under APP_PATH with the picked file's name.
		new File(Utils.APP_PATH).mkdirs();
		// Example: picking /sdcard/DCIM/a.mp4 gives scaryMovieName a.mp4 and scaryMoviePath
		// APP_PATH/a.mp4.
		Utils.scaryMovieName = new File(videoPath).getName();
		Utils.scaryMoviePath = Utils.APP_PATH + "/" + Utils.scaryMovieName;

		Intent intent = new Intent(this, ViewVideo.class);
		intent.putExtra("videopath", videoPath);
		startActivity(intent);
	}
}
