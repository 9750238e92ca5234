/*
 * Shows a paged list of companies, switchable between two types, under an advert banner, and lets
 * the user open one company's detail, its product grid, or an advert's detail on the same screen
 * by swapping layouts. Requests go through MyRequestUtil with this activity as the callback. The
 * callbacks post messages to a static Handler, which reads the parsed result from the DataHandle
 * singleton and refreshes the matching view. When started with a nonzero TO_SHOW_COMPANY extra,
 * the list is skipped and the detail layout opens directly for the company id passed in. Back
 * navigation unwinds the layouts in order: advert detail first, then company detail, then the
 * activity finishes.
 */
package com.sl.ming;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sl.ming.adpater.CompanyAdapter;
import com.sl.ming.adpater.CompanyProductAdapter;
import com.sl.ming.commen.Constant;
import com.sl.ming.entity.AdvertEntity;
import com.sl.ming.entity.CompanyEntity;
import com.sl.ming.entity.ProductEntity;
import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.listener.ResponseCallback;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.pull.PullToRefreshBase;
import com.sl.ming.pull.PullToRefreshGridView;
import com.sl.ming.pull.PullToRefreshListView;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MyAnimationUtil;
import com.sl.ming.util.MySharedPreferences;
import com.sl.ming.util.RoundedCornerBitmap;
import com.sl.ming.util.StringUtil;
import com.sl.ming.view.HomeAdView;

import java.util.ArrayList;
import java.util.List;

public class CompanyActivity extends BaseActivity implements View.OnClickListener,ResponseCallback, HomeAdView.AdviewCallback {

	/**
	 * Static so that the static sendHandlerMessage can reach it. initHandler replaces it, so the
	 * instance that ran initHandler last receives the messages. While it is null, posted messages
	 * are dropped.
	 */
	private static Handler handler;
	private RelativeLayout topLayout;
	private TextView back,title,attention;
	private Button btnLeft,btnRight;
	private HomeAdView adView;	
	private PullToRefreshListView pull;
	private ListView listView;
	private CompanyAdapter adapter;	
	private List<CompanyEntity> list = new ArrayList<CompanyEntity>();
	
	/**
	 * False requests company type "1" and true requests type "2". Only leftBtn and rightBtn change
	 * it.
	 */
	private boolean isSelRight;
	/**
	 * 1-based page of the company list. It is reset to 1 on a type switch and on pull-down
	 * refresh, and only the footer refresh increases it.
	 */
	private int pageNum = 1;
	
	private RelativeLayout mainLayout,advertDetailLayout,detailLayout,infoView,callLayout;
	private TextView txtTitle,txtAddTime,txtNumSee,txtNumShare;
	private LinearLayout wechatLayout,wxcircleLayout,sinaLayout;
	private WebView webView;
	
	// company detail
	private LinearLayout checkLayout;
	private TextView txtLeft_detail,txtRight_detail;
	private ImageView cursor;
	/**
	 * Width of the company_bar drawable, read in initImageView and used to place and slide the tab
	 * cursor.
	 */
	private int bmpW;
	/**
	 * offset is the left margin that centers the cursor in one half of the screen. currIndex is
	 * the tab now shown (0 info, 1 products). index is the tab last tapped.
	 */
	private int offset=0,currIndex=0,index;
	private PullToRefreshGridView pull_gridview;
	private GridView gridView;
	private List<ProductEntity> productList = new ArrayList<ProductEntity>();
	private int pageNum_product = 1;
	private TextView txtName,txtScale,txtEmail,txtAddress,txtIntroduce,txtPeople,txtPhone,btnPhone;
	private RoundedCornerBitmap imgHead;
	private CompanyProductAdapter productAdapter;
	private LinearLayout checkView;
	/**
	 * Zero means list mode. Any other value opens the detail directly and also picks the header
	 * color in initData.
	 */
	private int toShowCompany;
	/**
	 * bid is the company whose detail or products are requested; it comes from a row tap or from
	 * the intent. uid comes only from the intent and is used for the extra user-follow request.
	 */
	private String bid,uid;
	private int pos;
	/**
	 * Last company detail taken from DataHandle. It stays null until the first successful
	 * COMPANY_READ, which the phone and follow taps check.
	 */
	private CompanyEntity company;
	
