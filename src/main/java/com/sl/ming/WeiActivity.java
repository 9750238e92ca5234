/*
 * Drives the app's 微展区 screen: a paged feed of posts, a personal panel with two tabs (own past
 * posts and followed users), a search for users to follow, a post composer with photo picking, and
 * a share sheet. Every request goes through MyRequestUtil with this activity as the
 * ResponseCallback; the callbacks turn each result into a Handler message whose what is the
 * request type. The handler then reads the parsed code, message and lists from the DataHandle
 * singleton and copies them into this activity's own lists before notifying the adapters. Which
 * panel is visible decides what the back key, the title-bar right button and the adapter callbacks
 * act on.
 */
package com.sl.ming;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sl.ming.adpater.MyAttentionAdapter;
import com.sl.ming.adpater.MyGridViewAdapter;
import com.sl.ming.adpater.WeiAdapter;
import com.sl.ming.commen.Constant;
import com.sl.ming.db.SQLiteDataBaseManager;
import com.sl.ming.entity.CompanyEntity;
import com.sl.ming.entity.PhotoInfo;
import com.sl.ming.entity.UserInfo;
import com.sl.ming.entity.WeiEntity;
import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.listener.ResponseCallback;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.pull.PullToRefreshBase;
import com.sl.ming.pull.PullToRefreshListView;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MyAnimationUtil;
import com.sl.ming.util.MySharedPreferences;
import com.sl.ming.util.RoundedCornerBitmap;
import com.sl.ming.util.StringUtil;
import com.sl.ming.view.NoScrollListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 微展区
 * 
 */
