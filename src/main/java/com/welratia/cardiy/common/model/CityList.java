/*
 * Holds a list of City entries plus an error string, and moves both through an Android Parcel.
 * getStoriesByChar sorts the shared list in place by each city's name sort key. getCityChar then
 * walks that list and collects one key per run of equal keys. So when the keys are used as index
 * headers, the two are meant to be called in that order.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityList implements Parcelable {
    private String error;
    /**
     * The Parcel code, the sort and the key scan all use this one list; the sort and the scan call
     * methods on it, so it must be non-null before they run.
     */
    private List<City> city_list;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<City> getCityList() {
        return city_list;
    }

    public void setCityList(List<City> cityList) {
        this.city_list = cityList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.error);
        dest.writeTypedList(this.city_list);
    }

    public CityList() {
        super();
    }

    protected CityList(Parcel in) {
        this.error = in.readString();
        this.city_list = in.createTypedArrayList(City.CREATOR);
    }

    public static final Parcelable.Creator<CityList> CREATOR = new Parcelable.Creator<CityList>() {
        public CityList createFromParcel(Parcel source) {
            return new CityList(source);
        }

        public CityList[] newArray(int size) {
            return new CityList[size];
        }
    };

    /**
     * A city's key is added when nothing has been added yet, or when the key does not end with the
     * last added key. On a sorted list with keys A, A, B the result is [A, B]. When the list has
     * no cities it returns null, not an empty array.
     */
    public String[] getCityChar() {
        List<String> list = new ArrayList<String>();
        int j = 0;
        for (int i = 0; i < city_list.size(); i++) {
            City item = city_list.get(i);
            if (j == 0 || !(item.getNameSort().endsWith(list.get(j - 1)))) {
                list.add(item.getNameSort());
                j++;
            }
        }

        String[] sortKeys = null;
        if (list.size() > 0){
            sortKeys = new String[list.size()];
            list.toArray(sortKeys);
        }

        return sortKeys;
    }

    /**
     * Sorts the stored list itself and returns that same list, so every holder of it sees the new
     * order.
     */
    public List<City> getStoriesByChar() {
        Collections.sort(city_list, new CharComparator());
        return city_list;
    }

    static class CharComparator implements Comparator<Object> {

        public int compare(Object object1, Object object2) {// 实现接口中的方法
            City item1 = (City) object1;
            City item2 = (City) object2;
            // Null cities sort after all others; otherwise keys compare with String.compareTo, by
            // UTF-16 code units.
            return item1 == null && item2 == null ? 0
                    : item1 == null ? 1
                    : item2 == null ? -1
                    : item1.getNameSort().compareTo(item2.getNameSort()); // 比较两个对象的首字母
        }
    }
}
