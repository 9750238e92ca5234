/*
 * Shows the user's followed companies or followed people in a paged, swipeable list, switched by
 * two tab buttons. reqList asks MyRequestUtil for the current page of the selected tab. The
 * ResponseCallback methods turn each result into a message on a static Handler, whose
 * handleMessage does the UI work on the thread that created it in initHandler. A list reply copies
 * DataHandle's company list into the adapter's list. A follow or unfollow reply flips the flag of
 * the row saved in index, then refreshes the list.
 */
package com.sl.ming;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.sl.ming.adpater.MyAttentionAdapter;
import com.sl.ming.commen.Constant;
import com.sl.ming.entity.CompanyEntity;
import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.listener.ResponseCallback;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MySharedPreferences;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionActivity extends BaseActivity implements
		ResponseCallback, View.OnClickListener, MyAttentionAdapter.MyAttentionCallback {
	private TextView attention, back, title;
	private SwipeMenuListView listView;
	private MyAttentionAdapter adapter;
	/**
	 * Static so the static sendHandlerMessage can reach it; it holds the handler of the instance
	 * that last ran initHandler.
	 */
	private static Handler handler;
	/**
	 * False selects the company tab and true the people tab; it picks which request reqList sends
	 * and how the adapter draws rows.
	 */
	private boolean isSelRight;
	private LinearLayout checkLayout;
	private Button btnLeft, btnRight,btnGetMore;
	private List<CompanyEntity> list = new ArrayList<CompanyEntity>();
	private RelativeLayout topLayout;
	/**
	 * pageNum starts at 1, goes back to 1 on every tab switch and only grows in toGetMore; index
	 * is the list position whose follow state is being changed, read back when the reply arrives.
	 */
	private int pageNum=1,index;
	
	@Override
	protected void initComp() {
		setContentView(R.layout.my_attention);
		// The handler must exist before any request can report back, since sendHandlerMessage
		// drops messages while it is null.
		initHandler();
		topLayout=(RelativeLayout)findViewById(R.id.tou);
		topLayout.setBackgroundColor(getResources().getInteger(R.color.guanzhu));
		back = (TextView) findViewById(R.id.txtBack);
		back.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.GONE);
		attention = (TextView) findViewById(R.id.txtRight);
		btnLeft = (Button) findViewById(R.id.leftBtn);//关注企业
		btnRight = (Button) findViewById(R.id.rightBtn);//关注人
		back.setOnClickListener(this);
		attention.setOnClickListener(this);
		checkLayout = (LinearLayout) findViewById(R.id.checkLayout);
		checkLayout.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btnLeft.setText("\u5173\u6ce8\u4f01\u4e1a");
		btnRight.setText("\u5173\u6ce8\u4eba");
		listView = (SwipeMenuListView) findViewById(R.id.list);
		btnGetMore = LayoutUtil.initFooterView();
		btnGetMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toGetMore();
			}
		});
		listView.addFooterView(btnGetMore);
		// The adapter keeps this same list instance, so refreshList has to change it in place for
		// rows to update.
		adapter = new MyAttentionAdapter(this, list, isSelRight);
		adapter.setCallback(this);
		listView.setAdapter(adapter);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						MyAttentionActivity.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
						37)));
				// set item width
				deleteItem.setWidth(StringUtil.dp2px(90));
				// set item icon
				deleteItem.setIcon(R.drawable.disattention);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listView.setMenuCreator(creator);

		// step 2. listener item click event
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				CompanyEntity item = list.get(position);
				switch (index) {
				// The creator adds a single item, so index 0 is the only case; it always sends
				// "0", whatever the row's current flag, and the reply then flips the flag stored
				// at index.
				case 0:
					// cancel attention
					MyAttentionActivity.this.index = position;
					if (isSelRight) {
						MyRequestUtil.getIns().reqUserAttention(item.getUid(), "0", MyAttentionActivity.this);
					} else {
						MyRequestUtil.getIns().reqCompanyAttention(item.getBid(), "0", MyAttentionActivity.this);
					}
					
					break;
				}
			}
		});

		// set SwipeListener
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Rows with an empty bid show a toast instead of opening CompanyActivity;
				// otherwise both bid and uid go along in the intent.
				if (StringUtil.isStringEmpty(list.get(arg2).getBid())){
					LayoutUtil.toast(R.string.cirenzanweijiaruqiye);
				}else {
					Intent intent = new Intent(MyAttentionActivity.this,CompanyActivity.class);
					intent.putExtra(Constant.TO_SHOW_COMPANY, Constant.TO_SHOW_COMPANY_FROM_MY_ATTENTION);
					intent.putExtra("bid", list.get(arg2).getBid());
					intent.putExtra("uid", list.get(arg2).getUid());
					startActivity(intent);
				}
				
			}
		});
	}

	private void toGetMore() {
		// The empty-list check runs first, so get(0) on DataHandle's list only runs when list has
		// rows. With totalPage 3 and pageNum 3 this shows "no more"; with pageNum 2 it moves to 3
		// and requests page 3.
		if (list==null||list.size()==0||DataHandle.getIns().getCompanyList1().get(0).getTotalPage()<=pageNum){
			LayoutUtil.toast(R.string.nomore);
		}else {
			pageNum++;
			reqList();
		}
	}

	@Override
	protected void initData() {
		// isSelRight starts false, so the first load is page 1 of the company tab.
		reqList();
	}

	@Override
	public void setSelBitmap(Bitmap bitmap) {

	}

	@Override
	public void onClick(View arg0) {
		// Each tab button swaps the selected and normal backgrounds and text colours, resets to
		// page 1 and requests again; the old rows stay until the reply calls refreshList.
		switch (arg0.getId()) {
		case R.id.leftBtn:
			isSelRight=false;
			btnLeft.setBackgroundResource(R.drawable.left_sel_white);
			btnRight.setBackgroundResource(R.drawable.right_nor_white);
			btnLeft.setTextColor(getResources().getInteger(R.color.guanzhu));
			btnRight.setTextColor(getResources().getInteger(R.color.white));
			pageNum=1;
			reqList();
			break;
		case R.id.rightBtn:
			isSelRight=true;
			btnLeft.setBackgroundResource(R.drawable.left_nor_white);
			btnRight.setBackgroundResource(R.drawable.right_sel_white);
			btnLeft.setTextColor(getResources().getInteger(R.color.white));
			btnRight.setTextColor(getResources().getInteger(R.color.guanzhu));
			pageNum=1;
			reqList();
			break;
		case R.id.txtBack:
			finish();
			break;

		default:
			break;
		}
	}

	// request network
	private void reqList() {
		if (isSelRight) {
			// userlist
			MyRequestUtil.getIns().reqUserListByAttention(pageNum,this);
		} else {
			// companylist
			MyRequestUtil.getIns().reqCompanyListByAttention(pageNum,this);
		}

	}

	private void refreshList() {
		// Replaces the whole list with DataHandle's list, so what a "get more" page shows depends
		// on what DataHandle holds after that request.
		list.clear();
		list.addAll(DataHandle.getIns().getCompanyList1());
		// The adapter learns the current tab here, together with the new rows, so rows never
		// render with a stale tab mode.
		adapter.setSelRight(isSelRight);
		adapter.notifyDataSetChanged();
	}

	public static void sendHandlerMessage(int what, Object obj) {
		// Messages sent before initHandler runs are dropped without error.
		if (handler != null) {
			Message info = handler.obtainMessage(what, obj);
			handler.sendMessage(info);
		}
	}

	private void initHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Constant.VIEW_REFRESH.MSG_SEND_REQUEST:
					// Skips the progress dialog once the activity is finishing, since the window
					// may already be going away.
					if (!isFinishing()) {
						showProgressDialog(getString(R.string.sendpost));
					}
					LogUtil.i("=MSG_SEND_REQUEST=");
					break;
				case Constant.VIEW_REFRESH.MSG_REQ_FAIL:
					dismissProgressDialog();
					// The text comes from DataHandle's stored message; the request type sent by
					// onReqFail in obj is not read here.
					LayoutUtil.toast(DataHandle.getIns().getMsg());
					LogUtil.i("=MSG_REQ_FAIL=");
					break;
				case Constant.VIEW_REFRESH.MSG_REQ_TIMEOUT:
					dismissProgressDialog();
					LayoutUtil.toast(R.string.timeout);
					LogUtil.i("=MSG_REQ_TIMEOUT=");
					break;
				case Constant.VIEW_REFRESH.NETWORK_STOP:
					// The shared network-down flag makes the toast appear once per outage, and
					// NETWORK_START clears it and closes the alert only if it was set.
					if (!DataHandle.getIns().getNetworkDown()) {
						DataHandle.getIns().setNetworkDown(true);
						LayoutUtil.toast("网络已断开");
					}
					break;
				case Constant.VIEW_REFRESH.NETWORK_START:
					if (DataHandle.getIns().getNetworkDown()) {
						disAlertDialog();
						DataHandle.getIns().setNetworkDown(false);

					}
					break;
				case Constant.HTTP_TYPE.USER_LIST_BY_ATTENTION:
				case Constant.HTTP_TYPE.COMPANY_LIST_BY_ATTENTION:
					dismissProgressDialog();
					// A code of "1" means success; any other code goes to getCodeAnother.
					if (DataHandle.getIns().getCode().equals("1")) {
						refreshList();
					} else {
					getCodeAnother(MyAttentionActivity.this);
					}
					break;
				// The flag flip works on DataHandle's list at index, which matches list because
				// refreshList copies that list in order.
				case Constant.HTTP_TYPE.COMPANY_ATTENTION:
				case Constant.HTTP_TYPE.USER_ATTENTION:
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						// Flips the attention flag of the row that toAttention or the swipe menu stored
						// in index ("1" becomes "0", anything else becomes "1") before the list is
						// rebuilt, so the row reflects the new state without a reload.
						DataHandle.getIns().getCompanyList1().get(index).setIsAttention(DataHandle.getIns().getCompanyList1().get(index).getIsAttention().equals("1")?"0":"1");
						refreshList();
					} else {
					getCodeAnother(MyAttentionActivity.this);
					}
					
					break;
				case Constant.HTTP_TYPE.LOGIN:
					dismissProgressDialog();
					// A successful login marks the user as logged in and closes this screen.
					if (DataHandle.getIns().getCode().equals("1")) {
						 MySharedPreferences.setIsLogin(true);
						finish();
					} else {
						getCodeAnother(MyAttentionActivity.this);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};

	}



	@Override
	public void onReqSuc(int type) {
		// The request type itself becomes the message code, so it lands in the matching HTTP_TYPE
		// case.
		sendHandlerMessage(type, null);
	}

	@Override
	public void onReqFail(int type) {
		sendHandlerMessage(Constant.VIEW_REFRESH.MSG_REQ_FAIL, type);
	}

	@Override
	public void onTimeOut() {
		sendHandlerMessage(Constant.VIEW_REFRESH.MSG_REQ_TIMEOUT, null);
	}

	@Override
	public void sendReq() {
		sendHandlerMessage(Constant.VIEW_REFRESH.MSG_SEND_REQUEST, null);
	}

	@Override
	public void toAttention(int pos) {
		// Called from the adapter with a row position; it sends the opposite of the row's current
		// flag, so "1" requests "0" and any other value requests "1".
		index=pos;
		if (isSelRight) {
			MyRequestUtil.getIns().reqUserAttention(list.get(index).getUid(), list.get(index).getIsAttention().equals("1")?"0":"1", MyAttentionActivity.this);
		} else {
			MyRequestUtil.getIns().reqCompanyAttention(list.get(index).getBid(), list.get(pos).getIsAttention().equals("1")?"0":"1", MyAttentionActivity.this);
		}
	}

}
