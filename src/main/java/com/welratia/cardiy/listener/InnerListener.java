/*
 * Two callbacks: one returns a position with a result, one takes no arguments.
 */
package com.welratia.cardiy.listener;

/**
 * 功能: 适配器回调接口
 */
public interface InnerListener<T> {
	void dismiss(int position, T result);
	void locate();
}
