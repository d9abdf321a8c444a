/*
 * Abstract RecyclerView adapter base that gives subclasses toast and networking helpers. The
 * constructor takes the newest registered activity as mContext, and showToast uses it. Every
 * request helper builds a Volley request and hands it to executeRequest, which tags it with this
 * adapter and adds it to the application-wide queue.
 */
package com.welratia.cardiy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.net.http.ATTJsonRequest;
import com.welratia.cardiy.utils.ToastUtils;
import com.welratia.cardiy.utils.uploadhead.FormImage;
import com.welratia.cardiy.utils.uploadhead.PostUploadRequest;
import com.welratia.cardiy.utils.uploadhead.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 * 父Adapter对象
 * 
 * **/
public abstract class BaseAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

	/**
	 * Fixed at construction time; it is not refreshed later.
	 */
	protected Context mContext;

	public BaseAdapter() {
		// Needs at least one activity registered in AppApplication, since getCurretActivity reads
		// the last list entry.
		mContext = AppApplication.getInstance().getCurretActivity();
	}

	/**
	 * 弹出Toast消息
	 * 
	 * @param msg
	 */
	public void showToast(String msg) {
		ToastUtils.showToast(msg, mContext);
	}

	/**
	 * The method's own T is the parsed response type and hides the class's view-holder T.
	 */
	public <T> void getDataFromServer(int method, String url,
									  Class<T> classType, Response.Listener<T> listener,
									  Response.ErrorListener errorListener) {
		ATTJsonRequest<T> request = new ATTJsonRequest<>(method,
				url, classType, listener, errorListener);
		Log.i("Http", "url:" + url);

		executeRequest(request);

	}

	/**
	 * 把请求参数传递给后台，GET方式时参数同时拼接到url后
	 * 
	 * @param url
	 * @param classType
	 * @param paramsMap
	 * @param listener
	 * @param errorListener
	 */
	public <T> void getDataFromServer(int method, String url,
                                      HashMap<String, String> paramsMap, Class<T> classType,
                                      Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// For GET, each pair is URL-encoded and appended as a query string: {page=2, q=a b}
		// becomes url?page=2&q=a%20b, with HashMap order deciding which pair comes first.
		if(paramsMap!=null&&method==Request.Method.GET){
			String paramTemp="";
			boolean isFirst=true;
			for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
				if(isFirst){
					paramTemp=paramTemp+"?"+Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
					isFirst=false;
				}else{
					paramTemp=paramTemp+"&"+Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
				}
			 }
			url=url+paramTemp;
		}
		ATTJsonRequest<T> request = new ATTJsonRequest<>(method,
				url, classType, listener, errorListener);
		// The map is also handed to the request for every method, GET included.
		if (paramsMap != null) {

			request.addParams(paramsMap);
		}
		Log.i("http", url);
		Log.i("params",String.valueOf(paramsMap));
		executeRequest(request);
	}

	/**
	 * 以JSON对象把请求参数传递给后台
	 * 
	 * @param url
	 * @param classType
	 * @param paramsJsonObject
	 * @param listener
	 * @param errorListener
	 */
	public <T> void getDataFromServer(String url, JSONObject paramsJsonObject,
                                      Class<T> classType, Response.Listener<T> listener,
                                      Response.ErrorListener errorListener) {
		ATTJsonRequest<T> request = new ATTJsonRequest<>(url, classType, paramsJsonObject,
				listener, errorListener);
		executeRequest(request);

	}

	/**
	 * 从服务器端获取图片资源
	 * 
	 * @param url
	 * @param listener
	 * @param errorListener
	 */
	public void getImageFromServer(String url, Response.Listener<Bitmap> listener,
			Response.ErrorListener errorListener) {
		// A max width and height of 0 tell Volley not to scale the image down; RGB_565 uses 2
		// bytes per pixel and has no alpha.
		ImageRequest request = new ImageRequest(url, listener, 0, 0,
				Bitmap.Config.RGB_565, errorListener);
		executeRequest(request);

	}
	
	
	/**
	 * Wraps the single bitmap in a one-element FormImage list for PostUploadRequest.
	 */
	public void uploadImg(String url,Bitmap bm,ResponseListener listener){
		List<FormImage> formImages=new ArrayList<FormImage>();
		formImages.add(new FormImage(bm));
		PostUploadRequest request=new PostUploadRequest(url,formImages,listener);
		executeRequest(request);
	}

	protected void executeRequest(Request<?> request) {
		// Tagging with this adapter lets the queue find all of its requests, e.g. through
		// RequestQueue.cancelAll(this).
		request.setTag(this);
		AppApplication.getInstance().getRequestQueue().add(request);
	}

}
