/*
 * Shows the user's orders as a paged list and opens one order's details in a panel on the same
 * screen, where an unpaid order can be paid. Requests go out through MyRequestUtil with this
 * activity as the ResponseCallback. Each callback becomes a message on the static handler, and
 * handleMessage updates the views from the shared DataHandle singleton once its code is "1".
 * Started with isFromKecheng, the screen skips the list and opens on the detail of the orderId it
 * was given. Payment starts a separate payment activity for a result, and a reported success
 * re-reads the order and reports the payment to the server.
 */
package com.sl.ming;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sl.ming.adpater.OrderAdapter;
import com.sl.ming.commen.Constant;
import com.sl.ming.entity.OrderInfo;
import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.listener.ResponseCallback;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.util.DialogBulder;
import com.sl.ming.util.DialogUtil;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MyAnimationUtil;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements ResponseCallback, View.OnClickListener{

	private ListView listView_order;
	/**
	 * Backing list of the adapter. It changes only when refreshOrderList copies DataHandle's order
	 * list into it, so the adapter always keeps this same list object.
	 */
	private List<OrderInfo> orderList = new ArrayList<OrderInfo>();
	private OrderAdapter orderAdapter;
	/**
	 * Page of the order list requested last, counting from 1. Every full reload resets it to 1,
	 * and only the footer button increases it.
	 */
	private int pageNum = 1;
	private Button btnGetMore;

	/**
	 * Static so that the static sendHandlerMessage can reach it. It stays null until initHandler
	 * runs, and messages sent before then are dropped.
	 */
	private static Handler handler;
	
	private RelativeLayout top;
	private TextView title;
	private TextView txtBack;
	private TextView txtRight;

	
	private ScrollView detailView;
	private TextView txtOrderId;
	private TextView txtLinkman;
	private TextView txtKecheng;
	private TextView txtTotalAmount;
	private TextView txtRemark;
	
	private LinearLayout alipayView;
	
	private LinearLayout showDetailView;

	/**
	 * Order shown in the detail panel, taken from the intent or from the clicked row. The read,
	 * pay and pay-success requests all use it.
	 */
	private String orderId;
	
	private final int REQUEST_CODE_PAYMENT = 200;
	
	/**
	 * Row position of the order clicked last, passed on to KechengActivity as orderIndex.
	 */
	private int index;
	
	/**
	 * True when the screen was opened for a single order without its list, which changes how back
	 * and the detail link behave.
	 */
	private boolean isFromKecheng;
	
	@Override
	protected void initComp() {
		setContentView(R.layout.order_view);
		// The handler is created before the views get listeners that can start requests, so no
		// early callback finds it null.
		initHandler();
		initView();
	}

	@Override
	protected void initData() {
		isFromKecheng = getIntent().getBooleanExtra("isFromKecheng", false);
		orderId = getIntent().getStringExtra("orderId");
		if(isFromKecheng){
			listView_order.setVisibility(View.GONE);
			detailView.setVisibility(View.VISIBLE);
			title.setText("订单详情");
			MyRequestUtil.getIns().reqOrderRead(orderId, this);
		}else{
			// Empties the shared list and the adapter first, so orders left from an earlier visit
			// are not shown while page 1 loads.
			DataHandle.getIns().getOrderList().clear();
			refreshOrderList();
			pageNum = 1;
			MyRequestUtil.getIns().reqOrderList(pageNum, this);
		}
		txtBack.setVisibility(View.VISIBLE);
	}
	
	private void initView(){
		top = (RelativeLayout) findViewById(R.id.tou);
		txtBack = (TextView) findViewById(R.id.txtBack);
		txtRight = (TextView) findViewById(R.id.txtRight);
		title = (TextView) findViewById(R.id.title);
		txtBack.setOnClickListener(this);
		txtRight.setOnClickListener(this);
		title.setText("订单列表");
		txtBack.setText("返回");
		top.setBackgroundColor(getResources().getInteger(R.color.zhaopin));
		
		listView_order = (ListView) findViewById(R.id.list_order);
		btnGetMore = LayoutUtil.initFooterView();
		btnGetMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The page count comes from the first order DataHandle holds. For example, with
				// totalPage 3 and pageNum 2, page 3 is requested; at pageNum 3 only the no-more
				// toast shows.
				if(orderList != null && orderList.size() != 0){
					int totalPage = DataHandle.getIns().getOrderList().get(0).getTotalPage();
					if (totalPage > pageNum) {
						pageNum++;
						MyRequestUtil.getIns().reqOrderList(pageNum, OrderActivity.this);		
					} else {
						LayoutUtil.toast(R.string.nomore);
					}			
				} else {
					LayoutUtil.toast(R.string.nomore);
				}
			}
		});
		// The footer is added before setAdapter because older ListView versions reject
		// addFooterView after an adapter is set.
		listView_order.addFooterView(btnGetMore);
		orderAdapter = new OrderAdapter(this, orderList);
		listView_order.setAdapter(orderAdapter);
		listView_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				index = arg2;
				orderId = orderList.get(arg2).getOrderId();
				// The detail panel slides in empty, and its fields are filled only when the
				// ORDER_READ reply reaches the handler.
				MyAnimationUtil.animationLeftOut(listView_order);
				MyAnimationUtil.animationRightIn(detailView, 350);
				detailView.setVisibility(View.VISIBLE);
				MyRequestUtil.getIns().reqOrderRead(orderId, OrderActivity.this);
			}
			
		});
		
		detailView = (ScrollView) findViewById(R.id.detail_view);
		detailView.setOnClickListener(this);
		txtOrderId = (TextView) findViewById(R.id.txtOrderId);
		txtLinkman = (TextView) findViewById(R.id.txtLinkMan);
		txtKecheng = (TextView) findViewById(R.id.txtKecheng);
		txtTotalAmount = (TextView) findViewById(R.id.txtTotalAmount);
		txtRemark = (TextView) findViewById(R.id.txtRemark);
		alipayView = (LinearLayout) findViewById(R.id.alipay_view);
		showDetailView = (LinearLayout) findViewById(R.id.showDetail_view);
		alipayView.setOnClickListener(this);
		showDetailView.setOnClickListener(this);
	}
	
	@Override
	public void setSelBitmap(Bitmap bitmap) {

	}

	public static void sendHandlerMessage(int what,Object object){
		if(handler != null){
			Message msg = handler.obtainMessage(what,object);
			handler.sendMessage(msg);
		}
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Shows the progress dialog only while the activity is not finishing, since a
				// dialog cannot be shown on a finishing activity.
				case Constant.VIEW_REFRESH.MSG_SEND_REQUEST:
					if (!isFinishing()) {
						showProgressDialog(getString(R.string.sendpost));
					}
					LogUtil.i("=MSG_SEND_REQUEST=");
					break;
				// A code other than "1" goes to BaseActivity's getCodeAnother instead of filling
				// the views.
				case Constant.HTTP_TYPE.ORDER_READ: // order detail loaded
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						OrderInfo order = DataHandle.getIns().getOrder();
						refreshDetail(order);
					}else{
						getCodeAnother(OrderActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.ORDER_PAY: // payment charge received, start the payment page
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
				        Intent intent = new Intent();
				        String packageName = getPackageName();
				        // The payment activity is addressed by class name inside this package. It
				        // gets the charge string from DataHandle's map under the extra key it
				        // reads, and its result returns to onActivityResult under
				        // REQUEST_CODE_PAYMENT.
				        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
				        intent.setComponent(componentName);
				        String charge = (String) DataHandle.getIns().getMap().get("charge");
				        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
				        startActivityForResult(intent, REQUEST_CODE_PAYMENT);		
					}else{
						getCodeAnother(OrderActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.ORDER_LIST:
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						refreshOrderList();
					}else{
						getCodeAnother(OrderActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.ORDER_PAY_SUCCESS: // the server now has the payment, so the order is read again
					MyRequestUtil.getIns().reqOrderRead(orderId, OrderActivity.this);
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
				// The network-down flag lives in DataHandle, so the toast shows once per outage
				// rather than on every repeated message.
				case Constant.VIEW_REFRESH.NETWORK_STOP:
					if(!DataHandle.getIns().getNetworkDown()){
						DataHandle.getIns().setNetworkDown(true);
						LayoutUtil.toast("网络已断开");
					}
					break;
				// Closes the alert only when an outage had been recorded, then clears the shared
				// flag.
				case Constant.VIEW_REFRESH.NETWORK_START:
					if(DataHandle.getIns().getNetworkDown()){
						disAlertDialog();
						DataHandle.getIns().setNetworkDown(false);
					}
					break;
				}// switch

				super.handleMessage(msg);
			}// handleMessage

		};
	}

	@Override
	public void onReqSuc(int what) {
		// The request type itself becomes the message's what, so HTTP_TYPE and VIEW_REFRESH values
		// are handled by one switch in handleMessage.
		sendHandlerMessage(what, null);
	}

	@Override
	public void onReqFail(int code) {
		// The failure code rides along as the message object, but the handler shows DataHandle's
		// message text instead.
		sendHandlerMessage(Constant.VIEW_REFRESH.MSG_REQ_FAIL, code);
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
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.alipay_view:
			toPayWithAlipay();
			break;
		case R.id.showDetail_view:
			// Opened by sign-up, the course lies right under this screen and no order list is loaded.
			if(isFromKecheng){
				doBack();
				break;
			}
			Intent intent = new Intent(this, KechengActivity.class);
			intent.putExtra("isFromOrderList", true);
			intent.putExtra("orderIndex", index);
			startActivity(intent);
			break;
		case R.id.txtBack:
			doBack();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Has three outcomes. With the detail open from the list, it slides back, clears the fields
	 * and reloads page 1. With the detail opened for a single order, it returns RESULT_OK and
	 * closes. With the list showing, it just closes.
	 */
	private void doBack(){
		// The keyboard is hidden first so it does not stay up over the list or the previous
		// screen.
		LayoutUtil.hideSoftInputBoard(this, title);
		if(detailView.getVisibility() == View.VISIBLE){
			if(!isFromKecheng){
				MyAnimationUtil.animationRightOut(detailView, 350);
				MyAnimationUtil.animationLeftIn(listView_order, 350);
				txtOrderId.setText("");
				txtLinkman.setText("");
				txtKecheng.setText("");
				txtTotalAmount.setText("");
				txtRemark.setText("");
				title.setText("订单列表");
				// The list is fetched again from page 1, so the paging count starts over as well.
				pageNum = 1;
				MyRequestUtil.getIns().reqOrderList(pageNum, this);
			}else{
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		}else{
			finish();
		}
		
	}
	
	@Override
	public void onBackPressed() {
		doBack();
	}
	
	/**
	 * The request needs the device's IP address. If none is found, a toast is the only result and
	 * nothing is sent.
	 */
	public void toPayWithAlipay(){
		String ip = StringUtil.getIpAddress();
		if(StringUtil.isStringEmpty(ip)){
			LayoutUtil.toast("未获取到ip地址，支付失败");
		}else{
			// The amount comes from the order held in DataHandle, which is the one loaded by the
			// last ORDER_READ.
			MyRequestUtil.getIns().reqOrderPay(orderId, ip, "alipay", DataHandle.getIns().getOrder().getTotalAmount(), this);
		}
	}
	
	private void refreshDetail(OrderInfo order){
		txtOrderId.setText(order.getOrderNum());
		txtLinkman.setText(order.getLinkman() + "(" + order.getPhone() + ")");
		txtKecheng.setText(order.getTitle());
		// An empty participant count shows as 0. For example, amount 200 with no count gives
		// 200元(0人报名).
		txtTotalAmount.setText(order.getTotalAmount() + "元(" + (StringUtil.isStringEmpty(order.getNum()) ? "0" : order.getNum()) + "人报名)");
		txtRemark.setText(order.getRemark());
		// Only state "-1" shows the pay option; any other state hides it.
		if(order.getState().equals("-1")){
			alipayView.setVisibility(View.VISIBLE);
		}else{
			alipayView.setVisibility(View.GONE);
		}
		title.setText("订单详情");
	}
	
	/**
	 * After a payment it shows a notice, re-reads the order and reloads list page 1 unless opened
	 * for a single order. It reports the payment only when orderId is non-empty, and the
	 * ORDER_PAY_SUCCESS reply then reads the order once more.
	 */
	public void paySuccess(){
		DialogUtil.showMsg(this, "提示", "您的订单已支付成功！", null, false);
		MyRequestUtil.getIns().reqOrderRead(orderId, this);
		if(!isFromKecheng){
			pageNum = 1;
			MyRequestUtil.getIns().reqOrderList(pageNum, this);
		}
		if(!StringUtil.isStringEmpty(orderId)){
			MyRequestUtil.getIns().reqOrderPaySucess(orderId, this);
		}
	}
	
	public void refreshOrderList() {
		orderList.clear();
		orderList.addAll(DataHandle.getIns().getOrderList());
		orderAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Reads pay_result from the payment activity. Success runs paySuccess, while fail and cancel
	 * each show a dialog whose button does nothing more.
	 */
	@Override  
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    //支付页面返回处理  
	    if (requestCode == REQUEST_CODE_PAYMENT) {  
	        if (resultCode == RESULT_OK) {  
	            String result = data.getExtras().getString("pay_result");  
	            /* 处理返回值  
	             * "success" - 支付成功  
	             * "fail"    - 支付失败  
	             * "cancel"  - 取消支付 
	             */  
	            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息  
	            if(result.equals("success")){
	            	paySuccess();
	            }else if(result.equals("fail")){
	            	DialogUtil.showMsg(this, "提示", "支付失败", new DialogBulder.OnDialogButtonClickListener() {
						
						@Override
						public void onDialogButtonClick(Context context, DialogBulder builder, Dialog dialog,
								int id, int which, EditText edittext) {
							
						}
					}, false);
	            }else if(result.equals("cancel")){
	            	DialogUtil.showMsg(this, "提示", "支付已取消", new DialogBulder.OnDialogButtonClickListener() {
						
						@Override
						public void onDialogButtonClick(Context context, DialogBulder builder, Dialog dialog,
								int id, int which, EditText edittext) {
							
						}
					}, false);
	            }
	        } else if (resultCode == RESULT_CANCELED) {  
	            Toast.makeText(this, "User canceled", Toast.LENGTH_SHORT).show();  
	        } 
	    } 
	    // The superclass gets the result only when resultCode is RESULT_OK, whatever the request
	    // code.
	    if(resultCode == RESULT_OK){
	    	super.onActivityResult(requestCode, resultCode, data);
	    }
	}  
}
