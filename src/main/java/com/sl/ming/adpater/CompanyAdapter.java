/*
 * Turns company entities into company_item rows with a name, a head image, a progress bar and a
 * count text. getView reuses the CompanyViewholder from a recycled row's tag, or inflates a row
 * and caches a new one, then rewrites the bound views from list.get(position). The bar compares
 * the attention count with the user count, so each row's fill is num_att out of userCount.
 */
package com.sl.ming.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sl.ming.R;
import com.sl.ming.entity.CompanyEntity;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Scratch slot holding only the entity most recently bound by getView.
	 */
	private CompanyEntity info;

	private List<CompanyEntity> list = new ArrayList<CompanyEntity>();


	public CompanyAdapter(Context context, List<CompanyEntity> list) {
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
		CompanyViewholder vh;
		if (convertView == null) {
			vh = new CompanyViewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.company_item, null);

			vh.name = (TextView) convertView.findViewById(R.id.name);
			vh.head = (ImageView) convertView.findViewById(R.id.head);
			vh.bar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
			vh.attentionNum = (TextView) convertView.findViewById(R.id.num);
			vh.txt = (TextView) convertView.findViewById(R.id.txt);

			// The holder rides on the row's tag so later binds of this recycled row skip the
			// findViewById lookups.
			convertView.setTag(vh);
		} else {
			vh = (CompanyViewholder) convertView.getTag();
		}
		info = list.get(position);
		vh.name.setText(info.getName());
		LayoutUtil.setBitmap(vh.head, StringUtil.getMinUrl(info.getHead()));
		// Max first, so the progress is not clamped to the previous max
		vh.bar.setMax(Integer.valueOf(info.getUserCount()));
		// Example: userCount 200 and num_att 50 leave the bar a quarter full, and the same count
		// is also shown as text.
		vh.bar.setProgress(Integer.valueOf(info.getNum_att()));
		vh.attentionNum.setText(info.getNum_att());
		return convertView;
	}


	static class CompanyViewholder {
		private ImageView head;
		private TextView name;
		private ProgressBar bar;
		private TextView attentionNum;
		private TextView txt;
	}
	
}
