/*
 * Volley request that sends string parameters as a form and turns the reply body into a
 * JSONObject, the raw text, or a Gson-built object of the requested class. Parameters from the
 * JSON constructor and from addParams build up in one map that getParams hands to Volley; the
 * parsed result goes to the listener, and parse failures go to the error listener.
 */
package com.welratia.cardiy.net.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.welratia.cardiy.net.ServerUrl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 基础请求：表单方式提交参数，返回内容用Gson解析成指定类型；
 * 类型为JSONObject时返回JSONObject，为String时返回原文。
 */
public class ATTJsonRequest<T> extends Request<T> {

    private final Class<T> mClazz;
    private final Response.Listener<T> mListener;
    /**
     * Later puts overwrite earlier values with the same key.
     */
    private final Map<String, String> mParams = new HashMap<>();

    public ATTJsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The given url passes through ServerUrl.resolve before Volley sees it.
        super(method, ServerUrl.resolve(url), errorListener);
        this.mClazz = clazz;
        this.mListener = listener;
    }

    /**
     * POST请求，JSON对象的键值作为表单参数
     */
    public ATTJsonRequest(String url, Class<T> clazz, JSONObject params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.POST, url, clazz, listener, errorListener);
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns numbers and booleans into their text, so every value is sent as
                // a string.
                mParams.put(key, params.optString(key));
            }
        }
    }

    /**
     * 值为null的参数不提交（如未传入的city）
     */
    public void addParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                mParams.put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 when none is given.
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result;
            if (mClazz == JSONObject.class) {
                result = (T) new JSONObject(text);
            } else if (mClazz == String.class) {
                result = (T) text;
            } else {
                result = new Gson().fromJson(text, mClazz);
            }
            // Passing the parsed cache headers lets Volley's cache follow the server's caching
            // headers.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure, such as malformed JSON or a type Gson cannot build, reaches the error
            // listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
