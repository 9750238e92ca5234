/*
 * Binds a list of KechengInfo course records to recycled kecheng_item rows. Each row shows the
 * title, the sign-up and start date ranges, the head count, the share count and a thumbnail loaded
 * through LayoutUtil. The type field is set after construction and switches the head-count suffix
 * and whether the xin count appears. getView reads it on each call, so a change shows once the
 * list redraws.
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
import com.sl.ming.entity.KechengInfo;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class KechengAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor argument, which may be null; getCount then reports zero rows, so
     * getView is never asked for one.
     */
    private List<KechengInfo> list = new ArrayList<>();
    /**
     * Scratch slot for the record being bound; getView overwrites it on every call, so it carries
     * nothing between rows.
     */
    private KechengInfo info;
    /**
     * Selects the row wording: "1" uses the sign-up suffix and "2" also shows the xin count.
     * It is null in "my courses", whose rows draw like any type other than "1" and "2".
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public KechengAdapter(Context context, List<KechengInfo> list) {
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

        KechengViewholder holder;
        // Rows are recycled: a view is inflated and its child lookups are cached in a holder
        // stored as its tag only once, and later calls take the holder back from the tag.
        if (convertView == null) {
            holder = new KechengViewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.kecheng_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.applyTime = (TextView) convertView.findViewById(R.id.time1);
            holder.courseTime = (TextView) convertView.findViewById(R.id.time2);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.num2 = (TextView) convertView.findViewById(R.id.num2);
            holder.xin = (TextView) convertView.findViewById(R.id.xin);
            holder.share = (TextView) convertView.findViewById(R.id.share);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (KechengViewholder) convertView.getTag();
        }

        info = list.get(position);
        holder.title.setText(info.getTitle());
        holder.applyTime.setText("报名：" + info.getStartTime_1() + "～" + info.getEndTime_1());
        holder.courseTime.setText("开课：" + info.getStartTime_2() + "～" + info.getEndTime_2());
        holder.num.setText(info.getNum());
        LayoutUtil.setBitmap(holder.img, StringUtil.getMinUrl(info.getImg()));
        // Example: type "1" gives "N 人报名！" (signed up), while "2", null or any other value gives
        // "N 人参加！" (taking part).
        holder.num2.setText("1".equals(type) ? " 人报名！" : " 人参加！");
        holder.share.setText(info.getNum_share() + "次分享");
        // Both branches set visibility so a recycled row never keeps the xin state from an earlier
        // bind or an earlier type.
        if ("2".equals(type)) {
            holder.xin.setText(info.getNum_xin() + "条心得");
            holder.xin.setVisibility(View.VISIBLE);
        } else {
            holder.xin.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class KechengViewholder {
        private TextView title;
        private TextView applyTime;
        private TextView courseTime;
        private TextView num;
        private TextView num2;
        private TextView xin;
        private TextView share;
        private ImageView img;
    }
}
