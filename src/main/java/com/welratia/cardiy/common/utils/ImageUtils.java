package com.welratia.cardiy.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welratia.cardiy.common.model.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The images picked for a comment (shared by the album and the comment screen, at most nine),
 * names for photos taken, and the compression of a photo before it is uploaded.
 */
public class ImageUtils {

	/** Longest side of an uploaded photo; larger ones are scaled down by powers of two. */
	private static final int MAX_SIDE = 1280;

	/** The images picked so far. */
	public static ArrayList<ImageItem> selectBitmap = new ArrayList<ImageItem>();

	/** How many of selectBitmap the comment screen's grid has taken in. */
	public static int selectBitmapNum = 0;

	/**
	 * A name for a new photo from the time it is taken: IMG_20240305_102000.jpg.
	 */
	public static String getPhotoFileName() {
		SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.CHINA);
		return format.format(new Date()) + ".jpg";
	}

	/**
	 * Writes the image at srcPath as a JPEG of the given quality (0-100) to destPath, scaled down
	 * when a side is longer than 1280 pixels. Gives destPath, or null when the image can't be
	 * read or written.
	 */
	public static String compressImage(String srcPath, String destPath, int quality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return null;
		}
		File dest = new File(destPath);
		File parent = dest.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(dest);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
				return null;
			}
			out.flush();
			return destPath;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
