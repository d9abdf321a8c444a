// Stand-in for the Baidu location SDK's LocationClientOption. The fixed position of the stand-in
// client does not depend on mode, coordinate type or GPS; only the address setting is honoured.
package com.baidu.location;

public class LocationClientOption {
    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}