	@Override
	protected void initComp() {
		setContentView(R.layout.home_qiye);
		
		initHandler();
		
		topLayout = (RelativeLayout) findViewById(R.id.tou);
		topLayout.setBackgroundColor(getResources().getInteger(R.color.guanzhu));
		
		back = (TextView) findViewById(R.id.txtBack);
		back.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setText("资料");
		title.setVisibility(View.GONE);
		attention = (TextView) findViewById(R.id.txtRight);
		btnLeft = (Button) findViewById(R.id.leftBtn);
		btnRight = (Button) findViewById(R.id.rightBtn);
		btnLeft.setText("生产商");
		btnRight.setText("经销商");
		back.setOnClickListener(this);
		attention.setOnClickListener(this);
		
		checkLayout = (LinearLayout) findViewById(R.id.checkLayout);
		checkLayout.setVisibility(View.VISIBLE);
		
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		mainLayout.setOnClickListener(this);
		adView = (HomeAdView) findViewById(R.id.advert);
		adView.setCallback(this);
		advertDetailLayout = (RelativeLayout) findViewById(R.id.advertDetailLayout);
		advertDetailLayout.setOnClickListener(this);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtAddTime = (TextView) findViewById(R.id.txtAddTime);
		txtNumSee = (TextView) findViewById(R.id.txtNumSee);
		txtNumShare = (TextView) findViewById(R.id.txtNumShare);
		webView = (WebView) findViewById(R.id.webview);
		wechatLayout = (LinearLayout) findViewById(R.id.wechat);
		wxcircleLayout = (LinearLayout) findViewById(R.id.wxcircle);
		sinaLayout = (LinearLayout) findViewById(R.id.sina);
		wechatLayout.setOnClickListener(this);
		wxcircleLayout.setOnClickListener(this);
		sinaLayout.setOnClickListener(this);
		
		pull = (PullToRefreshListView) findViewById(R.id.list);
		listView = pull.getRefreshableView();
		adapter = new CompanyAdapter(this,list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// A row tap only requests the detail. The detail layout slides in later, when
				// COMPANY_READ succeeds and the handler calls refreshCompanyDetail.
				pos = arg2;
				bid = list.get(pos).getId();
				reqCompanyRead();
			}
		});
		
		pull.setOnHeaderRefreshListener(new PullToRefreshBase.OnHeaderRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-down restarts at page 1. refreshCompanyList then replaces the shown rows
				// with whatever DataHandle holds.
				pageNum = 1;
				reqCompanyList();
				pull.onRefreshComplete();
				
			}
		});
		pull.setOnFooterRefreshListener(new PullToRefreshBase.OnFooterRefreshListener() {

			@Override
			public void onRefresh() {
				// The total page count is read from the first cached company. With totalPage 3,
				// pageNum 3 shows the no-more toast, while pageNum 2 moves on to page 3. The
				// empty-list checks come first so that get(0) is not reached when nothing is
				// loaded.
				if(list == null || list.size() == 0 || DataHandle.getIns().getCompanyList1().get(0).getTotalPage() <= pageNum){
					LayoutUtil.toast(R.string.nomore);
				}else{
					pageNum++;
					reqCompanyList();
				}
				
				pull.onRefreshComplete();
			}
		});
		
		// company detail
		detailLayout = (RelativeLayout) findViewById(R.id.detailLayout);
		detailLayout.setOnClickListener(this);
		infoView = (RelativeLayout) findViewById(R.id.infoView);
		infoView.setOnClickListener(this);
		callLayout = (RelativeLayout) findViewById(R.id.callLayout);
		checkView = (LinearLayout) findViewById(R.id.check_detail);
		txtLeft_detail = (TextView) findViewById(R.id.left_detail);
		txtRight_detail = (TextView) findViewById(R.id.right_detail);
		imgHead = (RoundedCornerBitmap) findViewById(R.id.head_detail);
		txtName = (TextView) findViewById(R.id.companyName_detail);
		txtScale = (TextView) findViewById(R.id.scale_detail);
		txtEmail = (TextView) findViewById(R.id.email_detail);
		txtAddress = (TextView) findViewById(R.id.address_detail);
		txtIntroduce = (TextView) findViewById(R.id.introduce_detail);
		txtPeople = (TextView) findViewById(R.id.people_detail);
		txtPhone = (TextView) findViewById(R.id.phone_detail);
		btnPhone = (TextView) findViewById(R.id.btnPhone_detail);
		
		txtLeft_detail.setOnClickListener(this);
		txtRight_detail.setOnClickListener(this);
		btnPhone.setOnClickListener(this);
		
		cursor = (ImageView) findViewById(R.id.cursor);
		pull_gridview = (PullToRefreshGridView) findViewById(R.id.gridview);
		gridView = pull_gridview.getRefreshableView();
		productAdapter = new CompanyProductAdapter(this, productList);
		gridView.setAdapter(productAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Product fields are copied into a Bundle stored under the "bundle" extra. The
				// keys "id", "name", "dep", "type", "guige" and "remark" are what the detail
				// screen reads.
				Intent intent = new Intent(CompanyActivity.this, CompanyProductDetailActivity.class);
				Bundle bundle = new Bundle();
				ProductEntity produce = productList.get(position);
				bundle.putString("id", produce.getId());
				bundle.putString("name", produce.getName());
				bundle.putString("dep", produce.getDepId());
				bundle.putString("type", produce.getTypeId());
				bundle.putString("guige", produce.getGuige());
				bundle.putString("remark", produce.getContent());
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
		
		pull_gridview.setOnHeaderRefreshListener(new PullToRefreshBase.OnHeaderRefreshListener() {

			@Override
			public void onRefresh() {
				// Both grid refresh listeners only end the refresh indicator and send no request,
				// so the product grid is loaded only when its tab is opened.
				pull_gridview.onRefreshComplete();
			}
		});
		pull_gridview.setOnFooterRefreshListener(new PullToRefreshBase.OnFooterRefreshListener() {

			@Override
			public void onRefresh() {
				pull_gridview.onRefreshComplete();
			}
		});
	}

	@Override
	protected void initData() {
		// With the extra absent, the default 0 selects list mode.
		toShowCompany = getIntent().getIntExtra(Constant.TO_SHOW_COMPANY, 0);
		if(toShowCompany != 0){
			detailLayout.setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			title.setText("资料");
			checkLayout.setVisibility(View.GONE);
			initImageView();
			
			// Each origin picks one header color for the top bar, the tab strip and the call bar.
			// MY_ATTENTION keeps the colors set in initComp.
			if (toShowCompany == Constant.TO_SHOW_COMPANY_FROM_HUI) {
				topLayout.setBackgroundColor(getResources().getInteger(R.color.tiezi));
				checkView.setBackgroundColor(getResources().getInteger(R.color.tiezi));
				callLayout.setBackgroundColor(getResources().getInteger(R.color.tiezi));
			} else if (toShowCompany == Constant.TO_SHOW_COMPANY_FROM_WEI) {
				topLayout.setBackgroundColor(getResources().getInteger(R.color.yellow2));
				checkView.setBackgroundColor(getResources().getInteger(R.color.yellow2));
				callLayout.setBackgroundColor(getResources().getInteger(R.color.yellow2));
			} else if (toShowCompany == Constant.TO_SHOW_COMPANY_FROM_REPLY) {
				topLayout.setBackgroundColor(getResources().getInteger(R.color.tiezi));
				checkView.setBackgroundColor(getResources().getInteger(R.color.tiezi));
				callLayout.setBackgroundColor(getResources().getInteger(R.color.tiezi));
			} else if (toShowCompany == Constant.TO_SHOW_COMPANY_FROM_CHAPTER_LIST) {
				topLayout.setBackgroundColor(getResources().getInteger(R.color.tiezi));
				checkView.setBackgroundColor(getResources().getInteger(R.color.tiezi));
				callLayout.setBackgroundColor(getResources().getInteger(R.color.tiezi));
			} else if (toShowCompany == Constant.TO_SHOW_COMPANY_FROM_CHAPTER_DETAIL) {
				topLayout.setBackgroundColor(getResources().getInteger(R.color.tiezi));
				checkView.setBackgroundColor(getResources().getInteger(R.color.tiezi));
				callLayout.setBackgroundColor(getResources().getInteger(R.color.tiezi));
			} else if (toShowCompany == Constant.TO_SHOW_COMPANY_FROM_MY_ATTENTION) {
				// keeps the default colors
			} else if (toShowCompany == Constant.TO_SHOW_COMPANY_FROM_KECHENG) {
				topLayout.setBackgroundColor(getResources().getInteger(R.color.kecheng));
				checkView.setBackgroundColor(getResources().getInteger(R.color.kecheng));
				callLayout.setBackgroundColor(getResources().getInteger(R.color.kecheng));
			}
			
			// Here the detail request comes straight from the intent ids. mainLayout is already
			// GONE, so refreshCompanyDetail fills the views without the slide animation.
			bid = getIntent().getStringExtra("bid");
			uid = getIntent().getStringExtra("uid");
			reqCompanyRead();
		}else{
			// List mode loads the adverts for key "2" and page 1 of type "1".
			reqAdvertList();
			reqCompanyList();
		}
	}

	/**
	 * Centers the cursor under the left tab. For example, with screenW 1080 and bmpW 200, offset
	 * is (540 - 200) / 2 = 170, so the bar is drawn at x 170. The drawable is decoded on every
	 * call only to read its width.
	 */
	private void initImageView(){
		int screenW = MySharedPreferences.getScreen_W();
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.company_bar).getWidth();
		offset = (screenW / 2 - bmpW) / 2;
		
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}
	
	private void refreshImg(int index){
		Animation animation = null;
		// one is the distance from the left tab's cursor position to the right tab's. In the
		// example above it is 170 * 2 + 200 = 540, which is half the screen.
		int one = offset * 2 + bmpW;
		Log.i("=change=", "" + currIndex);
		// The X deltas are relative to the matrix-shifted start. With the example numbers, tab 1
		// animates from 170 to 540 and tab 0 from 540 back to 0. setFillAfter keeps the cursor at
		// the end position.
		switch (index) {
		case 0:
			animation = new TranslateAnimation(one, 0, 0, 0);
			break;
		case 1:
			animation = new TranslateAnimation(offset, one, 0, 0);
			break;
		}
		// Set before the animation starts so that onClick's currIndex != index check ignores
		// repeat taps on the tab already shown.
		currIndex = index;
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursor.startAnimation(animation);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.left_detail:
			index = 0;
			// Switching to the info tab shows the info and call bars and hides the grid. Nothing
			// happens if it is already shown.
			if (currIndex != index) {
				refreshImg(index);
				infoView.setVisibility(View.VISIBLE);
				callLayout.setVisibility(View.VISIBLE);
				pull_gridview.setVisibility(View.GONE);
			}
			break;
		case R.id.right_detail:
			index = 1;
			if (currIndex != index) {
				refreshImg(index);
				infoView.setVisibility(View.GONE);
				callLayout.setVisibility(View.GONE);
				pull_gridview.setVisibility(View.VISIBLE);
				// Products are requested each time the product tab is opened. pageNum_product is
				// always 1 here, since no code changes it.
				reqProductList(bid);
			}
			break;
		case R.id.btnPhone_detail:
			// company is only set by refreshCompanyDetail; before a detail has loaded the tap does
			// nothing.
			if (company != null && !StringUtil.isStringEmpty(company.getPhone())) {

				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" 
						+ company.getPhone()));
				startActivity(intent);
			}
			break;
		case R.id.leftBtn:
			// Each segment button acts only when the selection actually changes. It recolors both
			// buttons and reloads from page 1 for the new type.
			if(isSelRight){
				isSelRight = false;
				btnLeft.setBackgroundResource(R.drawable.left_sel_white);
				btnRight.setBackgroundResource(R.drawable.right_nor_white);
				btnLeft.setTextColor(getResources().getInteger(R.color.guanzhu));
				btnRight.setTextColor(getResources().getInteger(R.color.white));
				
				pageNum = 1;
				reqCompanyList();
			}
			break;
		case R.id.rightBtn:
			if(!isSelRight){
				isSelRight = true;
				btnLeft.setBackgroundResource(R.drawable.left_nor_white);
				btnRight.setBackgroundResource(R.drawable.right_sel_white);
				btnLeft.setTextColor(getResources().getInteger(R.color.white));
				btnRight.setTextColor(getResources().getInteger(R.color.guanzhu));
				
				pageNum = 1;
				reqCompanyList();
			}
			break;
		case R.id.txtBack:
			doBack();
			break;
		case R.id.txtRight:
			// A logged-out user is sent to Login and nothing is requested.
			if (!MySharedPreferences.getIsLogin()) {
				Intent intent = new Intent(this, Login.class);
				startActivity(intent);
				return;
			}
			if (company == null) {
				break;
			}
			// Sends the opposite of the current follow flag. The local flag and label flip only
			// when COMPANY_ATTENTION succeeds. When following (flag "0") and an intent uid exists,
			// the user is followed as well.
			MyRequestUtil.getIns().reqCompanyAttention(bid, company.getIsAttention().equals("1") ? "0" : "1", this);
			if (company.getIsAttention().equals("0") && !StringUtil.isStringEmpty(uid)) {
				MyRequestUtil.getIns().reqUserAttention(uid, "1", this);
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Unwinds in a fixed order: a visible advert detail goes first, then a visible company detail.
	 * In direct-detail mode, closing the detail finishes the activity instead of returning to a
	 * list that was never loaded.
	 */
	private void doBack(){
		if(advertDetailLayout.getVisibility() == View.VISIBLE){
			MyAnimationUtil.animationRightOut(advertDetailLayout, 350);
			MyAnimationUtil.animationLeftIn(mainLayout, 350);
			checkLayout.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
		}else if(detailLayout.getVisibility() == View.VISIBLE){
			if (toShowCompany != 0) {
				finish();
			} else {
				MyAnimationUtil.animationRightOut(detailLayout, 350);
				checkLayout.setVisibility(View.VISIBLE);
				title.setVisibility(View.GONE);
				attention.setVisibility(View.GONE);
				MyAnimationUtil.animationLeftIn(mainLayout, 350);
				MyAnimationUtil.animationRightOut(detailLayout, 350);
			}
		}
		else{
			finish();
		}
	}
	@Override
	public void onBackPressed() {
		doBack();
	}
	
	// requests
	private void reqCompanyList(){
		// The segment state maps to the type sent with the request: right selected is "2" and left
		// is "1".
		String type = isSelRight ? "2" : "1";
		MyRequestUtil.getIns().reqCompanyList(type,pageNum, this);
	}
	
	private void reqCompanyRead() {
		MyRequestUtil.getIns().reqCompanyRead(bid, this);
	}
	
	private void reqAdvertList(){
		MyRequestUtil.getIns().reqGetGuanggaoList("2", this);
	}
	private void reqGetGuanggaoDetail(String id){
		MyRequestUtil.getIns().reqGetGuanggaoDetail(id, this);
	}
	private void reqProductList(String bid) {
		MyRequestUtil.getIns().reqGetProduceList(bid, pageNum_product, this);
	}
	private void reqProductDetailList() {
		
	}
	
	// response data
	private void refreshCompanyList(){
		// Clears and refills the same list instance so the adapter, which was built on this
		// reference, sees the change.
		list.clear();
		list.addAll(DataHandle.getIns().getCompanyList1());
		adapter.notifyDataSetChanged();
		
		pull.onRefreshComplete();
	}
	
	private void refreshCompanyDetail(){
		title.setVisibility(View.VISIBLE);
		title.setText("资料");
		attention.setVisibility(View.VISIBLE);
		checkLayout.setVisibility(View.GONE);
		
		// Slides only when coming from the list, and always lands on the info tab with the grid
		// hidden.
		if (mainLayout.getVisibility() == View.VISIBLE) {
			MyAnimationUtil.animationLeftOut(mainLayout);
			MyAnimationUtil.animationRightIn(detailLayout, 350);
			infoView.setVisibility(View.VISIBLE);
			callLayout.setVisibility(View.VISIBLE);
			pull_gridview.setVisibility(View.GONE);
		}
		
		// Re-read on every detail load, so company always mirrors DataHandle's current company.
		company = DataHandle.getIns().getCompany();
		LayoutUtil.setBitmap(imgHead, StringUtil.getMinUrl(company.getHead()));
		txtName.setText(company.getName());
		// A scale of "1".."n" selects entries 0..n-1 of R.array.scale; for example, "2" shows the
		// second entry. An empty value or "0" shows nothing.
		txtScale.setText((StringUtil.isStringEmpty(company.getScale()) || company.getScale().equals("0")) 
				? "" : getResources().getStringArray(R.array.scale)[Integer.valueOf(company.getScale()) - 1]);
		txtEmail.setText(company.getEmail());
		txtAddress.setText(company.getAddress());
		txtIntroduce.setText(company.getIntroduce());
		txtPeople.setText(company.getLinkMan());
		txtPhone.setText(company.getPhone());
		if (company.getIsAttention().equals("1")) {
			attention.setText("取消关注");
		} else {
			attention.setText("关注");
		}
		// Resets the cursor state and image matrix to the info tab for each company that loads.
		currIndex = 0;
		initImageView();
	}
	
	public void updateGuanggaoView(){
		// The banner draws DataHandle's company advert list.
		adView.updateView(DataHandle.getIns().getAdvertList_company());
	}

	@Override
	protected void onResume() {
		// The banner's onStart/onStop follow the activity's resume and pause. The null check
		// covers calls made before initComp has found the view.
		if(adView!=null){
			LogUtil.i("=======onResume======");
			adView.onStart();
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if(adView!=null){
			LogUtil.i("======onPause=======");
			adView.onStop();
		}
		super.onPause();
	}

	private void refreshProductList() {
		productList.clear();
		productList.addAll(DataHandle.getIns().getProductList());
		productAdapter.notifyDataSetChanged();
		pull_gridview.onRefreshComplete();
	}
	
	@Override
	public void setSelBitmap(Bitmap bitmap) {
	}
	
	/**
	 * what selects the case in handleMessage, and obj is optional extra data.
	 */
	public static void sendHandlerMessage(int what, Object obj) {
		if (handler != null) {
			Message info = handler.obtainMessage(what, obj);
			handler.sendMessage(info);
		}
	}
	
	private void initHandler(){
		// The no-argument Handler binds to the creating thread's Looper. This is the thread that
		// builds the views in initComp, so callbacks from any thread reach the UI through it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// The progress dialog opens when a request is sent, and every response case below
				// dismisses it.
				case Constant.VIEW_REFRESH.MSG_SEND_REQUEST: // request sent
					if(!isFinishing()){
						showProgressDialog(getString(R.string.sendpost));
					}
					LogUtil.i("=MSG_SEND_REQUEST=");
					break;
				case Constant.VIEW_REFRESH.MSG_REQ_FAIL: // request failed
					dismissProgressDialog();
					LayoutUtil.toast(DataHandle.getIns().getMsg());
					LogUtil.i("=MSG_REQ_FAIL=");
					break;
				case Constant.VIEW_REFRESH.MSG_REQ_TIMEOUT: // request timed out
					dismissProgressDialog();
					LayoutUtil.toast(R.string.timeout);
					LogUtil.i("=MSG_REQ_TIMEOUT=");
					break;
				case Constant.VIEW_REFRESH.NETWORK_STOP:
					// Together with 14 this gates the toast: getNetworkDown() true means a
					// disconnect was already reported, so repeated 13s stay silent until a 14
					// resets it.
					if(!DataHandle.getIns().getNetworkDown()){
						DataHandle.getIns().setNetworkDown(true);
						LayoutUtil.toast("网络已断开");
					}
					break;
				case Constant.VIEW_REFRESH.NETWORK_START:
					if(DataHandle.getIns().getNetworkDown()){
						// Only a reconnect that follows a reported disconnect closes the alert and
						// clears the flag.
						disAlertDialog();
						DataHandle.getIns().setNetworkDown(false);
					}
					break;
				case Constant.HTTP_TYPE.COMPANY_LIST: // company list
					dismissProgressDialog();
					// A code of "1" means success; any other code goes to getCodeAnother.
					if(DataHandle.getIns().getCode().equals("1")){
						refreshCompanyList();
					}else{
						getCodeAnother(CompanyActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.COMPANY_READ: // company detail
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						refreshCompanyDetail();
					}else{
						getCodeAnother(CompanyActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.COMPANY_ATTENTION: // company attention toggled
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						// The toast and label are picked from the flag before it flips. Then the
						// flag in DataHandle's company is inverted ("1" to "0" or "0" to "1"), and
						// company is re-read from it.
						LayoutUtil.toast(company.getIsAttention().equals("1") ? "取消关注成功" : "关注成功");
						attention.setText(company.getIsAttention().equals("1") ? "关注" : "取消关注");
						DataHandle.getIns().getCompany().setIsAttention(company.getIsAttention().equals("1") ? "0" : "1");
						company = DataHandle.getIns().getCompany();
					} else {
						getCodeAnother(CompanyActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.GUANGGAO_LIST: // advert list
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						updateGuanggaoView();
					}else{
						getCodeAnother(CompanyActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.GUANGGAO_DETAIL: // advert detail
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						// Replaces the list-entry content that gotoAdDetail loaded into the
						// WebView with the full detail content.
						LayoutUtil.showWebView(webView, DataHandle.getIns().getMap().get("content"));
					}else{
						getCodeAnother(CompanyActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.GET_BUSINESS_PRODUCE: // product list
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						refreshProductList();
					}else{
						getCodeAnother(CompanyActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.LOGIN:
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						// A successful login marks the user as logged in and closes this activity.
						MySharedPreferences.setIsLogin(true);
						finish();
					} else {
						getCodeAnother(CompanyActivity.this);
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void onReqSuc(int type) {
		// The request type becomes the message what, so each HTTP_TYPE case handles its own
		// response.
		sendHandlerMessage(type, null);
	}

	@Override
	public void onReqFail(int type) {
		// The failed type travels as obj, but the MSG_REQ_FAIL case only toasts DataHandle's
		// message.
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
	public void gotoAdDetail(int position) {
		// position indexes DataHandle's company advert list. The layouts swap at once while the
		// detail request is in flight, and the WebView first shows the list entry's content.
		if(DataHandle.getIns().getAdvertList_company() != null && DataHandle.getIns().getAdvertList_company().size() > 0){
			AdvertEntity ad = DataHandle.getIns().getAdvertList_company().get(position);
			
			reqGetGuanggaoDetail(ad.getId());
			
			MyAnimationUtil.animationLeftOut(mainLayout);
			MyAnimationUtil.animationRightIn(advertDetailLayout, 350);
			advertDetailLayout.setVisibility(View.VISIBLE);
			checkLayout.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			title.setText("详情");
			txtTitle.setText(ad.getDesc());
			txtAddTime.setText(ad.getCreateTime());
			txtNumSee.setText("浏览" + ad.getReadNum() + "次");
			txtNumShare.setText("分享" + ad.getShareNum() + "次");
			LayoutUtil.showWebView(webView, ad.getContent());
		}
	}

}
