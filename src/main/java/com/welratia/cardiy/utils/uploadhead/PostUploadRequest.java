/*
 * Volley request that sends each FormImage as one multipart part and hands the response text to a
 * ResponseListener. getBody frames the parts with BOUNDARY, which getBodyContentType also names,
 * parseNetworkResponse decodes the reply bytes, and deliverResponse passes the text on. The same
 * listener object also serves as the error listener, so failures reach it through onErrorResponse.
 */
package com.welratia.cardiy.utils.uploadhead;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.welratia.cardiy.net.ServerUrl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 以multipart/form-data方式上传图片，返回服务器的原文
 */
public class PostUploadRequest extends Request<String> {

    private static final String BOUNDARY = "----CardiyUploadBoundary";

    private final List<FormImage> mListItem;
    private final ResponseListener<String> mListener;

    @SuppressWarnings("unchecked")
    public PostUploadRequest(String url, List<FormImage> listItem, ResponseListener listener) {
        // The listener is passed to Volley as its ErrorListener as well; the raw parameter type is
        // why unchecked warnings are suppressed.
        super(Method.POST, ServerUrl.resolve(url), listener);
        this.mListItem = listItem;
        this.mListener = listener;
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // An empty list yields a body that holds only the closing boundary.
            for (FormImage image : mListItem) {
                String head = "--" + BOUNDARY + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + image.getName()
                        + "\"; filename=\"" + image.getFileName() + "\"\r\n"
                        + "Content-Type: " + image.getMime() + "\r\n\r\n";
                bos.write(head.getBytes(StandardCharsets.UTF_8));
                bos.write(image.getValue());
                bos.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            bos.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Uses the charset from the Content-Type header and falls back to UTF-8.
        String text = new String(response.data,
                Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
