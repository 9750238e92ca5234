/*
 * Shows job posts in two tabs and a detail pane. The left tab requests list type "1" and the right
 * tab type "2". When started with the isFromMe extra, it shows the user's own type "2" posts
 * instead, with a form to publish and edit them and a swipe action to delete them. Each request
 * goes through MyRequestUtil with this activity as its ResponseCallback, and the callbacks only
 * post messages to the static handler, which reacts to each result type on the thread that built
 * it. Successful loads are read back from the shared DataHandle singleton and copied into jobList,
 * which both adapters display. initData uses views and the adapter created in initComp, so it must
 * run after it.
 */
package com.sl.ming;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.sl.ming.adpater.JobQiuzhiAdapter;
import com.sl.ming.adpater.JobZhaopinAdapter;
import com.sl.ming.commen.Constant;
import com.sl.ming.entity.JobInfo;
import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.listener.ResponseCallback;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MyAnimationUtil;
import com.sl.ming.util.MySharedPreferences;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class JobActivity extends BaseActivity implements View.OnClickListener,
		ResponseCallback {

	/**
	 * Static so sendHandlerMessage can reach it. Each initHandler call replaces it, so messages go
	 * to the most recently initialised instance, and they are dropped while it is still null.
	 */
	private static Handler handler;

	private RelativeLayout topLayout;

	private TextView back;
	private TextView search;
	private TextView title;

	private Button btnLeft;
	private Button btnRight;

	private LinearLayout checkLayout;

	private RelativeLayout rightView;

	private EditText etTitle;
	private EditText etContent;

	private LinearLayout addLayout;

	private RelativeLayout detailView;

	/**
	 * Rows of whichever tab is visible. refreshList replaces its contents, and every click handler
	 * indexes into it by list position.
	 */
	private List<JobInfo> jobList = new ArrayList<JobInfo>();
	private SwipeMenuListView listView_left;
	private JobZhaopinAdapter leftAdapter;

	/**
	 * True when the right tab is selected. It chooses type "2" over "1" in reqList, which adapter
	 * refreshList notifies, and which view showDetail and doBack slide.
	 */
	private boolean isSelRight;
	/**
	 * Set once from the intent in initData. It turns left-list taps into editing and makes paging
	 * load the user's own posts.
	 */
	private boolean isFromMe;
	private SwipeMenuListView listView_right;
	private JobQiuzhiAdapter rightAdapter;

	private TextView txtTitle;
	private TextView txtTime;
	private TextView txtNumRead;
	private WebView webView;

	private Button btnGetMore;
	/**
	 * The 1-based page requested next. The footer button advances it, while tab taps and
	 * successful add, edit or delete reset it to 1.
	 */
	private int pageNum = 1;
	private int index;

	@Override
	protected void initComp() {

		setContentView(R.layout.job_view);

		// Created before any request is sent, so the first callbacks already have a handler to
		// post to.
		initHandler();

		topLayout = (RelativeLayout) findViewById(R.id.tou);
		// 顶部背景色
		topLayout.setBackgroundColor(getResources().getInteger(R.color.tiezi));

		back = (TextView) findViewById(R.id.txtBack);
		// 标题
		title = (TextView) findViewById(R.id.title);
		search = (TextView) findViewById(R.id.txtRight);

		btnLeft = (Button) findViewById(R.id.leftBtn);
		btnRight = (Button) findViewById(R.id.rightBtn);

		back.setOnClickListener(this);
		search.setOnClickListener(this);

		checkLayout = (LinearLayout) findViewById(R.id.checkLayout);

		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);

		btnLeft.setText("招聘");
		btnRight.setText("求职");

		btnLeft.setTextColor(getResources().getInteger(R.color.tiezi));
		btnRight.setTextColor(getResources().getInteger(R.color.white));

		checkLayout.setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
		back.setVisibility(View.VISIBLE);
		search.setVisibility(View.GONE);

		listView_left = (SwipeMenuListView) findViewById(R.id.left_list);

		btnGetMore = LayoutUtil.initFooterView();// 获取更多
		btnGetMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pages only while the total page count carried by the first cached job exceeds
				// the current page. With a total of 3, taps at pageNum 1 and 2 request pages 2 and
				// 3, and the next tap shows the no-more toast.
				if (jobList != null && jobList.size() != 0
						&& DataHandle.getIns().getJobList().get(0).getTotalPage() > pageNum) {

					pageNum++;
					if (isFromMe) {

						reqListByMe();
					} else {
						reqList();
					}

				} else {

					LayoutUtil.toast(R.string.nomore);
				}
			}
		});

		listView_left.addFooterView(btnGetMore);

		leftAdapter = new JobZhaopinAdapter(this, jobList);
		listView_left.setAdapter(leftAdapter);

		// 创建新的侧边菜单
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				// Only rows of view type 0 get a swipe menu, holding a single delete item at menu
				// index 0.
				switch (menu.getViewType()) {

				case 0:
					// 创建“删除”按钮
					SwipeMenuItem deleteItem = new SwipeMenuItem(
							JobActivity.this);
					// set item background
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
							63, 37)));
					// set item width
					deleteItem.setWidth(StringUtil.dp2px(90));
					// set a icon
					deleteItem.setIcon(R.drawable.ic_delete);
					// add to menu
					menu.addMenuItem(deleteItem);
				default:
					break;

				}

			}
		};

		listView_left.setMenuCreator(creator);

		listView_left
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {

						// Deletion is requested only while the left tab is selected. The JOB_DEL
						// result then reloads the user's own posts from page 1.
						JobInfo item = jobList.get(position);
						switch (index) {
						case 0:
							// 删除
							if (!isSelRight) {
								MyRequestUtil.getIns().reqJobDel(item.getId(),
										JobActivity.this);
							}

							break;
						default:
							break;
						}
					}
				});

		listView_left.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});

		listView_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The edit save in doRight reads the job id from jobList at this index, so it
				// must stay valid until saving.
				index = position;

				// In own-posts mode the tap opens the prefilled edit form. The "编辑" title set here
				// is what makes doRight send a modify instead of an add.
				if (isFromMe) {

					addLayout.setVisibility(View.VISIBLE);
					MyAnimationUtil.animationRightIn(addLayout, 350L);
					MyAnimationUtil.animationLeftOut(listView_left);
					title.setText("编辑");
					search.setText("保存");

					etTitle.setText(jobList.get(position).getTitle());
					etContent.setText(jobList.get(position).getContent());
					LayoutUtil.showSoftInputBoard(JobActivity.this, etTitle);
					etTitle.requestFocus();
				} else {

					showDetail(jobList.get(position));
				}

				// Sent for every tapped row, whether the edit form or the detail pane opened.
				reqRead(jobList.get(position).getId());
			}
		});

		rightView = (RelativeLayout) findViewById(R.id.rightView);
		rightView.setOnClickListener(this);

		listView_right = (SwipeMenuListView) findViewById(R.id.right_list);

		// Both adapters share jobList. refreshList fills it once and notifies only the adapter of
		// the visible tab.
		rightAdapter = new JobQiuzhiAdapter(this, jobList);
		listView_right.setAdapter(rightAdapter);

		listView_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showDetail(jobList.get(position));
				reqRead(jobList.get(position).getId());
			}
		});

		detailView = (RelativeLayout) findViewById(R.id.detailLayout);
		detailView.setOnClickListener(this);

		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTime = (TextView) findViewById(R.id.txtTime);
		txtNumRead = (TextView) findViewById(R.id.txtNumRead);
		webView = (WebView) findViewById(R.id.webview);

		addLayout = (LinearLayout) findViewById(R.id.addLayout);
		addLayout.setOnClickListener(this);

		etTitle = (EditText) findViewById(R.id.etTitle);
		etContent = (EditText) findViewById(R.id.etContent);
	}

	@Override
	protected void initData() {

		// A missing extra means the public two-tab view.
		isFromMe = getIntent().getBooleanExtra("isFromMe", false);

		// Own-posts mode hides the tab switch and forces the left list, into which the user's type
		// "2" posts are loaded.
		if (isFromMe) {

			title.setVisibility(View.VISIBLE);
			title.setText("我的求职");
			checkLayout.setVisibility(View.GONE);
			search.setVisibility(View.VISIBLE);
			search.setText("发布");

			isSelRight = false;
			leftAdapter.setFromMe(true);
			reqListByMe();
		} else {

			leftAdapter.setFromMe(false);
			reqList();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.detailLayout:

			LayoutUtil.hideSoftInputBoard(this, search);
			break;
		case R.id.leftBtn:

			if (isSelRight) {

				// Clear the shared cache only on a real tab switch, so rows from the old tab are
				// not shown while the new request is pending. pageNum restarts at 1 for the new
				// tab. The flag changes first, so refreshList tells the left adapter.
				isSelRight = false;
				DataHandle.getIns().getJobList().clear();
				refreshList();

				listView_left.setVisibility(View.VISIBLE);
				rightView.setVisibility(View.GONE);
			}

			// These styling, page-reset and reload steps run on every tap, even on the tab already
			// selected, so tapping the current tab reloads its first page.
			btnLeft.setBackgroundResource(R.drawable.left_sel_white);
			btnRight.setBackgroundResource(R.drawable.right_nor_white);

			btnLeft.setTextColor(getResources().getInteger(R.color.tiezi));
			btnRight.setTextColor(getResources().getInteger(R.color.white));

			pageNum = 1;

			reqList();

			break;

		case R.id.rightBtn:

			if (!isSelRight) {

				isSelRight = true;
				DataHandle.getIns().getJobList().clear();
				refreshList();

				rightView.setVisibility(View.VISIBLE);
				listView_left.setVisibility(View.GONE);
			}

			btnLeft.setBackgroundResource(R.drawable.left_nor_white);
			btnRight.setBackgroundResource(R.drawable.right_sel_white);

			btnLeft.setTextColor(getResources().getInteger(R.color.white));
			btnRight.setTextColor(getResources().getInteger(R.color.tiezi));

			pageNum = 1;

			reqList();

			break;
		case R.id.txtBack:

			doBack();

			break;

		case R.id.txtRight:

			doRight();

			break;

		default:
			break;
		}
	}

	@Override
	public void setSelBitmap(Bitmap bitmap) {

	}

	/**
	 * Unwinds one level per call. The form returns to the list, the detail pane returns to the
	 * current tab's list, and otherwise the activity closes.
	 */
	private void doBack() {

		if (addLayout.getVisibility() == View.VISIBLE) {

			LayoutUtil.hideSoftInputBoard(this, addLayout);
			MyAnimationUtil.animationRightOut(addLayout, 350L);
			MyAnimationUtil.animationLeftIn(listView_left, 350L);
			title.setText("我的求职");
			search.setText("发布");
			// Restoring the title and clearing the fields matter, because doRight reads the title
			// text to choose between edit and publish next time.
			etTitle.setText("");
			etContent.setText("");
		} else if (detailView.getVisibility() == View.VISIBLE) {

			MyAnimationUtil.animationRightOut(detailView, 350L);

			if (isSelRight) {

				MyAnimationUtil.animationLeftIn(rightView, 350L);
			} else {

				MyAnimationUtil.animationLeftIn(listView_left, 350L);
			}

			title.setVisibility(View.GONE);
			// Brings back the tab switch that showDetail hid.
			checkLayout.setVisibility(View.VISIBLE);

			LayoutUtil.showWebView(webView, null);
		} else {

			finish();
		}
	}

	/**
	 * Routes the system back key through the same unwinding as the on-screen back text.
	 */
	@Override
	public void onBackPressed() {
		doBack();
	}

	/**
	 * Opens the form in publish mode when it is hidden. When it is shown, it validates and submits
	 * according to the title text: "编辑" modifies the job at index and "发布求职" adds a new post, both
	 * with type "2". Any other title submits nothing.
	 */
	private void doRight() {

		if (addLayout.getVisibility() == View.GONE) {

			addLayout.setVisibility(View.VISIBLE);
			MyAnimationUtil.animationRightIn(addLayout, 350L);
			MyAnimationUtil.animationLeftOut(listView_left);
			title.setText("发布求职");
			search.setText("保存");

			LayoutUtil.showSoftInputBoard(JobActivity.this, etTitle);
			etTitle.requestFocus();
		} else {

			if (title.getText().toString().equals("编辑")) {

				// Title is checked before content, so when both are empty only the title field
				// gets focus, the toast and the keyboard.
				if (StringUtil.isStringEmpty(etTitle.getText().toString())) {

					etTitle.requestFocus();
					LayoutUtil.toast("请输入求职标题");
					LayoutUtil.showSoftInputBoard(this, etTitle);

				} else if (StringUtil
						.isStringEmpty(etContent.getText().toString())) {

					etContent.requestFocus();
					LayoutUtil.toast("求职内容不能为空");
					LayoutUtil.showSoftInputBoard(this, etContent);

				} else {

					// Uses the row stored by the left list's item click. The JOB_MODIFY result
					// closes the form and reloads page 1.
					MyRequestUtil.getIns().reqJobModify(
							jobList.get(index).getId(), "2",
							etTitle.getText().toString(),
							etContent.getText().toString(),
							JobActivity.this);
				}
			} else if (title.getText().toString().equals("发布求职")) {

				if (StringUtil.isStringEmpty(etTitle.getText().toString())) {

					etTitle.requestFocus();
					LayoutUtil.toast("请输入求职标题");
					LayoutUtil.showSoftInputBoard(this, etTitle);

				} else if (StringUtil
						.isStringEmpty(etContent.getText().toString())) {

					etContent.requestFocus();
					LayoutUtil.toast("求职内容不能为空");
					LayoutUtil.showSoftInputBoard(this, etContent);

				} else {

					MyRequestUtil.getIns().reqJobAdd("2",
							etTitle.getText().toString(),
							etContent.getText().toString(),
							JobActivity.this);
				}
			}
		}
	}

	/**
	 * Sends type "1" for the left tab and "2" for the right, and the result returns as JOB_LIST.
	 */
	private void reqList() {

		MyRequestUtil.getIns().reqJobList(isSelRight ? "2" : "1", pageNum,
				JobActivity.this);
	}

	/**
	 * Always sends type "2" for the user's own posts, and the result returns as JOB_LIST_BYME.
	 */
	private void reqListByMe() {

		MyRequestUtil.getIns().reqJobListByMe("2", pageNum, JobActivity.this);
	}

	private void reqRead(String id) {

		MyRequestUtil.getIns().reqJobRead(id, this);
	}

	/**
	 * Copies into the activity's own list rather than aliasing the cache, so a tab switch that
	 * clears the cache and then calls this empties the visible rows.
	 */
	private void refreshList() {

		jobList.clear();
		jobList.addAll(DataHandle.getIns().getJobList());

		if (isSelRight) {

			rightAdapter.notifyDataSetChanged();
		} else {

			leftAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Fills the detail pane from job, slides out the current tab's list and titles the pane for
	 * that tab. doBack reverses these steps.
	 */
	private void showDetail(JobInfo job) {

		txtTitle.setText(job.getTitle());
		txtTime.setText(job.getAddTime());
		txtNumRead.setText(job.getNumSee() + " 人浏览");
		LayoutUtil.showWebView(webView, job.getContent());

		title.setVisibility(View.VISIBLE);
		checkLayout.setVisibility(View.GONE);

		if (isSelRight) {

			MyAnimationUtil.animationLeftOut(rightView);
			title.setText("求职详情");
		} else {

			MyAnimationUtil.animationLeftOut(listView_left);
			title.setText("招聘详情");
		}

		detailView.setVisibility(View.VISIBLE);
		MyAnimationUtil.animationRightIn(detailView, 350L);
	}

	/**
	 * 发送消息
	 */
	public static void sendHandlerMessage(int what, Object obj) {

		// With no handler the message is dropped, not queued.
		if (handler != null) {

			// sendMessage delivers on the handler's thread, so callbacks on any thread can call
			// this.
			Message info = handler.obtainMessage(what, obj);
			handler.sendMessage(info);
		}
	}

	/**
	 * 初始化handler
	 */
	private void initHandler() {

		// The no-argument Handler binds to the looper of the thread running initComp, so every UI
		// update below runs there.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// msg.what is either a view-refresh code or the HTTP type passed by onReqSuc. For
				// HTTP types, a DataHandle code of "1" takes the success branch and any other code
				// goes to getCodeAnother.
				switch (msg.what) {

				case Constant.VIEW_REFRESH.MSG_SEND_REQUEST:

					// Skips the progress dialog when the activity is already closing.
					if (!isFinishing()) {

						showProgressDialog(getString(R.string.sendpost));
					}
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

					// The shared network-down flag shows the disconnect toast once per outage, and
					// the reconnect branch acts only after a recorded outage.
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

				// A successful login marks the user as logged in and closes this activity.
				case Constant.HTTP_TYPE.LOGIN:

					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {

						MySharedPreferences.setIsLogin(true);
						finish();
					} else {

						getCodeAnother(JobActivity.this);
					}
					break;

				case Constant.HTTP_TYPE.JOB_LIST:

					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {

						refreshList();
					} else {

						getCodeAnother(JobActivity.this);
					}

					break;

				case Constant.HTTP_TYPE.JOB_LIST_BYME:

					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {

						refreshList();
					} else {

						getCodeAnother(JobActivity.this);
					}

					break;

				case Constant.HTTP_TYPE.JOB_ADD: // 发布

					dismissProgressDialog();
					// The form is still visible here, so doBack takes its first branch and closes
					// it after the reload is sent.
					if (DataHandle.getIns().getCode().equals("1")) {

						LayoutUtil.toast("求职信息发布成功");
						pageNum = 1;
						reqListByMe();

						doBack();
					} else {

						getCodeAnother(JobActivity.this);
					}

					break;

				case Constant.HTTP_TYPE.JOB_MODIFY: // 修改

					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {

						LayoutUtil.toast("求职信息修改成功");
						pageNum = 1;
						reqListByMe();

						doBack();
					} else {

						getCodeAnother(JobActivity.this);
					}

					break;

				case Constant.HTTP_TYPE.JOB_DEL: // 删除

					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {

						LayoutUtil.toast("删除成功");
						// Reloads page 1 of the user's own posts, discarding the paging position.
						pageNum = 1;
						reqListByMe();
					} else {

						getCodeAnother(JobActivity.this);
					}

					break;

				default:
					break;
				}
				// Passes each message on to Handler's own handleMessage after the switch.
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * The result type becomes msg.what, so every UI reaction to a success happens inside the
	 * handler.
	 */
	@Override
	public void onReqSuc(int type) {

		sendHandlerMessage(type, null);
	}

	/**
	 * msg.what is MSG_REQ_FAIL and the failed type travels as msg.obj. The toast text comes from
	 * DataHandle.
	 */
	@Override
	public void onReqFail(int type) {

		sendHandlerMessage(Constant.VIEW_REFRESH.MSG_REQ_FAIL, type);
	}

	@Override
	public void onTimeOut() {

		sendHandlerMessage(Constant.VIEW_REFRESH.MSG_REQ_TIMEOUT, null);
	}

	/**
	 * Marks the start of a request, which shows the progress dialog.
	 */
	@Override
	public void sendReq() {

		sendHandlerMessage(Constant.VIEW_REFRESH.MSG_SEND_REQUEST, null);
	}

}
