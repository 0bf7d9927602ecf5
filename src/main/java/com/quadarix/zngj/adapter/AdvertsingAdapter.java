/*
 * Single-column waterfall adapter that shows each advert's title, image and explanation. Images
 * load through the shared ImageLoader with one set of options. These show bg01 while loading, for
 * an empty URI and on failure, cache in memory and on disk, and decode as RGB_565. Rows are added
 * in bulk by addItem, which may clear first. removeItem trims from the tail, and clear empties the
 * list.
 */
package com.quadarix.zngj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.imageloader.core.DisplayImageOptions;
import com.iss.imageloader.core.ImageLoader;
import com.iss.view.waterfall.AbsWaterAdapter;
import com.quadarix.zngj.bean.AdvertisingBean;
import com.dalretra.plambus.R;

import java.util.LinkedList;
import java.util.List;

public class AdvertsingAdapter extends AbsWaterAdapter {

	private  ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private LinkedList<AdvertisingBean> list;
	private Context context;
	/**
	 * Sets the image size. For example, 720 gives a 660 x 330 image, always a 2:1 ratio.
	 */
	private int itemWidth;
	public AdvertsingAdapter(Context context,int itemWidth) {
		this.context = context;
		list = new LinkedList<AdvertisingBean>();
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.bg01)
		.showImageForEmptyUri(R.drawable.bg01)
		.showImageOnFail(R.drawable.bg01)
		.cacheInMemory().cacheOnDisc()
		.decodingOptions(getOptions())
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		this.itemWidth = itemWidth;

	}

	/**
	 * RGB_565 stores two bytes per pixel instead of four and drops alpha. This method is used
	 * once, by the constructor, when the options are built.
	 */
	public BitmapFactory.Options getOptions() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		return opt;
	}

	@Override
	public int getCount() {
		Log.i("mylog", list.size()+"");
		// The list is created in the constructor, so it is the list's size that decides the count.
		return list != null ? list.size() : 0;
	}

	@Override
	public AdvertisingBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public int getColumns() {
		return 1;
	}

	private class ViewHolder{
		TextView title;
		ImageView img;
		TextView text;
	}
	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdvertisingBean bean = list.get(position);
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.advertsing_item_layout, null);
			holder = new ViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.advertsing_title);
			holder.img = (ImageView)convertView.findViewById(R.id.advertsing_img);
			holder.text = (TextView)convertView.findViewById(R.id.advertsing_text);
			// The size is set only when a row is first inflated. Recycled rows keep the size they
			// already have.
			holder.img.getLayoutParams().width = itemWidth-60;
			holder.img.getLayoutParams().height = itemWidth/2-30;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		holder.title.setText(bean.advertising_title);
		// The URL is imgPath followed directly by advertising_logo, with no separator added.
		imageLoader.displayImage(bean.imgPath+bean.advertising_logo, holder.img, options);
		holder.text.setText(bean.advertising_explain);
		return convertView;
	}

	public void addItem(List<AdvertisingBean> srclist, boolean isNeedClearData) {
		if(list == null) {
			list = new LinkedList<AdvertisingBean>();
		}
		if(isNeedClearData) {
			list.clear();
		}
		// A null or empty srclist adds nothing but still notifies. So addItem(null, true) simply
		// empties the list.
		if(null != srclist && srclist.size() > 0) {
			for (AdvertisingBean bean : srclist) {
				list.add(bean);
			}
		}
		this.notifyDataSetChanged();
	}


	public void removeItem(int from, int to) {
		if (list != null && list.size() > 0 && from >= 0 && to < list.size()) {
			// Removes to - from + 1 entries from the tail, whatever the indexes name. For example,
			// from 2 to 4 on 10 items drops the last three. There is no notifyDataSetChanged here,
			// so the view updates on the next notify.
			for (int i = from; i <= to; i++) {
				list.removeLast();
			}
		}

	}

	public void clear() {
		// Notifies only when something was actually removed.
		if (list != null && !list.isEmpty()) {
			list.clear();
			this.notifyDataSetChanged();
		}
	}

}
