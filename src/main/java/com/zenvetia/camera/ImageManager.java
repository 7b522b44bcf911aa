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
import java.io.OutputStream;

/**
 * Stores the pictures the camera takes and lists them in the media store.
 */
public class ImageManager {

	private static final Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	/**
	 * A DCIM/100ANDROID folder lets computers that look for a camera folder find the pictures.
	 */
	public static void ensureOSXCompatibleFolder() {
		File nnnAAAAA = new File(Environment.getExternalStorageDirectory().toString() + "/DCIM/100ANDROID");
		if (!nnnAAAAA.exists()) {
			nnnAAAAA.mkdirs();
		}
	}

	/**
	 * Writes the JPEG (or, without one, the bitmap) to directory/filename with the rotation in its
	 * EXIF data, and adds it to the media store. id[0] receives the media store id, 0 when the
	 * store took no row. Returns the row's Uri, or null.
	 */
	public static Uri addImage(ContentResolver cr, String title, long dateTaken, String directory,
			String filename, Bitmap source, byte[] jpegData, int[] id, int rotation) throws IOException {
		File dir = new File(directory);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String filePath = new File(dir, filename).getPath();
		OutputStream outputStream = new FileOutputStream(filePath);
		try {
			if (source != null) {
				source.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
			} else {
				outputStream.write(jpegData);
			}
		} finally {
			outputStream.close();
		}

		ExifInterface exif = new ExifInterface(filePath);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation(rotation)));
		exif.saveAttributes();

		ContentValues values = new ContentValues(6);
		values.put(MediaStore.Images.Media.TITLE, title);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
		values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.ORIENTATION, rotation);
		values.put(MediaStore.Images.Media.DATA, filePath);
		Uri uri = null;
		try {
			uri = cr.insert(STORAGE_URI, values);
		} catch (RuntimeException e) {
			// no media store on this device: the file stays, unlisted
		}
		id[0] = (uri == null) ? 0 : (int) ContentUris.parseId(uri);
		return uri;
	}

	private static int exifOrientation(int rotation) {
		switch ((rotation + 360) % 360) {
		case 90:
			return ExifInterface.ORIENTATION_ROTATE_90;
		case 180:
			return ExifInterface.ORIENTATION_ROTATE_180;
		case 270:
			return ExifInterface.ORIENTATION_ROTATE_270;
		default:
			return ExifInterface.ORIENTATION_NORMAL;
		}
	}
}
