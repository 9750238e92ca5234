/*
 * Drives a single-activity sign-in screen with three panels: login, registration, and two-step
 * password recovery. Each panel is shown or hidden with slide animations, and doBack unwinds them
 * in reverse. Button taps are checked locally and then handed to MyRequestUtil with this activity
 * as the ResponseCallback. The callbacks post messages to one static Handler, whose handleMessage
 * reads the outcome from the DataHandle singleton and updates the views on the main thread. Two
 * Timer-driven countdowns, one for registration and one for recovery, rate-limit verification-code
 * requests.
 */
package com.sl.ming;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sl.ming.commen.Constant;
import com.sl.ming.db.SQLiteDataBaseManager;
import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.listener.ResponseCallback;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MyAnimationUtil;
import com.sl.ming.util.MySharedPreferences;
import com.sl.ming.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles clicks for every view in all three panels through one switch, and receives network
 * results as a ResponseCallback.
 */
public class Login extends BaseActivity implements View.OnClickListener,ResponseCallback {
	private SQLiteDataBaseManager manager;
	private RelativeLayout layoutLogin,layoutRegister,layoutForget;
	//注册页面
	private EditText etUser_r,etPwd_r,etRepwd_r,etCode;
	private ImageView imgDel1_r,imgDel2_r,imgDel3_r;
	private Button  btnCode,btnSure,btnCancel;
	//登陆页面
	private EditText etUser_l,etPwd_l;
	private Button btnRegister,btnLogin,btnForgetPwd,btnBack;
	private ImageView imgDel1_l,imgDel2_l;
	//忘记密码
	private EditText etPhone_f,etCode_f,etPwd1_f,etPwd2_f;
	private Button btnCode_f,btnSure_f,btnCancel_f;
	private LinearLayout forgetView1,forgetView2;
	private ImageView imgDel1_f,imgDel2_f,imgDel3_f;
	
	/**
	 * Verification-code countdowns: timer serves the registration panel and timer2 the recovery
	 * panel. Each is created only after a code request succeeds, so either may still be null.
	 */
	private Timer timer,timer2;
	/**
	 * Seconds left on each countdown; it is reset to Constant.CODE_TIME just before every code
	 * request and then decremented once per tick.
	 */
	private int count=Constant.CODE_TIME;
	private int count2=Constant.CODE_TIME;
	/**
	 * Time of the last successful code request for each panel, compared against
	 * Constant.CODE_TIME2 to block repeat requests. It is reset to 0 when the countdown ends, so
	 * the next tap is accepted.
	 */
	private long clickTime;
	private long clickTime2;
	/**
	 * Static, so background callbacks can reach it through sendHandlerMessage. It holds the
	 * handler of the most recently initialised Login instance.
	 */
	private static Handler handler;
	/**
	 * Phone number that passed recovery step one; step two sends this stored value, not whatever
	 * the phone field holds later.
	 */
	private String phone;
	
