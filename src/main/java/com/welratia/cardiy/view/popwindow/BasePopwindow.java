/*
 * Base for the app's popups: it holds the contentView, parentView and activity fields that
 * subclasses fill in. Its helpers build ATTJsonRequest objects and add them to the application's
 * Volley request queue. Subclasses implement the InitViews methods, such as initData, bindListener
 * and getLayoutId.
 */
package com.welratia.cardiy.view.popwindow;

import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.net.http.ATTJsonRequest;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.action.InitViews;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BasePopwindow extends PopupWindow implements InitViews {
    /**
     * Set to the concrete subclass's simple name, for example AppointmentPopwindow.
     */
    protected String TAG;
    protected View contentView;
    protected View parentView;
    protected BaseActivity activity;
    public BasePopwindow(View contentView, int width, int height) {
        super(contentView, width, height);
        this.contentView = contentView;
        TAG = getClass().getSimpleName().toString();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Offsets the popup 3 px to the right and up by the anchor's height. A popup that would
        // open below a 48 px tall anchor therefore opens 48 px higher, with its top level with the
        // anchor's top.
        super.showAsDropDown(anchor, 3, -anchor.getHeight());
    }

    /**
     * 网络请求
     *
     * @param method
     * @param url
     * @param clazz
     * @param listener
     * @param errorListener
     */
    public <T> void getDataFromServer(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        ATTJsonRequest<T> myReq = new ATTJsonRequest<>(method, url, clazz, listener, errorListener);
        Log.i("Http", "url:"+url);
        executeRequest(myReq);
    }

    /**
     * 带参数的网络请求，GET请求时参数拼接到url上
     *
     * @param method
     * @param url
     * @param params
     * @param clazz
     * @param listener
     * @param errorListener
     */
    public <T> void getDataFromServer(int method, String url, HashMap<String, String> params, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Only GET requests get params appended to the url. For params {a=1, b=x y} the loop
        // builds ?a=1&b=x%20y, with both key and value Uri-encoded. The pair order follows HashMap
        // iteration and is not fixed.
        if(params != null && method == Request.Method.GET){
            Boolean isFirst = true;
            String paramsStr = "";
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if(isFirst){
                    paramsStr += "?"+Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
                }else {
                    paramsStr += "&" +Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
                }
                isFirst = false;
            }
            url += paramsStr;
        }

        ATTJsonRequest<T> myReq = new ATTJsonRequest<>(method, url, clazz, listener, errorListener);
        // params are passed to the request for every method, GET included, in addition to the
        // query string.
        if (params != null)
            myReq.addParams(params);
        Log.i("http", url);
        Log.i("params", String.valueOf(params));
        executeRequest(myReq);
    }

    /**
     * 以JSON参数发起网络请求
     *
     * @param url
     * @param params
     * @param clazz
     * @param listener
     * @param errorListener
     */
    public <T> void getDataFromServer(String url, JSONObject params, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        ATTJsonRequest<T> myReq = new ATTJsonRequest<>(url, clazz, params, listener, errorListener);
        executeRequest(myReq);
    }
    /**
     * 发起网络请求
     * @param req
     */
    protected void executeRequest(Request<?> req) {
        // Tagging each request with this popup lets Volley's RequestQueue.cancelAll(Object) cancel
        // all of its pending requests at once.
        req.setTag(this);
        AppApplication.getInstance().getRequestQueue().add(req);
    }
    protected void showToast(String text) {
        // Relies on activity having been set; the toast is centred on screen.
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
