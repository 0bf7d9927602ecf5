/*
 * Stand-in for the com.iss library's ImageLoader, which can't be had here: hands on to Universal
 * Image Loader (com.nostra13.universalimageloader), set up with its default configuration on
 * first use, from the view's context (the app never calls init).
 */
package com.iss.imageloader.core;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoader {

	private static ImageLoader instance;

	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
		}
		loader.displayImage(uri, imageView, options.options);
	}
}
