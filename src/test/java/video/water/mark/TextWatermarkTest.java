/*
 * Robolectric tests for the text watermark path. A video screen opened through TestVideo.open asks
 * for a text screen from its media dialog. The test then drives WriteTextAct by typing, picking a
 * font and a colour, and sending. It hands the result back to the video screen and inspects the
 * bitmap it shows. A second test checks that sending with no text is refused. The flow depends on
 * Utils.txtimage, a static field that the send step must leave set before the result reaches the
 * video screen.
 */
package video.water.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velledor.videowatermarklogo.R;
import com.velledor.videowatermarklogo.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextWatermarkTest {

	/** Whether bitmap has a pixel of color. */
	static boolean hasPixel(Bitmap bitmap, int color) {
		// Scans every column, then every row, and stops at the first exact ARGB match. A bitmap
		// with zero width or height gives false.
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) == color) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void typedTextInChosenColourBecomesTheWatermark() throws Exception {
		ViewVideo view = TestVideo.open("/sdcard/clip.mp4", 320, 240, 10000);
		view.findViewById(R.id.button1).performClick();
		Dialog media = ShadowDialog.getLatestDialog();
		media.findViewById(R.id.btnCamera).performClick();
		// The dialog's camera button must start WriteTextAct for a result. The captured intent is
		// used to build that activity and later to deliver its result.
		Intent request = shadowOf(view).getNextStartedActivityForResult().intent;
		assertEquals(WriteTextAct.class.getName(), request.getComponent().getClassName());

		WriteTextAct write = Robolectric.buildActivity(WriteTextAct.class, request).setup().get();
		((EditText) write.findViewById(R.id.edtNoteforWriteNote)).setText("Logo");
		TextView shown = (TextView) write.findViewById(R.id.tvDisplayTextForWriteNote);
		// Typing is mirrored into the preview TextView at once, with no further action.
		assertEquals("Logo", shown.getText().toString());

		ViewGroup fonts = (ViewGroup) write.findViewById(R.id.llDisplayFOntForWriteNote);
		// The font list is expected to hold 21 entries, and the fifth one is picked.
		assertEquals(21, fonts.getChildCount());
		fonts.getChildAt(4).performClick();

		write.findViewById(R.id.btnColorForWriteNote).performClick();
		ViewFlipper flipper = (ViewFlipper) write.findViewById(R.id.view_flipper);
		// The colour button flips to the second page, index 1, and the font button later flips
		// back to index 0.
		assertEquals(1, flipper.getDisplayedChild());
		ViewGroup colours = (ViewGroup) write.findViewById(R.id.llDisplayColorForWriteNote);
		int count = Utils.mColorArray.length;
		// Colours are laid out in rows of five. With 23 colours there are (23 + 4) / 5 = 5 rows,
		// and the last row holds 23 % 5 = 3. A count that is a multiple of five leaves the last
		// row full.
		assertEquals((count + 4) / 5, colours.getChildCount());
		assertEquals(count % 5 == 0 ? 5 : count % 5,
				((ViewGroup) colours.getChildAt(colours.getChildCount() - 1)).getChildCount());
		// The position of R.color.Red in the array gives its row and slot. For example, index 12
		// is row 12 / 5 = 2, slot 12 % 5 = 2.
		int red = java.util.Arrays.stream(Utils.mColorArray).boxed().toList().indexOf(R.color.Red);
		((ViewGroup) colours.getChildAt(red / 5)).getChildAt(red % 5).findViewById(R.id.ivColorBox).performClick();
		// The Red resource must resolve to exactly Color.RED for this check and the pixel check
		// below to pass.
		assertEquals(Color.RED, shown.getCurrentTextColor());
		write.findViewById(R.id.btnFontForWriteNote).performClick();
		assertEquals(0, flipper.getDisplayedChild());

		write.findViewById(R.id.btnGetmore).performClick();
		assertEquals("market", shadowOf(write).getNextStartedActivity().getData().getScheme());

		write.findViewById(R.id.btnsend).performClick();
		assertTrue(write.isFinishing());
		assertNotNull(Utils.txtimage);

		// The result comes back as cancelled with no data, yet the assertions below still expect a
		// watermark.
		shadowOf(view).receiveResult(request, Activity.RESULT_CANCELED, null);
		// Runs the queued work so the image view holds its new drawable before it is read.
		TestVideo.idle();
		ImageView editor = (ImageView) view.findViewById(R.id.ivEditImage);
		Bitmap watermark = ((BitmapDrawable) editor.getDrawable()).getBitmap();
		// The bitmap matches the 320 by 240 size passed to open, while the image view itself is
		// laid out at 100 by 100 at x 0.
		assertEquals(320, watermark.getWidth());
		assertEquals(240, watermark.getHeight());
		assertTrue(hasPixel(watermark, Color.RED));
		assertEquals(100, editor.getWidth());
		assertEquals(100, editor.getHeight());
		assertEquals(0, editor.getX(), 0);
		// Once a watermark is placed, the size, opacity and transparency controls are expected to
		// be shown.
		assertEquals(View.VISIBLE, view.findViewById(R.id.sizedropdown).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.sbOpacityForCutView).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.tvTransparency).getVisibility());
	}

	@Test
	public void emptyTextIsRefused() {
		WriteTextAct write = Robolectric.setupActivity(WriteTextAct.class);
		write.findViewById(R.id.btnsend).performClick();
		assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
		assertFalse(write.isFinishing());
	}
}
