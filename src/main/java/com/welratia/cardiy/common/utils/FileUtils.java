package com.welratia.cardiy.common.utils;

import android.content.Context;

import java.io.File;
import java.security.SecureRandom;
import java.text.DecimalFormat;

/**
 * Files of the older screens: a folder for the images they write under the app's save path
 * (AppContext.getSavePath), random file names, and the size of a folder for the settings screen.
 */
public class FileUtils {

	private static final String IMAGE_FOLDER = "images";
	private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	private final Context context;
	private final String savePath;

	public FileUtils(Context context, String savePath) {
		this.context = context;
		this.savePath = savePath;
	}

	/**
	 * The folder for photos taken and images compressed before upload; it may not exist yet.
	 */
	public String getStorageImageDirectory() {
		String root = savePath != null ? savePath : context.getFilesDir().getAbsolutePath();
		return root + File.separator + IMAGE_FOLDER;
	}

	/**
	 * length random lower-case letters and digits, for a new file name.
	 */
	public String getRandomString(int length) {
		StringBuilder builder = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			builder.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
		}
		return builder.toString();
	}

	/**
	 * Bytes of every file under dir, 0 for a missing folder.
	 */
	public static long getDirSize(File dir) {
		if (dir == null || !dir.exists()) {
			return 0;
		}
		if (!dir.isDirectory()) {
			return dir.length();
		}
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? getDirSize(file) : file.length();
			}
		}
		return size;
	}

	/**
	 * A size for people: 512B, 1.50KB, 2.25MB, 1.00G.
	 */
	public static String formatFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#.00");
		if (fileS < 1024) {
			return fileS + "B";
		} else if (fileS < 1048576) {
			return df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			return df.format((double) fileS / 1048576) + "MB";
		} else {
			return df.format((double) fileS / 1073741824) + "G";
		}
	}
}
