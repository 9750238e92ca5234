/*
 * Lists company entities in haoxue_item rows, leaving out the list's first entry. getCount reports
 * one less than the list size and getView reads list.get(position + 1), so the two must change
 * together if the offset changes. Each row shows the name, num_study with fixed text and a rounded
 * head image.
 */
package com.sl.ming.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.ming.R;
import com.sl.ming.entity.CompanyEntity;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.RoundedCornerBitmap;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HaoxueAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Scratch slot holding only the entity most recently bound by getView.
	 */
	private CompanyEntity info;

	private List<CompanyEntity> list = new ArrayList<CompanyEntity>();


	public HaoxueAdapter(Context context, List<CompanyEntity> list) {
		this.context = context;
		this.list = list;
	}

	// The first entry of the list is not shown by this adapter
	@Override
	public int getCount() {
		// Example: 4 entities give 3 rows; an empty or null list gives 0 rather than -1.
		return list != null && list.size() > 0 ? (list.size()-1) : 0;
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
		HaoxueViewholder vh;
		if (convertView == null) {
			vh = new HaoxueViewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.haoxue_item, null);

			vh.img = (RoundedCornerBitmap) convertView.findViewById(R.id.img);
			vh.company = (TextView) convertView.findViewById(R.id.name);
			vh.num = (TextView) convertView.findViewById(R.id.num);
			convertView.setTag(vh);
		} else {
			vh = (HaoxueViewholder) convertView.getTag();
		}
		// Position 0 shows entry 1, and the last position, size - 2, shows the final entry, so the
		// index stays inside the list.
		info = list.get(position+1);
		vh.company.setText(info.getName());
		vh.num.setText(info.getNum_study()+"人能力获得提高");
		LayoutUtil.setBitmap(vh.img, StringUtil.getMinUrl(info.getHead()));
		return convertView;
	}

	static class HaoxueViewholder {
		private RoundedCornerBitmap img;
		private TextView company;
		private TextView num;
	}
	
}
