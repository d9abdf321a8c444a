package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of users/getwalletinfo.jsp: the user's cash, voucher, red-packet and cumulative
 * discount balances and beans.
 */
public class WalletInfo implements Parcelable {

    private double cash;
    private double daijinquan;
    private double hongbao;
    private double leijizhe;
    private int meidou;

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public double getDaiJinQuan() {
        return daijinquan;
    }

    public void setDaiJinQuan(double daijinquan) {
        this.daijinquan = daijinquan;
    }

    public double getHongBao() {
        return hongbao;
    }

    public void setHongBao(double hongbao) {
        this.hongbao = hongbao;
    }

    public double getLeiJiZhe() {
        return leijizhe;
    }

    public void setLeiJiZhe(double leijizhe) {
        this.leijizhe = leijizhe;
    }

    public int getMeiDou() {
        return meidou;
    }

    public void setMeiDou(int meidou) {
        this.meidou = meidou;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.cash);
        dest.writeDouble(this.daijinquan);
        dest.writeDouble(this.hongbao);
        dest.writeDouble(this.leijizhe);
        dest.writeInt(this.meidou);
    }

    public WalletInfo() {
    }

    protected WalletInfo(Parcel in) {
        this.cash = in.readDouble();
        this.daijinquan = in.readDouble();
        this.hongbao = in.readDouble();
        this.leijizhe = in.readDouble();
        this.meidou = in.readInt();
    }

    public static final Parcelable.Creator<WalletInfo> CREATOR = new Parcelable.Creator<WalletInfo>() {
        @Override
        public WalletInfo createFromParcel(Parcel source) {
            return new WalletInfo(source);
        }

        @Override
        public WalletInfo[] newArray(int size) {
            return new WalletInfo[size];
        }
    };
}
