/*
 * Robolectric tests of video trimming. Dragging the thumbs of a VideoSliceSeekBar sets the slice
 * start and length in the VideoPlayerState held by ViewVideo, updates the pointer labels and seeks
 * the video. Play previews the slice from its left end and stops at its right end, and the thumbs
 * cannot move while it plays. A touch on the playing video pauses it. A bare bar is checked for
 * clamping, a minimum gap between thumbs, and blocking.
 */
package video.water.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velledor.videowatermarklogo.R;
import com.velledor.videowatermarklogo.utils.Utils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrimSliceTest {

	/**
	 * The clip is 60 s long, so progress values are in milliseconds.
	 */
	private static final int DURATION = 60000;

	/**
	 * Down, move and up all share one timestamp and y = 5. The bar sees a grab at fromX and a
	 * release at toX.
	 */
	static void drag(View view, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 5, 0));
	}

	private static String text(ViewVideo view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void thumbsSetTheSliceAndPlayPreviewsIt() throws Exception {
		ViewVideo view = TestVideo.open("/sdcard/clip.mp4", 320, 240, DURATION);
		VideoSliceSeekBar bar = view.videoSliceSeekBar;
		// The same state object is read after each drag, so the screen is expected to update it in
		// place.
		VideoPlayerState state = (VideoPlayerState) view.onRetainNonConfigurationInstance();
		// untouched thumbs: the whole clip
		assertEquals(0, state.getStart());
		assertEquals(DURATION, state.getDuration());
		assertTrue(state.isValid());

		// Moving the left thumb to half the width should give 30000 ms as the slice start and the
		// video position.
		drag(bar, 0, bar.getWidth() / 2f);
		assertEquals(DURATION / 2, bar.getLeftProgress());
		assertEquals(DURATION / 2, view.videoView.getCurrentPosition());
		assertEquals(Utils.millisecondTime(DURATION / 2), text(view, R.id.left_pointer));
		assertEquals(DURATION / 2, state.getStart());

		// The right thumb is dragged in to three quarters of the width. Its value is only bounded
		// between the middle and the end.
		drag(bar, bar.getWidth(), bar.getWidth() * 3 / 4f);
		int right = bar.getRightProgress();
		assertTrue(right > DURATION / 2 && right < DURATION);
		assertEquals(Utils.millisecondTime(right), text(view, R.id.right_pointer));
		assertEquals(right - DURATION / 2, state.getDuration());

		// Play hides the button and starts from the left thumb, not from 0.
		view.videoControlBtn.performClick();
		assertEquals(View.GONE, view.videoControlBtn.getVisibility());
		assertTrue(view.videoView.isPlaying());
		assertEquals(DURATION / 2, view.videoView.getCurrentPosition());
		drag(bar, 0, 0);
		assertEquals("the slice is blocked while playing", DURATION / 2, bar.getLeftProgress());

		// Reaching the right thumb's time is expected to stop playback within 50 ms and show the
		// button again.
		view.videoView.seekTo(right);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertFalse(view.videoView.isPlaying());
		assertEquals(View.VISIBLE, view.videoControlBtn.getVisibility());
		drag(bar, 0, 0);
		// After stopping, the slice is free again, so the left thumb reaches 0.
		assertEquals(0, bar.getLeftProgress());
	}

	@Test
	public void touchingThePlayingVideoPausesIt() throws Exception {
		ViewVideo view = TestVideo.open("/sdcard/clip.mp4", 320, 240, DURATION);
		view.videoControlBtn.performClick();
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN on the video is enough to pause it.
		view.videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(view.videoView.isPlaying());
		assertEquals(View.VISIBLE, view.videoControlBtn.getVisibility());
	}

	@Test
	public void thumbsStayInBoundsApartAndStillWhenBlocked() {
		// The bar is laid out 220 px wide with values 0 to 1000 and a minimum gap of 100.
		VideoSliceSeekBar bar = new VideoSliceSeekBar(RuntimeEnvironment.getApplication(), null);
		bar.layout(0, 0, 220, 40);
		bar.setMaxValue(1000);
		bar.setLeftProgress(200);
		bar.setRightProgress(800);
		bar.setProgressMinDiff(100);

		// Dragging past the left edge clamps the thumb to 0.
		drag(bar, 60, -50);
		assertEquals(0, bar.getLeftProgress());
		drag(bar, 180, 300);
		assertEquals(1000, bar.getRightProgress());
		// The left thumb dragged to the right end stops at 1000 - 100 = 900, keeping the minimum
		// gap.
		drag(bar, 10, 220);
		assertEquals(900, bar.getLeftProgress());
		// The right thumb stays at 1000, and no thumb is selected after the release.
		drag(bar, 220, 0);
		assertEquals(1000, bar.getRightProgress());
		assertEquals(VideoSliceSeekBar.SELECT_THUMB_NONE, bar.getSelectedThumb());

		bar.setSliceBlocked(true);
		drag(bar, 200, 110);
		// While the slice is blocked, the drag leaves the left thumb at 900.
		assertEquals(900, bar.getLeftProgress());
	}
}
