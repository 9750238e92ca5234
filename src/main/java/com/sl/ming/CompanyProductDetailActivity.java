/*
 * Shows one product's details from the Bundle stored under "bundle" in the launching intent, then
 * sends reqReadProduce with the product id; when the reply's code is "1" the ad carousel is filled
 * from DataHandle's product advert list. Department and type ids from the bundle are turned into
 * names through the local database, and empty spec or remark values show a fixed fallback text.
 * The class keeps its own static handler and overrides all four ResponseCallback methods, so
 * replies to its requests reach that handler rather than BaseActivity's. The ad view is started
 * and stopped with the activity's resume and pause.
 */
package com.sl.ming;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sl.ming.commen.Constant;
import com.sl.ming.db.SQLiteDataBaseManager;
import com.sl.ming.entity.UserInfo;
import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.listener.ResponseCallback;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MySharedPreferences;
import com.sl.ming.util.StringUtil;
import com.sl.ming.view.HomeAdView;

public class CompanyProductDetailActivity extends BaseActivity implements HomeAdView.AdviewCallback, ResponseCallback{
	private TextView back,title;
	private HomeAdView adView;
	private TextView txtName,txtDep,txtType,txtGuige,txtRemark;
	private RelativeLayout top;
	private SQLiteDataBaseManager manager;
	private UserInfo userInfo;
	/**
	 * Hides BaseActivity.handler; the base one is set by BaseActivity's initHandler in onCreate
	 * and this one from initComp.
	 */
	private static Handler handler;
	
	@Override
	protected void initComp() {
		setContentView(R.layout.company_product_detail);
		initHandler();
		top=(RelativeLayout) findViewById(R.id.tou);
		// The colour resource is read as an int and used directly as the background colour.
		top.setBackgroundColor(getResources().getInteger(R.color.guanzhu));
		title=(TextView) findViewById(R.id.title);
		title.setText(R.string.chanpinxiangqing);
		back=(TextView) findViewById(R.id.txtBack);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CompanyProductDetailActivity.this.finish();
			}
		});
		back.setVisibility(View.VISIBLE);
		adView=(HomeAdView) findViewById(R.id.adview);
		adView.setCallback(this);
		txtName=(TextView) findViewById(R.id.txtName);
		txtDep=(TextView) findViewById(R.id.txtDep);
		txtType=(TextView) findViewById(R.id.txtType);
		txtGuige=(TextView) findViewById(R.id.txtGuige);
		txtRemark=(TextView) findViewById(R.id.txtRemark);
	}

	@Override
	protected void initData() {
		manager=new SQLiteDataBaseManager(CompanyProductDetailActivity.this);
		userInfo=manager.getUserInfo();
		// Expects a Bundle extra named "bundle"; without it every getString below fails on null.
		Bundle bundle=getIntent().getBundleExtra("bundle");
		txtName.setText(bundle.getString("name"));
		txtDep.setText(manager.getDepartment(bundle.getString("dep")));
		txtType.setText(manager.getTypeName(bundle.getString("type")));
		txtGuige.setText((StringUtil.isStringEmpty(bundle.getString("guige"))) ? "暂未填写" : bundle.getString("guige"));
		txtRemark.setText((StringUtil.isStringEmpty(bundle.getString("remark"))) ? "暂未填写" : bundle.getString("remark"));
		// This activity is the callback, so the reply reaches this class's handler through
		// onReqSuc.
		MyRequestUtil.getIns().reqReadProduce(bundle.getString("id"), this, "1");
	}
	
	public void updateGuanggaoView(){
		adView.updateView(DataHandle.getIns().getAdvertList_produce());
	}
	
	@Override
	protected void onResume() {
		// adView is assigned in initComp during onCreate; the check covers findViewById returning
		// null when the layout lacks it.
		if (adView!=null) {
			adView.onStart();
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if (adView!=null) {
			adView.onStop();
		}
		super.onPause();
	}

	@Override
	public void setSelBitmap(Bitmap bitmap) {
		
	}

	@Override
	public void gotoAdDetail(int position) {
		
	}
	
	/**
	 * Static, so it hides rather than overrides BaseActivity.sendHandlerMessage: callers naming
	 * BaseActivity still reach the base handler.
	 */
	public static void sendHandlerMessage(int what,Object object) {
		if(handler!=null){
			Message info = handler.obtainMessage(what, object);
			handler.sendMessage(info);
		}
    }
	
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Constant.VIEW_REFRESH.MSG_SEND_REQUEST:
					if(!isFinishing()){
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
				// Code "1" stores the logged-in flag and closes this screen; any other code goes
				// to getCodeAnother.
				case Constant.HTTP_TYPE.LOGIN:
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						MySharedPreferences.setIsLogin(true);
						CompanyProductDetailActivity.this.finish();
					}else{
						getCodeAnother(CompanyProductDetailActivity.this);
					}
					break;
				case Constant.VIEW_REFRESH.NETWORK_STOP:
					// network disconnected
					if(!DataHandle.getIns().getNetworkDown()){
						DataHandle.getIns().setNetworkDown(true);
						LayoutUtil.toast("网络已断开");
					}
					break;
				case Constant.VIEW_REFRESH.NETWORK_START:
					if(DataHandle.getIns().getNetworkDown()){
						CompanyProductDetailActivity.this.disAlertDialog();
						DataHandle.getIns().setNetworkDown(false);
					}
					break;
				case Constant.HTTP_TYPE.READ_PRODUCE:
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						updateGuanggaoView();
					}else{
						getCodeAnother(CompanyProductDetailActivity.this);
					}
					break;
				}
				super.handleMessage(msg);
			};
		};
	}

	@Override
	public void onReqSuc(int type) {
		sendHandlerMessage(type,null);
	}

	@Override
	public void onReqFail(int type) {
		sendHandlerMessage(Constant.VIEW_REFRESH.MSG_REQ_FAIL,type);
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
