/*
 * Binds comment entities into comment_item rows showing author, company, content, add time and a
 * rounded head image. Views are inflated only when the list gives no recycled row; otherwise the
 * CommentViewholder stored as the row's tag supplies them, and every field is rewritten from
 * list.get(position). Tapping the head image calls CommentCallback.toShowCompany with the row
 * position, which getView stores on the image's tag before each bind.
 */
package com.sl.ming.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sl.ming.R;
import com.sl.ming.entity.CommentEntity;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.RoundedCornerBitmap;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Scratch slot holding only the entity most recently bound by getView.
	 */
	private CommentEntity info;

	private List<CommentEntity> list = new ArrayList<CommentEntity>();

	public interface CommentCallback {
		public void toShowCompany(int index);
	}

	/**
	 * Set through setCallback; it must be present before the first head tap, since the listener
	 * calls it directly.
	 */
	private CommentCallback callback;

	public CommentAdapter(Context context, List<CommentEntity> list) {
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
		CommentViewholder vh;
		if (convertView == null) {
			vh = new CommentViewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, null);
			vh.name = (TextView) convertView.findViewById(R.id.txtMan);
			vh.company = (TextView) convertView.findViewById(R.id.txtCompany);
			vh.content = (TextView) convertView.findViewById(R.id.txtContent);
			vh.addTime = (TextView) convertView.findViewById(R.id.txtAddTime);
			vh.head = (RoundedCornerBitmap) convertView.findViewById(R.id.img_tie);
			// Attached once per inflated row, so the position is read from the view's tag at tap
			// time rather than fixed when the row was created.
			vh.head.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callback.toShowCompany(Integer.valueOf(v.getTag() + ""));
				}
			});
			convertView.setTag(vh);
		} else {
			vh = (CommentViewholder) convertView.getTag();
		}
		// Refreshing the tag on each bind keeps taps on a reused row pointing at the entity it now
		// shows.
		vh.head.setTag(position);
		info = list.get(position);
		vh.name.setText(info.getMan());
		vh.company.setText(info.getCompany());
		vh.content.setText(info.getContent());
		vh.addTime.setText(info.getAddTime());
		LayoutUtil.setBitmap(vh.head, StringUtil.getMinUrl(info.getHead()));
		return convertView;
	}

	public void setCallback(CommentCallback callback) {
		this.callback = callback;
	}

	static class CommentViewholder {
		private RoundedCornerBitmap head;
		private TextView name;
		private TextView company;
		private TextView content;
		private TextView addTime;
	}
	
}
