// Stand-in for the Baidu map SDK's SuggestionResult, which can't be had here: the places suggested
// for a keyword.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {

	List<SuggestionInfo> suggestions = new ArrayList<SuggestionInfo>();

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}

	public static class SuggestionInfo {

		/** The place's name. */
		public String key;
		public String city;
		/** Not in the city data: empty. */
		public String district;
	}
}
