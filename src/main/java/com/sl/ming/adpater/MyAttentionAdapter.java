/*
 * Shows CompanyEntity records as myattention_item rows with a company name, a head image and a
 * follow toggle label, and hands taps on that label to a MyAttentionCallback as a row position.
 * isSelRight picks between two row styles: the linked contact's name with the user head, or the
 * company head alone with the name hidden. The callback must be set through setCallback before any
 * label is tapped, since the click handler calls it without a check.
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
import com.sl.ming.entity.CompanyEntity;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionAdapter extends BaseAdapter {

    private Context context;
    private List<CompanyEntity> list = new ArrayList<>();
    private CompanyEntity info;
    private MyAttentionCallback callback;
    /**
     * Read on every getView, so a change made through setSelRight takes effect once the list
     * redraws.
     */
    private boolean isSelRight;

    public MyAttentionAdapter(Context context, List<CompanyEntity> list, boolean isSelRight) {
        this.context = context;
        this.list = list;
        this.isSelRight = isSelRight;
    }

    public void setSelRight(boolean isSelRight) {
        this.isSelRight = isSelRight;
    }

    public boolean isSelRight() {
        return isSelRight;
    }

    /**
     * One row layout only, so any recycled view can serve any position.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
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
        CompanyViewholder holder;
        if (convertView == null) {
            holder = new CompanyViewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.myattention_item, null);
            holder.head = (ImageView) convertView.findViewById(R.id.head);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.company = (TextView) convertView.findViewById(R.id.company);
            holder.att = (TextView) convertView.findViewById(R.id.att);
            // Attached once per inflated row; the position is read from the label's tag at click
            // time, so the same listener stays correct after the row is recycled for another item.
            holder.att.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.toAttention(Integer.valueOf("" + view.getTag()));

                }
            });
            convertView.setTag(holder);
        } else {
            holder = (CompanyViewholder) convertView.getTag();
        }
        // Refreshed on every bind so the shared click listener reports the position now shown.
        holder.att.setTag(position);
        info = list.get(position);
        holder.company.setText(info.getName());
        if (isSelRight) {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(info.getLinkMan());
            LayoutUtil.setBitmap(holder.head, StringUtil.getMinUrl(info.getUserHead()));
        } else {
            LayoutUtil.setBitmap(holder.head, StringUtil.getMinUrl(info.getHead()));
            holder.name.setVisibility(View.GONE);
        }
        // A null, empty or "1" value shows 取消关注 (unfollow); "0" shows 加关注 (follow).
        if (!StringUtil.isStringEmpty(info.getIsAttention()) && !info.getIsAttention().equals("1")) {
            if (info.getIsAttention().equals("0")) {
                holder.att.setText("加关注");
            }
        } else {
            holder.att.setText("取消关注");
        }

        return convertView;
    }

    static class CompanyViewholder {
        private ImageView head;
        private TextView name;
        private TextView att;
        private TextView company;
    }

    public void setCallback(MyAttentionCallback callback) {
        this.callback = callback;
    }

    public interface MyAttentionCallback {
        void toAttention(int position);
    }
}
