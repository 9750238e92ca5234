/*
 * Shows daoshi entities as daoshi_item rows: a head image, the name with a fixed suffix, num_zan
 * with a fixed unit text, and a description. getView reuses the DaoshiViewholder stored as a
 * recycled row's tag, or inflates a new row and caches one, then rewrites all four views from
 * list.get(position).
 */
package com.sl.ming.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sl.ming.R;
import com.sl.ming.entity.DaoshiInfo;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DaoshiAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Scratch slot holding only the entity most recently bound by getView.
	 */
	private DaoshiInfo info;

	private List<DaoshiInfo> list = new ArrayList<DaoshiInfo>();


	public DaoshiAdapter(Context context, List<DaoshiInfo> list) {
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
		DaoshiViewholder vh;
		if (convertView == null) {
			vh = new DaoshiViewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.daoshi_item, null);
			vh.head = (ImageView) convertView.findViewById(R.id.img);
			vh.name = (TextView) convertView.findViewById(R.id.txtName);
			vh.num = (TextView) convertView.findViewById(R.id.txtNum);
			vh.desc = (TextView) convertView.findViewById(R.id.txtContent);
			convertView.setTag(vh);
		} else {
			vh = (DaoshiViewholder) convertView.getTag();
		}
		info = list.get(position);
		LayoutUtil.setBitmap(vh.head, StringUtil.getMinUrl(info.getHead()));
		vh.name.setText(info.getName() + " 导师");
		// The count is joined as text, so num_zan 7 yields "7" followed by the unit string.
		vh.num.setText(info.getNum_zan() + "朵小红花");
		vh.desc.setText(info.getDesc());
		return convertView;
	}


	static class DaoshiViewholder {
		private ImageView head;
		private TextView name;
		private TextView num;
		private TextView desc;
	}
	
}
