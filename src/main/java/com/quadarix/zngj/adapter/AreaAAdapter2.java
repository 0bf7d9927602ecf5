/*
 * Builds the carousel pages. Each call inflates a new o_gallery view with the image, an empty
 * caption, and a row of dots with the current image's dot highlighted. mViewCache keeps the latest
 * view for each image index and returns it.
 */
package com.quadarix.zngj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalretra.plambus.R;

import java.util.HashMap;

/**
 * Endless carousel over three images. The count is huge and each position wraps onto an image with
 * % imgs.length.
 */
@SuppressLint("UseSparseArrays")
public class AreaAAdapter2 extends BaseAdapter {

	private Context mContext;
	private int itemWidth;
	public AreaAAdapter2(Context c, int itemWidth) {
		mContext = c;
		this.itemWidth = itemWidth;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE makes the list practically endless. getItem and getItemId return the
		// raw position.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Holds at most imgs.length entries, one per image index. Each entry is overwritten by the
	 * view from the latest call.
	 */
	private HashMap<Integer, View> mViewCache = new HashMap<Integer, View>();

	class ViewHolder{
		ImageView imageView;
		TextView introduction;
		LinearLayout indicatorContainer;
	}
	public int[] imgs = {R.drawable.pic1,R.drawable.pic2,R.drawable.pic3};
	/**
	 * Adds one 24 x 24 px dot per image. Only the dot at the given index uses baidian, and the
	 * others use huidian. The container is freshly inflated each time, so dots do not pile up.
	 */
	private void initFocusIndicatorContainer(LinearLayout container, int position){
		int total = imgs.length;
		for(int i = 0; i < total; i++){
			ImageView dot = new ImageView(mContext);
			// Each dot's view id is its index, 0 to 2.
			dot.setId(i);
			dot.setScaleType(ImageView.ScaleType.FIT_XY);
			dot.setLayoutParams(new LinearLayout.LayoutParams(24, 24));
			dot.setPadding(5, 5, 5, 5);
			dot.setImageResource(R.drawable.huidian);
			if(i == position){
				dot.setImageResource(R.drawable.baidian);
			}
			container.addView(dot);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For example, position 7 maps to imgs[1].
		final int i = position % imgs.length;
		// convertView is ignored, so every call inflates a new view.
		ViewHolder viewHolder = new ViewHolder();
		LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.o_gallery, null);
		viewHolder.imageView = (ImageView) v.findViewById(R.id.gallery_img);
		viewHolder.introduction = (TextView)v.findViewById(R.id.introduction);
		viewHolder.indicatorContainer = (LinearLayout)v.findViewById(R.id.indicator_container);
		viewHolder.imageView.setAdjustViewBounds(true);
		viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		viewHolder.imageView.getLayoutParams().width = itemWidth;
		// Height is width × 5 / 18. For example, 720 gives 200.
		viewHolder.imageView.getLayoutParams().height =(int)(itemWidth/18.0*5.0);
		initFocusIndicatorContainer(viewHolder.indicatorContainer, i);
		v.setTag(viewHolder);
		mViewCache.put(i,v);
		viewHolder.introduction.setText("");
		viewHolder.imageView.setImageResource(imgs[i]);
		// Returns the view just stored, which is the same object as v.
		return mViewCache.get(i);
	}
}
