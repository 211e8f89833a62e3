/*
 * Checks the gallery route for image watermarks. The test media provider reports a picked file and
 * an orientation, the Add dialog's gallery button is clicked, and the pick result is fed back to
 * ViewVideo. The editor must then show the image turned upright and scaled, and a cancelled pick
 * must keep the image already there. A direct test of BitmapCompression checks that each reported
 * orientation becomes the expected rotation and that an unknown URI gives no rotation.
 */
package video.water.mark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.velledor.videowatermarklogo.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImageWatermarkTest {

	@Test
	public void pickedImageIsShownUprightInTheEditor() throws Exception {
		// left half red, right half blue
		Bitmap image = Bitmap.createBitmap(160, 80, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		new Canvas(image).drawRect(0, 0, 80, 80, red);
		File file = File.createTempFile("logo", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The media store reports this file at 90 degrees, so the editor must show it turned.
		TestMediaProvider.register(file.getPath(), 90);

		ViewVideo view = TestVideo.open("/sdcard/clip.mp4", 320, 240, 10000);
		view.findViewById(R.id.button1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnGallery).performClick();
		Intent pick = shadowOf(view).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// Hands back the provider's URI as if the gallery had returned it.
		shadowOf(view).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestMediaProvider.PICKED));
		TestVideo.idle();

		ImageView editor = (ImageView) view.findViewById(R.id.ivEditImage);
		Bitmap watermark = ((BitmapDrawable) editor.getDrawable()).getBitmap();
		// The picked 160x80 image must come back scaled to the video's 320x240 frame.
		assertEquals(320, watermark.getWidth());
		assertEquals(240, watermark.getHeight());
		// turned a quarter clockwise: red on top, blue below
		assertEquals(Color.RED, watermark.getPixel(300, 30));
		assertEquals(Color.BLUE, watermark.getPixel(20, 210));
		// The editor view itself starts at 100x100 at the top, with the size list and opacity bar
		// shown.
		assertEquals(100, editor.getWidth());
		assertEquals(100, editor.getHeight());
		assertEquals(0, editor.getY(), 0);
		assertEquals(View.VISIBLE, view.findViewById(R.id.sizedropdown).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.sbOpacityForCutView).getVisibility());
	}

	@Test
	public void cancelledPickKeepsTheGalleryImageOverAnEarlierText() throws Exception {
		Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.BLUE);
		File file = File.createTempFile("logo", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		TestMediaProvider.register(file.getPath(), 0);
		ViewVideo view = TestVideo.open("/sdcard/clip.mp4", 320, 240, 10000);
		Bitmap text = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		text.eraseColor(Color.GREEN);
		// A green text watermark is placed first.
		TestVideo.addWatermark(view, text);

		// An OK pick first puts the blue gallery image in place; the cancelled pick after it must
		// keep that image and not return to the green text.
		for (int result : new int[] { Activity.RESULT_OK, Activity.RESULT_CANCELED }) {
			view.findViewById(R.id.button1).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btnGallery).performClick();
			shadowOf(view).receiveResult(shadowOf(view).getNextStartedActivityForResult().intent, result,
					result == Activity.RESULT_OK ? new Intent().setData(TestMediaProvider.PICKED) : null);
			TestVideo.idle();
		}
		ImageView editor = (ImageView) view.findViewById(R.id.ivEditImage);
		assertEquals(Color.BLUE, ((BitmapDrawable) editor.getDrawable()).getBitmap().getPixel(10, 10));
		// ViewVideo's selectedImage must hold the same image that the editor shows.
		assertEquals(Color.BLUE, view.selectedImage.getPixel(10, 10));
	}

	@Test
	public void orientationFromTheMediaStoreTurnsTheImage() {
		// Where each orientation sends the vector (1,0): 90 degrees gives (0,1), which points down
		// on a y-down screen, so a quarter turn clockwise.
		int[][] expected = { { 1, 0 }, { 0, 1 }, { -1, 0 }, { 0, -1 } };
		for (int i = 0; i < 4; i++) {
			// Registering again replaces the static orientation that the provider reports.
			TestMediaProvider.register("/sdcard/logo.png", i * 90);
			assertArrayEquals("orientation " + i * 90, new float[] { expected[i][0], expected[i][1] },
					map(BitmapCompression.adjustImageOrientationUri(RuntimeEnvironment.getApplication(),
							TestMediaProvider.PICKED)), 0.0001f);
		}
		// A URI whose authority has no registered provider must give the identity matrix.
		assertEquals("no orientation reported", new Matrix(), BitmapCompression.adjustImageOrientationUri(
				RuntimeEnvironment.getApplication(), Uri.parse("content://nothing.here/1")));
	}

	/**
	 * mapVectors ignores translation, so only the rotation shows in the mapped point.
	 */
	private static float[] map(Matrix matrix) {
		float[] point = { 1, 0 };
		matrix.mapVectors(point);
		return point;
	}
}
