/*
 * Stores the Context given at construction in a field that subclasses can read; it has no parsing
 * methods of its own.
 */
package com.quadarix.zngj.network;

import android.content.Context;

/**
 * 解析项目返回的json
 * 
 * 
 * 
 */
public class ItotemParse {

	protected Context mContext;
	public ItotemParse(Context ctx) {
		mContext = ctx;
	}
}
