/*
 * Lists JobInfo entries in job_left_item rows with a title, publish time and view count. The
 * isFromMe flag only changes the view type each row reports; both types inflate the same layout
 * and bind the same fields.
 */
package com.sl.ming.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.ming.R;
import com.sl.ming.entity.JobInfo;

import java.util.ArrayList;
import java.util.List;

public class JobZhaopinAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Scratch slot holding only the entity most recently bound by getView.
	 */
	private JobInfo info;

	private List<JobInfo> list = new ArrayList<JobInfo>();

	private boolean isFromMe;
	
	public void setFromMe(boolean isFromMe) {
		this.isFromMe = isFromMe;
	}

	public boolean isFromMe() {
		return isFromMe;
	}

	public JobZhaopinAdapter(Context context, List<JobInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getViewTypeCount() {
		// Two types are declared, so getItemViewType must stay within 0 and 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// All rows share one type at any moment; because ListView keeps recycled rows per type,
		// rows made under the old flag value are not handed back after isFromMe flips.
		return isFromMe ? 0 : 1;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JobZhaopinViewholder vh;
		if (convertView == null) {
			vh = new JobZhaopinViewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.job_left_item, null);

			vh.title = (TextView) convertView.findViewById(R.id.title);
			vh.time = (TextView) convertView.findViewById(R.id.time);
			vh.numSee = (TextView) convertView.findViewById(R.id.num); 
			
			convertView.setTag(vh);
		} else {
			vh = (JobZhaopinViewholder) convertView.getTag();
		}
		info = list.get(position);
		vh.title.setText(info.getTitle());
		vh.time.setText("发布时间："+info.getAddTime());
		// The count is joined as text, e.g. numSee 8 becomes "8" followed by the unit string.
		vh.numSee.setText(info.getNumSee()+"人浏览");
		return convertView;
	}

	static class JobZhaopinViewholder {
		TextView title;
		TextView time;
		TextView numSee;
	}
	
}
