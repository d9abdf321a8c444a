/*
 * Holds one voucher offer and round-trips it through a Parcel in a fixed order. The gifts are kept
 * twice: as the raw text in zengsong and as parsed Hongbao entries in daijinquan_hongbaolist.
 * Nothing here parses one into the other, so the two only agree if whoever fills them keeps them
 * in step.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A voucher on sale (market/getdaijinquan_insale.jsp): shop, type, face value, discount rate
 * (zhekoulv, the share paid), whether it is on sale (insale 1), the gifts that come with it as a
 * JSON array string (zengsong) and those gifts parsed into red packets.
 */
public class DaiJinQuanInfo implements Parcelable {

    private int fours_id;
    private int type;
    private double value;
    /**
     * Nothing here multiplies value by zhekoulv. A price derived from them, such as 100 × 0.9 =
     * 90.0, has to be worked out outside this class, in double arithmetic.
     */
    private double zhekoulv;
    /**
     * Stored as a plain int with no check, so any value besides the ones the class comment names
     * passes through unchanged.
     */
    private int insale;
    private String zengsong;
    private List<Hongbao> daijinquan_hongbaolist;

    public int getFoursId() {
        return fours_id;
    }

    public void setFoursId(int fours_id) {
        this.fours_id = fours_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getZhekoulv() {
        return zhekoulv;
    }

    public void setZhekoulv(double zhekoulv) {
        this.zhekoulv = zhekoulv;
    }

    public int getInsale() {
        return insale;
    }

    public void setInsale(int insale) {
        this.insale = insale;
    }

    public String getZengsong() {
        return zengsong;
    }

    public void setZengsong(String zengsong) {
        this.zengsong = zengsong;
    }

    public List<Hongbao> getDaijinquanHongbaolist() {
        return daijinquan_hongbaolist;
    }

    public void setDaijinquanHongbaolist(List<Hongbao> daijinquan_hongbaolist) {
        this.daijinquan_hongbaolist = daijinquan_hongbaolist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads int, int, double, double, int, string and then the typed
        // list in this exact order. Both sides must change together.
        dest.writeInt(this.fours_id);
        dest.writeInt(this.type);
        dest.writeDouble(this.value);
        dest.writeDouble(this.zhekoulv);
        dest.writeInt(this.insale);
        dest.writeString(this.zengsong);
        // Written last as a typed list. A null list becomes -1 and comes back as null, not as an
        // empty list.
        dest.writeTypedList(this.daijinquan_hongbaolist);
    }

    public DaiJinQuanInfo() {
    }

    protected DaiJinQuanInfo(Parcel in) {
        this.fours_id = in.readInt();
        this.type = in.readInt();
        this.value = in.readDouble();
        this.zhekoulv = in.readDouble();
        this.insale = in.readInt();
        this.zengsong = in.readString();
        // Each gift is rebuilt through Hongbao.CREATOR. This read must stay last to match the
        // write.
        this.daijinquan_hongbaolist = in.createTypedArrayList(Hongbao.CREATOR);
    }

    public static final Parcelable.Creator<DaiJinQuanInfo> CREATOR = new Parcelable.Creator<DaiJinQuanInfo>() {
        @Override
        public DaiJinQuanInfo createFromParcel(Parcel source) {
            return new DaiJinQuanInfo(source);
        }

        @Override
        public DaiJinQuanInfo[] newArray(int size) {
            return new DaiJinQuanInfo[size];
        }
    };
}
