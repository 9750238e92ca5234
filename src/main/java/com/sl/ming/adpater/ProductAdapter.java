/*
 * Shows products where the first position is always an add-product tile and later positions show
 * the product at the same list index with its photo, name and a delete icon. Taps go to a
 * ProductCallback as toAdd_product, toShow or toDel_product with the row position, so setCallback
 * must run before the user can tap. Because position 0 is the add tile, the record at index 0 is
 * counted by getCount but never displayed.
 */
package com.sl.ming.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sl.ming.R;
import com.sl.ming.entity.ProductEntity;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter {

    private Context context;
    private ProductEntity info;
    private List<ProductEntity> list = new ArrayList<>();
    private ProductCallback callback;
    private int mCount;

    public ProductAdapter(Context context, List<ProductEntity> list) {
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
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // Every call inflates a new view and ignores convertView, since the two positions use
        // different layouts and no view type split is declared.
        if (position == 0) {
            view = inflater.inflate(R.layout.product_item0, null);
            view.findViewById(R.id.txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    callback.toAdd_product();

                }
            });
        } else {
            view = inflater.inflate(R.layout.product_item, null);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            // The listeners read the position back from the view tags set below, so the callback
            // only ever receives list indexes from 1 upward.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.toShow(Integer.valueOf("" + view.getTag()));

                }
            });
            TextView name = (TextView) view.findViewById(R.id.name);
            ImageView del = (ImageView) view.findViewById(R.id.del);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.toDel_product(Integer.valueOf("" + view.getTag()));

                }
            });
            // The tags hold the boxed position; the listeners turn it back into an int through
            // string concatenation and Integer.valueOf.
            img.setTag(position);
            del.setTag(position);
            info = list.get(position);
            LayoutUtil.setBitmap(img, StringUtil.getMinUrl(info.getPhoto()));
            name.setText(info.getName());

        }

        return view;
    }

    static class ProductViewholder {
        private RelativeLayout layout1;
        private ImageView img;
        private TextView name;
        private ImageView del;
        private TextView txt;

    }

    public interface ProductCallback {
        void toAdd_product();

        void toShow(int position);

        void toDel_product(int position);
    }

    public void setCallback(ProductCallback callback) {
        this.callback = callback;
    }
}
