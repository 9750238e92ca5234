/*
 * Runs a customer-service screen as a custom RelativeLayout with a main menu of four entries (txt1
 * to txt4). The entries open orders or login, request an about page, slide in a complaint form, or
 * slide in a two-step phone rebinding flow. One onClick switch routes every click by view id.
 * Sub-screens are tracked only by their visibility, which doBack and doRight read to decide what
 * the back and right header buttons do. Network calls go through MyRequestUtil with the context
 * cast to MainActivity, so any other host fails with ClassCastException.
 */
package com.sl.ming.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sl.ming.Login;
import com.sl.ming.MainActivity;
import com.sl.ming.OrderActivity;
import com.sl.ming.R;
import com.sl.ming.commen.Constant;
import com.sl.ming.entity.OrderInfo;
import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.util.DialogBulder;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MyAnimationUtil;
import com.sl.ming.util.MySharedPreferences;
import com.sl.ming.util.StringUtil;

import java.util.Timer;

public class ServiceView extends RelativeLayout implements View.OnClickListener{

	private RelativeLayout top;
	private TextView txtBack,txtRight,title;
	
	private LinearLayout main;
	private TextView txt1,txt2,txt3,txt4;
	
	private LinearLayout tousuLayout;
	private TextView txtType;
	private EditText etContent;
	
	private RelativeLayout phoneChangeLayout;
	public LinearLayout firstView,secondView;
	private TextView etOldPhone;
	private EditText etCode1;
	public Button btnCode1,btnNext;
	/**
	 * Compared with the current time before an old-phone code request; at 0 the next press always
	 * gets through.
	 */
	public long clickTime = 0;
	public Timer timer;
	/**
	 * Reset to Constant.CODE_TIME before each old-phone code request so the next countdown starts
	 * from the full value.
	 */
	public int count = Constant.CODE_TIME;

	private EditText etNewPhone,etCode2;
	public Button btnCode2,btnSure,btnBefore;
	public long clickTime2 = 0;
	public Timer timer2;
	/**
	 * Same role as count, but for the new-phone code button btnCode2.
	 */
	public int count2 = Constant.CODE_TIME;
	
	/**
	 * index and orderId are read only by the alipayButton case, to pick the order whose total is
	 * paid.
	 */
	private int index;
	private String orderId;
	/**
	 * Id of the feedback type chosen in the type dialog, sent by doRight and cleared to "" when
	 * the complaint form is closed.
	 */
	private String typeId;
	
	public ServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflating into this view itself makes the layout's children direct descendants, so the
		// findViewById calls in initView must run after this line.
		LayoutInflater.from(context).inflate(R.layout.service, this);
		
