/*
 * Feeds an endless image carousel in which each row shows one image, its title and a row of dots
 * marking which image it is. Positions run up to Integer.MAX_VALUE and wrap onto the current
 * images with position % size. The images are the server entries from setdata when there are any,
 * otherwise the three local drawables. Rows reuse their views through a ViewHolder tag, and the
 * image is sized to itemWidth by half that only when a row is first inflated.
 */
package com.quadarix.zngj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.imageloader.core.DisplayImageOptions;
import com.iss.imageloader.core.ImageLoader;
import com.quadarix.zngj.bean.BusinfoBean;
import com.dalretra.plambus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图adapter：显示服务器下发的图片和标题，没有数据时轮播本地的三张图。
 * The count is huge and each position wraps onto an image with % size.
 */
public class AreaAAdapter extends BaseAdapter {

	private Context mContext;
	private int itemWidth;
	/**
	 * Never null, because setdata swaps null for an empty list. It holds the caller's own list,
	 * not a copy.
	 */
	private List<BusinfoBean> list;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	public int[] imgs = {R.drawable.pic1,R.drawable.pic2,R.drawable.pic3};

	public AreaAAdapter(Context c, int itemWidth) {
		mContext = c;
		this.itemWidth = itemWidth;
		list = new ArrayList<BusinfoBean>();
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.lunbo)
		.showImageForEmptyUri(R.drawable.bg01)
		.showImageOnFail(R.drawable.bg01)
		.cacheInMemory().cacheOnDisc()
		.build();
	}

	/**
	 * 设置轮播数据，null按没有数据处理(显示本地图片)
	 */
	public void setdata(List<BusinfoBean> datalist) {
		if (datalist == null) {
			list = new ArrayList<BusinfoBean>();
		} else {
			list = datalist;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count is large enough that the gallery practically never reaches either end.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position, not a BusinfoBean, so anyone who wants the entry must wrap the
		// position with the same % size.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder{
		ImageView imageView;
		TextView introduction;
		LinearLayout indicatorContainer;
	}

	/**
	 * Rebuilds the dots on every bind, one per image. The dot at position is drawn as baidian and
	 * the rest as huidian, so 3 images at position 1 give huidian, baidian, huidian.
	 */
	private void initFocusIndicatorContainer(LinearLayout container, int position, int total){
		container.removeAllViews();
		for(int i = 0; i < total; i++){
			ImageView dot = new ImageView(mContext);
			dot.setScaleType(ImageView.ScaleType.FIT_XY);
			dot.setLayoutParams(new LinearLayout.LayoutParams(24, 24));
			dot.setPadding(5, 5, 5, 5);
			if(i == position){
				dot.setImageResource(R.drawable.baidian);
			}else{
				dot.setImageResource(R.drawable.huidian);
			}
			container.addView(dot);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Without data the three local images are shown, so the modulus is never 0.
		int size = list.size() > 0 ? list.size() : imgs.length;
		// For example, position 7 with 3 images gives i = 1, which selects the second image and
		// the second dot.
		final int i = position % size;
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.o_gallery, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.gallery_img);
			viewHolder.introduction = (TextView) convertView.findViewById(R.id.introduction);
			viewHolder.indicatorContainer = (LinearLayout) convertView.findViewById(R.id.indicator_container);
			viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// 首页图片区域宽高比为2:1
			viewHolder.imageView.getLayoutParams().width = itemWidth;
			viewHolder.imageView.getLayoutParams().height = itemWidth / 2;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		initFocusIndicatorContainer(viewHolder.indicatorContainer, i, size);
		if (list.size() > 0) {
			BusinfoBean bean = list.get(i);
			viewHolder.introduction.setText(bean.title);
			imageLoader.displayImage(bean.titleImg, viewHolder.imageView, options);
		} else {
			viewHolder.introduction.setText("");
			// The title is cleared so that a reused row does not keep a server title.
			viewHolder.imageView.setImageResource(imgs[i]);
		}
		return convertView;
	}
}
