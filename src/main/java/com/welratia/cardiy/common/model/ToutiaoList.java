package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welratia.cardiy.common.utils.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Reply of admin/get_toutiaolist.jsp and the saved and followed article lists.
 */
public class ToutiaoList implements Parcelable {

    private List<Toutiao> toutiao_list;

    public List<Toutiao> getToutiaoList() {
        return toutiao_list;
    }

    public void setToutiaoList(List<Toutiao> toutiao_list) {
        this.toutiao_list = toutiao_list;
    }

    /**
     * Sorts toutiao_list in place, post time newest first, and returns the same list object.
     * toutiao_list must not be null.
     */
    public List<Toutiao> getToutiaoListByDate() {
        Collections.sort(toutiao_list, new DateComparator());
        return toutiao_list;
    }

    /**
     * Compares parsed times in reverse. Entries whose time yields no Date sort after all dated
     * ones.
     */
    static class DateComparator implements Comparator<Toutiao> {

        @Override
        public int compare(Toutiao item1, Toutiao item2) {
            Date d1 = StringUtils.toDateTime(item1.getPosttime());
            Date d2 = StringUtils.toDateTime(item2.getPosttime());
            return d1 == null && d2 == null ? 0
                    : d1 == null ? 1
                    : d2 == null ? -1
                    : d2.compareTo(d1);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.toutiao_list);
    }

    public ToutiaoList() {
    }

    protected ToutiaoList(Parcel in) {
        this.toutiao_list = in.createTypedArrayList(Toutiao.CREATOR);
    }

    public static final Parcelable.Creator<ToutiaoList> CREATOR = new Parcelable.Creator<ToutiaoList>() {
        @Override
        public ToutiaoList createFromParcel(Parcel source) {
            return new ToutiaoList(source);
        }

        @Override
        public ToutiaoList[] newArray(int size) {
            return new ToutiaoList[size];
        }
    };
}
