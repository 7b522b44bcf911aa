/*
 * Saves captured pictures and registers them with the media store. addImage writes the file first,
 * then rewrites its EXIF orientation, then inserts a media store row pointing at the file path and
 * reports that row's id through a one-element array. A failure while writing stops before the
 * later steps. ensureOSXCompatibleFolder only creates the DCIM camera folder and does not check
 * whether creation succeeded.
 */
package com.zenvetia.camera;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the camera's pictures and lists them in the media store.
 */
public class ImageManager {

	/** EXIF orientation of a picture turned by 0, 90, 180 and 270 degrees. */
	private static final int[] EXIF_BY_QUARTER = { ExifInterface.ORIENTATION_NORMAL,
			ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_ROTATE_180,
			ExifInterface.ORIENTATION_ROTATE_270 };

	/**
	 * Makes a DCIM folder with a camera folder in it (three digits and five letters), where a
	 * computer that imports photos looks for a camera's pictures.
	 */
	public static void ensureOSXCompatibleFolder() {
		// mkdirs also creates DCIM itself when it is missing, and does nothing when the folder
		// already exists.
		new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "100PHOTO").mkdirs();
	}

	/**
	 * Writes the picture as directory/filename (the bitmap when one is given, else the JPEG
	 * bytes), records how it is turned in its EXIF data, and lists it in the media store under
	 * its title and date. id[0] receives its media store row.
	 */
	public static void addImage(ContentResolver resolver, String title, long dateTaken, String directory,
			String filename, Bitmap bitmap, byte[] jpeg, int[] id, int rotation) throws IOException {
		File file = new File(directory, filename);
		// Missing parent folders of the target are created first, so a directory that does not
		// exist yet can be passed.
		file.getParentFile().mkdirs();
		// An existing file of the same name is overwritten.
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (bitmap != null) {
				// Quality is 90 out of 100; jpeg is not read when a bitmap is given.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				// With no bitmap, jpeg must be non-null or write throws NullPointerException.
				out.write(jpeg);
			}
		} finally {
			// Closing in finally frees the file even after a failed compress or write; the
			// IOException then propagates, and no EXIF tag or media store row is written.
			out.close();
		}
		ExifInterface exif = new ExifInterface(file.getPath());
		// The rotation is brought into 0..359 even when negative, then divided by 90 to pick the
		// table entry. For example, -90 becomes 270, giving index 3 and ROTATE_270, and 450
		// becomes 90, giving index 1. Angles between quarters round down, so 100 picks index 1.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION,
				String.valueOf(EXIF_BY_QUARTER[(rotation % 360 + 360) % 360 / 90]));
		// saveAttributes rewrites the file on disk with the new tag.
		exif.saveAttributes();

		ContentValues picture = new ContentValues();
		picture.put(MediaStore.Images.Media.TITLE, title);
		picture.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
		picture.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
		picture.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// The media store row gets the rotation as passed, not the normalized value.
		picture.put(MediaStore.Images.Media.ORIENTATION, rotation);
		picture.put(MediaStore.Images.Media.DATA, file.getPath());
		Uri row = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
		// A null insert result leaves id[0] at 0. The long row id is cast to int, and id must have
		// at least one element.
		id[0] = (row == null) ? 0 : (int) ContentUris.parseId(row);
	}
}
