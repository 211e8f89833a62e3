package video.water.mark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar with two thumbs that pick a slice of the video, in milliseconds from 0 to the max
 * value. While the video plays, a status mark shows the playing position and the thumbs are held.
 */
public class VideoSliceSeekBar extends View {

	/**
	 * selectedThumb holds one of these values; it is NONE between gestures.
	 */
	public static final int SELECT_THUMB_NONE = 0;
	public static final int SELECT_THUMB_LEFT = 1;
	public static final int SELECT_THUMB_RIGHT = 2;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float thumbRadius;
	private int maxValue = 100;
	/**
	 * The smallest gap, in value units, that a drag keeps between the thumbs. The setters do not
	 * enforce it.
	 */
	private int progressMinDiff = 0;
	private int leftProgress = 0;
	private int rightProgress = 100;
	private int selectedThumb = SELECT_THUMB_NONE;
	private boolean blocked = false;
	private boolean isVideoStatusDisplay = false;
	private int videoProgress = 0;
	private SeekBarChangeListener scl;

	public interface SeekBarChangeListener {
		void SeekBarValueChanged(int leftThumb, int rightThumb);
	}

	public VideoSliceSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A 10 dp radius, for example 20 px at density 2. The track is inset by it at both ends so
		// the thumbs are drawn whole.
		thumbRadius = 10 * getResources().getDisplayMetrics().density;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		invalidate();
	}

	public void setProgressMinDiff(int progressMinDiff) {
		this.progressMinDiff = progressMinDiff;
	}

	public void setLeftProgress(int leftProgress) {
		this.leftProgress = leftProgress;
		invalidate();
	}

	public void setRightProgress(int rightProgress) {
		this.rightProgress = rightProgress;
		invalidate();
	}

	public int getLeftProgress() {
		return leftProgress;
	}

	public int getRightProgress() {
		return rightProgress;
	}

	public int getSelectedThumb() {
		return selectedThumb;
	}

	public void setSliceBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	/**
	 * Shows the status mark at the playing position and holds the thumbs until the slice is
	 * unblocked.
	 */
	public void videoPlayingProgress(int progress) {
		isVideoStatusDisplay = true;
		blocked = true;
		videoProgress = progress;
		invalidate();
	}

	public void removeVideoStatusThumb() {
		isVideoStatusDisplay = false;
		invalidate();
	}

	/**
	 * The new listener is told the current values at once, so it holds them even if the thumbs
	 * are never moved.
	 */
	public void setSeekBarChangeListener(SeekBarChangeListener scl) {
		this.scl = scl;
		// scl must be non-null, because it is called at once.
		scl.SeekBarValueChanged(leftProgress, rightProgress);
	}

	private float valueToX(int value) {
		// For example, width 340, radius 10 and maxValue 4000 map value 2000 to 10 + 320 * 2000 /
		// 4000 = 170. maxValue must be positive.
		return thumbRadius + (getWidth() - 2 * thumbRadius) * value / maxValue;
	}

	private int xToValue(float x) {
		// This is the inverse of valueToX, rounded. A touch outside the track gives values outside
		// 0..maxValue, which onTouchEvent clamps.
		return Math.round((x - thumbRadius) * maxValue / (getWidth() - 2 * thumbRadius));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		paint.setStrokeWidth(thumbRadius / 2);
		paint.setColor(Color.GRAY);
		canvas.drawLine(valueToX(0), y, valueToX(maxValue), y, paint);
		paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
		canvas.drawLine(valueToX(leftProgress), y, valueToX(rightProgress), y, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(valueToX(leftProgress), y, thumbRadius, paint);
		canvas.drawCircle(valueToX(rightProgress), y, thumbRadius, paint);
		if (isVideoStatusDisplay) {
			paint.setColor(Color.RED);
			float x = valueToX(videoProgress);
			canvas.drawLine(x, 0, x, getHeight(), paint);
		}
	}

	/**
	 * A press takes the nearer thumb, and the thumb follows the finger within 0 and the max
	 * value, at least the min diff away from the other one.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While blocked, every touch is consumed and dropped, so no thumb moves and the listener
		// hears nothing.
		if (blocked) {
			return true;
		}
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float toLeft = Math.abs(x - valueToX(leftProgress));
			float toRight = Math.abs(x - valueToX(rightProgress));
			// Equal distances mean the thumbs overlap. A press left of them then takes the left
			// thumb, otherwise the right one, so overlapping thumbs can be pulled apart either
			// way.
			selectedThumb = toLeft < toRight
					|| (toLeft == toRight && x < valueToX(leftProgress)) ? SELECT_THUMB_LEFT
					: SELECT_THUMB_RIGHT;
			// the press moves the thumb too
		case MotionEvent.ACTION_MOVE:
			int value = xToValue(x);
			if (selectedThumb == SELECT_THUMB_LEFT) {
				// For example, with right 3000 and min diff 1000, a finger at 2500 gives 2000. The
				// max with 0 is applied last, so 0 wins when right is below the min diff.
				leftProgress = Math.max(0, Math.min(value, rightProgress - progressMinDiff));
			} else if (selectedThumb == SELECT_THUMB_RIGHT) {
				// The min with maxValue is applied last, so maxValue wins over the min diff.
				rightProgress = Math.min(maxValue, Math.max(value, leftProgress + progressMinDiff));
			}
			if (scl != null) {
				// The listener is told on the press and on every move, even when the values did
				// not change.
				scl.SeekBarValueChanged(leftProgress, rightProgress);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selectedThumb = SELECT_THUMB_NONE;
			break;
		}
		return true;
	}
}
