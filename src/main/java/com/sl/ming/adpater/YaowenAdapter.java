/*
 * Binds YaowenInfo items to yaowen_item rows showing title, digest, time, read and share counts,
 * and a picture. The picture is loaded through LayoutUtil.setBitmap from StringUtil.getMinUrl of
 * the item's photo. Row views are looked up once and kept in a YaowenViewholder stored as the
 * view's tag, so recycled rows are only rebound, not inflated again.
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
import com.sl.ming.entity.YaowenInfo;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class YaowenAdapter extends BaseAdapter {

	/**
	 * The constructor overwrites this with the caller's list; a null list makes getCount report
	 * zero rows.
	 */
	private List<YaowenInfo> list = new ArrayList<YaowenInfo>();

	private YaowenInfo info;

	private Context context;

	public YaowenAdapter(Context context, List<YaowenInfo> list) {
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
		YaowenViewholder vh;
		if (convertView == null) {
			vh = new YaowenViewholder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yaowen_item, null);
			vh.title = (TextView) convertView.findViewById(R.id.title);
			vh.digest = (TextView) convertView.findViewById(R.id.digest);
			vh.time = (TextView) convertView.findViewById(R.id.txtTime);
			vh.numRead = (TextView) convertView.findViewById(R.id.txtNumRead);
			vh.numShare = (TextView) convertView.findViewById(R.id.txtNumShare);
			vh.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(vh);
		} else {
			vh = (YaowenViewholder) convertView.getTag();
		}

		info = list.get(position);

		vh.title.setText(info.getTitle());
		vh.digest.setText(info.getDigest());
		// Counts are joined to fixed suffixes, so 12 reads becomes "12次浏览" and 5 shares becomes
		// "5次分享".
		vh.numRead.setText(info.getNum_read() + "次浏览");
		vh.numShare.setText(info.getNum_share() + "次分享");
		vh.time.setText(info.getAddTime());

		// The picture is set on every bind, which replaces whatever a recycled row showed for its
		// earlier item.
		LayoutUtil.setBitmap(vh.img, StringUtil.getMinUrl(info.getPhoto()));

		return convertView;
	}

	static class YaowenViewholder {
		private TextView title, digest, numRead, numShare, time;
		private ImageView img;
	}
}
