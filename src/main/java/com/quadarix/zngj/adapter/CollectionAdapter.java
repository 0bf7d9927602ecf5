/*
 * Lists saved bus lines. Tapping a row opens BusLineDetailActivity with that line_id. A horizontal
 * swipe on a row shows or hides a delete button. x, ux and curDel_btn are shared by all rows, so
 * one revealed button is tracked at a time. Pressing delete sends message 3 with the row position
 * to the Handler given by setHandler, which must be set first.
 */
package com.quadarix.zngj.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quadarix.zngj.activitys.BusLineDetailActivity;
import com.quadarix.zngj.bean.CollectionBean;
import com.dalretra.plambus.R;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseAdapter {

	private List<CollectionBean> list;
	private Context context;
	public CollectionAdapter(Context context) {
		this.context = context;
		list = new ArrayList<CollectionBean>();
	}

	@Override
	public int getCount() {
		// There is no null check, so setData must not be given null.
		return list.size()>0?list.size():0;
	}

	public void setData(List<CollectionBean> datalist) {
		this.list = datalist;
		this.notifyDataSetChanged();
		if (list != null && list.size() > 0) {
			this.notifyDataSetChanged();
		}
	}

	@Override
	public CollectionBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	private class ViewHolder {
		TextView line_name;
		TextView start_end;
		Button btnDel;
	}
	/**
	 * x holds the press X and ux the release X of the current gesture. One gesture happens at a
	 * time, so every row shares them.
	 */
	private float x, ux;
	/**
	 * The delete button most recently revealed by a swipe. It is null until the first swipe.
	 */
	private Button curDel_btn;

	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.collection_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.btnDel = (Button) convertView.findViewById(R.id.collection_delete);
			viewHolder.line_name = (TextView) convertView.findViewById(R.id.collection_line_name);
			viewHolder.start_end = (TextView) convertView.findViewById(R.id.collection_start_end);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.line_name.setText(list.get(position).line_name+"路");
		viewHolder.start_end.setText(list.get(position).start_site+"-"+list.get(position).end_site);
		// A recycled row may still show the delete button revealed on another entry.
		viewHolder.btnDel.setVisibility(View.GONE);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BusLineDetailActivity.class);  
				intent.putExtra("line_id", list.get(position).line_id); 
				context.startActivity(intent);  
			}
		});
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewHolder holder = (ViewHolder) v.getTag();
				// For example, a press at X 100 and a release at 60 differ by 40, which is over
				// 20, so it counts as a swipe. MOVE events are consumed. A release within 20 px
				// returns false, so the row's own click handling can open the line detail.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x = event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					ux = event.getX();

					// a horizontal swipe toggles the delete button
					if (holder.btnDel != null && Math.abs(x - ux) > 20) {
						// If a tracked button is visible, the swipe only hides it, even when it
						// belongs to another row. This row's button then needs a second swipe to
						// appear.
						if (curDel_btn != null) {
							if (curDel_btn.getVisibility() == View.VISIBLE) {
								curDel_btn.setVisibility(View.GONE);
							} else {
								holder.btnDel.setVisibility(View.VISIBLE);
								curDel_btn = holder.btnDel;
							}
						} else {
							holder.btnDel.setVisibility(View.VISIBLE);
							curDel_btn = holder.btnDel;
						}
						return true;
					}
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		});
		viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The revealed button is hidden before the message goes out. arg1 carries the row
				// position for the Handler to delete.
				if (curDel_btn != null) {
					curDel_btn.setVisibility(View.GONE);
				}
				Message msg = handler.obtainMessage(3, position,
						0);
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

}
