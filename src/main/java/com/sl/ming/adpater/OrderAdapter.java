/*
 * Renders OrderInfo orders as recycled order_item rows. Each row combines order fields (number,
 * creation time, quantity, total and state) with the course details of the KechengInfo the order
 * carries (title, sign-up and start date ranges, unit price and image). Every order must hold a
 * non-null course and a non-null state, since getView calls into both without checks.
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
import com.sl.ming.entity.OrderInfo;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private Context context;
    private List<OrderInfo> list = new ArrayList<>();
    private OrderInfo info;
    /**
     * Course of the order being bound, reset on each getView alongside info.
     */
    private KechengInfo kecheng;

    public OrderAdapter(Context context, List<OrderInfo> list) {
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

        OrderViewholder holder;
        // Child views are looked up once per inflated row and cached in the holder tag; later
        // binds reuse them.
        if (convertView == null) {
            holder = new OrderViewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.order_item, null);

            holder.orderNum = (TextView) convertView.findViewById(R.id.orderNum);
            holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.applyTime = (TextView) convertView.findViewById(R.id.apply);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.totalAmount = (TextView) convertView.findViewById(R.id.totalAmount);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewholder) convertView.getTag();
        }
        // The state label carries its row position in its tag, refreshed on every bind.
        holder.state.setTag(position);
        info = list.get(position);
        kecheng = info.getKecheng();
        holder.orderNum.setText("订单号：" + info.getOrderNum());
        holder.createTime.setText("创建时间：" + info.getCreateTime());
        holder.name.setText(kecheng.getTitle());
        holder.applyTime.setText("报名：" + kecheng.getStartTime_1() + " - " + kecheng.getEndTime_1());
        holder.time.setText("开课：" + kecheng.getStartTime_2() + " - " + kecheng.getEndTime_2());
        // The unit price comes from the course, while the quantity and total come from the order;
        // the total is shown as given, not multiplied here.
        holder.amount.setText("￥" + kecheng.getAmount() + "元");
        holder.num.setText("×" + info.getNum());
        holder.totalAmount.setText("合计：￥" + info.getTotalAmount());
        LayoutUtil.setBitmap(holder.img, StringUtil.getMinUrl(kecheng.getImg()));
        // Example: "-1" shows 未支付 (unpaid), "0" shows 已退款 (refunded), and any other value, such as
        // "1", shows 已支付 (paid).
        holder.state.setText(info.getState().equals("-1") ? "未支付" :
                (info.getState().equals("0") ? "已退款" : "已支付"));


        return convertView;
    }

    static class OrderViewholder {
        TextView orderNum;
        TextView createTime;
        TextView name;
        TextView applyTime;
        TextView time;
        TextView amount;
        TextView num;
        TextView totalAmount;
        ImageView img;
        TextView state;
    }
}
