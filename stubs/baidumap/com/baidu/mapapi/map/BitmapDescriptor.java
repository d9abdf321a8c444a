// Stand-in for the Baidu map SDK's BitmapDescriptor, a marker image. The placeholder map draws
// markers as dots, so no image is kept.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
