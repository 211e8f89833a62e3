/*
 * Lets the user drag an ImageView around inside a fixed box whose width and height are given at
 * construction. On ACTION_DOWN it records the offset between the finger's raw screen position and
 * the view's current translation. On ACTION_MOVE it moves the view by that offset while the view
 * sits inside the box, then snaps it to the edge or corner it has reached or crossed. Every touch
 * event also clears the shared Utils.appflg flag.
 */
package com.velledor.videowatermarklogo.touchevent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.velledor.videowatermarklogo.utils.Utils;

public class TouchClass implements View.OnTouchListener {

	/**
	 * Finger-to-translation offsets set on touch down and reused by every later MOVE of the same
	 * gesture.
	 */
	private int _xDelta;
	private int _yDelta;


	Bitmap bitmap = null;
	private static Bitmap bm = null;
	private int whieght = 0;
	private int wwidth = 0;
	private int imghieght = 0;
	private int imgwidth = 0;
	Context context = null;


	/**
	 * Width and height are the bounds the dragged view must stay inside.
	 */
	public TouchClass(Context context, int width, int height) {
		this.wwidth = width;
		this.whieght = height;
		this.context = context;
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onTouch(View view, MotionEvent event) {
		final ImageView preproductImageView = (ImageView) view;

		// Raw coordinates are screen-relative, so they do not shift as the view itself is moved.
		final int X = (int) event.getRawX();
		final int Y = (int) event.getRawY();
		Utils.appflg = false;

		// Read on every event, so the limits wwidth - imgwidth and whieght - imghieght follow the
		// view's current size, e.g. a 1080-wide box and a 200-wide view give a largest x of 880.
		imgwidth = preproductImageView.getWidth();
		imghieght = preproductImageView.getHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			_xDelta = (int) (X - preproductImageView.getTranslationX());
			_yDelta = (int) (Y - preproductImageView.getTranslationY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_DOWN:
			break;

		case MotionEvent.ACTION_POINTER_UP:
			break;

		case MotionEvent.ACTION_MOVE:
			// Follow the finger only while the view is fully inside the bounds
			if (preproductImageView.getX() >= 0
					&& preproductImageView.getY() >= 0
					&& preproductImageView.getX() <= (wwidth - imgwidth)
					&& preproductImageView.getY() <= (whieght - imghieght)) {

				// Example: touch down at raw X 300 with translation 100 gives _xDelta 200; the
				// finger moving to 350 sets translation 150.
				preproductImageView.setTranslationX(X - _xDelta);
				preproductImageView.setTranslationY(Y - _yDelta);

			}

			// Clamp the view back to the nearest edge or corner
			if (preproductImageView.getX() <= 0
					&& preproductImageView.getY() <= 0) {
				// Only one branch of this chain runs, so corners are tested before single edges to
				// reset both axes together.
				preproductImageView.setTranslationX(0);
				preproductImageView.setTranslationY(0);

			} else if (preproductImageView.getY() <= 0
					&& preproductImageView.getX() >= (wwidth - imgwidth)) {

				preproductImageView.setTranslationY(0);
				preproductImageView.setTranslationX(wwidth - imgwidth);

			} else if (preproductImageView.getY() >= (whieght - imghieght)
					&& preproductImageView.getX() <= 0) {
				preproductImageView.setTranslationX(0);
				preproductImageView.setTranslationY(whieght - imghieght);

			} else if (preproductImageView.getX() <= 0) {

				preproductImageView.setTranslationX(0);

			} else if (preproductImageView.getY() <= 0) {

				preproductImageView.setTranslationY(0);

			} else if (preproductImageView.getX() >= (wwidth - imgwidth) && preproductImageView.getY() >= (whieght - imghieght)) {
				preproductImageView.setTranslationX(wwidth - imgwidth);
				preproductImageView.setTranslationY(whieght - imghieght);

			} else if (preproductImageView.getX() >= (wwidth - imgwidth)) {

				preproductImageView.setTranslationX(wwidth - imgwidth);

			} else if (preproductImageView.getY() >= (whieght - imghieght)) {
				preproductImageView.setTranslationY(whieght - imghieght);

			}

			break;
		}
		// Consuming every event keeps MOVE and UP events coming to this listener for the whole
		// gesture.
		return true;
	}

}
