/*
 * A message list view with two tabs, a paged list and swipe-to-delete. The left and right buttons
 * choose the tab, which becomes type "1" or "2" in the list request, and each switch restarts
 * paging at page 1. Requests go through MyRequestUtil with the hosting MainActivity, and
 * refreshList copies DataHandle's shared message list into the adapter's own list. A footer button
 * loads the next page until the stored total page count is reached.
 */
package com.sl.ming.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.sl.ming.MainActivity;
import com.sl.ming.R;
import com.sl.ming.adpater.MsgAdapter;
import com.sl.ming.entity.MsgInfo;
import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class MessageView extends RelativeLayout implements View.OnClickListener {

    private Button btnLeft, btnRight;
    private Button btnGetMore;
    /**
     * true selects the left tab; reqList sends "1" for it and "2" otherwise.
     */
    private boolean isSelLeft = true;
    private SwipeMenuListView listview;
    private MsgAdapter msgAdapter;
    /**
     * The adapter's backing list, a separate copy filled in refreshList, so it shows DataHandle's
     * list only as of the last refresh.
     */
    private List<MsgInfo> msgList = new ArrayList<>();
    /**
     * Last requested page, starting at 1; toGetMore compares it with the total page count, and
     * each tab switch resets it.
     */
    private int pageNum = 1;
    private MsgInfo info;

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.message, this);

        initView();
    }

    private void initView() {
        btnLeft = findViewById(R.id.leftBtn);
        btnRight = findViewById(R.id.rightBtn);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        listview = findViewById(R.id.list);
        // The footer button loads the next page.
        btnGetMore = LayoutUtil.initFooterView();
        btnGetMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toGetMore();
            }
        });
        listview.addFooterView(btnGetMore);
        msgAdapter = new MsgAdapter(getContext(), msgList);
        listview.setAdapter(msgAdapter);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // One delete item per row, 90 dp wide on a red background, so menu index 0 is
                // always delete.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(StringUtil.dp2px(90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        listview.setMenuCreator(creator);

        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes msgList. The delete request is sent with the item's id, and
                // msgList itself is not changed here.
                MsgInfo item = msgList.get(position);
                switch (index) {
                    case 0:
                        MyRequestUtil.getIns().reqMsgDel(item.getId(), (MainActivity) getContext());
                        break;
                }
            }
        });

        listview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

    }

    public void initData() {
        reqList(pageNum);
    }

    private void toGetMore() {
        // Shows a no-more toast when the list is empty or the total page count in the first entry
        // of DataHandle's list is at most pageNum. For example, a total of 3 with pageNum 3 stops,
        // while pageNum 2 goes on to request page 3.
        if (msgList == null || msgList.size() == 0
                || DataHandle.getIns().getMsgList().get(0).getTotalPage() <= pageNum) {
            LayoutUtil.toast(R.string.nomore);
            return;
        }
        pageNum++;
        reqList(pageNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                // Restyles both buttons for the chosen tab and reloads the new type from page 1.
                btnLeft.setTextColor(getResources().getInteger(R.color.kecheng));
                btnRight.setTextColor(getResources().getInteger(R.color.white));
                btnLeft.setBackgroundResource(R.drawable.left_sel_white);
                btnRight.setBackgroundResource(R.drawable.right_nor_white);
                isSelLeft = true;
                pageNum = 1;
                reqList(pageNum);
                break;
            case R.id.rightBtn:
                btnLeft.setTextColor(getResources().getInteger(R.color.white));
                btnRight.setTextColor(getResources().getInteger(R.color.kecheng));
                btnLeft.setBackgroundResource(R.drawable.left_nor_white);
                btnRight.setBackgroundResource(R.drawable.right_sel_white);
                isSelLeft = false;
                pageNum = 1;
                reqList(pageNum);
                break;
        }
    }

    /**
     * Requests that page; the field follows it, so that paging goes on from there.
     */
    public void reqList(int pageNum) {
        this.pageNum = pageNum;
        // On page 1 the shared list is emptied and the view refreshed before the request, so rows
        // from the other tab or earlier pages vanish at once; later pages keep the current rows.
        if (pageNum == 1 && DataHandle.getIns().getMsgList() != null) {
            DataHandle.getIns().getMsgList().clear();
            refreshList();
        }
        MyRequestUtil.getIns().reqMsgList(isSelLeft ? "1" : "2", pageNum, (MainActivity) getContext());
    }

    public void refreshList() {
        // Replaces the adapter's rows with everything now in DataHandle's list instead of
        // appending, then redraws.
        msgList.clear();
        msgList.addAll(DataHandle.getIns().getMsgList());
        msgAdapter.notifyDataSetChanged();
    }
}
