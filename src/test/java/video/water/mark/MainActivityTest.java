/*
 * Checks the launcher's pick flow with Robolectric. The test provider answers the video pick with
 * a temp file's path. The test then follows the started intent into ViewVideo to confirm that it
 * shows the file's name and loads its path. A cancelled pick must start nothing.
 */
package video.water.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velledor.videowatermarklogo.R;
import com.velledor.videowatermarklogo.utils.Utils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void pickedVideoOpensInViewVideo() throws Exception {
		File video = File.createTempFile("clip", ".mp4");
		// The provider will answer the pick with this temp file's path in DATA.
		TestMediaProvider.register(video.getPath(), 0);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);

		main.findViewById(R.id.buttonShoot).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(TestMediaProvider.PICKED));

		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ViewVideo.class.getName(), started.getComponent().getClassName());
		assertEquals(video.getPath(), started.getStringExtra("videopath"));
		// Utils must hold the export path built from APP_PATH and the picked file's name, and
		// APP_PATH must exist as a directory.
		assertEquals(Utils.APP_PATH + "/" + video.getName(), Utils.scaryMoviePath);
		assertTrue(new File(Utils.APP_PATH).isDirectory());

		// The intent MainActivity started is fed to ViewVideo to check that ViewVideo reads the
		// same path.
		ViewVideo view = Robolectric.buildActivity(ViewVideo.class, started).setup().get();
		assertEquals(video.getName(), ((TextView) view.findViewById(R.id.textfilename)).getText().toString());
		assertEquals(video.getPath(), shadowOf(view.videoView).getVideoPath());
	}

	@Test
	public void cancelledPickStartsNothing() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.buttonShoot).performClick();
		// The started pick intent is handed straight back with RESULT_CANCELED and no data.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(),
				Activity.RESULT_CANCELED, null);
		// After a cancel, no ViewVideo may follow the pick.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
