/*
 * Drives a photo grid that ends with one extra add cell. Positions below viewList.size() show a
 * photo with view-large and delete actions, and the final position shows the add button. Deleting
 * removes the same index from DataHandle's photo list and from viewList and then redraws, so both
 * lists need the same photos in the same order. The add cell refuses once six photos are present.
 * Otherwise it asks one of three activities, chosen by from, to open its image picker through that
 * activity's static handler.
 */
package com.sl.ming.adpater;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.sl.ming.LianhehuiActivity;
import com.sl.ming.MyCompanyActivity;
import com.sl.ming.R;
import com.sl.ming.WeiActivity;
import com.sl.ming.commen.Constant;
import com.sl.ming.entity.PhotoInfo;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {

    private List<PhotoInfo> viewList = new ArrayList<PhotoInfo>();
    private Context context;
    /**
     * When true and a photo has a non-empty URL, its thumbnail is loaded from that URL; otherwise
     * the photo's in-memory bitmap is shown.
     */
    private boolean isDetail;
    /**
     * The values 1, 2 and 3 pick MyCompanyActivity, LianhehuiActivity and WeiActivity; any other
     * value makes the add cell do nothing.
     */
    private int from;

    public MyGridViewAdapter(List<PhotoInfo> viewList, Context context, boolean isDetail, int from) {
        this.viewList = viewList;
        this.context = context;
        this.isDetail = isDetail;
        this.from = from;
    }

    @Override
    public int getCount() {
        // Example: three photos give four cells, the last being the add cell; a null list gives
        // just the add cell.
        return viewList == null ? 1 : viewList.size() + 1;
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final LayoutInflater inflater = LayoutInflater.from(context);
        // convertView is ignored and a new view is inflated on every call, so the click listeners
        // capture this call's position.
        if (viewList != null && position != viewList.size()) {

            final View imgView = inflater.inflate(R.layout.gv_item_pic, null);
            final ImageButton picIBtn = (ImageButton) imgView.findViewById(R.id.pic);
            if (isDetail && !StringUtil.isStringEmpty(viewList.get(position).getUrl())) {
                LayoutUtil.setBitmap(picIBtn, StringUtil.getMinUrl(viewList.get(position).getUrl()));
            } else
                picIBtn.setImageBitmap(viewList.get(position).getBitmap());
            picIBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("查看大图");
                    View contentView = inflater.inflate(R.layout.dlg_view, null);
                    ImageView img = (ImageView) contentView.findViewById(R.id.bigPic);
                    if (isDetail && !StringUtil.isStringEmpty(viewList.get(position).getUrl())) {
                        LayoutUtil.setBitmap(img, StringUtil.getMinUrl(viewList.get(position).getUrl()));
                    } else
                        img.setImageBitmap(viewList.get(position).getBitmap());
                    builder.setView(contentView);
                    builder.setNegativeButton("返回", null);
                    builder.show();
                }
            });
            imgView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // position was captured when the cell was built; notifyDataSetChanged rebuilds
                    // every cell, so the remaining cells get their new positions.
                    DataHandle.getIns().getPhotoList().remove(position);
                    viewList.remove(position);
                    notifyDataSetChanged();
                }
            });
            return imgView;
        } else {
            View addView = inflater.inflate(R.layout.gv_item_add, null);
            addView.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // The six-photo limit is checked only here; a null list counts as empty for
                    // this check.
                    if (viewList != null && viewList.size() == 6) {
                        Toast.makeText(context, "已达到最多图片数量", Toast.LENGTH_SHORT).show();
                    } else {
                        if (from == 1)
                            MyCompanyActivity.sendHandlerMessage(Constant.PAGE_CHANGED.SHOW_IMG_SELECT, null);
                        else if (from == 2)
                            LianhehuiActivity.sendHandlerMessage(Constant.PAGE_CHANGED.SHOW_IMG_SELECT, null);
                        else if (from == 3)
                            WeiActivity.sendHandlerMessage(Constant.PAGE_CHANGED.SHOW_IMG_SELECT, null);
                    }
                }
            });
            return addView;
        }

    }
}
