/*
 * Wraps a Bitmap with the fixed form field name file and MIME type image/png, and names it after
 * its creation time in milliseconds; PostUploadRequest reads these values to frame each part.
 */
package com.welratia.cardiy.utils.uploadhead;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 上传的图片：表单字段名、文件名、类型和PNG压缩后的内容
 */
public class FormImage {

    private final String mName = "file";
    private final String mFileName;
    private final String mMime = "image/png";
    private final Bitmap mBitmap;

    public FormImage(Bitmap bitmap) {
        this.mBitmap = bitmap;
        this.mFileName = System.currentTimeMillis() + ".png";
    }

    public String getName() {
        return mName;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getMime() {
        return mMime;
    }

    /**
     * Compresses anew on each call; PNG is lossless, so the quality of 80 has no effect.
     */
    public byte[] getValue() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
        return bos.toByteArray();
    }
}