	@Override
	protected void initComp() {
		setContentView(R.layout.loginin);
		// The handler is created before any listener is set up, so no message can arrive while
		// handler is still null.
		initHandler();
		btnBack=(Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		//login
		layoutLogin=(RelativeLayout) findViewById(R.id.loginLayout);
		layoutLogin.setOnClickListener(this);
		etUser_l=(EditText) findViewById(R.id.etUser_l);
		// Each text watcher shows the clear icon next to its field only while the field is
		// non-empty. The icons are looked up further down, which works because the watchers fire
		// only after initComp has returned.
		etUser_l.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isStringEmpty(etUser_l.getText().toString())) {
					imgDel1_l.setVisibility(View.GONE);
				} else {
					imgDel1_l.setVisibility(View.VISIBLE);
				}
			}
		});
		etPwd_l=(EditText) findViewById(R.id.etPwd_l);
		etPwd_l.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isStringEmpty(etPwd_l.getText().toString())) {
					imgDel2_l.setVisibility(View.GONE);
				} else {
					imgDel2_l.setVisibility(View.VISIBLE);
				}
			}
		});
		imgDel1_l=(ImageView) findViewById(R.id.imgDel1_l);
		imgDel2_l=(ImageView) findViewById(R.id.imgDel2_l);
		btnForgetPwd=(Button) findViewById(R.id.btnForgetPwd);
		btnLogin=(Button) findViewById(R.id.btnLogin);
		btnRegister=(Button) findViewById(R.id.btnRegister);
		imgDel1_l.setOnClickListener(this);
		imgDel2_l.setOnClickListener(this);
		btnForgetPwd.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		// register
		layoutRegister=(RelativeLayout) findViewById(R.id.registerLayout);
		layoutRegister.setOnClickListener(this);
		etUser_r=(EditText) findViewById(R.id.etUser_r);
		etUser_r.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isStringEmpty(etUser_r.getText().toString())) {
					imgDel1_r.setVisibility(View.GONE);
				} else {
					imgDel1_r.setVisibility(View.VISIBLE);
				}
			}
		});
		etPwd_r=(EditText) findViewById(R.id.etPwd_r);
		etPwd_r.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isStringEmpty(etPwd_r.getText().toString())) {
					imgDel2_r.setVisibility(View.GONE);
				} else {
					imgDel2_r.setVisibility(View.VISIBLE);
				}
			}
		});
		etRepwd_r=(EditText) findViewById(R.id.etRePwd_r);
		etRepwd_r.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isStringEmpty(etRepwd_r.getText().toString())) {
					imgDel3_r.setVisibility(View.GONE);
				} else {
					imgDel3_r.setVisibility(View.VISIBLE);
				}
			}
		});
		etCode=(EditText) findViewById(R.id.etCode);
		btnCode=(Button) findViewById(R.id.btnCode);
		// Ends the registration countdown by watching the button's own label. The tick handler
		// writes "N 秒", and when the label reaches "0 秒" the timer is cancelled, the prompt text
		// returns and clickTime is zeroed. For example, a count of 3 shows "2 秒", "1 秒" and "0 秒",
		// and the third label stops the timer.
		btnCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(btnCode.getText().toString().equals("0 秒")){
					timer.cancel();
					btnCode.setText(R.string.authcode);
					clickTime=0;
				}
			}
		});
		imgDel1_r=(ImageView) findViewById(R.id.imgDel1_r);
		imgDel2_r=(ImageView) findViewById(R.id.imgDel2_r);
		imgDel3_r=(ImageView) findViewById(R.id.imgDel3_r);
		btnSure=(Button) findViewById(R.id.btnSure);
		btnCancel=(Button) findViewById(R.id.btnCancel);
		imgDel1_r.setOnClickListener(this);
		imgDel2_r.setOnClickListener(this);
		imgDel3_r.setOnClickListener(this);
		btnCode.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		//forget页面
		layoutForget=(RelativeLayout) findViewById(R.id.forgetLayout);
		layoutForget.setOnClickListener(this);
		forgetView1=(LinearLayout) findViewById(R.id.layout1_f);
		forgetView2=(LinearLayout) findViewById(R.id.layout2_f);
		etPhone_f=(EditText) findViewById(R.id.etUser_f);
		imgDel1_f=(ImageView) findViewById(R.id.imgDel1_f);
		imgDel1_f.setOnClickListener(this);
		etPhone_f.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isStringEmpty(etPhone_f.getText().toString())) {
					imgDel1_f.setVisibility(View.GONE);
				} else {
					imgDel1_f.setVisibility(View.VISIBLE);
				}
			}
		});
		etCode_f=(EditText) findViewById(R.id.etCode_f);
		btnCode_f=(Button) findViewById(R.id.btnCode_f);
		btnCode_f.setOnClickListener(this);
		// Same label-driven stop as the registration countdown, but for timer2, count2 and
		// clickTime2 on the recovery panel.
		btnCode_f.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(btnCode_f.getText().toString().equals("0 秒")){
					timer2.cancel();
					btnCode_f.setText(R.string.authcode);
					clickTime2=0;
				}
			}
		});
		etPwd1_f=(EditText) findViewById(R.id.etPwd1_f);
		etPwd2_f=(EditText) findViewById(R.id.etPwd2_f);
		imgDel2_f=(ImageView) findViewById(R.id.imgDel2_f);
		imgDel3_f=(ImageView) findViewById(R.id.imgDel3_f);
		imgDel2_f.setOnClickListener(this);
		imgDel3_f.setOnClickListener(this);
		etPwd1_f.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isStringEmpty(etPwd1_f.getText().toString())) {
					imgDel2_f.setVisibility(View.GONE);
				} else {
					imgDel2_f.setVisibility(View.VISIBLE);
				}
			}
		});
		etPwd2_f.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isStringEmpty(etPwd2_f.getText().toString())) {
					imgDel3_f.setVisibility(View.GONE);
				} else {
					imgDel3_f.setVisibility(View.VISIBLE);
				}
			}
		});
		btnSure_f=(Button) findViewById(R.id.btnSure_f);
		btnCancel_f=(Button) findViewById(R.id.btnCancel_f);
		btnSure_f.setOnClickListener(this);
		btnCancel_f.setOnClickListener(this);
		
	}
	/**
	 * Fills the login username from the record saved after the last successful login. Setting the
	 * text also fires the watcher, which shows the clear icon.
	 */
	@Override
	protected void initData() {
		manager=new SQLiteDataBaseManager(this);
		String userName = manager.getLoginInfo().get("userName");
		etUser_l.setText(StringUtil.isStringEmpty(userName)?"":userName);
	}
	/**
	 * Each case belongs to one panel. Empty-field checks run in on-screen order, and each failed
	 * check focuses the field, shows a toast and opens the keyboard.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//忘记密码
		case R.id.forgetLayout:
			LayoutUtil.hideSoftInputBoard(this, layoutForget);
			break;
		case R.id.imgDel1_f:
			etPhone_f.setText("");
			imgDel1_f.setVisibility(View.GONE);
			break;
			//验证码
		case R.id.btnCode_f:
			if(StringUtil.isStringEmpty(etPhone_f.getText().toString())){
				etPhone_f.requestFocus();
				LayoutUtil.toast(R.string.username_);
				LayoutUtil.showSoftInputBoard(this, etPhone_f);
			}else if(System.currentTimeMillis()-clickTime2>Constant.CODE_TIME2){
				count2=Constant.CODE_TIME;
				reqCode("2", etPhone_f.getText().toString());
			}else{
				LayoutUtil.toast(R.string.qingwupingfancaozuo);
			}
			break;
		case R.id.imgDel2_f:
			etPwd1_f.setText("");
			imgDel2_f.setVisibility(View.GONE);
			break;
		case R.id.imgDel3_f:
			etPwd2_f.setText("");
			imgDel3_f.setVisibility(View.GONE);
			break;
		//确定，取消
		case R.id.btnSure_f:
			// The recovery confirm button does two jobs. While step two is visible it submits the
			// new passwords; otherwise it submits phone and code to verify the user.
			if(forgetView2.getVisibility()==View.VISIBLE){
				if(StringUtil.isStringEmpty(etPwd1_f.getText().toString())){
					etPwd1_f.requestFocus();
					LayoutUtil.toast("请输入您的新密码");
					LayoutUtil.showSoftInputBoard(this, etPwd1_f);
				}else if(StringUtil.isStringEmpty(etPwd2_f.getText().toString())){
					etPwd2_f.requestFocus();
					LayoutUtil.toast("请再次输入您的新密码");
					LayoutUtil.showSoftInputBoard(this, etPwd2_f);
				}else{
					reqChangePwd();
				}
			}else{
				if(StringUtil.isStringEmpty(etPhone_f.getText().toString())){
					etPhone_f.requestFocus();
					LayoutUtil.toast(R.string.username_);
					LayoutUtil.showSoftInputBoard(this, etPhone_f);
				}else if(StringUtil.isStringEmpty(etCode_f.getText().toString())){
					etCode_f.requestFocus();
					LayoutUtil.toast(R.string.authcode_);
					LayoutUtil.showSoftInputBoard(this, etCode_f);
				}else{
					reqFindPwd();
				}
			}
			break;
		case R.id.btnCancel_f:
			doBack();
			break;
			
			
		//登陆
		case R.id.loginLayout:
		// A tap on the panel background of login or registration only closes the keyboard.
		case R.id.registerLayout:
			LayoutUtil.hideSoftInputBoard(this, btnBack);
			break;
		case R.id.imgDel1_l:
			etUser_l.setText("");
			imgDel1_l.setVisibility(View.GONE);
			break;
		case R.id.imgDel2_l:
			etPwd_l.setText("");
			imgDel2_l.setVisibility(View.GONE);
			break;
		// Slides the recovery panel in from the right and the login panel out to the left. doBack
		// later reverses this.
		case R.id.btnForgetPwd: 
			layoutForget.setVisibility(View.VISIBLE);
			MyAnimationUtil.animationRightIn(layoutForget, 350);
			MyAnimationUtil.animationLeftOut(layoutLogin);
			break;
		case R.id.btnLogin:
			if(StringUtil.isStringEmpty(etUser_l.getText().toString())){
				etUser_l.requestFocus();
				LayoutUtil.toast(R.string.username_);
				LayoutUtil.showSoftInputBoard(this, etUser_l);
			}else if(StringUtil.isStringEmpty(etPwd_l.getText().toString())){
				etPwd_l.requestFocus();
				LayoutUtil.toast(R.string.pwd_);
				LayoutUtil.showSoftInputBoard(this, etPwd_l);
			}else{
				//登陆请求
				reqLogin();
			}
			break;
		case R.id.btnRegister:
			MyAnimationUtil.animationLeftOut(layoutLogin);
			MyAnimationUtil.animationRightIn(layoutRegister, 350);
			layoutRegister.setVisibility(View.VISIBLE);
			break;
	   //注册
		case R.id.btnBack:
			doBack();
			break;
		case R.id.btnCancel:
			doBack();
			break;
		case R.id.imgDel1_r:
			etUser_r.setText("");
			imgDel1_r.setVisibility(View.GONE);
			break;
		case R.id.imgDel2_r:
			etPwd_r.setText("");
			imgDel2_r.setVisibility(View.GONE);
			break;
		case R.id.imgDel3_r:
			etRepwd_r.setText("");
			imgDel3_r.setVisibility(View.GONE);
			break;
		// Registration code request, sent with type "1"; the recovery panel sends "2". The same
		// CODE_TIME2 guard applies, with clickTime and count in place of the recovery fields.
		case R.id.btnCode:
			if(StringUtil.isStringEmpty(etUser_r.getText().toString())){
				etUser_r.requestFocus();
				LayoutUtil.toast(R.string.username_);
				LayoutUtil.showSoftInputBoard(this, etUser_r);
			}else if(System.currentTimeMillis()-clickTime>Constant.CODE_TIME2){
				count=Constant.CODE_TIME;
				reqCode("1", etUser_r.getText().toString());
			}else{
				LayoutUtil.toast(R.string.qingwupingfancaozuo);
			}
			break;
		case R.id.btnSure:
			if(StringUtil.isStringEmpty(etUser_r.getText().toString())){
				etUser_r.requestFocus();
				LayoutUtil.showSoftInputBoard(this, etUser_r);
				LayoutUtil.toast(R.string.username_);
			}else if(StringUtil.isStringEmpty(etPwd_r.getText().toString())){
				etPwd_r.requestFocus();
				LayoutUtil.showSoftInputBoard(this, etPwd_r);
				LayoutUtil.toast(R.string.pwd_);
			}else if(StringUtil.isStringEmpty(etRepwd_r.getText().toString())){
				etRepwd_r.requestFocus();
				LayoutUtil.showSoftInputBoard(this, etRepwd_r);
				LayoutUtil.toast(R.string.repwd_);
			}else if(!etPwd_r.getText().toString().equals(etRepwd_r.getText().toString())){
				etPwd_r.requestFocus();
				LayoutUtil.showSoftInputBoard(this, etPwd_r);
				LayoutUtil.toast("密码输入不一致");
			}else if(StringUtil.isStringEmpty(etCode.getText().toString())){
				etCode.requestFocus();
				LayoutUtil.showSoftInputBoard(this, etCode);
				LayoutUtil.toast(R.string.authcode_);
			}else{
				//注册请求
				reqRegister();
			}
			break;
		}
	}
	/**
	 * Unwinds one level per call. Recovery step two goes back to step one; recovery step one goes
	 * back to login and clears phone and code; registration goes back to login and clears every
	 * registration field. On the login panel itself it finishes the activity. The recovery panel
	 * is tested first, and the register branch is reached only when the login layout is not
	 * VISIBLE.
	 */
	private void doBack(){
		LayoutUtil.hideSoftInputBoard(this, btnBack);
		if(layoutForget.getVisibility()==View.VISIBLE){
			if(forgetView2.getVisibility()==View.VISIBLE){
				//找回密码2
				MyAnimationUtil.animationRightOut(forgetView2,350);
				MyAnimationUtil.animationLeftIn(forgetView1,350);
				btnSure_f.setText(R.string.sure);
			}else{
				//找回密码1
				MyAnimationUtil.animationRightOut(layoutForget,350);
				MyAnimationUtil.animationLeftIn(layoutLogin,350);
				etPhone_f.setText("");
				etCode_f.setText("");
			}
		}else  if(layoutLogin.getVisibility()==View.VISIBLE){
			finish();
		}else  if(layoutRegister.getVisibility()==View.VISIBLE){
			layoutLogin.setVisibility(View.VISIBLE);
			MyAnimationUtil.animationLeftIn(layoutLogin,350);
			MyAnimationUtil.animationRightOut(layoutRegister,350);
			etUser_r.setText("");
			etPwd_r.setText("");
			etRepwd_r.setText("");
			etCode.setText("");
		}
	}
	/**
	 * The system back key follows the same panel-by-panel unwinding as the on-screen back and
	 * cancel buttons.
	 */
	@Override
	public void onBackPressed() {
		doBack();
	}
	@Override
	protected void onDestroy() {
		// The countdowns post to the static handler, so they stop with the screen.
		if(timer!=null){
			timer.cancel();
		}
		if(timer2!=null){
			timer2.cancel();
		}
		super.onDestroy();
	}
	@Override
	public void setSelBitmap(Bitmap bitmap) {
		
	}
	
	/**
	 * Messages are dropped silently while no handler exists. msgId becomes Message.what and info
	 * becomes Message.obj.
	 */
	public static void sendHandlerMessage(int msgId,Object info) {
		if(handler != null){	
			Message msg = handler.obtainMessage(msgId, info);
			handler.sendMessage(msg);
		}
	}
	
	//初始化handler回调
	private void initHandler(){
		// Created on the thread running initComp, so every case below runs on that thread's
		// looper, including countdown ticks raised on Timer threads.
		handler=new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				//验证码------------注册-----
				case Constant.HTTP_TYPE.CODE:
					dismissProgressDialog();
					// Every HTTP result case reads its outcome from the DataHandle singleton,
					// where code "1" means success. Any other code is passed to getCodeAnother.
					if(DataHandle.getIns().getCode().equals("1")){
						// Which countdown starts depends on which panel is visible when the reply
						// arrives. The recovery panel starts timer2, which posts what=2; otherwise
						// timer posts what=1.
						if(layoutForget.getVisibility()==View.VISIBLE){
							clickTime2=System.currentTimeMillis();
							TimerTask tt2 = new TimerTask() {
					            @Override
					            public void run() {  //此函数是在新开辟的线程中执行的
					            	Message msg = new Message();
					                msg.what = 2;
					                handler.sendMessage(msg);
					            }
							};
							//秒表控制器
							timer2 = new Timer(true);
							//启动秒表，第一个参数任务；第二个参数任务的第一次执行的时间；第三个参数执行的时间间隔
							timer2.schedule(tt2, 0, 1000);
						}else{
							clickTime=System.currentTimeMillis();
							TimerTask tt = new TimerTask() {
					            @Override
					            public void run() {  //此函数是在新开辟的线程中执行的
					            	Message msg = new Message();
					                msg.what = 1;
					                handler.sendMessage(msg);
					            }
							};
							//秒表控制器
							timer = new Timer(true);
							//启动秒表，第一个参数任务；第二个参数任务的第一次执行的时间；第三个参数执行的时间间隔
							timer.schedule(tt, 0, 1000);
						}
					}else{
						getCodeAnother(Login.this);
					}
					break;
				// One countdown tick. The new label is what the button's text watcher inspects to
				// stop the timer at "0 秒".
				case 1:
					count--;
					btnCode.setText(count+" 秒");
					LogUtil.i("=len="+count);
					break;
				case 2:
					count2--;
					btnCode_f.setText(count2+" 秒");
					LogUtil.i("=len="+count2);
					break;
				case Constant.HTTP_TYPE.REGISTER:
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						LayoutUtil.toast(DataHandle.getIns().getMsg());
						//直接登录
						etUser_l.setText(etUser_r.getText().toString());
						etPwd_l.setText(etPwd_r.getText().toString());
						doBack();
						reqLogin();
					}else{
						getCodeAnother(Login.this);
					}
					break;
				case Constant.HTTP_TYPE.LOGIN:
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						// Saves username and password locally with an empty third value, which
						// initData reads back on the next launch. It then marks the user logged in
						// and closes the screen.
						manager.insertLoginInfo(etUser_l.getText().toString(), etPwd_l.getText().toString(),"");
						MySharedPreferences.setIsLogin(true);
						finish();
					}else{
						getCodeAnother(Login.this);
					}
					break;
				// The progress dialog is skipped once the activity is finishing.
				case Constant.VIEW_REFRESH.MSG_SEND_REQUEST:
					if(!isFinishing()){
						showProgressDialog(getString(R.string.sendpost));
					}
					LogUtil.i("=MSG_SEND_REQUEST=");
					break;
				// The request type arrives in msg.obj but is not read; the toast text comes from
				// DataHandle.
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
				// After a successful password change the recovery panel is fully reset: fields
				// cleared, countdown cancelled, button labels restored and step one shown again,
				// while login slides back in.
				case Constant.HTTP_TYPE.CHANGE_PWD_NOLOGIN:
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						LayoutUtil.toast(DataHandle.getIns().getMsg());
						MyAnimationUtil.animationRightOut(layoutForget,350);
						MyAnimationUtil.animationLeftIn(layoutLogin,350);
						etPhone_f.setText("");
						etCode_f.setText("");
						etPwd1_f.setText("");
						etPwd2_f.setText("");
						if(timer2!=null){
							timer2.cancel();
						}
						btnCode_f.setText(R.string.authcode);
						clickTime2=0;
						btnSure_f.setText(R.string.sure);
						MyAnimationUtil.animationRightOut(forgetView2,350);
						MyAnimationUtil.animationLeftIn(forgetView1,350);
					}else{
						getCodeAnother(Login.this);
					}
					break;
				// Step one passed. The phone is stored for reqChangePwd, step two slides in, and
				// the confirm button switches to its change-password label.
				case Constant.HTTP_TYPE.FIND_PWD:
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						phone=etPhone_f.getText().toString();
						MyAnimationUtil.animationLeftOut(forgetView1);
						MyAnimationUtil.animationRightIn(forgetView2, 350);
						forgetView2.setVisibility(View.VISIBLE);
						btnSure_f.setText("确认修改");
					}else{
						getCodeAnother(Login.this);
					}
					break;
				// The shared networkDown flag ensures a disconnect is announced only once. A
				// reconnect clears the flag and dismisses the alert only if a disconnect was
				// recorded.
				case Constant.VIEW_REFRESH.NETWORK_STOP:
					if(!DataHandle.getIns().getNetworkDown()){
						DataHandle.getIns().setNetworkDown(true);
						LayoutUtil.toast("网络已断开");
					}
					break;
				case Constant.VIEW_REFRESH.NETWORK_START:
					if(DataHandle.getIns().getNetworkDown()){
						disAlertDialog();
						DataHandle.getIns().setNetworkDown(false);
					}
					break;
				}
				super.handleMessage(msg);
			};
		};
	}
	/**
	 * Runs on the request layer's thread. The request type itself becomes the message id, so it
	 * must match a case in handleMessage.
	 */
	@Override
	public void onReqSuc(int reqType) {
		sendHandlerMessage(reqType, null);
	}
	/**
	 * Failure and timeout are reported as view-refresh messages rather than by request type.
	 */
	@Override
	public void onReqFail(int reqType) {
		sendHandlerMessage(Constant.VIEW_REFRESH.MSG_REQ_FAIL, reqType);
	}
	@Override
	public void onTimeOut() {
		sendHandlerMessage(Constant.VIEW_REFRESH.MSG_REQ_TIMEOUT, null);
	}
	/**
	 * Fired when a request starts; the handler shows the progress dialog that the result cases
	 * dismiss.
	 */
	@Override
	public void sendReq() {
		sendHandlerMessage(Constant.VIEW_REFRESH.MSG_SEND_REQUEST,null);
	}
	
	private void reqCode(String type,String phone){
		MyRequestUtil.getIns().reqCode(phone,type,this);
	}
	private void reqRegister(){
		MyRequestUtil.getIns().reqRegister(etUser_r.getText().toString(),etPwd_r.getText().toString(),etRepwd_r.getText().toString(),
				etCode.getText().toString(), this);
	}
	
	/**
	 * Sends imei, a field inherited from the base activity, along with the credentials.
	 */
	private void reqLogin(){
		MyRequestUtil.getIns().reqLogin(etUser_l.getText().toString(), etPwd_l.getText().toString(), imei, this);
	}
	private void reqFindPwd(){
		MyRequestUtil.getIns().reqFindPwd(etPhone_f.getText().toString(), etCode_f.getText().toString(), this);
	}
	/**
	 * Uses the phone saved when step one succeeded, and sends both password fields.
	 */
	private void reqChangePwd(){
		MyRequestUtil.getIns().reqChangePwd(phone, etPwd1_f.getText().toString(), etPwd2_f.getText().toString(), this);
	}
	
}