		initView();
    	initData();
	}

	private void initView(){
		top = (RelativeLayout) findViewById(R.id.tou);
		txtBack = (TextView) findViewById(R.id.txtBack);
		txtRight = (TextView) findViewById(R.id.txtRight);
		title = (TextView) findViewById(R.id.title);
		txtBack.setOnClickListener(this);
		txtRight.setOnClickListener(this);
		title.setText("客服");
		txtBack.setText("返回");
		top.setBackgroundColor(getResources().getInteger(R.color.zhaopin));
		
		main = (LinearLayout) findViewById(R.id.main);
		txt1 = (TextView) findViewById(R.id.txt1);
		txt2 = (TextView) findViewById(R.id.txt2);
		txt3 = (TextView) findViewById(R.id.txt3);
		txt4 = (TextView) findViewById(R.id.txt4);
		txt1.setOnClickListener(this);
		txt2.setOnClickListener(this);
		txt3.setOnClickListener(this);
		txt4.setOnClickListener(this);
		// Growing delays (350, 500, 700, 800 ms) make the four menu entries slide in one after
		// another.
		MyAnimationUtil.animationRightIn(txt1, 350);
		MyAnimationUtil.animationRightIn(txt2, 500);
		MyAnimationUtil.animationRightIn(txt3, 700);
		MyAnimationUtil.animationRightIn(txt4, 800);
		
		tousuLayout = (LinearLayout) findViewById(R.id.tousuLayout);
		txtType = (TextView) findViewById(R.id.txtType);
		etContent = (EditText) findViewById(R.id.etContent);
		txtType.setOnClickListener(this);
		
		phoneChangeLayout = (RelativeLayout) findViewById(R.id.phoneChangeLayout);
		// Registering a listener makes the overlay clickable, so taps on it fall to the default
		// branch instead of reaching the menu beneath.
		phoneChangeLayout.setOnClickListener(this);
		firstView = (LinearLayout)findViewById(R.id.firstView);
		etOldPhone = (TextView)findViewById(R.id.etOldPhone);
		etCode1 = (EditText)findViewById(R.id.etCode1);
		btnCode1 = (Button)findViewById(R.id.btnCode);
		btnNext = (Button)findViewById(R.id.btnNext);
		btnCode1.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		// When the countdown on the button reaches zero, stop it and allow requesting a new code
		btnCode1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Matches the exact text "0 秒"; any other format of the final tick would leave the
				// countdown and the button label unchanged.
				if (btnCode1.getText().toString().equals("0 秒")) {
					timer.cancel();
					btnCode1.setText("获取验证码");
					clickTime = 0;
				}
			}
		});
		
		secondView = (LinearLayout)findViewById(R.id.secondView);
		etNewPhone = (EditText)findViewById(R.id.etNewPhone);
		etCode2 = (EditText)findViewById(R.id.etCode2);
		btnCode2 = (Button)findViewById(R.id.btnCode2);
		btnSure = (Button)findViewById(R.id.btnSure);
		btnBefore = (Button)findViewById(R.id.btnBefore);
		btnCode2.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		btnBefore.setOnClickListener(this);

		btnCode2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirror of the watcher on btnCode1, ending the countdown driven by timer2 and
				// count2.
				if (btnCode2.getText().toString().equals("0 秒")) {
					timer2.cancel();
					btnCode2.setText("获取验证码");
					clickTime2 = 0;
				}
			}
		});
	}
	
	public void initData() {
		
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.bg:
			doBack();
			break;
		case R.id.txtBack:
			doBack();
			break;
		case R.id.txtRight:
			doRight();
			break;
		case R.id.txtType:
			// With no feedback types loaded yet, a toast is shown instead of an empty picker.
			if (DataHandle.getIns().getFeedbackTypeList() == null || DataHandle.getIns().getFeedbackTypeList().size()<= 0) {
				LayoutUtil.toast("暂无反馈类型");
			} else {
				int length = DataHandle.getIns().getFeedbackTypeList().size();
				final String[] arr = new String[length];
				for (int i = 0; i < length; i++) {
					arr[i] = DataHandle.getIns().getFeedbackTypeList().get(i).getType();
				}
				// The dialog index maps straight back into the same list: with three types,
				// tapping position 1 sets typeId to the id of element 1 and shows arr[1], so the
				// list must not change while the dialog is open.
				final DialogBulder builder = new DialogBulder(this.getContext(), true);
				builder.setTitle("请选择");
				builder.setItems(arr, new DialogBulder.OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(Context context, DialogBulder dialogBulder, Dialog dialog, int position) {
						typeId = DataHandle.getIns().getFeedbackTypeList().get(position).getId();
						txtType.setText(arr[position]);
					}
				});
				// Only a cancel label is given, so choosing an item is the only way to set a type.
				builder.setButtons("取  消", "", null);
				builder.create();
				builder.show();
			}
			break;
		case R.id.txt2:
			MyRequestUtil.getIns().reqAboutUS((MainActivity)this.getContext());
			break;
		case R.id.txt1:
			// Orders need a logged-in user; otherwise the login screen opens instead.
			if (!MySharedPreferences.getIsLogin()) {
				Intent intent = new Intent(getContext(), Login.class);
				getContext().startActivity(intent);
			} else {
				Intent intentOrder=new Intent(getContext(), OrderActivity.class);
				getContext().startActivity(intentOrder);
			}
			break;
		case R.id.txt3:
			MyAnimationUtil.animationLeftOut(main);
			MyAnimationUtil.animationRightIn(tousuLayout, 350);
			tousuLayout.setVisibility(View.VISIBLE);
			title.setText("投诉反馈");
			txtBack.setVisibility(View.VISIBLE);
			txtRight.setVisibility(View.VISIBLE);
			txtRight.setText("发布");
			// HINT is sent on entering a sub-screen and SHOW on leaving it in doBack and
			// refreshPhoneChangeView, so the two must stay paired.
			MainActivity.sendHandlerMessage(Constant.PAGE_CHANGED.HINT, null);
			// Feedback types are fetched only once, when the list is still null or empty.
			if(DataHandle.getIns().getFeedbackTypeList() == null || DataHandle.getIns().getFeedbackTypeList().size() == 0){
				MyRequestUtil.getIns().reqFeedbackType((MainActivity)this.getContext());
			}
			break;
		case R.id.txt4:
			if(!MySharedPreferences.getIsLogin()){
				Intent i = new Intent(this.getContext(), Login.class);
				getContext().startActivity(i);
			}else{
				MainActivity.sendHandlerMessage(Constant.PAGE_CHANGED.HINT, null);
				phoneChangeLayout.setVisibility(View.VISIBLE);
				
				MyAnimationUtil.animationRightIn(phoneChangeLayout, 350);
				MyAnimationUtil.animationLeftOut(main);
				title.setText("旧手机解绑");
				txtBack.setVisibility(View.VISIBLE);
				
				// The old number is taken from the logged-in user's name and shown in a TextView,
				// so it cannot be edited before requesting its code.
				etOldPhone.setText(MainActivity.userInfo.getUsername());
			}
			break;
		case R.id.alipayButton:
			// Payment needs the device IP; an empty result aborts with a toast and no request.
			String ip = StringUtil.getIpAddress();
			if(StringUtil.isStringEmpty(ip)){
				LayoutUtil.toast("未获取到ip地址，支付失败");
			}else{
				MyRequestUtil.getIns().reqOrderPay(orderId, ip, "alipay", 
						((OrderInfo) DataHandle.getIns().getOrderList().get(index)).getTotalAmount(), (MainActivity)this.getContext());
				doBack();
			}			
			break;
		case R.id.btnCode:
			LayoutUtil.hideSoftInputBoard(getContext(), etCode1);
			// A new code is requested only when more than 90000 ms (90 s) have passed since
			// clickTime. With clickTime at 0 the first press always passes, and the button's text
			// watcher (set up in initView) sets it back to 0 when the countdown ends.
			if (System.currentTimeMillis() - clickTime > Constant.CODE_TIME2) {
				count = Constant.CODE_TIME;
				// Type "3" marks the old-phone code request; btnCode2 sends "4" for the new phone.
				reqGetYzm("3",etOldPhone.getText().toString());
			}else{
				LayoutUtil.toast(R.string.qingwupingfancaozuo);
			}
			break;
			case R.id.btnSure:
			// Both fields must be non-empty before the new number is bound, and the first empty
			// one gets focus and the keyboard.
			if(StringUtil.isStringEmpty(etNewPhone.getText().toString())){
				etNewPhone.requestFocus();
				LayoutUtil.toast("请填写手机号");
				LayoutUtil.showSoftInputBoard(this.getContext(), etNewPhone);
				break;
			}
			if(StringUtil.isStringEmpty(etCode2.getText().toString())){
				etCode2.requestFocus();
				LayoutUtil.toast("请填写短信验证码");
				LayoutUtil.showSoftInputBoard(getContext(), etCode2);	
				return;
			}
			MyRequestUtil.getIns().reqBindNewMoble(etNewPhone.getText().toString(),
					etCode2.getText().toString(), (MainActivity)ServiceView.this.getContext());
			break;
			case R.id.btnNext:
			// Only the code is checked here, because the old number comes prefilled from the user
			// info.
			if (StringUtil.isStringEmpty(etCode1.getText().toString())) {
				etCode1.requestFocus();
				LayoutUtil.toast("请填写短信验证码");
				LayoutUtil.showSoftInputBoard(getContext(), etCode1);
				return;
			}
			MyRequestUtil.getIns().reqBindOldMoble(etOldPhone.getText().toString(),
					etCode1.getText().toString(),(MainActivity)ServiceView.this.getContext());
			break;
			case R.id.btnCode2:
			// Unlike btnCode, a new number must be typed before a code can be requested for it.
			if(StringUtil.isStringEmpty(etNewPhone.getText().toString())){
				etNewPhone.requestFocus();
				LayoutUtil.toast("请填写手机号");
				LayoutUtil.showSoftInputBoard(this.getContext(), etNewPhone);
				break;
			}
			LayoutUtil.hideSoftInputBoard(getContext(), etCode2);
			if (System.currentTimeMillis() - clickTime2 > Constant.CODE_TIME2) {
				count2 = Constant.CODE_TIME;
				reqGetYzm("4",etNewPhone.getText().toString());
			} else {
				LayoutUtil.toast(R.string.qingwupingfancaozuo);
			}
			break;
			case R.id.btnBefore:
			doBack();
			break;
			default:
				break;
			
		}
	}
	/**
	 * Switches the rebinding flow from the unbind step to the bind step; doBack reverses this
	 * while secondView is visible.
	 */
	public void toSecondView(){
		MyAnimationUtil.animationLeftOut(firstView);
		MyAnimationUtil.animationRightIn(secondView,350);
		secondView.setVisibility(View.VISIBLE);
		title.setText("新手机绑定");
	}
	/**
	 * Returns false when back was handled inside this screen (closing the complaint form, stepping
	 * from bind back to unbind, or closing the rebinding flow) and true when no sub-screen is
	 * open, so the caller can handle back itself. Closing the complaint form also clears the
	 * chosen type and the typed content.
	 */
	public boolean doBack(){
		boolean flag = false;
		LayoutUtil.hideSoftInputBoard(getContext(), title);
		if(tousuLayout.getVisibility()==View.VISIBLE){
			MainActivity.sendHandlerMessage(Constant.PAGE_CHANGED.SHOW, null);
			MyAnimationUtil.animationRightOut(tousuLayout, 350);
			MyAnimationUtil.animationLeftIn(main, 350);
			txtRight.setVisibility(View.GONE);
			txtBack.setVisibility(View.GONE);
			title.setText("客服");
			typeId = "";
			txtType.setText("");
			etContent.setText("");
		} else {
			if(phoneChangeLayout.getVisibility() == View.VISIBLE){
				if(secondView.getVisibility() == View.VISIBLE){
					MyAnimationUtil.animationRightOut(secondView, 350);
					MyAnimationUtil.animationLeftIn(firstView, 350);
					title.setText("旧手机解绑");
					return flag;
				}
				if(firstView.getVisibility() == View.VISIBLE){
					MainActivity.sendHandlerMessage(Constant.PAGE_CHANGED.SHOW, null);
					MyAnimationUtil.animationRightOut(phoneChangeLayout, 350);
					MyAnimationUtil.animationLeftIn(main, 350);
					txtBack.setVisibility(View.GONE);
					title.setText("客服");
					return flag;
				}
			}
			LogUtil.i("service-doback");
			flag = true;
		}
		return flag;
	}

	/**
	 * Acts only while the complaint form is shown. It checks the type label first, then the
	 * content, and submits typeId with the text only when both are filled.
	 */
	private void doRight(){
		if(tousuLayout.getVisibility() == View.VISIBLE){
			if(StringUtil.isStringEmpty(txtType.getText().toString())){
				LayoutUtil.toast("请选择投诉反馈类型");
			}else if(StringUtil.isStringEmpty(etContent.getText().toString())){
				etContent.requestFocus();
				LayoutUtil.toast("请填写投诉反馈内容");
				LayoutUtil.showSoftInputBoard(this.getContext(), etContent);
			}else{
				MyRequestUtil.getIns().reqFeedbackAdd(typeId, etContent.getText().toString(), (MainActivity)ServiceView.this.getContext());
			}
		}
	}
		
	/**
	 * Thin wrapper that sends the phone and a type code to reqCode with the host activity.
	 */
	private void reqGetYzm(String type,String phone) {
		MyRequestUtil.getIns().reqCode(phone, type, (MainActivity) this.getContext());
	}
	/**
	 * Returns from any step of the rebinding flow to the main menu, puts firstView back in front
	 * of secondView, and clears all four inputs. Both code buttons get their label back, so a
	 * later visit starts fresh.
	 */
	public void refreshPhoneChangeView(){
		MyAnimationUtil.animationRightOut(phoneChangeLayout, 350);
		MyAnimationUtil.animationLeftIn(main, 350);
		txtBack.setVisibility(View.GONE);
		title.setText("客服");
		MainActivity.sendHandlerMessage(Constant.PAGE_CHANGED.SHOW, null);
		MyAnimationUtil.animationRightOut(secondView, 350);
		MyAnimationUtil.animationLeftIn(firstView, 350);
		etOldPhone.setText("");
		etCode1.setText("");
		etNewPhone.setText("");
		etCode2.setText("");
		// A timer is null when its code was not requested on this screen. Resetting clickTime and
		// clickTime2 to 0 lets both code buttons request again at once.
		if(timer != null){
			timer.cancel();
		}
		if(timer2 != null){
			timer2.cancel();
		}
		clickTime = 0;
		clickTime2 = 0;
		btnCode1.setText(R.string.authcode);
		btnCode2.setText(R.string.authcode);
	}
}
