/*
 * Uploads an image file as a multipart POST on a new thread for each call, so the method returns
 * at once and never reports the outcome to its caller. The body holds a text part named type and a
 * file part with the file's bytes, both framed by BOUNDARY. The response body, or the error body,
 * is read only to be logged, and any exception ends the upload with a log entry.
 */
package com.welratia.cardiy.utils.uploadhead;

import android.util.Log;

import com.welratia.cardiy.net.ServerUrl;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 在后台线程中把图片文件以multipart/form-data上传到图片服务器
 */
public class FileImageUploadUtils {

    private static final String TAG = "FileImageUploadUtils";
    private static final String BOUNDARY = "----CardiyFileBoundary";

    public static void handleUpload(final File file, final String type) {
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(ServerUrl.resolve(ServerUrl.UPLOAD_IMAGE)).openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                // This boundary must be the same string that frames each part below, or the server
                // can't split the body.
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                out.write(("--" + BOUNDARY + "\r\n"
                        + "Content-Disposition: form-data; name=\"type\"\r\n\r\n"
                        + type + "\r\n").getBytes(StandardCharsets.UTF_8));
                // The part is labelled image/png whatever the file holds.
                out.write(("--" + BOUNDARY + "\r\n"
                        + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                // Copies the file in 4096-byte chunks, so a large image is never held whole in
                // memory.
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                // The leading CRLF ends the file bytes, and the trailing -- marks the last part.
                out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                out.close();

                int code = conn.getResponseCode();
                // HttpURLConnection throws from getInputStream on codes of 400 and up, so those
                // codes read the error stream, which may be null.
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    in.close();
                }
                Log.i(TAG, "上传结果(" + code + "): " + bos.toString("UTF-8"));
            } catch (Exception e) {
                Log.e(TAG, "上传失败", e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }).start();
    }
}
