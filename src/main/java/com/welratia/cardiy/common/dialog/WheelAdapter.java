package com.welratia.cardiy.common.dialog;

public interface WheelAdapter<T> {
	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item at specified index
	 */
	public T getItem(int index);
	
	/**
	 * Reverse of getItem: maps an item back to its wheel index.
	 */
	public int indexOf(T object);
}
