// Stand-in for the Baidu map SDK's BitmapDescriptor, which can't be had here: a marker icon, which
// the stand-in map does not draw.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
