// Stand-in for the Baidu map SDK's coordinate system names.
package com.baidu.mapapi;

public enum CoordType {
    GCJ02
}
