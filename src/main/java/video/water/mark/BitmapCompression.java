package video.water.mark;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

public class BitmapCompression {

	/**
	 * The rotation that shows the image at uri upright: the orientation the media store reports
	 * for it (0, 90, 180 or 270 degrees). Identity when the store reports none.
	 */
	public static Matrix adjustImageOrientationUri(Context context, Uri uri) {
		Matrix matrix = new Matrix();
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
				null, null, null);
		// query can return null, for example when no provider serves the uri; the identity matrix
		// is returned then.
		if (cursor != null) {
			int columnIndex = cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
			// A missing ORIENTATION column or an empty cursor also leaves the matrix as identity.
			if (columnIndex >= 0 && cursor.moveToFirst()) {
				matrix.postRotate(cursor.getInt(columnIndex));
			}
			cursor.close();
		}
		return matrix;
	}
}
