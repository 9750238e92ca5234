/*
 * Binds a list of TieEntity records to tie_item rows in a list view. Each row shows the post's
 * title, time, poster, and its view, reply and share counts, plus a marker that appears only when
 * the record is flagged up. getView inflates a row once, keeps its text views in a TieViewholder
 * stored as the view's tag, and refills them on every bind. The isFromMe flag, set through
 * setFromMe, picks one view type for every row at once.
 */
package com.sl.ming.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.ming.R;
import com.sl.ming.entity.TieEntity;

import java.util.ArrayList;
import java.util.List;

public class TieAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's list reference, so the adapter reads that
	 * list directly; getCount treats a null list as zero rows.
	 */
	private List<TieEntity> list = new ArrayList<TieEntity>();

	private TieEntity info;

	private Context context;

	private boolean isFromMe;

	public TieAdapter(Context context, List<TieEntity> list) {
		this.context = context;
		this.list = list;
	}

	public void setFromMe(boolean isFromMe) {
		this.isFromMe = isFromMe;
	}

	public boolean isFromMe() {
		return isFromMe;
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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Every row gets the same type, 0 when isFromMe is set and 1 otherwise. Both values stay
		// inside the two types declared by getViewTypeCount.
		return isFromMe ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TieViewholder vh;
		if (convertView == null) {
			vh = new TieViewholder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tie_item, null);
			vh.content = (TextView) convertView.findViewById(R.id.txtContent);
			vh.addTime = (TextView) convertView.findViewById(R.id.txtAddTime);
			vh.postMan = (TextView) convertView.findViewById(R.id.txtMan);
			vh.txtSee = (TextView) convertView.findViewById(R.id.txtSee);
			vh.txtReply = (TextView) convertView.findViewById(R.id.txtReply);
			vh.txtShare = (TextView) convertView.findViewById(R.id.txtShare);
			vh.txtUp = (TextView) convertView.findViewById(R.id.txtUp);

			convertView.setTag(vh);
		} else {
			vh = (TieViewholder) convertView.getTag();
		}

		// This is held in a field rather than a local, so after a pass it still points at the last
		// row bound.
		info = list.get(position);
		vh.content.setText(info.getTitle());
		vh.addTime.setText(info.getAddTime());
		vh.postMan.setText(info.getPostMan() + " 发布");
		vh.txtSee.setText(info.getNum_see() + "次浏览");
		vh.txtReply.setText(info.getNum_reply() + "条评论");
		vh.txtShare.setText(info.getNum_share() + "次分享");

		// Both branches are needed because a recycled row may still show the marker from the
		// record it held before.
		if (info.isUp()) {
			vh.txtUp.setVisibility(View.VISIBLE);
		} else {
			vh.txtUp.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class TieViewholder {
		private TextView content;
		private TextView addTime;
		private TextView postMan;
		private TextView txtSee;
		private TextView txtReply;
		private TextView txtShare;
		private TextView txtUp;
	}
}
