/*
 * Lists JobInfo entries in job_right_item rows with a title, publish time, view count, linkman
 * name and a rounded image loaded from the entry's url. getView inflates a row and caches a holder
 * on its tag when no recycled view is given, otherwise reuses that holder, and then rewrites all
 * five views from list.get(position).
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
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.RoundedCornerBitmap;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class JobQiuzhiAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Scratch slot holding only the entity most recently bound by getView.
	 */
	private JobInfo info;
	private List<JobInfo> list = new ArrayList<JobInfo>();

	public JobQiuzhiAdapter(Context context, List<JobInfo> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.job_right_item, null);

			vh.title = (TextView) convertView.findViewById(R.id.title);
			vh.time = (TextView) convertView.findViewById(R.id.time);
			vh.numSee = (TextView) convertView.findViewById(R.id.num); 
			vh.img = (RoundedCornerBitmap) convertView.findViewById(R.id.img); 
			vh.name = (TextView) convertView.findViewById(R.id.name); 
			convertView.setTag(vh);
		} else {
			vh = (JobZhaopinViewholder) convertView.getTag();
		}
		vh.img.setTag(position);
		info = list.get(position);
		vh.title.setText(info.getTitle());
		vh.name.setText(info.getLinkman());
		// A fixed label is put in front of the add time text.
		vh.time.setText("发布时间："+info.getAddTime());
		// The count is joined as text, e.g. numSee 30 becomes "30" followed by the unit string.
		vh.numSee.setText(info.getNumSee()+"人浏览");
		LayoutUtil.setBitmap(vh.img, StringUtil.getMinUrl(info.getUrl()));
		return convertView;
	}

	static class JobZhaopinViewholder {
		TextView title;
		TextView time;
		TextView numSee;
		RoundedCornerBitmap img;
		TextView name;
	}
	
}
