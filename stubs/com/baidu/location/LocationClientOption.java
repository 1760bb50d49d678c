// Stand-in for the unserved Baidu location SDK (com.baidu.location): what the client asks of a request.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps, needPoi, needAddr;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedLocationPoiList(boolean needPoi) {
        this.needPoi = needPoi;
    }

    public void setAddrType(String addrType) {
        needAddr = "all".equals(addrType);
    }

    public void setScanSpan(int ms) {
        scanSpan = ms;
    }

    /** Android gives WGS84 only; the type asked for is not converted. */
    public void setCoorType(String coorType) {
    }

    public void setProdName(String prodName) {
    }
}
