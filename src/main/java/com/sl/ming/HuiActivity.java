/*
 * Android screen that lists posts of two kinds (left toggle sends type "1", right toggle sends
 * "2"), pages through them with pull-to-refresh, and lets the user open, publish, edit, delete or
 * share one. One layout holds three panes: the pull list, detailLayout and addHuiLayout, plus a
 * share sheet over the dimming view bg; doBack and doRight pick their action from which pane is
 * visible and from isFromMe. Requests go through MyRequestUtil with this activity as
 * ResponseCallback, whose methods post messages to a static Handler. The handler reads each result
 * from the DataHandle singleton and updates the views. The isFromMe intent extra switches between
 * a mode that filters by the user's bid and offers delete and edit, and a public mode that offers
 * publish and share.
 */
package com.sl.ming;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sl.ming.adpater.HuiAdapter;
import com.sl.ming.commen.Constant;
import com.sl.ming.db.SQLiteDataBaseManager;
import com.sl.ming.entity.HuiEntity;
import com.sl.ming.entity.UserInfo;
import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.listener.ResponseCallback;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.pull.PullToRefreshBase;
import com.sl.ming.pull.PullToRefreshListView;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MyAnimationUtil;
import com.sl.ming.util.MySharedPreferences;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HuiActivity extends BaseActivity implements View.OnClickListener,
		ResponseCallback,HuiAdapter.HuiCallback {
	/**
	 * Backing list of the adapter; refreshHuiList replaces its contents with DataHandle's list, so
	 * positions here match DataHandle's list, which the delete and modify handlers rely on through
	 * index.
	 */
	private List<HuiEntity> huiList = new ArrayList<HuiEntity>();
	private ListView listView_hui;
	private PullToRefreshListView pull_hui;
	private HuiAdapter huiAdapter;
	private LinearLayout addHuiLayout, checkLayout, wechatLayout,
			wxCircleLayout, sinaLayout;
	private RelativeLayout topLayout, detailLayout;
	private EditText etTitle_hui, etContent_hui;
	private Button btnLeft, btnRight, btnLeft_hui, btnRight_hui;
	private TextView back, title, search;
	private View bg;
	private SQLiteDataBaseManager manager;
	private UserInfo userInfo;
	/**
	 * isSelRight picks the list type ("2" when true, "1" when false) and the form title; isDelShow
	 * tracks whether the adapter shows delete controls, only toggled in isFromMe mode.
	 */
	private boolean isSelRight, isFromMe, isDelShow;
	/**
	 * share_title, share_url, key_id and value_id are filled by refreshDetail from the opened item
	 * and read by the three share buttons.
	 */
	private String type_hui, share_title, share_url, key_id, value_id;
	private TextView txtAddTime, txtCompany, txtContent, txtDetail,
			txtNumSee, txtNumShare, txtTitle;
	private LinearLayout shareLayout;
	/**
	 * Item shown in the detail pane, set on item click; the company link, edit form and modify
	 * handler all read it, so they work only after an item has been opened.
	 */
	private HuiEntity hui;
	/**
	 * index is the position of the opened or deleted item; pageNum is the 1-based page sent with
	 * each list request.
	 */
	private int index, pageNum = 1;

	/**
	 * initHandler runs before any view setup so the static handler exists before this screen
	 * starts a request.
	 */
	@Override
	protected void initComp() {
		setContentView(R.layout.lianhehui_hui);
		initHandler();

		topLayout = (RelativeLayout) findViewById(R.id.tou);
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		search = (TextView) findViewById(R.id.txtSearch);
		btnLeft = (Button) findViewById(R.id.leftBtn);
		btnRight = (Button) findViewById(R.id.rightBtn);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		checkLayout = (LinearLayout) findViewById(R.id.checkLayout);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btnLeft.setText("找产品");
		btnRight.setText("招商");

		pull_hui = (PullToRefreshListView) findViewById(R.id.hui_list);
		listView_hui = pull_hui.getRefreshableView();
		huiAdapter = new HuiAdapter(this, huiList);
		huiAdapter.setCallback(this);
		
		listView_hui.setAdapter(huiAdapter);
		// Opening an item slides the list out and the detail pane in, makes the right action
		// "edit" in isFromMe mode or "share" otherwise, and reports the view to the server.
		listView_hui.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				MyAnimationUtil.animationLeftOut(pull_hui);
				MyAnimationUtil.animationRightIn(detailLayout, 350);
				detailLayout.setVisibility(View.VISIBLE);
				if(isFromMe){
					search.setText("编辑");
				} else {
					search.setText("分享");
				}
				checkLayout.setVisibility(View.GONE);
				title.setVisibility(View.VISIBLE);
				title.setText("详情");
				index = position;
				hui = huiList.get(position);
				refreshDetail();
				MyRequestUtil.getIns().reqHuiRead(hui.getId(),
						hui.getUserId(), HuiActivity.this);
			}
		});
		// Pulling down restarts from page 1.
		pull_hui.setOnHeaderRefreshListener(new PullToRefreshBase.OnHeaderRefreshListener() {
			@Override
			public void onRefresh() {
				pageNum = 1;
				reqHuiList();
				pull_hui.onRefreshComplete();
			}
		});
		// Loads the next page only when the list is non-empty and the total page count carried by
		// DataHandle's first item exceeds pageNum; with totalPage 3 and pageNum 3 it shows the "no
		// more" toast instead.
		pull_hui.setOnFooterRefreshListener(new PullToRefreshBase.OnFooterRefreshListener() {
			@Override
			public void onRefresh() {
				if (huiList != null && huiList.size() != 0
						&& DataHandle.getIns().getHuiList().get(0)
								.getTotalPage() > pageNum) {
					pageNum++;
					reqHuiList();
				} else {
					LayoutUtil.toast(R.string.nomore);
				}
				pull_hui.onRefreshComplete();
			}
		});

		addHuiLayout = (LinearLayout) findViewById(R.id.addHuiLayout);
		addHuiLayout.setOnClickListener(this);
		etTitle_hui = (EditText) findViewById(R.id.etTitle_addhui);
		etContent_hui = (EditText) findViewById(R.id.etContent_addhui);
		btnLeft_hui = (Button) findViewById(R.id.leftBtn_addhui);
		btnRight_hui = (Button) findViewById(R.id.rightBtn_addhui);
		btnLeft_hui.setOnClickListener(this);
		btnRight_hui.setOnClickListener(this);

		detailLayout = (RelativeLayout) findViewById(R.id.detailLayout);
		detailLayout.setOnClickListener(this);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtCompany = (TextView) findViewById(R.id.txtCompany);
		txtAddTime = (TextView) findViewById(R.id.txtAddTime);
		txtNumSee = (TextView) findViewById(R.id.txtNumSee);
		txtNumShare = (TextView) findViewById(R.id.txtNumShare);
		txtContent = (TextView) findViewById(R.id.txtContent);
		txtDetail = (TextView) findViewById(R.id.txtDetail);
		txtDetail.setOnClickListener(this);
		bg = findViewById(R.id.bg);
		bg.setOnClickListener(this);

		shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
		wechatLayout = (LinearLayout) findViewById(R.id.wechat);
		wxCircleLayout = (LinearLayout) findViewById(R.id.wxcircle);
		sinaLayout = (LinearLayout) findViewById(R.id.sina);
		wechatLayout.setOnClickListener(this);
		wxCircleLayout.setOnClickListener(this);
		sinaLayout.setOnClickListener(this);
	}
	/**
	 * Reads the stored user from the local database (reqHuiList needs its bid in isFromMe mode),
	 * sets the right action to delete or publish, then requests page 1.
	 */
	@Override
	protected void initData() {
		manager = new SQLiteDataBaseManager(HuiActivity.this);
		userInfo = manager.getUserInfo();
		isFromMe = getIntent().getBooleanExtra("isFromMe", false);
		huiAdapter.setFromMe(isFromMe);
		huiAdapter.notifyDataSetChanged();
		if(isFromMe){
			search.setText("删除");
		} else {
			search.setText("发布");
		}
		reqHuiList();
	}

	/**
	 * The list toggles reload from page 1 with the new type; the form toggles only set type_hui
	 * for the next add or modify; share buttons pass 1, 2 or 3 as the platform argument to
	 * initUMShare.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			doBack();
			break;
		case R.id.txtSearch:
			doRight();
			break;
		case R.id.leftBtn:
			isSelRight = false;
			btnLeft.setBackgroundResource(R.drawable.left_sel_white);
			btnRight.setBackgroundResource(R.drawable.right_nor_white);
			btnLeft.setTextColor(getResources().getInteger(R.color.tiezi));
			btnRight.setTextColor(getResources().getInteger(R.color.white));
			pageNum = 1;
			reqHuiList();
			break;
		case R.id.leftBtn_addhui:
			type_hui = "1";
			btnLeft_hui.setBackgroundResource(R.drawable.left_sel_red);
			btnRight_hui.setBackgroundResource(R.drawable.right_nor_red);
			btnLeft_hui.setTextColor(getResources().getInteger(R.color.white));
			btnRight_hui.setTextColor(getResources().getInteger(R.color.tiezi));
			break;
		case R.id.rightBtn:
			isSelRight = true;
			btnLeft.setBackgroundResource(R.drawable.left_nor_white);
			btnRight.setBackgroundResource(R.drawable.right_sel_white);
			btnLeft.setTextColor(getResources().getInteger(R.color.white));
			btnRight.setTextColor(getResources().getInteger(R.color.tiezi));
			pageNum = 1;
			reqHuiList();
			break;
		case R.id.rightBtn_addhui:
			type_hui = "2";
			btnLeft_hui.setBackgroundResource(R.drawable.left_nor_red);
			btnRight_hui.setBackgroundResource(R.drawable.right_sel_red);
			btnLeft_hui.setTextColor(getResources().getInteger(R.color.tiezi));
			btnRight_hui.setTextColor(getResources().getInteger(R.color.white));
			break;
		case R.id.txtDetail:
			Intent intent = new Intent(this, CompanyActivity.class);
			intent.putExtra(Constant.TO_SHOW_COMPANY, Constant.TO_SHOW_COMPANY_FROM_HUI);
			intent.putExtra("bid", hui.getCompanyId());
			intent.putExtra("uid", hui.getUserId());
			startActivity(intent);
			break;
		case R.id.bg:
			bg.setVisibility(View.GONE);
			MyAnimationUtil.animationBottomOut(shareLayout, 350);
			break;
		case R.id.wechat:
			initUMShare(null, share_title, share_url, 1, key_id, value_id,
					share_title);
			break;
		case R.id.wxcircle:
			initUMShare(null, share_title, share_url, 2, key_id, value_id,
					share_title);
			break;
		case R.id.sina:
			initUMShare(null, share_title, share_url, 3, key_id, value_id,
					share_title);
			break;
		}
	}

	/**
	 * Closes the topmost layer in order: share sheet, then add/edit form, then detail pane, and
	 * finishes the activity only when none is open. In isFromMe mode the form returns to the
	 * detail pane because editing starts there; otherwise it returns to the list.
	 */
	private void doBack() {
		LayoutUtil.hideSoftInputBoard(this, title);
		if (shareLayout.getVisibility() == View.VISIBLE) {
			bg.setVisibility(View.GONE);
			MyAnimationUtil.animationBottomOut(shareLayout, 350);
		} else if (addHuiLayout.getVisibility() == View.VISIBLE) {
			MyAnimationUtil.animationRightOut(addHuiLayout, 350);
			if(isFromMe){
				MyAnimationUtil.animationLeftIn(detailLayout, 350);
				title.setText("详情");
				search.setText("编辑");
			} else {
				MyAnimationUtil.animationLeftIn(pull_hui, 350);
				title.setVisibility(View.GONE);
				checkLayout.setVisibility(View.VISIBLE);
				search.setText("发布");
			}
		} else if (detailLayout.getVisibility() == View.VISIBLE) {
			MyAnimationUtil.animationRightOut(detailLayout, 350);
			MyAnimationUtil.animationLeftIn(pull_hui, 350);
			title.setVisibility(View.GONE);
			checkLayout.setVisibility(View.VISIBLE);
			// Restores the list's right-action label; in isFromMe mode it reflects whether delete
			// mode is still on.
			search.setText(isFromMe?(isDelShow?"取消":"删除"):"发布");
		} else {
			finish();
		}
	}

	/**
	 * Right-action handler whose meaning depends on mode and visible pane. In isFromMe mode it
	 * opens the edit form from the detail pane, saves the form, or toggles delete mode on the
	 * list. Otherwise it opens the share sheet from the detail pane, opens an empty publish form
	 * from the list, or submits that form.
	 */
	private void doRight() {
		if(isFromMe){
			if (detailLayout.getVisibility() == View.VISIBLE
					&& addHuiLayout.getVisibility() == View.GONE) {
				if(isSelRight){
					title.setText("招商");
				} else {
					title.setText("找产品");
				}
				search.setText("保存");
				addHuiLayout.setVisibility(View.VISIBLE);
				MyAnimationUtil.animationRightIn(addHuiLayout, 350);
				MyAnimationUtil.animationLeftOut(detailLayout);
				etTitle_hui.setText(hui.getTitle());
				etContent_hui.setText(hui.getContent());
				type_hui = hui.getType();
				// Type "1" selects the left form toggle; any other value selects the right one.
				if(type_hui.equals("1")){
					btnLeft_hui.setBackgroundResource(R.drawable.left_sel_red);
					btnRight_hui.setBackgroundResource(R.drawable.right_nor_red);
					btnLeft_hui.setTextColor(getResources().getInteger(R.color.white));
					btnRight_hui.setTextColor(getResources().getInteger(R.color.tiezi));
				} else {
					btnLeft_hui.setBackgroundResource(R.drawable.left_nor_red);
					btnRight_hui.setBackgroundResource(R.drawable.right_sel_red);
					btnLeft_hui.setTextColor(getResources().getInteger(R.color.tiezi));
					btnRight_hui.setTextColor(getResources().getInteger(R.color.white));
				}
			} else if (addHuiLayout.getVisibility() == View.VISIBLE) {
				// Title is checked before content, so an empty title is reported first and gets
				// focus.
				if(StringUtil.isStringEmpty(etTitle_hui.getText().toString())){
					etTitle_hui.requestFocus();
					LayoutUtil.showSoftInputBoard(this, etTitle_hui);
					LayoutUtil.toast("请输入标题");
				} else if(StringUtil.isStringEmpty(etContent_hui.getText().toString())){
					etContent_hui.requestFocus();
					LayoutUtil.showSoftInputBoard(this, etContent_hui);
					LayoutUtil.toast("请填写内容");
				} else {
					MyRequestUtil.getIns().reqHuiModify(hui.getId(), type_hui, etTitle_hui.getText().toString(),
							etContent_hui.getText().toString(), this);
				}
			} else {
				// Each press flips delete mode and the label, and the adapter redraws with or
				// without delete controls.
				if(isDelShow){
					search.setText("删除");
					isDelShow = false;
				} else {
					search.setText("取消");
					isDelShow = true;
				}
				huiAdapter.setDelShow(isDelShow);
				huiAdapter.notifyDataSetChanged();
			}
		} else {
			if (detailLayout.getVisibility() == View.VISIBLE) {
				bg.setVisibility(View.VISIBLE);
				shareLayout.setVisibility(View.VISIBLE);
				MyAnimationUtil.animationBottomIn(shareLayout, 350);
			} else if (addHuiLayout.getVisibility() == View.GONE) {
				// Re-read because the user may have logged in or joined a company since initData.
				userInfo = manager.getUserInfo();
				if (!MySharedPreferences.getIsLogin()) {
					Intent intent = new Intent(this, Login.class);
					startActivity(intent);
				} else if (StringUtil.isStringEmpty(userInfo.getBid())) {
					LayoutUtil.toast("请联系公司负责人，将您加入公司后进行发布");
				} else {
					checkLayout.setVisibility(View.GONE);
					title.setVisibility(View.VISIBLE);
					// The form's type starts from the list toggle currently selected, so
					// publishing from the right tab defaults to "2".
					if(isSelRight){
						title.setText("招商");
						type_hui = "2";
						btnLeft_hui.setBackgroundResource(R.drawable.left_nor_red);
						btnRight_hui.setBackgroundResource(R.drawable.right_sel_red);
						btnLeft_hui.setTextColor(getResources().getInteger(R.color.tiezi));
						btnRight_hui.setTextColor(getResources().getInteger(R.color.white));
					} else {
						title.setText("找产品");
						type_hui = "1";
						btnLeft_hui.setBackgroundResource(R.drawable.left_sel_red);
						btnRight_hui.setBackgroundResource(R.drawable.right_nor_red);
						btnLeft_hui.setTextColor(getResources().getInteger(R.color.white));
						btnRight_hui.setTextColor(getResources().getInteger(R.color.tiezi));
					}
					search.setText("保存");
					etTitle_hui.setText("");
					etContent_hui.setText("");
					addHuiLayout.setVisibility(View.VISIBLE);
					MyAnimationUtil.animationRightIn(addHuiLayout, 350);
					MyAnimationUtil.animationLeftOut(pull_hui);
				}
			} else if (addHuiLayout.getVisibility() == View.VISIBLE) {
				// Same title-then-content validation as the edit form, but sends an add request
				// with no item id.
				if(StringUtil.isStringEmpty(etTitle_hui.getText().toString())){
					etTitle_hui.requestFocus();
					LayoutUtil.showSoftInputBoard(this, etTitle_hui);
					LayoutUtil.toast("请输入标题");
				} else if(StringUtil.isStringEmpty(etContent_hui.getText().toString())){
					etContent_hui.requestFocus();
					LayoutUtil.showSoftInputBoard(this, etContent_hui);
					LayoutUtil.toast("请填写内容");
				} else {
					MyRequestUtil.getIns().reqHuiAdd(type_hui, etTitle_hui.getText().toString(),etContent_hui.getText().toString(), this);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		doBack();
	}

	/**
	 * isFromMe mode filters by the user's bid and public mode sends an empty string; the type
	 * follows isSelRight and the page follows pageNum.
	 */
	private void reqHuiList() {
		MyRequestUtil.getIns().reqHuiList(isFromMe?userInfo.getBid():"", isSelRight ? "2" : "1", pageNum, this);
	}

	/**
	 * Copies DataHandle's current list into the adapter's list and ends any running pull
	 * animation.
	 */
	private void refreshHuiList() {
		huiList.clear();
		huiList.addAll(DataHandle.getIns().getHuiList());
		huiAdapter.notifyDataSetChanged();
		pull_hui.onRefreshComplete();
	}
	
	/**
	 * In isFromMe mode the company line names the last editor instead of the company; value_id is
	 * the item id used for sharing.
	 */
	private void refreshDetail() {
		txtTitle.setText(hui.getTitle());
		if(isFromMe){
			txtCompany.setText("由 "+hui.getUserName()+" 最后编辑");
		} else {
			txtCompany.setText(hui.getCompany());
		}
		txtAddTime.setText(hui.getAddTime());
		txtNumSee.setText(hui.getNum_see()+"次浏览");
		txtNumShare.setText(hui.getNum_share()+"次分享");
		txtContent.setText(hui.getContent());
		share_title = hui.getTitle();
		share_url = hui.getUrl();
		key_id = hui.getKey_id();
		value_id = hui.getId();
	}

	/**
	 * Required by HuiCallback; this screen takes no action on it.
	 */
	@Override
	public void setSelBitmap(Bitmap bitmap_sel) {
		
	}

	/**
	 * Static so callbacks can post without a reference to the activity; each new instance replaces
	 * it in initHandler.
	 */
	private static Handler handler;

	/**
	 * Messages are dropped while no handler exists; otherwise data travels as msg.obj.
	 */
	public static void sendHandlerMessage(int type, Object data) {
		if (handler != null) {
			Message msg = handler.obtainMessage(type, data);
			handler.sendMessage(msg);
		}
	}

	private void initHandler() {
		// The no-argument Handler binds to the looper of the thread running initComp, so all view
		// changes below run there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Constant.VIEW_REFRESH.MSG_SEND_REQUEST:
					// The progress dialog is skipped while the activity is finishing.
					if (!isFinishing())
						showProgressDialog(getString(R.string.sendpost));
					LogUtil.i("=MSG_SEND_REQUEST=");
					break;
				case Constant.VIEW_REFRESH.MSG_REQ_FAIL:
					dismissProgressDialog();
					LayoutUtil.toast(DataHandle.getIns().getMsg());
					LogUtil.i("=MSG_REQ_FAIL=");
					break;
				case Constant.VIEW_REFRESH.MSG_REQ_TIMEOUT:
					dismissProgressDialog();
					LayoutUtil.toast(R.string.timeout);
					LogUtil.i("=MSG_REQ_TIMEOUT=");
					break;
				case Constant.VIEW_REFRESH.NETWORK_STOP:
					// The shared network flag makes the disconnect toast appear once per outage,
					// and the reconnect branch clears it only after a recorded outage.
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
				case Constant.HTTP_TYPE.LOGIN:
					dismissProgressDialog();
					// Code "1" from DataHandle marks success in every case here; other codes go to
					// getCodeAnother.
					if (DataHandle.getIns().getCode().equals("1")) {
						MySharedPreferences.setIsLogin(true);
						finish();
					} else {
						getCodeAnother(HuiActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.HUI_LIST:
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						refreshHuiList();
					} else {
						getCodeAnother(HuiActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.HUI_ADD:
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						// doBack closes the publish form before the list is reloaded from page 1,
						// so the new post is fetched.
						doBack();
						pageNum = 1;
						reqHuiList();
					} else {
						getCodeAnother(HuiActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.HUI_READ:
					dismissProgressDialog();
					// A successful read needs no UI change; only errors are reported.
					if(!DataHandle.getIns().getCode().equals("1")){
						getCodeAnother(HuiActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.HUI_DEL:
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						LayoutUtil.toast("删除成功");
						// Removes the entry at index from DataHandle's list, then copies it back;
						// deleting index 2 from five items leaves four, with the old items 3 and 4
						// shifted to 2 and 3.
						DataHandle.getIns().getHuiList().remove(index);
						refreshHuiList();
					} else {
						getCodeAnother(HuiActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.HUI_MODIFY:
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						LayoutUtil.toast("修改成功");
						// The opened item and DataHandle's entry at index both take the form
						// values, with the add time set to the local current time instead of a
						// server value.
						hui.setTitle(etTitle_hui.getText().toString());
						hui.setContent(etContent_hui.getText().toString());
						hui.setAddTime(StringUtil.getNowTime());
						hui.setType(type_hui);
						// refreshDetail runs before doBack so the detail pane slides back in
						// already showing the saved values.
						refreshDetail();
						DataHandle.getIns().getHuiList().get(index).setTitle(hui.getTitle());
						DataHandle.getIns().getHuiList().get(index).setContent(hui.getContent());
						DataHandle.getIns().getHuiList().get(index).setAddTime(hui.getAddTime());
						DataHandle.getIns().getHuiList().get(index).setType(hui.getType());
						refreshHuiList();
						doBack();
					} else {
						getCodeAnother(HuiActivity.this);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void onReqSuc(int what) {
		sendHandlerMessage(what, null);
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
	public void toDel(int pos) {
		index = pos;
		MyRequestUtil.getIns().reqHuiDel(huiList.get(pos).getId(), this);
	}
}
