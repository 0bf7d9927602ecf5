// Stand-in for the Baidu map SDK's SuggestAddrInfo, which can't be had here: the places an ambiguous
// start or end may mean (null for a side that was clear).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class SuggestAddrInfo {

	private List<PoiInfo> startNodes;
	private List<PoiInfo> endNodes;

	SuggestAddrInfo(List<PoiInfo> startNodes, List<PoiInfo> endNodes) {
		this.startNodes = startNodes;
		this.endNodes = endNodes;
	}

	public List<PoiInfo> getSuggestStartNode() {
		return startNodes;
	}

	public List<PoiInfo> getSuggestEndNode() {
		return endNodes;
	}
}
