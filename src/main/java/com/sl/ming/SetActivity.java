/*
 * Settings screen: a main list of rows slides out to show either a contact panel, filled from an
 * about-us request, or a web view with the user agreement. The version row opens an update dialog
 * only when a newer version is known. The ResponseCallback methods forward every request result
 * through the static sendHandlerMessage to the Handler built in initHandler, so all UI changes
 * happen in handleMessage. initData writes to txtVersion and starts a request whose reply needs
 * the handler, so it depends on initComp having run first. Back, from the toolbar or the device
 * key, goes through doBack, which closes an open sub-panel before leaving.
 */
package com.sl.ming;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sl.ming.commen.Constant;
import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.listener.ResponseCallback;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MyAnimationUtil;
import com.sl.ming.util.MySharedPreferences;
import com.sl.ming.util.UpdateManager;

/**
 * 设置界面
 * 
 * @ClassName: SetActivity 
 */
public class SetActivity extends BaseActivity implements View.OnClickListener,
		ResponseCallback {
	private TextView txtVersion; // 版本号
	private RelativeLayout view1, view2, view3;
	private RelativeLayout main;
	private RelativeLayout topLayout; // 头部，返回、标题、搜索
	private TextView back; // 返回
	private TextView search; // 搜索
	private TextView title; // 标题

	private LinearLayout layout1; // 联系我们
	private WebView webView;
	private RelativeLayout phoneLayout, wxLayout;
	private TextView txtPhone, txtEmail, txtWX;

	private UpdateManager updateManager;
	/**
	 * Set once in initData; decides both the version label text and whether the version row does
	 * anything.
	 */
	private boolean isUpdate; // 是否有更新
	/**
	 * Static so the static sendHandlerMessage can reach it; messages sent while it is still null
	 * are dropped, not queued.
	 */
	private static Handler handler;

	@Override
	protected void initComp() {
		setContentView(R.layout.set_view);
		// Created before any request is started, so replies to requests made later on this screen
		// have a handler to land on.
		initHandler();
		topLayout = (RelativeLayout) findViewById(R.id.tou);
		topLayout.setBackgroundColor(getResources()
				.getInteger(R.color.tiezi));
		back = (TextView) findViewById(R.id.txtBack);
		title = (TextView) findViewById(R.id.title);
		search = (TextView) findViewById(R.id.txtRight);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		search.setVisibility(View.GONE);
		title.setText("设置");

		main = (RelativeLayout) findViewById(R.id.main);
		main.setOnClickListener(this);
		view1 = (RelativeLayout) findViewById(R.id.view1);
		view2 = (RelativeLayout) findViewById(R.id.view2);
		view3 = (RelativeLayout) findViewById(R.id.view3);

		view1.setOnClickListener(this);
		view2.setOnClickListener(this);
		view3.setOnClickListener(this);

		txtVersion = (TextView) findViewById(R.id.txtVersion);

		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout1.setOnClickListener(this);
		phoneLayout = (RelativeLayout) findViewById(R.id.phoneLayout);
		wxLayout = (RelativeLayout) findViewById(R.id.wxLayout);
		phoneLayout.setOnClickListener(this);
		wxLayout.setOnClickListener(this);
		txtPhone = (TextView) findViewById(R.id.txtPhone);
		txtEmail = (TextView) findViewById(R.id.txtEmail);
		txtWX = (TextView) findViewById(R.id.txtWX);
		webView = (WebView) findViewById(R.id.web);
		
	}

	@Override
	protected void initData() {
		updateManager = new UpdateManager(this);
		// The version string held in DataHandle must parse as a float, otherwise Float.valueOf
		// throws NumberFormatException and setup stops here.
		isUpdate = updateManager.isUpdate(Float.valueOf(DataHandle.getIns()
				.getUpdate().getVersion()));
		if (isUpdate) {
			txtVersion.setText("有新的版本！");
		} else {
			txtVersion.setText("当前版本：" + getResources().getString(R.string.version));
		}
		// The reply comes back through onReqSuc as Constant.HTTP_TYPE.ABOUT_US, whose handler case
		// fills the contact panel through refresh().
		MyRequestUtil.getIns().reqAboutUS(this);
	}

	/**
	 * Runs only after a successful ABOUT_US reply, so the about-us data in DataHandle is filled by
	 * then.
	 */
	private void refresh() {
		txtPhone.setText(DataHandle.getIns().getAboutus().get("phone"));
		txtEmail.setText(DataHandle.getIns().getAboutus().get("email"));
		txtWX.setText(DataHandle.getIns().getAboutus().get("wx"));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.view1:
			MyAnimationUtil.animationLeftOut(main);
			MyAnimationUtil.animationRightIn(layout1, 350L);
			layout1.setVisibility(View.VISIBLE);
			title.setText("联系我们");
			break;

		case R.id.view2: // 用户协议
			MyAnimationUtil.animationLeftOut(main);
			MyAnimationUtil.animationRightIn(webView, 350L);
			webView.setVisibility(View.VISIBLE);
			LayoutUtil.showWebView(webView, "http://host.example/ys.jsp", this);
			title.setText("用户协议");
			break;

		case R.id.view3:
			// If initData found no newer version, tapping this row does nothing.
			if (isUpdate) {
				updateManager.showNoticeDialog(Float.valueOf(DataHandle.getIns()
						.getUpdate().getVersion()), DataHandle.getIns()
						.getUpdate().getUrl());
			}
			break;

		case R.id.phoneLayout:
			// ACTION_DIAL only opens the dialer with the shown number filled in; it does not place
			// the call itself.
			Intent intent = new Intent(
					"android.intent.action.DIAL",
					Uri.parse("tel:"//拨打电话
							+ txtPhone.getText().toString()));
			startActivity(intent);
			break;
			
		case R.id.txtBack:
			doBack();
			break;
		
		}
	}

	private void doBack() {
		// The web view is checked before the contact panel, so it wins if both report VISIBLE;
		// only when neither sub-panel is visible does back finish the screen.
		if (webView.getVisibility()==View.VISIBLE) {
			MyAnimationUtil.animationLeftIn(main,
					350L);
			MyAnimationUtil.animationRightOut(webView, 350L);
			title.setText("设置");
		}else if (layout1.getVisibility()==View.VISIBLE) {
			MyAnimationUtil.animationRightOut(layout1, 350L);
			MyAnimationUtil.animationLeftIn(main,
					350L);
			title.setText("设置");
		}else {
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
		// The request type code itself becomes the message what, so successes are routed to the
		// HTTP_TYPE cases of handleMessage.
		sendHandlerMessage(what, null);
	}

	@Override
	public void onReqFail(int what) {
		// The failed request's code travels in msg.obj; the MSG_REQ_FAIL case shows DataHandle's
		// current message text.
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
			// obtainMessage takes a pooled Message, and sendMessage posts it to the looper the
			// handler was created on, so handleMessage runs later on that thread, not inside this
			// call.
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
					// Skips the dialog once the activity is finishing, because its window is going
					// away.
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
					// The networkDown flag in DataHandle makes each change act once: two
					// NETWORK_STOP messages in a row toast only on the first, and NETWORK_START
					// dismisses the alert only after a recorded stop.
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
					// A code of "1" stores the logged-in flag and closes this screen; any other
					// code goes to getCodeAnother.
					if (DataHandle.getIns().getCode().equals("1")) {
						MySharedPreferences.setIsLogin(true);
						finish();
					} else {
						getCodeAnother(SetActivity.this);
					}
					
					break;
				}
				case Constant.HTTP_TYPE.ABOUT_US: { // 关于我们
					if (DataHandle.getIns().getCode().equals("1")) {
						refresh();
					} else {
						getCodeAnother(SetActivity.this);
					}
					break;
				}

				}
				// The base Handler is still called after the switch, including for codes with no
				// case here.
				super.handleMessage(msg);
			}
		};
	}
}
