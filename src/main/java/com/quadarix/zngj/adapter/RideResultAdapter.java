/*
 * Lists transit route plans from the Baidu map search as numbered rows that sum up the vehicles
 * taken, the total time and the distance. setData supplies the routes, setStartEnd supplies the
 * origin and destination names, and getView builds each row's text from the route's steps. Tapping
 * a row opens the detail screen with the step instructions and both names as extras. The route
 * object itself is handed over through the application object, so the adapter's context must be a
 * RideResultActivity.
 */
package com.quadarix.zngj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.quadarix.zngj.activitys.RideResultActivity;
import com.quadarix.zngj.activitys.RideResultDetailActivity;
import com.quadarix.zngj.core.ZngjApplication;
import com.dalretra.plambus.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 乘车方案列表adapter
 * 
 *
 */
public class RideResultAdapter extends BaseAdapter {

	private Context context;
	private List<TransitRouteLine> list;
	/**
	 * Origin and destination names passed on to the detail screen; they stay null unless
	 * setStartEnd is called before a row is tapped.
	 */
	private String start;
	private String end;

	public RideResultAdapter(Context context) {
		this.context = context;
		list = new ArrayList<TransitRouteLine>();
	}

	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0;
	}

	/**
	 * The list is always replaced, a null one by an empty list, and the view is told to redraw.
	 */
	public void setData(List<TransitRouteLine> datalist) {
		list = datalist;
		if (list == null || list.size() <= 0) {
			list = new ArrayList<TransitRouteLine>();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public TransitRouteLine getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void setStartEnd(String start,String end){
		this.start = start;
		this.end = end;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TransitRouteLine bean = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ride_result_list_item, null);
			holder = new ViewHolder();
			holder.lu = (TextView) convertView.findViewById(R.id.result_item_lu);
			holder.time = (TextView) convertView.findViewById(R.id.result_item_time);
			holder.num = (Button) convertView.findViewById(R.id.result_item_num);
			holder.item = (LinearLayout) convertView.findViewById(R.id.result_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are numbered from 1.
		holder.num.setText(""+(position+1));
		
		List<TransitRouteLine.TransitStep> ts = bean.getAllStep();
		List<String> ls = new ArrayList<String>();
		List<Integer> li = new ArrayList<Integer>();
		// Only non-walking steps count; each adds its vehicle title and the number of stations it
		// passes.
		for(int i=0;i<ts.size();i++){
			if(ts.get(i).getStepType()!=TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING){
				ls.add(ts.get(i).getVehicleInfo().getTitle());
				li.add(ts.get(i).getVehicleInfo().getPassStationNum());
			}
		}
		
		StringBuffer title = new StringBuffer("");
		// Titles are joined with "-", so 3 stops on 1路 and then 4 stops on 5路 give
		// "1路(3站)-5路(4站)".
		for(int j=0;j<ls.size();j++){
			if(j>0){
				title.append("-");
			}
			title.append(ls.get(j)+"("+li.get(j)+"站"+")");
		}
		holder.lu.setText(title);
		DecimalFormat df=new DecimalFormat("0.0");
		// Distance is divided by 1000 and shown with one decimal as 公里, e.g. 12345 becomes "12.3".
		double x=(double)bean.getDistance()/1000;
		String result=df.format(x);//返回的是String类型的
		// Duration goes through cal, so the line reads like "1小时2分钟 , 12.3公里".
		holder.time.setText(cal(bean.getDuration())+" , "+result+"公里");
		
		holder.item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RideResultDetailActivity.class);
				List<TransitRouteLine.TransitStep> steps = bean.getAllStep();
				String[] strs = new String[steps.size()];
				for(int i=0;i<steps.size();i++){
					strs[i] = steps.get(i).getInstructions();
				}
				intent.putExtra("steps", strs);
				intent.putExtra("start", start);
				intent.putExtra("end", end);
				// The route is stored on the application object for the detail screen to read,
				// because the intent carries only the instruction strings and the names.
				ZngjApplication myApp = (ZngjApplication) ((RideResultActivity)context).getApplication(); 
				myApp.setRoute(bean);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	private class ViewHolder {
		TextView lu;
		TextView time;
		Button num;
		LinearLayout item;
	}

	/**
	 * Seconds are always dropped. Above 3600 the result is hours plus minutes, and minutes are
	 * kept only when the remainder is at least 60. For example, 3725 gives "1小时2分钟" and 3630
	 * gives "1小时0分钟". Exactly 3600 takes the else branch and gives "60分钟", and 90 gives "1分钟".
	 */
	public static String cal(int second) {
		int hh = 0;
		int dd = 0;
		int j = second % 3600;
		if (second > 3600) {
			hh = second / 3600;
			if (j != 0 && j >= 60) {
				dd = j / 60;
				if (j % 60 != 0) {
					int miao = j % 60;
					
				}
			}
		} else {
			dd = second / 60;
			if (second % 60 != 0) {
				int miao = second % 60;
				
			}
		}
		if (hh == 0) {
			return "" + dd + "分钟";
		} else {
			return "" + hh + "小时" + dd + "分钟";
		}
	}
}