public class WeiActivity extends BaseActivity implements View.OnClickListener, ResponseCallback, WeiAdapter.WeiCallback,
		MyAttentionAdapter.MyAttentionCallback {

	/**
	 * Static so the static sendHandlerMessage can reach it; it is null until initHandler runs, and
	 * each new instance replaces it.
	 */
	private static Handler handler;
	/**
	 * The main feed panel; it slides out when the personal panel or the composer slides in.
	 */
	private ScrollView mainLayout;
	private TextView txtBack, txtRight, title, txtName;
	private Intent intent;
	private LinearLayout checkLayout, shareLayout, wechatLayout, wxCircleLayout, sinaLayout;
	private EditText etTitle_tie, etContent_tie, etAtt;
	private Button btnLeft, btnRight, btnGetMore;
	private RoundedCornerBitmap imgHead;
	private NoScrollListView listView;
	private View bg;
	private ListView listView_left, listView_addAtt, listView_right;
	private SQLiteDataBaseManager manager;
	private UserInfo userInfo;
	/**
	 * Rows shown in the main feed; refilled from DataHandle.getWeiList() on each WEI_LIST reply.
	 */
	private List<WeiEntity> weiList = new ArrayList<WeiEntity>();
	private WeiAdapter weiAdapter, leftAdapter;
	/**
	 * Page of the main feed to request, starting at 1; the footer button raises it and every
	 * return to the feed resets it to 1.
	 */
	private int pageNum = 1;
	private RelativeLayout addTieLayout, tou, addAttentionView;
	private GridView gridView;
	private MyGridViewAdapter gridViewAdapter;
	/**
	 * Never assigned here, so the grid adapter is built with false.
	 */
	private boolean isShowDetail;
	/**
	 * Photos shown in the composer grid; a SEND_IMG reply inserts the newest at position 0.
	 */
	private List<PhotoInfo> bmpList = new ArrayList<PhotoInfo>();
	private PullToRefreshListView pull_left, pull_addAtt, pull_right;
	private List<WeiEntity> leftList = new ArrayList<WeiEntity>();
	private MyAttentionAdapter rightAdapter;
	private List<CompanyEntity> rightList = new ArrayList<CompanyEntity>();
	/**
	 * One page counter shared by both tabs of the personal panel; every tab switch, header pull or
	 * tap resets it to 1 before requesting.
	 */
	private int pageNum_me = 1;
	private List<CompanyEntity> addAttList = new ArrayList<CompanyEntity>();
	private MyAttentionAdapter addAttAdapter;
	/**
	 * The feed row last tapped; set before its image list is checked.
	 */
	private WeiEntity wei;
	/**
	 * Page of the follow-search results; any new search (keyboard search key or header pull)
	 * restarts it at 1.
	 */
	private int pageNum_add = 1;
	/**
	 * Row position of the last share or follow tap. The USER_ATTENTION response reads it, so
	 * it must still point at the same row when the reply arrives.
	 */
	private int index;
	/**
	 * Filled by toShare from the tapped row and read when one of the three share buttons is
	 * pressed.
	 */
	private String share_title, share_url, key_id, value_id;
	/**
	 * True while the followed-users tab is selected; refreshMe uses it to choose which tab a reply
	 * fills.
	 */
	private boolean isSelRight;
	/**
	 * The two tab panels of the personal panel; their visibility also selects the list that
	 * toShare, toReply and toShowCompany read.
	 */
	private LinearLayout leftView, rightView;
	/**
	 * Bottom sheet offering the album, the camera or cancel as the photo source.
	 */
	private LinearLayout changeLayout;

	@Override
	protected void initComp() {
		setContentView(R.layout.home_wei);
		// Created before any request is sent, so the first reply already has a handler to post to.
		initHandler();
		// 设置自定义头部布局
		tou = (RelativeLayout) findViewById(R.id.tou);
		tou.setBackgroundColor(getResources().getInteger(R.color.yellow2));
		txtBack = (TextView) findViewById(R.id.txtBack);
		txtRight = (TextView) findViewById(R.id.txtRight);
		txtBack.setVisibility(View.VISIBLE);
		txtRight.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.weizhanqu);
		txtRight.setText("晒");
		txtBack.setOnClickListener(this);
		txtRight.setOnClickListener(this);

		checkLayout = (LinearLayout) findViewById(R.id.checkLayout);
		btnLeft = (Button) findViewById(R.id.leftBtn);
		btnRight = (Button) findViewById(R.id.rightBtn);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btnLeft.setText("过往记录");
		btnRight.setText("关注列表");

		mainLayout = (ScrollView) findViewById(R.id.mainLayout);
		// 头部布局
		txtName = (TextView) findViewById(R.id.txtName);
		imgHead = (RoundedCornerBitmap) findViewById(R.id.imgHead);
		imgHead.setOnClickListener(this);
		listView = (NoScrollListView) findViewById(R.id.wei_list);
		// The footer button loads the next feed page. Example: with totalPage 3 and pageNum 2 it
		// raises pageNum to 3 and requests; on the next tap 3 <= 3 gives the nomore toast.
		btnGetMore = LayoutUtil.initFooterView();
		btnGetMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty feed also counts as no more pages; the total page count comes from the
				// first entry of the last list DataHandle parsed.
				if (weiList == null || weiList.size() == 0 || DataHandle.getIns().getWeiList() != null
						&& (DataHandle.getIns().getWeiList().get(0).getTotalPage() <= pageNum)) {
					LayoutUtil.toast(R.string.nomore);
					return;
				}
				pageNum++;
				reqList();
			}
		});
		listView.addFooterView(btnGetMore);
		weiAdapter = new WeiAdapter(this, weiList, false);
		weiAdapter.setCallbacck(this);
		listView.setAdapter(weiAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Tapping a post with images opens them in ImgViewFlipperActivity; posts without
				// images ignore the tap.
				wei = weiList.get(arg2);
				if (wei.getImgs() == null || wei.getImgs().size() <= 0)
					return;
				Intent intent = new Intent(WeiActivity.this, ImgViewFlipperActivity.class);
				intent.putStringArrayListExtra("imgs", wei.getImgs());
				startActivity(intent);
			}
		});

		bg = findViewById(R.id.bg);
		bg.setOnClickListener(this);
		shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
		wechatLayout = (LinearLayout) findViewById(R.id.wechat);
		wxCircleLayout = (LinearLayout) findViewById(R.id.wxcircle);
		sinaLayout = (LinearLayout) findViewById(R.id.sina);
		wechatLayout.setOnClickListener(this);
		wxCircleLayout.setOnClickListener(this);
		sinaLayout.setOnClickListener(this);

		addTieLayout = (RelativeLayout) findViewById(R.id.addTieLayout);
		addTieLayout.setOnClickListener(this);
		etTitle_tie = (EditText) findViewById(R.id.etTitle_addtie);
		// The composer's title field is hidden; only the content text is sent with a post.
		etTitle_tie.setVisibility(View.GONE);
		etContent_tie = (EditText) findViewById(R.id.etContent_addtie);
		gridView = (GridView) findViewById(R.id.gridView);
		// The grid adapter is handed bmpList itself, so changes to that list appear after
		// notifyDataSetChanged.
		gridViewAdapter = new MyGridViewAdapter(bmpList, this, isShowDetail, 3);
		gridView.setAdapter(gridViewAdapter);

		changeLayout = (LinearLayout) findViewById(R.id.changeLayout);
		change_local = (TextView) findViewById(R.id.change_local);
		change_camera = (TextView) findViewById(R.id.change_camera);
		change_cancel = (TextView) findViewById(R.id.change_cancel);
		change_local.setOnClickListener(this);
		change_camera.setOnClickListener(this);
		change_cancel.setOnClickListener(this);

		leftView = (LinearLayout) findViewById(R.id.leftView);
		leftView.setOnClickListener(this);
		pull_left = (PullToRefreshListView) findViewById(R.id.left_list);
		listView_left = pull_left.getRefreshableView();
		leftAdapter = new WeiAdapter(this, leftList, true);
		leftAdapter.setCallbacck(this);
		listView_left.setAdapter(leftAdapter);
		// Pulling down reloads the past-posts tab from page 1; onRefreshComplete is called right
		// away, before the reply arrives, and refreshMe calls it again later.
		pull_left.setOnHeaderRefreshListener(new PullToRefreshBase.OnHeaderRefreshListener() {

			@Override
			public void onRefresh() {
				pageNum_me = 1;
				reqGetOldList();
				pull_left.onRefreshComplete();
			}
		});
		pull_left.setOnFooterRefreshListener(new PullToRefreshBase.OnFooterRefreshListener() {

			@Override
			public void onRefresh() {
				// Requests the next page only while the current page is below the total page count
				// read from the first entry of DataHandle's own-posts list; otherwise shows
				// nomore.
				if (leftList == null || leftList.size() == 0
						|| (DataHandle.getIns().getWeiList_me().get(0).getTotalPage() <= pageNum_me)) {
					LayoutUtil.toast(R.string.nomore);
				} else {
					pageNum_me++;
					reqGetOldList();
				}
				pull_left.onRefreshComplete();
			}
		});

		rightView = (LinearLayout) findViewById(R.id.rightView);
		rightView.setOnClickListener(this);
		pull_right = (PullToRefreshListView) findViewById(R.id.right_list);
		listView_right = pull_right.getRefreshableView();
		rightAdapter = new MyAttentionAdapter(this, rightList, true);
		rightAdapter.setCallback(this);
		listView_right.setAdapter(rightAdapter);
		// Header pull on the followed-users tab reuses pageNum_me, so it also resets the counter
		// the past-posts tab pages with.
		pull_right.setOnHeaderRefreshListener(new PullToRefreshBase.OnHeaderRefreshListener() {

			@Override
			public void onRefresh() {
				pageNum_me = 1;
				reqGetAttentionList();
				pull_right.onRefreshComplete();
			}
		});
		pull_right.setOnFooterRefreshListener(new PullToRefreshBase.OnFooterRefreshListener() {

			@Override
			public void onRefresh() {
				// Same paging rule as the past-posts footer, using the total page count of the
				// first entry in DataHandle.getCompanyList1().
				if (rightList == null || rightList.size() == 0
						|| (DataHandle.getIns().getCompanyList1().get(0).getTotalPage() <= pageNum_me)) {
					LayoutUtil.toast(R.string.nomore);
				} else {
					pageNum_me++;
					reqGetAttentionList();
				}
				pull_right.onRefreshComplete();
			}
		});
		listView_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// A user with an empty bid gets the cirenzanweijiaruqiye toast; otherwise
				// CompanyActivity opens with that user's bid and uid.
				if(StringUtil.isStringEmpty(rightList.get(arg2).getBid())) {
					LayoutUtil.toast(R.string.cirenzanweijiaruqiye);
				} else {
					intent = new Intent(WeiActivity.this, CompanyActivity.class);
					intent.putExtra(Constant.TO_SHOW_COMPANY, Constant.TO_SHOW_COMPANY_FROM_WEI);
					intent.putExtra("bid", rightList.get(arg2).getBid());
					intent.putExtra("uid", rightList.get(arg2).getUid());
					startActivity(intent);
				}
			}
		});
		addAttentionView = (RelativeLayout) findViewById(R.id.addAttentionView);
		addAttentionView.setOnClickListener(this);
		etAtt = (EditText) findViewById(R.id.etAtt);
		etAtt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action triggers a query; empty text is refused and
				// focus goes back to the field. Returning false leaves the key to default handling
				// as well.
				if(actionId == EditorInfo.IME_ACTION_SEARCH) {
					if(StringUtil.isStringEmpty(etAtt.getText().toString())) {
						LayoutUtil.toast("内容不能为空");
						etAtt.requestFocus();
					} else {
						pageNum_add = 1;
						reqAddAttentionList();
					}
				}
				return false;
			}
		});
		pull_addAtt = (PullToRefreshListView) findViewById(R.id.addAttention_list);
		listView_addAtt = pull_addAtt.getRefreshableView();
		addAttAdapter = new MyAttentionAdapter(this, addAttList, true);
		addAttAdapter.setCallback(this);
		listView_addAtt.setAdapter(addAttAdapter);
		listView_addAtt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Same rule as the followed-users list: an empty bid gives a toast instead of
				// opening CompanyActivity.
				if(StringUtil.isStringEmpty(addAttList.get(arg2).getBid())) {
					LayoutUtil.toast(R.string.cirenzanweijiaruqiye);
				} else {
					intent = new Intent(WeiActivity.this, CompanyActivity.class);
					intent.putExtra(Constant.TO_SHOW_COMPANY, Constant.TO_SHOW_COMPANY_FROM_WEI);
					intent.putExtra("bid", addAttList.get(arg2).getBid());
					intent.putExtra("uid", addAttList.get(arg2).getUid());
					startActivity(intent);
				}
			}
		});
		pull_addAtt.setOnHeaderRefreshListener(new PullToRefreshBase.OnHeaderRefreshListener() {

			@Override
			public void onRefresh() {
				// Pulling down repeats the current search from page 1, but only when the search
				// field has text.
				if(StringUtil.isStringEmpty(etAtt.getText().toString())) {
					LayoutUtil.toast("内容不能为空");
					etAtt.requestFocus();
				} else {
					pageNum_add = 1;
					reqAddAttentionList();
				}
				pull_addAtt.onRefreshComplete();
			}
		});
		pull_addAtt.setOnFooterRefreshListener(new PullToRefreshBase.OnFooterRefreshListener() {

			@Override
			public void onRefresh() {
				// Pages the search results while the page number is below the total page count in
				// the first entry of DataHandle.getAddAttList().
				if (addAttList == null || addAttList.size() == 0
						|| (DataHandle.getIns().getAddAttList().get(0).getTotalPage() <= pageNum_add)) {
					LayoutUtil.toast(R.string.nomore);
				} else {
					pageNum_add++;
					reqAddAttentionList();
				}
				pull_addAtt.onRefreshComplete();
			}
		});
	}

	@Override
	protected void initData() {
		// The signed-in user's name and avatar come from the local database; the avatar uses the
		// small-image URL built by StringUtil.getMinUrl.
		manager = new SQLiteDataBaseManager(this);
		userInfo = manager.getUserInfo();
		txtName.setText(userInfo.getName());
		LayoutUtil.setBitmap(imgHead, StringUtil.getMinUrl(userInfo.getHead()));
		// The first feed page is requested as soon as the screen has its data.
		reqList();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.txtBack:
			doBack();
			break;

		case R.id.txtRight:
			doRight();
			break;

		// Tapping the dimmed backdrop or the cancel button closes the top panel the same way the
		// back key does.
		case R.id.bg:
		case R.id.change_cancel:
			doBack();
			break;
		case R.id.leftBtn:// 过往记录
			// When the past-posts tab is already selected the tap just reloads it from page 1
			// without animating.
			if (!isSelRight) {
				pageNum_me = 1;
				reqGetOldList();
				break;
			}
			MyAnimationUtil.animationLeftIn(leftView, 350);
			MyAnimationUtil.animationRightOut(rightView, 350);
			leftView.setVisibility(View.VISIBLE);
			isSelRight = false;
			btnLeft.setBackgroundResource(R.drawable.left_sel_white);
			btnRight.setBackgroundResource(R.drawable.right_nor_white);
			btnLeft.setTextColor(getResources().getInteger(R.color.guanzhu));
			btnRight.setTextColor(getResources().getInteger(R.color.white));
			txtRight.setVisibility(View.GONE);
			pageNum_me = 1;
			reqGetOldList();
			break;
		case R.id.rightBtn:// 关注列表
			// Likewise, tapping the selected followed-users tab only reloads it; switching to it
			// also relabels the title-bar right button as 加关注.
			if (isSelRight) {
				pageNum_me = 1;
				reqGetAttentionList();
				break;
			}
			MyAnimationUtil.animationLeftOut(leftView);
			MyAnimationUtil.animationRightIn(rightView, 350);
			rightView.setVisibility(View.VISIBLE);
			isSelRight = true;
			btnLeft.setBackgroundResource(R.drawable.left_nor_white);
			btnRight.setBackgroundResource(R.drawable.right_sel_white);
			btnLeft.setTextColor(getResources().getInteger(R.color.white));
			btnRight.setTextColor(getResources().getInteger(R.color.guanzhu));
			txtRight.setVisibility(View.VISIBLE);
			txtRight.setText("加关注");
			pageNum_me = 1;
			reqGetAttentionList();
			break;

		// Tapping the avatar opens the personal panel on the past-posts tab and swaps the title
		// for the tab buttons.
		case R.id.imgHead:
			MyAnimationUtil.animationLeftOut(mainLayout);
			MyAnimationUtil.animationRightIn(leftView, 350);
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.GONE);
			checkLayout.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			txtRight.setVisibility(View.GONE);
			isSelRight = false;
			btnLeft.setBackgroundResource(R.drawable.left_sel_white);
			btnRight.setBackgroundResource(R.drawable.right_nor_white);
			btnLeft.setTextColor(getResources().getInteger(R.color.guanzhu));
			btnRight.setTextColor(getResources().getInteger(R.color.white));
			pageNum_me = 1;
			reqGetOldList();
			break;
		// The photo source choices go through the handler rather than starting activities here.
		case R.id.change_local:
			sendHandlerMessage(Constant.PAGE_CHANGED.LOCAL, null);
			break;
		case R.id.change_camera:
			sendHandlerMessage(Constant.PAGE_CHANGED.CAMERA, null);
			break;
		// The three share buttons call initUMShare with the same data from toShare, differing only
		// in the fourth argument: 1 for the WeChat button, 2 for the moments button, 3 for the
		// sina button.
		case R.id.wechat:// 分享到微信
			initUMShare(null, share_title, share_url, 1, key_id, value_id, share_title);
			break;

		case R.id.wxcircle:// 分享到朋友圈
			initUMShare(null, share_title, share_url, 2, key_id, value_id, share_title);
			break;

		case R.id.sina:
			initUMShare(null, share_title, share_url, 3, key_id, value_id, share_title);
			break;
		}
	}

	/**
	 * 返回
	 * 
	 */
	private void doBack() {
		// Closes one layer per call, checked in this order: follow search, past-posts tab,
		// followed-users tab, photo-source sheet, composer, share sheet; with none visible the
		// activity finishes. Because the photo sheet is checked before the composer, back closes
		// the sheet first and the composer on the next press.
		LayoutUtil.hideSoftInputBoard(this, title);
		if (addAttentionView.getVisibility() == View.VISIBLE) {
			MyAnimationUtil.animationRightOut(addAttentionView, 350);
			MyAnimationUtil.animationLeftIn(rightView, 350);
			checkLayout.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			txtRight.setVisibility(View.VISIBLE);
			// Leaving the search clears DataHandle's results and the shown list and empties the
			// field, so the next search starts blank.
			DataHandle.getIns().getAddAttList().clear();
			refreshAddAttentionList();
			etAtt.setText("");
			// The followed-users list is reloaded on the way back, since follow states may have
			// changed during the search.
			if(isSelRight) {
				pageNum_me = 1;
				reqGetAttentionList();
			}
		} else if (leftView.getVisibility() == View.VISIBLE) {
			MyAnimationUtil.animationRightOut(leftView, 350);
			MyAnimationUtil.animationLeftIn(mainLayout, 350);
			checkLayout.setVisibility(View.GONE);
			txtRight.setVisibility(View.VISIBLE);
			txtRight.setText("晒");
			title.setVisibility(View.VISIBLE);
			// Returning to the main feed always reloads it from page 1.
			pageNum = 1;
			reqList();
		} else if (rightView.getVisibility() == View.VISIBLE) {
			MyAnimationUtil.animationRightOut(rightView, 350);
			MyAnimationUtil.animationLeftIn(mainLayout, 350);
			checkLayout.setVisibility(View.GONE);
			txtRight.setVisibility(View.VISIBLE);
			txtRight.setText("晒");
			title.setVisibility(View.VISIBLE);
			pageNum = 1;
			reqList();
		} else if (changeLayout.getVisibility() == View.VISIBLE) {
			bg.setVisibility(View.GONE);
			MyAnimationUtil.animationBottomOut(changeLayout, 350);
		} else if (addTieLayout.getVisibility() == View.VISIBLE) {
			MyAnimationUtil.animationRightOut(addTieLayout, 350);
			MyAnimationUtil.animationLeftIn(mainLayout, 350);
			txtRight.setText("晒");
			title.setText("微展区");

		} else if (shareLayout.getVisibility() == View.VISIBLE) {
			bg.setVisibility(View.GONE);
			MyAnimationUtil.animationBottomOut(shareLayout, 350);
		} else
			finish();
	}

	/**
	 * The hardware back key follows the same layered closing as the title-bar back button.
	 */
	@Override
	public void onBackPressed() {
		doBack();
	}

	/**
	 * The title-bar right button has three roles picked by visibility: in the followed-users tab
	 * it opens the follow search; when the composer is hidden it opens a blank composer; when the
	 * composer is showing it sends the post.
	 */
	private void doRight() {
		if (rightView.getVisibility() == View.VISIBLE) {
			MyAnimationUtil.animationLeftOut(rightView);
			MyAnimationUtil.animationRightIn(addAttentionView, 350);
			checkLayout.setVisibility(View.GONE);
			title.setText("添加关注");
			title.setVisibility(View.VISIBLE);
			txtRight.setVisibility(View.GONE);
		} else if (addTieLayout.getVisibility() == View.GONE) {
			MyAnimationUtil.animationLeftOut(mainLayout);
			MyAnimationUtil.animationRightIn(addTieLayout, 350);
			addTieLayout.setVisibility(View.VISIBLE);
			title.setText("晒想法");
			txtRight.setText("发送");
			etContent_tie.setText("");
			// Opening the composer clears both DataHandle's photo list and the grid list, so no
			// photo from an earlier draft is carried over.
			DataHandle.getIns().getPhotoList().clear();
			bmpList.clear();
			gridViewAdapter.notifyDataSetChanged();
		} else {
			// 发送动态内容
			if (StringUtil.isStringEmpty(etContent_tie.getText().toString())) {
				etContent_tie.requestFocus();
				LayoutUtil.toast("请输入内容");
				LayoutUtil.showSoftInputBoard(this, etContent_tie);
				return;
			}
			// The post is sent with the photo list held by DataHandle, not with bmpList.
			MyRequestUtil.getIns().reqWeiAdd(etContent_tie.getText().toString(), DataHandle.getIns().getPhotoList(),
					this);
		}
	}

	/**
	 * 拿微展区列表
	 * 
	 */
	private void reqList() {
		MyRequestUtil.getIns().reqWeiList(pageNum, this);
	}

	/**
	 * 拿自己老列表
	 * 
	 */
	private void reqGetOldList() {
		MyRequestUtil.getIns().reqWeiList_me(pageNum_me, this);
	}

	/**
	 * 获取关注的人列表
	 * 
	 */
	private void reqGetAttentionList() {
		MyRequestUtil.getIns().reqUserListByAttention(pageNum_me, this);
	}

	/**
	 * 按输入内容获取可添加关注的列表
	 * 
	 */
	private void reqAddAttentionList() {
		// The search text is read from the field on every page request, so editing the field
		// between pages changes the query.
		MyRequestUtil.getIns().reqAddAttentionList(etAtt.getText().toString(), pageNum_add, this);
	}

	/**
	 * 刷新添加关注列表
	 * 
	 */
	private void refreshAddAttentionList() {
		// Replaces the shown results with DataHandle's list; the adapter only sees the change
		// after notifyDataSetChanged.
		addAttList.clear();
		addAttList.addAll(DataHandle.getIns().getAddAttList());
		addAttAdapter.notifyDataSetChanged();
		pull_addAtt.onRefreshComplete();
	}

	/**
	 * 刷新过往记录或关注列表
	 * 
	 */
	private void refreshMe() {
		// The reply goes to whichever tab isSelRight names when it arrives, not to the tab that
		// sent the request.
		if (isSelRight) {
			rightList.clear();
			rightList.addAll(DataHandle.getIns().getCompanyList1());
			rightAdapter.notifyDataSetChanged();
			pull_right.onRefreshComplete();
		} else {
			leftList.clear();
			leftList.addAll(DataHandle.getIns().getWeiList_me());
			leftAdapter.notifyDataSetChanged();
			pull_left.onRefreshComplete();
		}
	}

	/**
	 * 刷新列表
	 * 
	 */
	private void refreshList() {
		// The feed shows exactly what DataHandle.getWeiList() holds after the reply.
		weiList.clear();
		weiList.addAll(DataHandle.getIns().getWeiList());
		weiAdapter.notifyDataSetChanged();
	}

	// ***************** 加照片 *******************
	private PhotoInfo photoInfo;
	private TextView change_local, change_camera, change_cancel;

	@Override
	public void setSelBitmap(Bitmap bitmap) {
		photoInfo = new PhotoInfo();
		photoInfo.setBitmap(bitmap);
		// The bitmap is uploaded first; it only appears in the grid once the upload succeeds.
		MyRequestUtil.getIns().reqSendImg(this, true, bitmap, "4");
	}

	/**
	 * Silently drops the message when no handler has been created yet.
	 */
	public static void sendHandlerMessage(int what, Object obj) {
		if (handler != null) {
			Message info = handler.obtainMessage(what, obj);
			handler.sendMessage(info);
		}
	}

	private void initHandler() {
		// Runs on the thread that created it, so the request callbacks can post here and all view
		// changes happen in this handler. Each case label is a distinct constant, so request types
		// and page events share one value space.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Constant.VIEW_REFRESH.MSG_SEND_REQUEST:
					// Skips the progress dialog while the activity is finishing, since its window
					// may already be going away.
					if (!isFinishing()) {
						showProgressDialog(getString(R.string.sendpost));
					}
					LogUtil.i("=MSG_SEND_REQUEST=");
					break;
				// *************** 请求失败 **********************
				case Constant.VIEW_REFRESH.MSG_REQ_FAIL:
					dismissProgressDialog();
					// The failure text is whatever message DataHandle holds from the last parsed
					// reply; the failed type sent along as obj is not read.
					LayoutUtil.toast(DataHandle.getIns().getMsg());
					LogUtil.i("=MSG_REQ_FAIL=");
					break;
				case Constant.VIEW_REFRESH.MSG_REQ_TIMEOUT:
					dismissProgressDialog();
					LayoutUtil.toast(R.string.timeout);
					LogUtil.i("=MSG_REQ_TIMEOUT=");
					break;

				case Constant.VIEW_REFRESH.NETWORK_STOP:
					// The flag makes the disconnect toast appear once. It stays silent until
					// Constant.VIEW_REFRESH.NETWORK_START sets the flag back to false.
					if (!DataHandle.getIns().getNetworkDown()) {
						DataHandle.getIns().setNetworkDown(true);
						LayoutUtil.toast("网络已断开");
					}
					break;
				case Constant.VIEW_REFRESH.NETWORK_START:
					// The counterpart of Constant.VIEW_REFRESH.NETWORK_STOP: this runs only once per flag change.
					if (DataHandle.getIns().getNetworkDown()) {
						disAlertDialog();
						DataHandle.getIns().setNetworkDown(false);
					}
					break;
				case Constant.PAGE_CHANGED.LOCAL:
					// Opens the system picker for any image type; the request code tells the
					// result handler which source answered.
					Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
					openAlbumIntent.setType("image/*");
					startActivityForResult(openAlbumIntent, PHOTO_PICKED_WITH_DATA);
					break;

				case Constant.PAGE_CHANGED.CAMERA:
					try {
						// The camera writes its picture to ming_temp.jpg in the root of external
						// storage; any exception is only printed, so a failed launch shows nothing
						// to the user.
						Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						Uri imageUri = Uri
								.fromFile(new File(Environment.getExternalStorageDirectory(), "ming_temp.jpg"));
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(openCameraIntent, CAMERA_WITH_DATA);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case Constant.PAGE_CHANGED.SHOW_IMG_SELECT:
					// Shows the dimmed backdrop together with the photo-source sheet so a tap
					// outside closes it through doBack.
					bg.setVisibility(View.VISIBLE);
					changeLayout.setVisibility(View.VISIBLE);
					MyAnimationUtil.animationBottomIn(changeLayout, 350);
					break;

				case Constant.HTTP_TYPE.LOGIN:
					dismissProgressDialog();
					// In every reply case, code "1" means success; any other code is passed to
					// getCodeAnother.
					if (DataHandle.getIns().getCode().equals("1")) {
						MySharedPreferences.setIsLogin(true);
						finish();
					} else {
						getCodeAnother(WeiActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.SEND_IMG:
					dismissProgressDialog();
					// The uploaded photo goes to the front of the grid, and doBack then closes the
					// photo-source sheet.
					bmpList.add(0, photoInfo);
					gridViewAdapter.notifyDataSetChanged();
					doBack();
					break;
				case Constant.HTTP_TYPE.WEI_ADD:
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						LayoutUtil.toast(DataHandle.getIns().getMsg());
						// After a successful post the composer is closed and the feed reloads from
						// page 1 so the new post appears.
						doBack();
						pageNum = 1;
						reqList();
					} else {
						getCodeAnother(WeiActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.WEI_LIST:
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						refreshList();
					} else {
						getCodeAnother(WeiActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.WEI_DEL:
					dismissProgressDialog();
					// A successful delete changes nothing on screen here; only a failure code is
					// handled.
					if (!DataHandle.getIns().getCode().equals("1")) {
						getCodeAnother(WeiActivity.this);
					}
					break;
				// Both personal-panel replies share refreshMe, which chooses the list by
				// isSelRight.
				case Constant.HTTP_TYPE.WEI_LIST_ME:// 个人原动态列表
				case Constant.HTTP_TYPE.USER_LIST_BY_ATTENTION:
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						refreshMe();
					} else {
						getCodeAnother(WeiActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.ADD_ATTENTION_LIST:
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						refreshAddAttentionList();
					} else {
						getCodeAnother(WeiActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.USER_ATTENTION:
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						if(addAttentionView.getVisibility() == View.VISIBLE) {// 添加关注情况
							// The follow flag is flipped in DataHandle's list and then copied to
							// the shown list. Example: a row with isAttention "1" becomes "0"; any
							// other value becomes "1". The list is chosen by whether the follow
							// search is visible when the reply arrives.
							DataHandle.getIns().getAddAttList().get(index).setIsAttention(DataHandle.getIns().getAddAttList().get(index).getIsAttention().equals("1") ? "0" : "1");
							refreshAddAttentionList();
						} else {
							DataHandle.getIns().getCompanyList1().get(index).setIsAttention(DataHandle.getIns().getCompanyList1().get(index).getIsAttention().equals("1") ? "0" : "1");
							refreshMe();
						}
					} else {
						getCodeAnother(WeiActivity.this);
					}
					break;
				}
				// Every message, handled or not, is passed on to the base Handler.
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void onReqSuc(int type) {
		// The request type becomes the message code, so each reply is handled by the case for its
		// own request.
		sendHandlerMessage(type, null);
	}

	@Override
	public void onReqFail(int type) {
		// Failures all share MSG_REQ_FAIL; the failed request type travels only as the message
		// object.
		sendHandlerMessage(Constant.VIEW_REFRESH.MSG_REQ_FAIL, type);
	}

	@Override
	public void onTimeOut() {
		sendHandlerMessage(Constant.VIEW_REFRESH.MSG_REQ_TIMEOUT, null);
	}

	@Override
	public void sendReq() {
		// Called as a request starts, so the progress dialog is shown from the handler.
		sendHandlerMessage(Constant.VIEW_REFRESH.MSG_SEND_REQUEST, null);
	}

	@Override
	public void toShare(int pos) {
		// Saves the row position and opens the share sheet over a dimmed backdrop. The row is read
		// from the main feed when the past-posts tab is hidden, else from the past-posts list.
		index = pos;
		MyAnimationUtil.animationBottomIn(shareLayout, 350);
		bg.setVisibility(View.VISIBLE);
		shareLayout.setVisibility(View.VISIBLE);
		List<WeiEntity> list = leftView.getVisibility() == View.GONE ? weiList : leftList;
		share_title = list.get(index).getName();
		share_url = list.get(index).getUrl();
		key_id = list.get(index).getKey_id();
		value_id = list.get(index).getId();
	}

	@Override
	public void toReply(int pos) {
		// The post id comes from the main feed when the past-posts tab is hidden, else from the
		// past-posts list.
		intent = new Intent(this, ReplyActivity.class);
		intent.putExtra(Constant.TO_SHOW_COMMENT, Constant.TO_SHOW_COMMENT_FROM_WEI);
		intent.putExtra("id", leftView.getVisibility() == View.GONE? weiList.get(pos).getId() : leftList.get(pos).getId());
		startActivity(intent);
	}

	@Override
	public void toShowCompany(int pos) {
		index = pos;
		// The row comes from the main feed when the followed-users tab is hidden, else from the
		// followed-users list; both bid and uid are read from that same list.
		String bid = rightView.getVisibility() == View.GONE? weiList.get(pos).getBid() : rightList.get(pos).getBid();
		if(StringUtil.isStringEmpty(bid)) {
			LayoutUtil.toast(R.string.cirenzanweijiaruqiye);
		} else {
			intent = new Intent(this, CompanyActivity.class);
			intent.putExtra(Constant.TO_SHOW_COMPANY, Constant.TO_SHOW_COMPANY_FROM_WEI);
			intent.putExtra("bid", bid);
			intent.putExtra("uid", rightView.getVisibility() == View.GONE? weiList.get(pos).getUid() : rightList.get(pos).getUid());
			startActivity(intent);
		}
	}

	@Override
	public void toAttention(int pos) {
		index = pos;
		if(addAttentionView.getVisibility() == View.VISIBLE) {// 添加关注情况
			// Sends the opposite of the row's current flag: "1" asks for "0", any other value asks
			// for "1". The list is the search results while the follow search is visible, else the
			// followed-users list; index keeps the row for the reply.
			MyRequestUtil.getIns().reqUserAttention(addAttList.get(pos).getUid(), addAttList.get(pos).getIsAttention().equals("1") ? "0":"1", this);
		} else {
			MyRequestUtil.getIns().reqUserAttention(rightList.get(pos).getUid(), rightList.get(pos).getIsAttention().equals("1") ? "0":"1", this);
		}
	}
}
