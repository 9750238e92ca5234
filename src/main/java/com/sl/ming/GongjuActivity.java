/*
 * Shows a tools screen with two tiles, each of which launches a login activity in another app and
 * falls back to opening a download address when that launch throws. Request callbacks from
 * ResponseCallback are turned into messages on a static Handler built in initComp. The handler's
 * cases show or hide the progress dialog, toast errors, handle the login result and track network
 * state through the DataHandle singleton. Until initComp has run, sendHandlerMessage drops every
 * message.
 */
package com.sl.ming;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sl.ming.commen.Constant;
import com.sl.ming.listener.ResponseCallback;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MySharedPreferences;

import java.util.List;

public class GongjuActivity extends BaseActivity implements View.OnClickListener,ResponseCallback{
	private RelativeLayout top,tuan,he;
	private TextView title,back;
	
	@Override
	protected void initComp() {
		setContentView(R.layout.home_gongju);
		// The handler is static and replaced here, so the most recently initialised instance
		// receives all messages.
		initHandler();
		top=(RelativeLayout) findViewById(R.id.tou);
		top.setBackgroundColor(getResources().getInteger(R.color.zhaopin));
		title=(TextView) findViewById(R.id.title);
		title.setText(R.string.gongjuxiang);
		back=(TextView) findViewById(R.id.txtBack);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		tuan=(RelativeLayout) findViewById(R.id.tuan);
		he=(RelativeLayout) findViewById(R.id.he);
		tuan.setOnClickListener(this);
		he.setOnClickListener(this);
		
	}
	

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) {
		// Each tile passes a package name, an activity class and a fallback APK address to toAi.
		case R.id.tuan:
			toAi("com.sl.aiyetuan","com.sl.aiyetuan.LoginActivity","http://tuan.vendor.example:88/app/tuan.apk");
			break;
		case R.id.he:
			toAi("com.yuangui.MicroTech1","com.yuangui.MicroTech1.Login","http://he.vendor.example:66/app/hezuo.apk");
			break;
		case R.id.txtBack:
			doBack();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the given activity of another app; if that fails, opens the download URL instead.
	 */
	private void toAi(String packName,String cla,String url)
	{
		ComponentName componentName = new ComponentName(packName, cla);
		try
		{
			Intent intent = new Intent();
			intent.setComponent(componentName);
			// An explicit component that is not installed makes startActivityForResult throw
			// ActivityNotFoundException, which sends control to the catch branch below.
			startActivityForResult(intent,100);
		}
		catch (Exception e) 
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}
	}
	
	/**
	 * check是否安装
	 */
	private boolean check(String packName)
	{
		// Scans every installed package and returns true on the first exact name match; it returns
		// false for a null list or no match.
		PackageManager pm=getPackageManager();
		List<PackageInfo> pinfo=pm.getInstalledPackages(0);
		if(pinfo!=null)
		{
			for (int i=0;i<pinfo.size() ;i++ )
			{
				if(packName.equals(pinfo.get(i).packageName))
				{
					return true;
				}
			}
		}
		return false;
	}

	private void doBack()
	{
		finish();
	}
	
	@Override
	public void onBackPressed() {
		doBack();
	}

	@Override
	public void setSelBitmap(Bitmap selBitmap) {
		
	}
	
	
	private static Handler handler;
	
	/**
	 * Static so callers without an instance reference can post; with no handler yet the message is
	 * silently discarded.
	 */
	public static void sendHandlerMessage(int what, Object obj) {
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
				case Constant.HTTP_TYPE.LOGIN:
					dismissProgressDialog();
					// A code of "1" marks the user as logged in and closes the screen; any other
					// code goes to getCodeAnother.
					if(DataHandle.getIns().getCode().equals("1")){
						MySharedPreferences.setIsLogin(true);
						finish();
					}else {
						getCodeAnother(GongjuActivity.this);
					}
					
					break;
				case Constant.VIEW_REFRESH.MSG_SEND_REQUEST:
					// The dialog is skipped while the activity is finishing, since the window is
					// going away.
					if (!GongjuActivity.this.isFinishing())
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
					// The networkDown flag makes the toast appear once per outage rather than on
					// every repeated NETWORK_STOP.
					if (!DataHandle.getIns().getNetworkDown()) {
						DataHandle.getIns().setNetworkDown(true);
						LayoutUtil.toast("网络已断开");

					}
					break;
				case Constant.VIEW_REFRESH.NETWORK_START:
					// Only a real down-to-up transition clears the alert and resets the flag.
					if (DataHandle.getIns().getNetworkDown()) {
						disAlertDialog();
						DataHandle.getIns().setNetworkDown(false);
					}
					break;
				default:
					break;

				}
				super.handleMessage(msg);
			}
		};
	}
	/**
	 * 请求返回成功处理
	 */
	@Override
	public void onReqSuc(int type) {
		// The request type becomes the message code, so a successful login request lands in the
		// LOGIN case.
		sendHandlerMessage(type, null);
	}

	@Override
	public void onReqFail(int type) {
		// The failed type travels as obj, but the handler reads only the message text from
		// DataHandle.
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
}
