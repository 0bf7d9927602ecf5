/*
 * Gives every screen the same setup sequence, run from onPostCreate, which Android calls after
 * onStart.
 */
package com.quadarix.zngj.core;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens. A subclass sets its content view in onCreate; once onCreate has
 * returned, initView(), initData() and setListener() run once, in that order, before onResume.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the subclass's onCreate, so setContentView has already happened and
		// findViewById works in initView. An override should call super first, as the screens here
		// do.
		initView();
		initData();
		setListener();
	}

	/** Looks up the views of the content view. A screen without views to look up keeps this. */
	protected void initView() {
	}

	/** Fills the views and starts the loads. A screen without data keeps this. */
	protected void initData() {
	}

	/** Sets the listeners on the views. A screen without listeners keeps this. */
	protected void setListener() {
	}
}
