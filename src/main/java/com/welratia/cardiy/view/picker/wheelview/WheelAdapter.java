package com.welratia.cardiy.view.picker.wheelview;

/**
 * 滚轮适配器
 * 适配器的接口
 */
public interface WheelAdapter {

	/**
	 * 获取数据总数
	 * @return 数量
     */
	int getItemsCount();

	/**
	 * 获取指定序号对应的数据
	 * @param index 数据序号
	 * @return 数据项
     */
	String getItem(int index);

	/**
	 * 最大数据长度
	 * @return 最大长度
     */
	int getMaximumLength();
}
