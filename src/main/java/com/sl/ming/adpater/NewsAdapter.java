/*
 * Binds YaowenInfo news items to recycled news_item rows showing the title, digest, company, add
 * time and a thumbnail from the photo URL. A null list yields no rows. getItem and getItemId carry
 * no data, so callers must index the list they passed in.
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

public class NewsAdapter extends BaseAdapter {

    private Context context;
    private List<YaowenInfo> list = new ArrayList<>();
    /**
     * Overwritten on each getView; it only carries the item being bound.
     */
    private YaowenInfo info;

    public NewsAdapter(Context context, List<YaowenInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder;
        // Inflates and caches the five child views once per row; reused rows fetch the holder from
        // their tag, and every field is set again below so no text from the earlier item remains.
        if (convertView == null) {
            holder = new NewsViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.news_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.content = (TextView) convertView.findViewById(R.id.desc);
            holder.name = (TextView) convertView.findViewById(R.id.company);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }

        info = list.get(position);
        holder.title.setText(info.getTitle());
        holder.content.setText(info.getDigest());
        holder.name.setText(info.getCompany());
        holder.time.setText(info.getAddTime());
        // The photo URL goes through StringUtil.getMinUrl before LayoutUtil loads it into the
        // image view.
        LayoutUtil.setBitmap(holder.img, StringUtil.getMinUrl(info.getPhoto()));

        return convertView;
    }

    static class NewsViewHolder {
        private TextView title;
        private TextView content;
        private TextView name;
        private TextView time;
        private ImageView img;

    }
}
