// Stand-in for the Baidu map SDK's SearchResult, which can't be had here: the base of every search
// answer, with its error code (SDK spellings).
package com.baidu.mapapi.search.core;

public class SearchResult {

	public ERRORNO error = ERRORNO.NO_ERROR;

	/**
	 * Only three codes here; the SDK's ERRORNO has more, such as NETWORK_ERROR.
	 */
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR
	}
}
