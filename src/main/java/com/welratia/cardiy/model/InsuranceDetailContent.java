/*
 * Holds one option of an insurance item, a name and a select flag. It travels inside the Parcel of
 * InsuranceDetail through writeTypedList and createTypedArrayList.
 */
package com.welratia.cardiy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InsuranceDetailContent implements Parcelable {

    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name first and then the flag as one byte, 1 for true and 0 for false. The
        // constructor reads them in the same order and treats any nonzero byte as true.
        dest.writeString(this.name);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    public InsuranceDetailContent() {
    }

    protected InsuranceDetailContent(Parcel in) {
        this.name = in.readString();
        this.select = in.readByte() != 0;
    }

    /**
     * createTypedArrayList calls createFromParcel here once for each option in the list.
     */
    public static final Parcelable.Creator<InsuranceDetailContent> CREATOR = new Creator<InsuranceDetailContent>() {
        @Override
        public InsuranceDetailContent createFromParcel(Parcel source) {
            return new InsuranceDetailContent(source);
        }

        @Override
        public InsuranceDetailContent[] newArray(int size) {
            return new InsuranceDetailContent[size];
        }
    };
}
