/*
 * Wraps a Volley JSON request. An optional JSONObject body is sent as its string form, and the
 * reply bytes are decoded with the charset named in the response headers, then parsed into a
 * JSONObject for the listener. Decode or JSON failures become a ParseError for the error listener.
 * A string parameter map can be replaced or merged into, and getParams returns it, or an empty map
 * when none was set.
 */
package com.welratia.cardiy.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject Request 封装
 */
public class ATTJsonObejectRequest<T> extends JsonRequest<JSONObject> {
 
    private Map<String, String> mParams = null;
    
    /**
     * 生产一个新的请求
     */
    public ATTJsonObejectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener, errorListener);
    }
 
    /**
     * 生成一个基于get/post方法的请求
     */
    public ATTJsonObejectRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null body gives GET and any other body gives POST, so even an empty JSONObject makes a
        // POST.
        this(jsonRequest == null ? Method.GET : Method.POST, url, jsonRequest, listener, errorListener);
    }
    
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
    
    /**
     * 重写getParams()，没有参数的时候使用默认空参数
     */
    @Override
    protected Map<String, String> getParams() {
        if (mParams == null) {
            return Collections.emptyMap();
        } else {
            return mParams;
        }
    }
    
    public void setParams(Map<String, String> params) {
        // Keeps the caller's map itself, so later addParams calls write into that same object;
        // passing null brings back the empty-map fallback.
        mParams = params;
    }

    public void addParams(String key, String value) {
        if (this.mParams == null) {
            mParams = new HashMap<>();
        }
        mParams.put(key, value);
    }

    public void addParams(Map<String, String> params) {
        if (this.mParams == null) {
            mParams = new HashMap<>();
        }
        // Keys already present are overwritten by the incoming values.
        mParams.putAll(params);
    }
}
