/*
 * Lists MyCompanyPeopleEntity members as rows with an avatar thumbnail and a name, plus a delete
 * label that reports its row position to a MyCompanyPeopleCallback. The delete label appears only
 * when the viewer's isLeader flag, passed to the constructor, is "1" and the member's own flag is
 * "0". As a result, members whose own flag is not "0" get no delete action.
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
import com.sl.ming.entity.MyCompanyPeopleEntity;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyComparyPeopleAdapter extends BaseAdapter {

    private Context context;
    private List<MyCompanyPeopleEntity> list = new ArrayList<>();
    private MyCompanyPeopleEntity info;
    private MyCompanyPeopleCallback callback;
    /**
     * The viewer's leader flag; getView calls equals on it, so it must not be null, and "1" is the
     * only value that enables deletion.
     */
    private String isLeader;

    public MyComparyPeopleAdapter(Context context, List<MyCompanyPeopleEntity> list, String isLeader) {
        this.context = context;
        this.list = list;
        this.isLeader = isLeader;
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
        MyCompanyPeopleViewholder holder;
        if (convertView == null) {
            holder = new MyCompanyPeopleViewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mycompany_people_item, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.del = (TextView) convertView.findViewById(R.id.del);
            // Created once per inflated row and reads the position from the tag at click time;
            // setCallback must have been called before any tap.
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.toDel_people(Integer.valueOf("" + view.getTag()));

                }
            });
            convertView.setTag(holder);
        } else {
            holder = (MyCompanyPeopleViewholder) convertView.getTag();
        }
        holder.del.setTag(position);
        info = list.get(position);
        LayoutUtil.setBitmap(holder.img, StringUtil.getMinUrl(info.getUrl()));
        // Null or empty names show 匿名 (anonymous).
        holder.name.setText(StringUtil.isStringEmpty(info.getName()) ? "匿名" : info.getName());
        // The member's getIsLeader() must also be non-null. Both branches set visibility because
        // recycled rows keep their last state.
        if (isLeader.equals("1") && info.getIsLeader().equals("0")) {
            holder.del.setVisibility(View.VISIBLE);
        } else {
            holder.del.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class MyCompanyPeopleViewholder {
        private ImageView img;
        private TextView name;
        private TextView del;
    }

    public interface MyCompanyPeopleCallback {
        void toDel_people(int position);
    }

    public void setCallback(MyCompanyPeopleCallback callback) {
        this.callback = callback;
    }
}
