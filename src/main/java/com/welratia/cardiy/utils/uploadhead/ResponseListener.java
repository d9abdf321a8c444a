package com.welratia.cardiy.utils.uploadhead;

import com.android.volley.Response;

/**
 * 上传结果回调：成功和失败合在一个监听里
 */
public interface ResponseListener<T> extends Response.Listener<T>, Response.ErrorListener {
}
