/*
 * Decodes an image file on disk into a Bitmap, returning null when the path does not exist, cannot
 * be opened or does not decode.
 */
package com.elvetro.offerwall.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class BitmapUtil {
	public static Bitmap getBitmapFromPath(String filePath) {
		Bitmap result = null;
		File file = new File(filePath);
		if (file != null && file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				result = BitmapFactory.decodeStream(fis);
			} catch (FileNotFoundException e) {
			} finally {
				// Closing in finally releases the file whether or not decoding succeeded.
				IOUtil.closeQuiet(fis);
			}
		}
		return result;
	}
}
