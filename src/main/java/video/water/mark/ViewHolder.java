/*
 * A holder with one package-visible ImageView field, ivVideoThumb.
 */
package video.water.mark;

import android.widget.ImageView;

public class ViewHolder {
	ImageView ivVideoThumb;
}
