// Stand-in for the Baidu map SDK's MapStatusUpdate, which can't be had here: a camera move, which
// the stand-in map does not draw.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
