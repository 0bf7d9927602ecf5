/*
 * Stand-in for the com.iss library's DisplayImageOptions, which can't be had here: hands on to
 * the options of Universal Image Loader (com.nostra13.universalimageloader).
 */
package com.iss.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class DisplayImageOptions {

	final com.nostra13.universalimageloader.core.DisplayImageOptions options;

	private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		this.options = options;
	}

	public static class Builder {

		private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

		public Builder showStubImage(int stubImageRes) {
			builder.showImageOnLoading(stubImageRes);
			return this;
		}

		public Builder showImageForEmptyUri(int imageRes) {
			builder.showImageForEmptyUri(imageRes);
			return this;
		}

		public Builder showImageOnFail(int imageRes) {
			builder.showImageOnFail(imageRes);
			return this;
		}

		public Builder cacheInMemory() {
			builder.cacheInMemory(true);
			return this;
		}

		public Builder cacheOnDisc() {
			builder.cacheOnDisk(true);
			return this;
		}

		public Builder decodingOptions(BitmapFactory.Options decodingOptions) {
			builder.decodingOptions(decodingOptions);
			return this;
		}

		public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
			builder.bitmapConfig(bitmapConfig);
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(builder.build());
		}
	}
}
