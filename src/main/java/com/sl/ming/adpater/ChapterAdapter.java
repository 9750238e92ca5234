/*
 * Feeds a list view with one row per chapter entity, showing a rounded image, a name and a leader
 * line. getView inflates chapter_item only when no recycled row is given, keeps its views in a
 * ChapterViewholder stored as the row's tag, and rebinds all three views from list.get(position).
 * Taps on the image go to the ChapterCallback set through setCallback, carrying the row position
 * that getView stores on the image's tag.
 */
package com.sl.ming.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.ming.R;
import com.sl.ming.entity.ChapterEntity;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.RoundedCornerBitmap;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ChapterAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Scratch slot that holds only the entity most recently bound by getView.
	 */
	private ChapterEntity info;

	private List<ChapterEntity> list = new ArrayList<ChapterEntity>();

	public interface ChapterCallback {
		public void toShowCompany(int index);
	}

	/**
	 * Must be set through setCallback before the first image tap, because the click listener calls
	 * it directly.
	 */
	private ChapterCallback callback;

	public ChapterAdapter(Context context, List<ChapterEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
		ChapterViewholder vh;
		if (convertView == null) {
			vh = new ChapterViewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.chapter_item, null);

			vh.img = (RoundedCornerBitmap) convertView.findViewById(R.id.img);
			vh.name = (TextView) convertView.findViewById(R.id.name);
			vh.people = (TextView) convertView.findViewById(R.id.people);
			// The listener is attached once per inflated row, so it reads the position from the
			// tag at tap time instead of capturing it; Integer.valueOf parses the tag's string
			// form back to an int.
			vh.img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callback.toShowCompany(Integer.valueOf(v.getTag() + ""));
				}
			});
			convertView.setTag(vh);
		} else {
			vh = (ChapterViewholder) convertView.getTag();
		}
		// Set on every bind so a recycled row reports its current position, e.g. a view first used
		// for row 0 and reused for row 12 reports 12.
		vh.img.setTag(position);
		info = list.get(position);
		vh.name.setText(info.getName());
		// An empty user name is replaced by a fixed placeholder before the fixed suffix is
		// appended.
		vh.people.setText((StringUtil.isStringEmpty(info.getUserName()) ? "匿名" : info.getUserName())+ " 会长");
		LayoutUtil.setBitmap(vh.img, StringUtil.getMinUrl(info.getImg()));
		return convertView;
	}

	public void setCallback(ChapterCallback callback) {
		this.callback = callback;
	}

	static class ChapterViewholder {
		private RoundedCornerBitmap img;
		private TextView name;
		private TextView people;
	}
	
}
