// Stand-in for the Baidu map SDK's GeoCodeResult, which can't be had here (the app never asks for a
// geocode, so none is answered).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Empty here, where the SDK's GeoCodeResult carries the found point and its address.
 */
public class GeoCodeResult extends SearchResult {
}
