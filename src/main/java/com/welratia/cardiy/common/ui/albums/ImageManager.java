package com.welratia.cardiy.common.ui.albums;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.welratia.cardiy.common.model.ImageItem;
import com.welratia.cardiy.net.ServerUrl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the images of the album grids into ImageViews: local files and http(s) addresses alike,
 * decoded off the main thread at about the size asked for, and kept in a memory cache. A view
 * that has been given another image meanwhile (a recycled grid cell) is left alone.
 */
public class ImageManager {

	private static ImageManager instance;

	private final LruCache<String, Bitmap> cache;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The image each view is waiting for. */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	private ImageManager() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
		cache = new LruCache<String, Bitmap>(maxKb / 8) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageManager from(Context context) {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	/**
	 * Shows the picked image's file.
	 */
	public void displayImage(ImageView imageView, ImageItem item, int defaultResId, int width, int height) {
		displayImage(imageView, item == null ? null : item.getImagePath(), defaultResId, width, height);
	}

	/**
	 * Shows the image at path (a file path or an http(s) address) in imageView, about width x
	 * height pixels; defaultResId (when not -1) stands in until it is there or when it can't be
	 * had.
	 */
	public void displayImage(final ImageView imageView, final String path, final int defaultResId,
			final int width, final int height) {
		if (imageView == null) {
			return;
		}
		if (path == null || path.isEmpty()) {
			synchronized (pending) {
				pending.remove(imageView);
			}
			showDefault(imageView, defaultResId);
			return;
		}
		final String key = path + "#" + width + "x" + height;
		Bitmap cached = cache.get(key);
		synchronized (pending) {
			pending.put(imageView, key);
		}
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		showDefault(imageView, defaultResId);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(path, width, height);
				if (bitmap != null) {
					cache.put(key, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (pending) {
							if (!key.equals(pending.get(imageView))) {
								return;
							}
							pending.remove(imageView);
						}
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private void showDefault(ImageView imageView, int defaultResId) {
		if (defaultResId != -1) {
			imageView.setImageResource(defaultResId);
		} else {
			imageView.setImageDrawable(null);
		}
	}

	private Bitmap load(String path, int width, int height) {
		if (path.startsWith("http://") || path.startsWith("https://")) {
			byte[] data = download(path);
			if (data == null) {
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = sampleSize(options, width, height);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The largest power of two that keeps both sides at least as large as asked.
	 */
	private static int sampleSize(BitmapFactory.Options options, int width, int height) {
		int sample = 1;
		if (width <= 0 || height <= 0 || options.outWidth <= 0 || options.outHeight <= 0) {
			return sample;
		}
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		return sample;
	}

	private static byte[] download(String address) {
		HttpURLConnection connection = null;
		try {
			// The server part of the address follows the cardiy.server setting, when set.
			connection = (HttpURLConnection) new URL(ServerUrl.resolve(address)).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
