/*
 * Binds WeiEntity posts to wei_item rows showing avatar, name, text, time, share and reply counts,
 * and a grid of the post's pictures filled by the inner MyGridAdapter. Each row's views are found
 * once and cached in a WeiViewholder. The avatar, share and reply views get their click listeners
 * then, and on every bind they are re-tagged with the current position, so each click reports that
 * position to the WeiCallback. The imgs list and the adapter field are shared by all rows and
 * rewritten on each bind.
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
import com.sl.ming.entity.WeiEntity;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.RoundedCornerBitmap;
import com.sl.ming.util.StringUtil;
import com.sl.ming.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class WeiAdapter extends BaseAdapter {

	private WeiEntity info;

	private List<WeiEntity> list = new ArrayList<WeiEntity>();

	private Context context;

	/**
	 * This is fixed at construction. When true, every row hides the avatar and name and skips
	 * loading the avatar picture.
	 */
	private boolean isOldList;

	/**
	 * This is set through setCallbacck and must be in place before any avatar, share or reply
	 * click, since the listeners call it without a check.
	 */
	private WeiCallback callback;

	/**
	 * One list shared by all rows. It is cleared and refilled for each row bound, then copied into
	 * a new grid adapter.
	 */
	private ArrayList<String> imgs = new ArrayList<String>();

	public WeiAdapter(Context context, List<WeiEntity> list, boolean isOldList) {
		this.context = context;
		this.list = list;
		this.isOldList = isOldList;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		WeiViewholder vh;
		if (convertView == null) {
			vh = new WeiViewholder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wei_item, null);
			vh.head = (RoundedCornerBitmap) convertView.findViewById(R.id.head);
			vh.name = (TextView) convertView.findViewById(R.id.txtName);
			vh.content = (TextView) convertView.findViewById(R.id.txtContent);
			vh.addTime = (TextView) convertView.findViewById(R.id.txtAddTime);
			vh.num_share = (TextView) convertView
					.findViewById(R.id.txtNumShare);
			vh.num_reply = (TextView) convertView
					.findViewById(R.id.txtNumReply);
			vh.img = (ImageView) convertView.findViewById(R.id.img);
			vh.gridView = (NoScrollGridView) convertView
					.findViewById(R.id.gridview);
			// This first grid adapter wraps the shared imgs list. It is replaced by a per-row
			// adapter at the end of every bind, including this first one.
			adapter = new MyGridAdapter(context, imgs);
			vh.gridView.setAdapter(adapter);
			// The grid is made unclickable and disabled so that it reacts to no presses of its
			// own.
			vh.gridView.setClickable(false);
			vh.gridView.setPressed(false);
			vh.gridView.setEnabled(false);

			vh.head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag holds the Integer position set during binding; it is turned into
					// text and parsed back, so a tag of 3 gives 3.
					callback.toShowCompany(Integer.valueOf(v.getTag() + ""));
				}
			});
			vh.num_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.toShare(Integer.valueOf(v.getTag() + ""));

				}
			});
			vh.num_reply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.toReply(Integer.valueOf(v.getTag() + ""));
				}
			});
			convertView.setTag(vh);
		} else {
			vh = (WeiViewholder) convertView.getTag();
		}

		// Tags are refreshed on every bind because a recycled row keeps the listeners built when
		// it was first inflated; without this, a click would report the row's earlier position.
		vh.head.setTag(position);
		vh.num_share.setTag(position);
		vh.num_reply.setTag(position);
		info = list.get(position);
		if (isOldList) {
			vh.head.setVisibility(View.GONE);
			vh.name.setVisibility(View.GONE);
		} else {
			vh.head.setVisibility(View.VISIBLE);
			vh.name.setVisibility(View.VISIBLE);
			LayoutUtil.setBitmap(vh.head,
					StringUtil.getMinUrl(info.getHead()));
			vh.name.setText(info.getName());
		}
		vh.content.setText(info.getContent());
		vh.addTime.setText(info.getAddTime());
		vh.num_share.setText("分享(" + info.getNum_share() + ")");
		vh.num_reply.setText("回复(" + info.getNum_reply() + ")");
		// The single image view is hidden in both branches; the grid shows only when the post has
		// at least one picture URL.
		if (info.getImgs() == null || info.getImgs().size() == 0) {
			vh.img.setVisibility(View.GONE);
			vh.gridView.setVisibility(View.GONE);
		} else {
			vh.img.setVisibility(View.GONE);
			vh.gridView.setVisibility(View.VISIBLE);
		}
		// The list is cleared first so pictures from the previously bound row do not carry over; a
		// null picture list leaves it empty.
		imgs.clear();
		if (info.getImgs() != null) {
			imgs.addAll(info.getImgs());
		}
		// Each bind gets a fresh grid adapter over its own copy of the shared list.
		adapter = new MyGridAdapter(context, new ArrayList<String>(imgs));
		vh.gridView.setAdapter(adapter);
		return convertView;
	}

	static class WeiViewholder {
		private RoundedCornerBitmap head;
		private TextView name;
		private TextView content;
		private TextView addTime;
		private TextView num_share;
		private TextView num_reply;
		private ImageView img;
		private NoScrollGridView gridView;
	}

	private MyGridAdapter adapter;

	/**
	 * Grid adapter over one post's picture URLs. Each cell inflates grid_item2 once, caches its
	 * image view in a MyGridViewholder, and on every bind loads the URL at its position through
	 * LayoutUtil.setBitmap.
	 */
	private class MyGridAdapter extends BaseAdapter {
		private Context context;

		private List<String> list = new ArrayList<String>();

		public MyGridAdapter(Context context, List<String> list) {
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
			MyGridViewholder vh;
			if (convertView == null) {
				vh = new MyGridViewholder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.grid_item2, null);
				vh.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(vh);
			} else {
				vh = (MyGridViewholder) convertView.getTag();
			}

			LayoutUtil.setBitmap(vh.img,
					StringUtil.getMinUrl(list.get(position)));

			return convertView;
		}

		class MyGridViewholder {
			private ImageView img;
		}
	}

	public void setCallbacck(WeiCallback callback) {
		this.callback = callback;
	}

	public interface WeiCallback {
		public void toShowCompany(int postion);

		public void toShare(int postion);

		public void toReply(int postion);
	}
}
