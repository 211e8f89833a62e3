/*
 * Is set up through Robolectric under the test authority and answers any query with a single row.
 * The static fields hold what register last set, so every instance answers with the latest values.
 * The write methods do nothing.
 */
package video.water.mark;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * The device's media store as the tests set it: every URI of its authority is the file at path,
 * reported at orientation degrees.
 */
public class TestMediaProvider extends ContentProvider {

	/**
	 * The URI that tests hand back as a pick result; its authority is the one the provider is set
	 * up under.
	 */
	static final Uri PICKED = Uri.parse("content://media.test/1");
	static String path;
	static int orientation;

	/**
	 * Fields are set before setup, and they are static, so the latest call decides what every
	 * later query returns.
	 */
	static void register(String filePath, int degrees) {
		path = filePath;
		orientation = degrees;
		Robolectric.setupContentProvider(TestMediaProvider.class, PICKED.getAuthority());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Each projected column gets the path if it is DATA and the orientation otherwise, so one
		// row answers both the video path query and the image orientation query.
		MatrixCursor cursor = new MatrixCursor(projection);
		Object[] row = new Object[projection.length];
		for (int i = 0; i < projection.length; i++) {
			row[i] = projection[i].equals(MediaStore.MediaColumns.DATA) ? path : orientation;
		}
		cursor.addRow(row);
		return cursor;
	}

	@Override
	public boolean onCreate() {
		// Nothing to set up; true reports that the provider loaded.
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
