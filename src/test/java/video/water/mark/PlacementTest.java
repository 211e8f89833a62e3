/*
 * Checks how the watermark is sized, faded and moved in ViewVideo's editor. Before each test, a
 * 320x240, 10-second video opens with a 32x24 red watermark already placed. The size list and the
 * Custom dialog set the editor's size and keep it at the top left. The opacity bar fades the
 * watermark when it is released. TouchClass drags the image with the finger but holds it inside
 * the bounds it is given.
 */
package video.water.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.velledor.videowatermarklogo.R;
import com.velledor.videowatermarklogo.touchevent.TouchClass;
import com.velledor.videowatermarklogo.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlacementTest {

	private ViewVideo view;
	private ImageView editor;

	/**
	 * Runs before each test, so every test starts from a fresh activity with the watermark in the
	 * editor.
	 */
	@Before
	public void openWithWatermark() throws Exception {
		view = TestVideo.open("/sdcard/clip.mp4", 320, 240, 10000);
		Bitmap watermark = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
		watermark.eraseColor(Color.RED);
		TestVideo.addWatermark(view, watermark);
		editor = (ImageView) view.findViewById(R.id.ivEditImage);
	}

	/**
	 * Selects the spinner entry whose text equals size, then idles so the selection listener runs.
	 */
	private void select(String size) {
		Spinner sizes = (Spinner) view.findViewById(R.id.sizedropdown);
		for (int i = 0; i < sizes.getCount(); i++) {
			if (sizes.getItemAtPosition(i).equals(size)) {
				sizes.setSelection(i);
			}
		}
		TestVideo.idle();
	}

	/**
	 * Checks the editor's size and that it still sits at the top left.
	 */
	private void assertEditor(int width, int height) {
		assertEquals(width, editor.getWidth());
		assertEquals(height, editor.getHeight());
		assertEquals(0, editor.getX(), 0);
		assertEquals(0, editor.getY(), 0);
	}

	/**
	 * Dispatches a single event at x,y in the view's own coordinates, with both down time and
	 * event time set to now.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void sizeListSetsTheEditorSize() {
		// appflg is set first so the last assertion shows that choosing a size clears it.
		Utils.appflg = true;
		select("200X200");
		assertEditor(200, 200);
		assertFalse(Utils.appflg);
	}

	@Test
	public void customSizeWithinTheVideoIsApplied() {
		select("Custom");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editWidth)).setText("150");
		((EditText) dialog.findViewById(R.id.editHeigth)).setText("120");
		dialog.findViewById(R.id.buttonokkk).performClick();
		TestVideo.idle();
		assertEditor(150, 120);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void customSizeDialogRefusesWhatDoesNotFit() {
		select("Custom");
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText width = (EditText) dialog.findViewById(R.id.editWidth);
		EditText height = (EditText) dialog.findViewById(R.id.editHeigth);
		View ok = dialog.findViewById(R.id.buttonokkk);

		// 400 is wider than the video view, so OK must show a toast naming the view's width and
		// height and clear both fields.
		width.setText("400");
		height.setText("120");
		ok.performClick();
		assertEquals("It allow only " + view.videoView.getWidth() + " Width and "
				+ view.videoView.getHeight() + " Hieght", ShadowToast.getTextOfLatestToast());
		assertEquals("", width.getText().toString());
		assertEquals("", height.getText().toString());

		// Only the height is filled in again, so the blank width is refused.
		height.setText("120");
		ok.performClick();
		assertEquals("It doesn't allow Blank!", ShadowToast.getTextOfLatestToast());

		// Six digits are refused as they are typed, so the field stays empty and the dialog stays
		// open.
		width.setText("123456");
		assertEquals("", width.getText().toString());
		assertTrue(dialog.isShowing());

		// the back press goes to the dialog first; the next one leaves the editor
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
		assertFalse(view.isFinishing());
		view.onBackPressed();
		assertTrue(view.isFinishing());
	}

	@Test
	public void releasedOpacityFadesTheExportedWatermark() {
		SeekBar opacity = (SeekBar) view.findViewById(R.id.sbOpacityForCutView);
		// Releasing the bar at 128 must give the watermark an alpha of about 128.
		opacity.setProgress(128);
		shadowOf(opacity).getOnSeekBarChangeListener().onStopTrackingTouch(opacity);
		Bitmap faded = Utils.mMainBmp;
		// Waits up to 10 seconds for the editor's bitmap to differ from Utils.mMainBmp, idling so
		// the faded bitmap can arrive.
		for (long end = System.currentTimeMillis() + 10000; faded == Utils.mMainBmp
				&& System.currentTimeMillis() < end;) {
			TestVideo.idle();
			faded = ((BitmapDrawable) editor.getDrawable()).getBitmap();
		}
		assertEquals(128, Color.alpha(faded.getPixel(10, 10)), 1);
		// The faded bitmap must be the same object that ViewVideo keeps as selectedImage.
		assertSame(faded, view.selectedImage);
	}

	@Test
	public void dragMovesTheWatermarkWithTheFinger() {
		// The editor moves by the finger's offset: (110-50, 90-50) = (60, 40) from 0,0.
		touch(editor, MotionEvent.ACTION_DOWN, 50, 50);
		touch(editor, MotionEvent.ACTION_MOVE, 110, 90);
		assertEquals(60, editor.getX(), 0);
		assertEquals(40, editor.getY(), 0);
	}

	@Test
	public void dragIsClampedToTheNearestEdgeOrCorner() {
		// A standalone 100x100 image whose TouchClass bounds are 320x200, so its position is held
		// within 0..220 by 0..100.
		ImageView image = new ImageView(RuntimeEnvironment.getApplication());
		new FrameLayout(RuntimeEnvironment.getApplication()).addView(image, new FrameLayout.LayoutParams(100, 100));
		image.layout(0, 0, 100, 100);
		image.setOnTouchListener(new TouchClass(RuntimeEnvironment.getApplication(), 320, 200));
		// Each move starts from 50,50 with a press at 50,50. Example: moving to 700,400 would put
		// the image at 700,400, which is clamped to 220,100; moving to 50,-300 clamps only y, to
		// 0.
		float[][] moves = { { 500, 50 }, { 700, 400 }, { 50, -300 }, { -400, -400 }, { -100, 300 } };
		float[][] ends = { { 220, 50 }, { 220, 100 }, { 50, 0 }, { 0, 0 }, { 0, 100 } };
		for (int i = 0; i < moves.length; i++) {
			image.setTranslationX(50);
			image.setTranslationY(50);
			touch(image, MotionEvent.ACTION_DOWN, 50, 50);
			touch(image, MotionEvent.ACTION_MOVE, moves[i][0], moves[i][1]);
			assertEquals("x after move " + i, ends[i][0], image.getX(), 0);
			assertEquals("y after move " + i, ends[i][1], image.getY(), 0);
		}
	}
}
