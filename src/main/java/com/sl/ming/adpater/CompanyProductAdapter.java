/*
 * Lists product entities as product_item1 rows holding an image and a name. getView inflates a row
 * and caches a CompanyProductViewholder on its tag only when no recycled view is given, then
 * rebinds both fields from list.get(position). Products without a photo get an emptied image
 * instead of a loaded one.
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
import com.sl.ming.entity.ProductEntity;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CompanyProductAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Scratch slot holding only the entity most recently bound by getView.
	 */
	private ProductEntity info;

	private List<ProductEntity> list = new ArrayList<ProductEntity>();


	public CompanyProductAdapter(Context context, List<ProductEntity> list) {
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
		CompanyProductViewholder vh;
		if (convertView == null) {
			vh = new CompanyProductViewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.product_item1, null);
			vh.img = (ImageView) convertView.findViewById(R.id.img);
			vh.name = (TextView) convertView.findViewById(R.id.name);
			// Storing the holder on the tag lets a recycled row be rebound without looking its
			// views up again.
			convertView.setTag(vh);
		} else {
			vh = (CompanyProductViewholder) convertView.getTag();
		}
		info = list.get(position);
		// An image load starts only when the photo URL is non-empty. Otherwise the image view is
		// emptied, so a recycled row does not keep the previous product's picture.
		if(!StringUtil.isStringEmpty(info.getPhoto()))
		LayoutUtil.setBitmap(vh.img, StringUtil.getMinUrl(info.getPhoto()));
		else {
			LayoutUtil.setBitmap(vh.img, "");
			vh.img.setImageDrawable(null);
		}
		// The name is set whether or not the product has a photo.
		vh.name.setText(info.getName());
		return convertView;
	}


	static class CompanyProductViewholder {
		private ImageView img;
		private TextView name;
	}
	
}
