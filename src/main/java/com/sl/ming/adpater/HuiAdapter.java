/*
 * Binds HuiEntity items into hui_item rows with a title, a company or editor line, the add time,
 * view and share counts and a delete icon. Two flags on the adapter decide how rows look: isFromMe
 * swaps the company text for a line naming the last editor, and isDelShow shows or hides the
 * delete icon. Taps on that icon call HuiCallback.toDel with the row position read from the icon's
 * tag.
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
import com.sl.ming.entity.HuiEntity;

import java.util.ArrayList;
import java.util.List;

public class HuiAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Scratch slot holding only the entity most recently bound by getView.
	 */
	private HuiEntity info;

	private List<HuiEntity> list = new ArrayList<HuiEntity>();

	public interface HuiCallback {
		public void toDel(int index);
	}

	/**
	 * Must be set through setCallback before the delete icon can be tapped, since the listener
	 * calls it directly.
	 */
	private HuiCallback callback;

	/**
	 * Both flags are read during getView, so a change reaches only rows bound after it; rows
	 * already on screen keep their old look until they are rebound.
	 */
	private boolean isFromMe;
	private boolean isDelShow;

	public boolean isFromMe() {
		return isFromMe;
	}
	public void setFromMe(boolean isFromMe) {
		this.isFromMe = isFromMe;
	}
	public boolean isDelShow() {
		return isDelShow;
	}
	public void setDelShow(boolean isDelShow) {
		this.isDelShow = isDelShow;
	}

	public HuiAdapter(Context context, List<HuiEntity> list) {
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
		HuiViewholder vh;
		if (convertView == null) {
			vh = new HuiViewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.hui_item, null);

			vh.title = (TextView) convertView.findViewById(R.id.txtTitle);
			vh.company = (TextView) convertView.findViewById(R.id.txtCompany);
			vh.addTime = (TextView) convertView.findViewById(R.id.txtAddTime);
			vh.num_see = (TextView) convertView.findViewById(R.id.txtSee);
			vh.num_share = (TextView) convertView.findViewById(R.id.txtShare);
			vh.del = (ImageView) convertView.findViewById(R.id.del);
			// Attached once per inflated row, so the index comes from the icon's tag at tap time,
			// parsed back to an int through its string form.
			vh.del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callback.toDel(Integer.valueOf(v.getTag() + ""));
				}
			});
			convertView.setTag(vh);
		} else {
			vh = (HuiViewholder) convertView.getTag();
		}
		// Refreshed on every bind so a recycled row deletes the entity it now shows, not the one
		// it showed before.
		vh.del.setTag(position);
		info = list.get(position);
		vh.title.setText(info.getTitle());
		vh.addTime.setText(info.getAddTime());
		// The counts are joined as text, e.g. num_see 12 becomes "12" followed by the unit string.
		vh.num_see.setText(info.getNum_see()+"次浏览");
		vh.num_share.setText(info.getNum_share()+"次分享");
		if(isFromMe){
			vh.company.setText("由 " + info.getUserName() + " 最后编辑");
		}else{
			vh.company.setText(info.getCompany());
		}
		// Visibility is set in both branches because a recycled row may still carry the state of
		// the row it showed earlier.
		if(isDelShow){
			vh.del.setVisibility(View.VISIBLE);
		}else{
			vh.del.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setCallback(HuiCallback callback) {
		this.callback = callback;
	}

	static class HuiViewholder {
		private ImageView del;
		private TextView title;
		private TextView company;
		private TextView addTime;
		private TextView num_see;
		private TextView num_share;
	}
	
}
