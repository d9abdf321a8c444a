// Stand-in for the BGAPhotoPicker library's image loading: reads a local file or an http(s) address
// and shows it as a bitmap sampled down with BitmapFactory's inSampleSize.
package cn.bingoogolapple.photopicker.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BGAImage {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Shows the photo at path in imageView, decoded to about size pixels. Local files are decoded at
     * once; addresses are fetched on a background thread and shown on the main thread when the view
     * still waits for that photo.
     */
    public static void display(final ImageView imageView, final String path, final int size) {
        imageView.setTag(path);
        imageView.setImageBitmap(null);
        if (!path.startsWith("http")) {
            imageView.setImageBitmap(decode(path, size));
            return;
        }
        new Thread(() -> {
            final Bitmap bitmap = decode(path, size);
            MAIN.post(() -> {
                if (path.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        }).start();
    }

    /**
     * The bytes of a local file or of an http(s) address.
     */
    public static byte[] read(String path) throws IOException {
        try (InputStream in = path.startsWith("http") ? new URL(path).openStream() : new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static Bitmap decode(String path, int size) {
        try {
            byte[] data = read(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // Halve while both sides stay at least size pixels.
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= size
                    && options.outHeight / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            return null;
        }
    }
}
