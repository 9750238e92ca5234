/*
 * News screen with four category tabs over a paged pull-to-refresh list, and a detail pane that
 * slides in when an item is tapped. The selected tab sets type, and each list request sends type
 * with pageNum. The reply comes back through onReqSuc and the static sendHandlerMessage to the
 * Handler from initHandler, whose NEWS_LIST case copies DataHandle's accumulated list into the
 * adapter's list. Tapping an item stores it in info, fills the header fields and sends a read
 * request; the web view loads the item's page only after that reply succeeds. The share buttons
 * and the NEWS_READ case both read info, so they rely on an item having been opened.
 */
package com.sl.ming;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sl.ming.adpater.YaowenAdapter;
import com.sl.ming.commen.Constant;
import com.sl.ming.db.SQLiteDataBaseManager;
import com.sl.ming.entity.UserInfo;
import com.sl.ming.entity.YaowenInfo;
import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.listener.ResponseCallback;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.pull.PullToRefreshBase;
import com.sl.ming.pull.PullToRefreshListView;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MyAnimationUtil;
import com.sl.ming.util.MySharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 要闻速递
 * 
 * @ClassName: YaowenActivity
 */
public class YaowenActivity extends BaseActivity implements View.OnClickListener,
		ResponseCallback {
	/**
	 * Static so the static sendHandlerMessage can reach it; messages sent while it is still null
	 * are dropped.
	 */
	private static Handler handler;
	private RelativeLayout top;
	private TextView title;
	private TextView back;

	private RelativeLayout listLayout;
	private LinearLayout checkBar;
	private TextView txt1, txt2, txt3, txt4;
	private PullToRefreshListView pull;
	private ListView listView;
	private YaowenAdapter adapter;
	
	private RelativeLayout detailLayout;
	private TextView txtTitle, txtTime, txtNumRead, txtNumShare;
	private WebView webView;
	private LinearLayout share_wechat,share_wxcircle,share_sina; 

	private int type = 1; // 新闻类型，对应txt1~txt4
	/**
	 * The adapter is built on this same list object, so it is cleared and refilled in place and
	 * never reassigned, which keeps the adapter in step.
	 */
	private List<YaowenInfo> list = new ArrayList<YaowenInfo>();

	/**
	 * One-based index of the last page requested for the current type; reset to 1 on every tab
	 * change and header pull.
	 */
	private int pageNum = 1;

	/**
	 * The item in the detail pane: set on item click, then read by the share buttons and the
	 * NEWS_READ handler.
	 */
	private YaowenInfo info;
	private SQLiteDataBaseManager manager;
	private UserInfo userInfo;
	private String share_title,share_url;
	
	@Override
	protected void initComp() {
		setContentView(R.layout.home_yaowen);
		// Built before any request is sent, so list replies have a handler to reach.
		initHandler();
		top = (RelativeLayout) findViewById(R.id.tou);
		top.setBackgroundColor(getResources().getInteger(R.color.qiye));
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.yaowen);
		back = (TextView) findViewById(R.id.txtBack);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);

		listLayout = (RelativeLayout) findViewById(R.id.listLayout);
		checkBar = (LinearLayout) findViewById(R.id.checkBar);
		// Drawable alpha runs from 0 to 255, so 100 leaves the tab bar background about 39%
		// opaque.
		checkBar.getBackground().setAlpha(100);
		txt1 = (TextView) findViewById(R.id.txt1);
		txt2 = (TextView) findViewById(R.id.txt2);
		txt3 = (TextView) findViewById(R.id.txt3);
		txt4 = (TextView) findViewById(R.id.txt4);
		txt1.setOnClickListener(this);
		txt2.setOnClickListener(this);
		txt3.setOnClickListener(this);
		txt4.setOnClickListener(this);

		pull = (PullToRefreshListView) findViewById(R.id.list);
		listView = pull.getRefreshableView();
		adapter = new YaowenAdapter(this, list);
		listView.setAdapter(adapter);

		pull.setOnHeaderRefreshListener(new PullToRefreshBase.OnHeaderRefreshListener() {
			@Override
			public void onRefresh() {
				// Going back to page 1 makes the next reply replace the list instead of extending
				// it (see refreshList).
				pageNum = 1;
				reqList();
				// Called right after the request is sent, not when its reply arrives; refreshList
				// calls it again on success.
				pull.onRefreshComplete();
			}
		});
		pull.setOnFooterRefreshListener(new PullToRefreshBase.OnFooterRefreshListener() {
			@Override
			public void onRefresh() {
				// More pages load only while the list is non-empty and the first cached item's
				// total page count is above pageNum. With a total of 3, pageNum 2 becomes 3 and
				// page 3 is requested; pageNum 3 shows the no-more toast instead.
				if (list != null && list.size() != 0
						&& DataHandle.getIns().getYaowenList1().get(0).getTotalPage() > pageNum) {
					pageNum++;
					reqList();
				} else {
					LayoutUtil.toast(R.string.nomore);
				}
				pull.onRefreshComplete();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				info = list.get(position);
				txtTitle.setText(info.getTitle());
				txtTime.setText(info.getAddTime());
				txtNumRead.setText(info.getNum_read() + "次浏览");
				txtNumShare.setText(info.getNum_share() + "次分享");
				share_title = info.getTitle();
				share_url = info.getUrl();
				detailLayout.setVisibility(View.VISIBLE);
				MyAnimationUtil.animationLeftOut(listLayout);
				MyAnimationUtil.animationRightIn(detailLayout,
						350L);
				// The page is not loaded here; the NEWS_READ case loads it once this request
				// succeeds.
				MyRequestUtil.getIns().reqNewsRead(info.getId(), YaowenActivity.this);
			}
		});

		// These views are looked up after the click listener is registered; that works because the
		// listener reads them only when a later click happens.
		detailLayout = (RelativeLayout) findViewById(R.id.detailLayout);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTime = (TextView) findViewById(R.id.txtTime);
		txtNumRead = (TextView) findViewById(R.id.txtNumRead);
		txtNumShare = (TextView) findViewById(R.id.txtNumShare);
		
		webView = (WebView) findViewById(R.id.webview);
		share_wechat = (LinearLayout) findViewById(R.id.wechat);
		share_wxcircle = (LinearLayout) findViewById(R.id.wxcircle);
		share_sina = (LinearLayout) findViewById(R.id.sina);
		share_wechat.setOnClickListener(this);
		share_wxcircle.setOnClickListener(this);
		share_sina.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		manager = new SQLiteDataBaseManager(this);
		userInfo = manager.getUserInfo();
		reqList();
	}

	private void reqList() {
		// type is sent as its decimal string, e.g. "3" for the third tab.
		MyRequestUtil.getIns().reqNewsList(type+"", pageNum, this);
	}
	
	/**
	 * The list is cleared and refilled with what DataHandle holds: every page received since the
	 * last page-1 request (MyRequestUtil.reqNewsList clears DataHandle's list only for page 1, and
	 * MyParseUtil appends each page).
	 */
	private void refreshList() {
		list.clear();
		list.addAll(DataHandle.getIns().getYaowenList1());
		adapter.notifyDataSetChanged();
		pull.onRefreshComplete();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.txt2: {
			// The chosen tab is marked by text size alone: it gets text_size_18 and the other
			// three get text_size_15. Each tab case then resets pageNum to 1 and requests the
			// first page of its type.
			txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_size_15));
			txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_size_18));
			txt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_size_15));
			txt4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_size_15));
			pageNum = 1;
			type = 2;
			reqList();
			break;
		}
		case R.id.txt1: {
			txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_size_18));
			txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_size_15));
			txt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_size_15));
			txt4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_size_15));
			pageNum = 1;
			type = 1;
			reqList();
			break;
		}
		case R.id.txt3: {
			txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_size_15));
			txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_size_15));
			txt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_size_18));
			txt4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_size_15));
			pageNum = 1;
			type = 3;
			reqList();
			break;
		}
		case R.id.txt4: {
			txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_size_15));
			txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_size_15));
			txt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_size_15));
			txt4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_size_18));
			pageNum = 1;
			type = 4;
			reqList();
			break;
		}

		case R.id.wechat: // 微信分享
			// The share target is passed as 1 for WeChat, 2 for Moments and 3 for Weibo, along
			// with the opened item's key id, id and digest.
			initUMShare(null, share_title, share_url, 1, info.getKey_id(), info.getId(),info.getDigest());
			break;
		
		case R.id.wxcircle: // 朋友圈分享
			initUMShare(null, share_title, share_url, 2,  info.getKey_id(), info.getId(),info.getDigest());
			break;
		
		case R.id.sina:	// 微博分享
			initUMShare(null, share_title, share_url, 3,  info.getKey_id(), info.getId(),info.getDigest());
			break;
			
			
		case R.id.txtBack:
			doBack();
			break;

		}
	}

	private void doBack() {
		// Only the detail pane is closed here; from the list, back finishes the activity.
		if (detailLayout.getVisibility() == View.VISIBLE) {
			MyAnimationUtil.animationRightOut(detailLayout,
					350L);
			listLayout.setVisibility(View.VISIBLE);
			MyAnimationUtil.animationLeftIn(listLayout,
					350L);
			LayoutUtil.showWebView(webView, null);
		} else {
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		doBack();
	}
	
	@Override
	public void setSelBitmap(Bitmap selImg) {
		
	}
	
	@Override
	public void onReqSuc(int what) {
		// The request type code becomes the message what, so NEWS_LIST and NEWS_READ replies reach
		// their own handler cases.
		sendHandlerMessage(what, null);
	}

	@Override
	public void onReqFail(int what) {
		// The failed request's code goes along in msg.obj.
		sendHandlerMessage(Constant.VIEW_REFRESH.MSG_REQ_FAIL, what);
	}

	@Override
	public void onTimeOut() {
		sendHandlerMessage(Constant.VIEW_REFRESH.MSG_REQ_TIMEOUT, null);
	}
	
	@Override
	public void sendReq() {
		sendHandlerMessage(Constant.VIEW_REFRESH.MSG_SEND_REQUEST, null);
	}
	
	/**
	 *  发送消息
	 * 
	 * @param what
	 * @param obj
	 */
	public static void sendHandlerMessage(int what, Object obj) {
		Message info;
		if (handler != null) {
			// obtainMessage takes a pooled Message; handleMessage runs later on the looper the
			// handler was created on.
			info = handler.obtainMessage(what, obj);
			handler.sendMessage(info);
		}
	}

	/**
	 * 处理消息
	 * 
	 */
	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case Constant.VIEW_REFRESH.MSG_SEND_REQUEST: {
					if (isFinishing() == false) {
						showProgressDialog(getString(R.string.sendpost));
					}
					LogUtil.i("=MSG_SEND_REQUEST=");
					break;
				}

				case Constant.VIEW_REFRESH.MSG_REQ_FAIL: {
					dismissProgressDialog();
					LayoutUtil.toast(DataHandle.getIns().getMsg());
					LogUtil.i("=MSG_REQ_FAIL=");
					break;
				}

				case Constant.VIEW_REFRESH.MSG_REQ_TIMEOUT: {
					dismissProgressDialog();
					LayoutUtil.toast(R.string.timeout);
					LogUtil.i("=MSG_REQ_TIMEOUT=");
					break;
				}

				case Constant.VIEW_REFRESH.NETWORK_STOP: {
					// The flag lives in DataHandle and SetActivity uses it too, so a stop already
					// announced on another screen is not toasted again here.
					if (DataHandle.getIns().getNetworkDown() == false) {
						DataHandle.getIns().setNetworkDown(true);
						LayoutUtil.toast("网络已断开");
					}
					break;
				}

				case Constant.VIEW_REFRESH.NETWORK_START: {
					if (DataHandle.getIns().getNetworkDown() == true) {
						disAlertDialog();
						DataHandle.getIns().setNetworkDown(false);
					}
					break;
				}
				case Constant.HTTP_TYPE.LOGIN: {
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						MySharedPreferences.setIsLogin(true);
						finish();
					}else {
						getCodeAnother(YaowenActivity.this);
					}
					break;
				}
				
				case Constant.HTTP_TYPE.NEWS_LIST: // 新闻列表
					dismissProgressDialog();
					// On success the list is rebuilt from DataHandle; any other code goes to
					// getCodeAnother and leaves the list unchanged.
					if (DataHandle.getIns().getCode().equals("1")) {
						refreshList();
					}else {
						getCodeAnother(YaowenActivity.this);
					}
					break;
				
				case Constant.HTTP_TYPE.NEWS_READ: // 新闻阅读
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						// Takes the url from info, the same item whose title and url were copied
						// to the share fields on click.
						LayoutUtil.showWebView(webView, YaowenActivity.this.info.getUrl(), YaowenActivity.this);
					}else {
						getCodeAnother(YaowenActivity.this);
					}
					break;
				}
				// The base Handler is called after the switch for every message.
				super.handleMessage(msg);
			}
		};
	}
}
