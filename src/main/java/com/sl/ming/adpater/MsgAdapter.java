/*
 * Turns a list of MsgInfo into msg_item rows for a list view. getCount and getView both read the
 * list given to the constructor. getView reuses recycled rows through a MsgViewHolder kept in the
 * row's tag, so the two findViewById lookups run only when a row is first inflated.
 */
package com.sl.ming.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.ming.R;
import com.sl.ming.entity.MsgInfo;

import java.util.List;

/**
 * Binds MsgInfo messages into msg_item rows: the message text and its time.
 */
public class MsgAdapter extends BaseAdapter {

	private Context context;
	private List<MsgInfo> list;

	public MsgAdapter(Context context, List<MsgInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids shift whenever items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgViewHolder vh;
		if (convertView == null) {
			vh = new MsgViewHolder();
			// Inflating with a null parent means msg_item's root does not get its layout params
			// from the parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_item, null);
			vh.title = (TextView) convertView.findViewById(R.id.title);
			vh.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(vh);
		} else {
			// A recycled row already carries the holder that was stored when it was inflated.
			vh = (MsgViewHolder) convertView.getTag();
		}
		MsgInfo info = list.get(position);
		vh.title.setText(info.getMsgTitle());
		vh.time.setText(info.getAddTime());
		return convertView;
	}

	static class MsgViewHolder {
		private TextView title;
		private TextView time;
	}
}
