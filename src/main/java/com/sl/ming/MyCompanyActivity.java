/*
 * Shows a company screen with three tabs (profile, staff and products) and sends every server call
 * shown here through MyRequestUtil, with this activity as the ResponseCallback. The callbacks only
 * post message codes to a static Handler. Its handleMessage reads the outcome from the DataHandle
 * singleton, where a code of "1" means success, and then redraws the matching view. Fields such as
 * type, pageNum, index and the photo lists are shared by tabs and dialogs: the active tab decides
 * where an uploaded image goes, and the stored index decides which row a delete result removes.
 * The manager and handler created in initComp are used by initData and by every callback.
 */
package com.sl.ming;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sl.ming.adpater.MyComparyPeopleAdapter;
import com.sl.ming.adpater.MyGridViewAdapter;
import com.sl.ming.adpater.ProductAdapter;
import com.sl.ming.commen.Constant;
import com.sl.ming.db.SQLiteDataBaseManager;
import com.sl.ming.entity.CompanyEntity;
import com.sl.ming.entity.MyCompanyPeopleEntity;
import com.sl.ming.entity.PhotoInfo;
import com.sl.ming.entity.ProductEntity;
import com.sl.ming.entity.UserInfo;
import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.listener.ResponseCallback;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.pull.PullToRefreshGridView;
import com.sl.ming.pull.PullToRefreshListView;
import com.sl.ming.util.DialogBulder;
import com.sl.ming.util.DialogUtil;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MyAnimationUtil;
import com.sl.ming.util.RoundedCornerBitmap;
import com.sl.ming.util.StringUtil;
import com.sl.ming.view.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks, request callbacks and the staff and product adapters' callbacks, so every list
 * action comes back to this class.
 */
public class MyCompanyActivity extends BaseActivity implements
		View.OnClickListener, ResponseCallback, MyComparyPeopleAdapter.MyCompanyPeopleCallback,
		ProductAdapter.ProductCallback {

	private ScrollView countryLayout;
	private RelativeLayout headLayout;
	private RoundedCornerBitmap imgCompany;
	private TextView txtChangeHead;
	private EditText etLinkman, etPhone, etEmail, etAddress, etContent;
	private Button btnSave_company, btnAddPeople;

	private RelativeLayout peopleLayout;
	private PullToRefreshListView pull_people;
	private MyComparyPeopleAdapter adapter_people;
	private ListView listView_people;

	private RelativeLayout productLayout;
	private PullToRefreshGridView pull_product;
	private GridView gridView_product;
	private ProductAdapter adapter_product;

	private View bg;
	private LinearLayout changeLayout;
	private TextView change_local;
	private TextView change_camera;
	private TextView change_cancel;
	private ScrollView addProduceLayout; // 添加产品

	private TextView txtDep,txtType;
	private EditText etProduceName,etGuige,etRemark;
	private NoScrollGridView gridView_add;
	private MyGridViewAdapter adapter_add;
	private String depId;
	private String typeId;
	/**
	 * Set true only after a product detail loads in READ_PRODUCE, so doRight then sends a modify
	 * for list_product.get(index) instead of an add; doBack and the leave dialog reset it to
	 * false.
	 */
	private boolean isShowDetail;
	/**
	 * Pictures shown in the add-product grid. It is rebuilt from DataHandle's photo list when a
	 * product is read or the panel closes, and each newly uploaded picture is put at its front.
	 * doRight refuses to submit while it is empty.
	 */
	private List<PhotoInfo> bmpList = new ArrayList<PhotoInfo>();

	private SQLiteDataBaseManager manager;
	private UserInfo userInfo;
	/**
	 * Static so that the static sendHandlerMessage can reach it; initHandler replaces it each time
	 * initComp runs.
	 */
	private static Handler handler;

	private TextView back, txtRight;
	private LinearLayout checkLayout;
	private TextView left, center, right;

	private TextView txtCompanyName, txtGuimo;

	/**
	 * Besides choosing the visible tab, setSelBitmap and the SEND_IMG branch read it to route an
	 * uploaded picture: 1 sets the company head, 3 adds the picture to the product grid, and 2
	 * sends nothing.
	 */
	private int type = 1; // 1.企业概况 2.公司人员 3.服务产品

	private CompanyEntity info;

	private List<MyCompanyPeopleEntity> list_people = new ArrayList<MyCompanyPeopleEntity>();
	/**
	 * One counter serves both the staff and the product lists; each tab switch, header refresh and
	 * successful add sets it back to 1 before requesting.
	 */
	private int pageNum = 1; // 列表当前的页数
	private List<ProductEntity> list_product = new ArrayList<ProductEntity>();

	private TextView title;
	
	/**
	 * Position of the row a pending action targets. For staff deletion it is a position in
	 * list_people. For product delete, view and modify it is a position in list_product, which
	 * counts the null placeholder at 0.
	 */
	private int index;
	private ProductEntity product ;
	/**
	 * URL of the newly uploaded company head, sent with the save request; it stays null until an
	 * upload succeeds on tab 1.
	 */
	private String img;// 企业头像
	/**
	 * One-based company size matching R.array.scale, or 0 when unset; for example, picking the
	 * third entry (position 2) stores 3.
	 */
	private int scale;//规模
	
	/**
	 * Holds the last picked bitmap between setSelBitmap and the SEND_IMG result, which shows or
	 * lists it only once the upload reports success.
	 */
	private PhotoInfo photoInfo;

	@Override
	protected void initComp() {
		setContentView(R.layout.my_company);
		manager = new SQLiteDataBaseManager(this);
		userInfo = manager.getUserInfo();

		// The handler is created before any view wiring or request, since every callback and the
		// picker buttons post to it.
		initHandler();

		RelativeLayout top = (RelativeLayout) findViewById(R.id.tou);
		top.setBackgroundColor(getResources().getInteger(R.color.qiye));
		back = (TextView) findViewById(R.id.txtBack);
		checkLayout = (LinearLayout) findViewById(R.id.checkLayout);
		left = (TextView) findViewById(R.id.left);
		center = (TextView) findViewById(R.id.center);
		right = (TextView) findViewById(R.id.right);
		title = (TextView) findViewById(R.id.title);

		txtRight = (TextView) findViewById(R.id.txtRight);

		back.setOnClickListener(this);

		left.setOnClickListener(this);
		center.setOnClickListener(this);
		right.setOnClickListener(this);

		txtRight.setOnClickListener(this);

		countryLayout = (ScrollView) findViewById(R.id.country_scrollview);
		countryLayout.setOnClickListener(this);
		
		headLayout = (RelativeLayout) findViewById(R.id.headLayout);
		headLayout.setOnClickListener(this);
		imgCompany = (RoundedCornerBitmap) findViewById(R.id.imgCountry);
		txtChangeHead = (TextView) findViewById(R.id.txtChangeHead);
		
		headLayout.setOnClickListener(this);

		txtCompanyName = (TextView) findViewById(R.id.txtCompanyName);
		txtGuimo = (TextView) findViewById(R.id.txtGuimo);
		txtGuimo.setOnClickListener(this);
		
		etLinkman = (EditText) findViewById(R.id.etLinkman);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etEmail = (EditText) findViewById(R.id.etEmail);
		etAddress = (EditText) findViewById(R.id.etAddress);
		etContent = (EditText) findViewById(R.id.etContent);
		btnSave_company = (Button) findViewById(R.id.btnSave_company);
		btnSave_company.setOnClickListener(this);

		peopleLayout = (RelativeLayout) findViewById(R.id.peopleLayout);
		peopleLayout.setOnClickListener(this);
		btnAddPeople = (Button) findViewById(R.id.btnAddPeople);
		btnAddPeople.setOnClickListener(this);

		pull_people = (PullToRefreshListView) findViewById(R.id.list_people);
		listView_people = pull_people.getRefreshableView();
		// The adapter wraps list_people itself, so refreshPeopleList only has to change that list
		// and notify.
		adapter_people = new MyComparyPeopleAdapter(MyCompanyActivity.this, list_people,userInfo.getIsLeader());
		adapter_people.setCallback(this);
		listView_people.setAdapter(adapter_people);

		pull_people
				.setOnHeaderRefreshListener(new com.sl.ming.pull.PullToRefreshBase.OnHeaderRefreshListener() {

					@Override
					public void onRefresh() {
						// Pull-down starts again from page 1. onRefreshComplete is called right
						// after the request is issued, not in the response handler.
						pageNum = 1;
						reqPeopleList();
						pull_people.onRefreshComplete();
					}
				});
		pull_people
				.setOnFooterRefreshListener(new com.sl.ming.pull.PullToRefreshBase.OnFooterRefreshListener() {

					@Override
					public void onRefresh() {
						// Loads the next page only while the total page count, read from the first
						// entry DataHandle holds, exceeds pageNum. With 3 pages and pageNum 2 it
						// requests page 3; at pageNum 3 it shows the no-more toast.
						if (list_people == null || list_people.size() == 0) {
							LayoutUtil.toast(R.string.nomore);
						} else {
							if (DataHandle.getIns().getPeopleList().get(0)
									.getTotalPage() > pageNum) {
								pageNum++;
								reqPeopleList();
							} else {
								LayoutUtil.toast(R.string.nomore);
							}
						}
						pull_people.onRefreshComplete();
					}
				});

		productLayout = (RelativeLayout) findViewById(R.id.productLayout);
		productLayout.setOnClickListener(this);
		pull_product = (PullToRefreshGridView) findViewById(R.id.gridview_product);
		gridView_product = pull_product.getRefreshableView();
		// Slot 0 of list_product is always null, so product i from the server sits at list
		// position i+1. refreshProductList puts the placeholder back, and DEL_PRODUCE subtracts 1
		// to map a position back to DataHandle's list.
		list_product.add(null); // 填充第一个
		adapter_product = new ProductAdapter(MyCompanyActivity.this,
				list_product);
		adapter_product.setCallback(this);
		gridView_product.setAdapter(adapter_product);

		pull_product
				.setOnHeaderRefreshListener(new com.sl.ming.pull.PullToRefreshBase.OnHeaderRefreshListener() {

					@Override
					public void onRefresh() {
						pageNum = 1;
						reqProductList();
						pull_product.onRefreshComplete();
					}
				});
		pull_product
				.setOnFooterRefreshListener(new com.sl.ming.pull.PullToRefreshBase.OnFooterRefreshListener() {

					@Override
					public void onRefresh() {
						// A size of 1 means only the placeholder is present, so no products are
						// loaded.
						if (list_product == null || list_product.size() <= 1) {
							LayoutUtil.toast(R.string.nomore);
						} else {
							if (DataHandle.getIns().getProductList().get(0)
									.getTotalPage() > pageNum) {
								pageNum++;
								reqProductList();
							} else {
								LayoutUtil.toast(R.string.nomore);
							}
						}
						pull_product.onRefreshComplete();
					}
				});

		bg = findViewById(R.id.bg);
		bg.setOnClickListener(this);

		changeLayout = (LinearLayout) findViewById(R.id.changeLayout);
		change_local = (TextView) findViewById(R.id.change_local);
		change_camera = (TextView) findViewById(R.id.change_camera);
		change_cancel = (TextView) findViewById(R.id.change_cancel);
		change_local.setOnClickListener(this);
		change_camera.setOnClickListener(this);
		change_cancel.setOnClickListener(this);

		addProduceLayout = (ScrollView) findViewById(R.id.addProduceLayout);
		addProduceLayout.setOnClickListener(this);
		
		txtDep = (TextView) findViewById(R.id.txtDep);
		txtType = (TextView) findViewById(R.id.txtType);
		txtDep.setOnClickListener(this);
		txtType.setOnClickListener(this);
		etProduceName = (EditText) findViewById(R.id.etProduceName);
		etGuige = (EditText) findViewById(R.id.etGuige);
		etRemark = (EditText) findViewById(R.id.etRemark);
		gridView_add = (NoScrollGridView) findViewById(R.id.gridView_add);
		// isShowDetail is false here, so the grid starts in add mode; later mode changes replace
		// the whole adapter instead of updating this one.
		adapter_add = new MyGridViewAdapter(bmpList,MyCompanyActivity.this, isShowDetail,1);
		gridView_add.setAdapter(adapter_add);
	}

	@Override
	protected void initData() {
		// Loads department and type data from the local database. The return values are not kept
		// here; getDep and getType read their choices from DataHandle.
		manager.getDepartmentList();
		manager.getTypeList();

		// Only the profile is fetched at start, matching type's starting value of 1; staff and
		// products load when their tab is first selected.
		reqGetBusinessInfo();
	}

	private void reqGetBusinessInfo() {
		MyRequestUtil.getIns().reqGetBusinessInfo(this);
	}

	private void reqPeopleList() {
		MyRequestUtil.getIns()
				.reqGetPeopleList(userInfo.getBid(), pageNum, this);
	}

	private void reqDelPeople(String id) {
		MyRequestUtil.getIns().reqDelPeople(id, this);
	}

	private void reqProductList() {
		MyRequestUtil.getIns().reqGetProduceList(userInfo.getBid(), pageNum,
				this);
	}

	private void refreshBusinessInfo() {
		// Reads the company that the GET_BUSINESS_INFO response left in DataHandle, so this runs
		// only after a successful fetch.
		info = DataHandle.getIns().getCompany();
		LogUtil.i("=head=" + info.getHead());
		LayoutUtil
				.setBitmap(imgCompany,
						StringUtil.getMinUrl(info.getHead()));
		txtCompanyName.setText(info.getName());
		// A stored size that is "0" or empty shows blank text and keeps scale at 0. Otherwise the
		// value is one-based, so "2" shows scales[1].
		txtGuimo.setText(StringUtil.isStringEmpty(info.getScale()) ||info.getScale().equals("0")?"":getResources().getStringArray(R.array.scale)[Integer.valueOf(info.getScale())-1]);
		scale = StringUtil.isStringEmpty(info.getScale()) ||info.getScale().equals("0")?0:Integer.valueOf(info.getScale()) ;
		etLinkman.setText(info.getLinkMan());
		etPhone.setText(info.getPhone());
		etEmail.setText(info.getEmail());
		etAddress.setText(info.getAddress());
		etContent.setText(info.getIntroduce());

		// Only a leader flag of "1" unlocks editing, the save button and the change-head hint; any
		// other value leaves the profile read-only.
		if (userInfo.getIsLeader().equals("1")) {
			canEdit(true);
			// 显示保存按钮
			btnSave_company.setVisibility(View.VISIBLE);
			//显示更换头像
			txtChangeHead.setVisibility(View.VISIBLE);
		} else {
			canEdit(false);
			// 隐藏保存按钮
			btnSave_company.setVisibility(View.GONE);
			//隐藏更换头像
			txtChangeHead.setVisibility(View.GONE);
		}
	}

	/**
	 * Turns focus and click on the head area, the size picker and the text fields on or off
	 * together; the edit texts also get focusableInTouchMode set to the same value so touch input
	 * follows the flag.
	 */
	private void canEdit(boolean b) {
		headLayout.setFocusable(b);
		headLayout.setClickable(b);
		txtGuimo.setFocusable(b);
		txtGuimo.setClickable(b);
		etLinkman.setFocusable(b);
		etLinkman.setFocusableInTouchMode(b);
		etPhone.setFocusable(b);
		etPhone.setFocusableInTouchMode(b);
		etEmail.setFocusable(b);
		etEmail.setFocusableInTouchMode(b);
		etAddress.setFocusable(b);
		etAddress.setFocusableInTouchMode(b);
		etContent.setFocusable(b);
		etContent.setFocusableInTouchMode(b);
	}

	private void refreshPeopleList() {
		// Replaces the list instead of appending to it, so after each response the view shows
		// exactly what DataHandle's people list holds.
		list_people.clear();
		list_people.addAll(DataHandle.getIns().getPeopleList());
		adapter_people.notifyDataSetChanged();
		pull_people.onRefreshComplete();
		if (userInfo.getIsLeader().equals("1")) {
			btnAddPeople.setVisibility(View.VISIBLE);
		} else {
			btnAddPeople.setVisibility(View.GONE);
		}
	}
	
	private void refreshPeopleListAfterDel(){
		// Removes the deleted person from DataHandle's list at the index saved in toDel_people,
		// then rebuilds list_people from that list without a new request.
		DataHandle.getIns().getPeopleList().remove(index);
		refreshPeopleList();
	}

	private void refreshProductList() {
		list_product.clear();
		// The placeholder goes back first and the products are inserted from position 1, so two
		// products give [null, p0, p1].
		list_product.add(null);
		list_product.addAll(1, DataHandle.getIns().getProductList());
		adapter_product.notifyDataSetChanged();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.txtDep: //科室
			getDep();
			break;
		case R.id.txtType: //类别
			getType();
			break;
		case R.id.left: // 企业概况
			// Tapping the tab that is already active only restyles it; a request is sent only when
			// the tab actually changes.
			if (type != 1) {
				// 刷新信息
				reqGetBusinessInfo();
			}
			left.setTextColor(getResources().getInteger(R.color.qiye));
			center.setTextColor(getResources().getInteger(R.color.white));
			right.setTextColor(getResources().getInteger(R.color.white));

			left.setBackgroundResource(R.drawable.left_sel_white);
			center.setBackgroundResource(R.drawable.center_nor_white);
			right.setBackgroundResource(R.drawable.right_nor_white);

			type = 1;
			countryLayout.setVisibility(View.VISIBLE);
			peopleLayout.setVisibility(View.GONE);
			productLayout.setVisibility(View.GONE);
			break;
		case R.id.center: // 公司人员
			if (type != 2) {
				// 刷新信息
				pageNum = 1;
				reqPeopleList();
			}
			left.setTextColor(getResources().getInteger(R.color.white));
			center.setTextColor(getResources().getInteger(R.color.qiye));
			right.setTextColor(getResources().getInteger(R.color.white));

			left.setBackgroundResource(R.drawable.left_nor_white);
			center.setBackgroundResource(R.drawable.center_sel_white);
			right.setBackgroundResource(R.drawable.right_nor_white);

			type = 2;
			countryLayout.setVisibility(View.GONE);
			peopleLayout.setVisibility(View.VISIBLE);
			productLayout.setVisibility(View.GONE);
			break;
		case R.id.right: // 服务产品
			if (type != 3) {
				// 刷新信息
				pageNum = 1;
				reqProductList();
			}
			left.setTextColor(getResources().getInteger(R.color.white));
			center.setTextColor(getResources().getInteger(R.color.white));
			right.setTextColor(getResources().getInteger(R.color.qiye));

			left.setBackgroundResource(R.drawable.left_nor_white);
			center.setBackgroundResource(R.drawable.center_nor_white);
			right.setBackgroundResource(R.drawable.right_sel_white);

			type = 3;
			countryLayout.setVisibility(View.GONE);
			peopleLayout.setVisibility(View.GONE);
			productLayout.setVisibility(View.VISIBLE);
			break;
		// Tapping the dimmed background or cancel closes whichever overlay doBack finds open.
		case R.id.bg:
		case R.id.change_cancel:
			doBack();
			break;
		case R.id.headLayout:
			// Empties the shared photo list before a new head picture is chosen; the SEND_IMG
			// handler later reads the head URL from index 0 of this list.
			if(DataHandle.getIns().getPhotoList()!=null&&DataHandle.getIns().getPhotoList().size()>0){
				DataHandle.getIns().getPhotoList().clear();
			}
			bg.setVisibility(View.VISIBLE);
			changeLayout.setVisibility(View.VISIBLE);
			MyAnimationUtil.animationBottomIn(changeLayout, 350L);
			break;
		case R.id.change_local:
			// The picker buttons go through the handler instead of starting intents directly;
			// handleMessage launches the album or the camera.
			sendHandlerMessage(Constant.PAGE_CHANGED.LOCAL, null);
			break;
		case R.id.change_camera:
			sendHandlerMessage(Constant.PAGE_CHANGED.CAMERA, null);
			break;
		case R.id.txtGuimo:
			// 根据规模对公司进行选择
			DialogBulder builder = new DialogBulder(this, true);
			builder.setTitle("提示");
			final String[] scales = getResources().getStringArray(R.array.scale);
			builder.setItems(scales, new DialogBulder.OnDialogItemClickListener() {

				@Override
				public void onDialogItemClick(Context context,
						DialogBulder builder, Dialog dialog, int position) {
					txtGuimo.setText(scales[position]);
					// Dialog positions start at zero while scale starts at one, so position 0
					// stores 1.
					scale = position+1;
				}
			});
			builder.setButtons("取  消", "", null);
			builder.create();
			builder.show();
			break;
		case R.id.btnSave_company:// 保存
			// Sends the current field texts together with scale and img. img is still null unless
			// a new head was uploaded during this screen. info must already have been set by
			// refreshBusinessInfo.
			MyRequestUtil.getIns()
					.reqModifyBusinessInfo(info.getId(), String.valueOf(scale),
							etLinkman.getText().toString(),
							etPhone.getText().toString(),
							etEmail.getText().toString(),
							etAddress.getText().toString(),
							etContent.getText().toString(), img, this);
			break;
		case R.id.btnAddPeople:// 添加人员
			DialogUtil.showEditText(this, "请填写对方手机号", null,
					new DialogBulder.OnDialogButtonClickListener() {

						@Override
						public void onDialogButtonClick(Context context,
								DialogBulder builder, Dialog dialog,
								int dialogId, int which, EditText editText) {
							// An empty phone number only shows a toast; otherwise the add request
							// goes out, and on success ADD_PEOPLE reloads page 1.
							if (StringUtil
									.isStringEmpty(editText.getText().toString())) {
								LayoutUtil.toast("请填写对方手机号");
							} else {
								MyRequestUtil
										.getIns()
										.reqAddPeople(
												editText.getText().toString(),
												userInfo.getBid(),
												MyCompanyActivity.this);
							}
						}
					});

			break;
		case R.id.txtBack:// 点击返回
			if (addProduceLayout.getVisibility() == View.VISIBLE) {
				// Leaves without asking only when every add-product field and the shared photo
				// list are empty; otherwise a confirm dialog protects the unsaved input.
				if(StringUtil.isStringEmpty(txtDep.getText().toString())&&StringUtil.isStringEmpty(txtType.getText().toString())&&StringUtil.isStringEmpty(etProduceName.getText().toString())&&StringUtil.isStringEmpty(etGuige.getText().toString())&&StringUtil.isStringEmpty(etRemark.getText().toString())&&(DataHandle.getIns().getPhotoList()==null||DataHandle.getIns().getPhotoList().size()<=0)){
					doBack();
					break;
				}
				// 已填写内容时，退出前提示确认离开
				DialogUtil.showMsg(MyCompanyActivity.this, "提示",
						"产品未添加，确定要离开吗？",
						new DialogBulder.OnDialogButtonClickListener() {

							@Override
							public void onDialogButtonClick(Context context,
									DialogBulder builder, Dialog dialog,
									int dialogId, int which, EditText editText) {
								
								// On confirm, clears the form, ids and photos and puts in a fresh
								// add-mode adapter, the same reset doBack performs, then slides
								// the product list back in.
								txtDep.setText("");
								txtType.setText("");
								etProduceName.setText("");
								depId = "";
								typeId = "";
								etGuige.setText("");
								etRemark.setText("");
								isShowDetail = false;
								DataHandle.getIns().getPhotoList().clear();
								bmpList.clear();
								adapter_add = new MyGridViewAdapter(
										bmpList, MyCompanyActivity.this,
										isShowDetail,1);
								gridView_add.setAdapter(adapter_add);
								
								MyAnimationUtil.animationRightOut(
										addProduceLayout, 350L);
								MyAnimationUtil.animationLeftIn(productLayout,
										350L);
								txtRight.setVisibility(View.GONE);
								title.setVisibility(View.GONE);
								checkLayout.setVisibility(View.VISIBLE);
							}
						}, true);
				
			} else {
				doBack();
			}
			break;
		case R.id.txtRight:// 点击发布
			doRight();
			break;
		default:
			break;
		}
	}

	private void getDep(){
		// Builds the labels in DataHandle's department order, so the clicked position indexes the
		// same list to get the id; that list must not change while the dialog is open.
		final String[] arr = new String[DataHandle.getIns().getDepList().size()];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = DataHandle.getIns().getDepList().get(i).getDepartment();
		}

		DialogBulder builder = new DialogBulder(MyCompanyActivity.this, true);
		builder.setTitle("请选择");
		builder.setItems(arr, new DialogBulder.OnDialogItemClickListener() {

			@Override
			public void onDialogItemClick(Context context, DialogBulder builder,
					Dialog dialog, int position) {
				depId = DataHandle.getIns().getDepList().get(position).getDepartmentId();
				txtDep.setText(arr[position]);
			}
		});
		builder.setButtons("取  消", "", null);
		builder.create();
		builder.show();
	}
	
	private void getType(){
		final String[] arr = new String[DataHandle.getIns().getTypeList().size()];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = DataHandle.getIns().getTypeList().get(i).getName();
		}

		DialogBulder builder = new DialogBulder(MyCompanyActivity.this, true);
		builder.setTitle("请选择");
		builder.setItems(arr, new DialogBulder.OnDialogItemClickListener() {

			@Override
			public void onDialogItemClick(Context context, DialogBulder builder,
					Dialog dialog, int position) {
				// The clicked position maps back into the type list to store the id, while the
				// label shown comes from the copied array.
				typeId = DataHandle.getIns().getTypeList().get(position).getId();
				txtType.setText(arr[position]);
			}
		});
		builder.setButtons("取  消", "", null);
		builder.create();
		builder.show();
	}
	
	private void doRight() {
		// Checks department, type, name and pictures in that order and stops at the first gap,
		// focusing the field and showing a toast; the spec and remark fields may be left empty.
		if (StringUtil.isStringEmpty(txtDep.getText().toString())) {
			txtDep.requestFocus();
			LayoutUtil.toast("请选择产品适用科室");
			LayoutUtil.showSoftInputBoard(MyCompanyActivity.this, txtDep);
		} else if (StringUtil.isStringEmpty(txtType.getText().toString())) {
			txtType.requestFocus();
			LayoutUtil.toast("请选择产品类别");
			LayoutUtil.showSoftInputBoard(MyCompanyActivity.this, txtType);
		} else if (StringUtil.isStringEmpty(etProduceName.getText().toString())) {
			etProduceName.requestFocus();
			LayoutUtil.toast("请填写产品名称");
			LayoutUtil.showSoftInputBoard(MyCompanyActivity.this, etProduceName);
		} else if (bmpList == null || bmpList.size() == 0) {
			LayoutUtil.toast("请上传产品图片");
		} else {
			// isShowDetail chooses modify for an opened product, using list_product.get(index),
			// whose index already counts the placeholder; otherwise it adds under the user's
			// business id. Either way the photos sent are DataHandle's list, not bmpList.
			if (isShowDetail) {
				MyRequestUtil
						.getIns()
						.reqModifyProduce(
								list_product.get(index).getId(),
								typeId,
								depId,
								etProduceName
										.getText().toString(),
								etGuige
										.getText().toString(),
								etRemark
										.getText().toString(),
								DataHandle.getIns().getPhotoList(), MyCompanyActivity.this);
			} else {
				MyRequestUtil
						.getIns()
						.reqAddProduce(
								userInfo.getBid(),
								typeId,
								depId,
								etProduceName
										.getText().toString(),
								etGuige
										.getText().toString(),
								etRemark
										.getText().toString(),
								DataHandle.getIns().getPhotoList(), MyCompanyActivity.this);
			}
		}
	}

	private void doBack() {
		// Closes one layer per call, in this order: the picture chooser overlay, then the
		// add-product panel. Only when neither is open does it finish the activity.
		if (changeLayout.getVisibility() == View.VISIBLE) {
			MyAnimationUtil.animationBottomOut(changeLayout,
					350L);
			bg.setVisibility(View.GONE);
		} else if (addProduceLayout.getVisibility() == View.VISIBLE) {
			MyAnimationUtil.animationRightOut(addProduceLayout,
					350L);
			MyAnimationUtil.animationLeftIn(productLayout, 350L);
			txtRight.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			checkLayout.setVisibility(View.VISIBLE);

			isShowDetail = false;
			
			txtDep.setText("");
			txtType.setText("");
			etProduceName.setText("");
			depId = "";
			typeId = "";
			etGuige.setText("");
			etRemark.setText("");
			
			// Clearing the shared list first means the addAll below adds nothing, so bmpList ends
			// empty and the new adapter shows an empty add-mode grid.
			DataHandle.getIns().getPhotoList().clear();
			bmpList.clear();
			bmpList.addAll(DataHandle.getIns().getPhotoList());
			adapter_add = new MyGridViewAdapter(
					bmpList, MyCompanyActivity.this,
					isShowDetail,1);
			gridView_add.setAdapter(adapter_add);
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		doBack();
	}

	/**
	 * 获取的图片
	 */
	@Override
	public void setSelBitmap(Bitmap bitmap) {
		photoInfo = new PhotoInfo();
		photoInfo.setBitmap(bitmap);
		// Uploads only on tab 1 (passing "2") or tab 3 (passing "3"); on tab 2 the bitmap is
		// wrapped but never sent.
		if (type == 1) {
			MyRequestUtil.getIns().reqSendImg(this, true, bitmap,"2");
		} else if (type == 3) {
			MyRequestUtil.getIns().reqSendImg(this, true, bitmap,"3");
		}
	}

	// ///***********************消息处理********************************///////
	public static void sendHandlerMessage(int what, Object obj) {
		// Messages sent before initHandler has run are skipped by this check.
		if (handler != null) {
			Message info = handler.obtainMessage(what, obj);
			handler.sendMessage(info);
		}
	}

	private void initHandler() {
		// The no-argument Handler binds to the looper of the thread that calls initHandler, so
		// every case below runs on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Constant.PAGE_CHANGED.LOCAL: // 选择本地
					Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
					openAlbumIntent.setType("image/*");
					// Request code 1002 marks the album pick and 1001 marks the camera capture,
					// whose image is written to ming_temp.jpg in external storage.
					startActivityForResult(openAlbumIntent,
							1002);
					break;
				case Constant.PAGE_CHANGED.CAMERA: // 相机
					try {
						Intent openCameraIntent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						Uri imageUri = Uri
								.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"ming_temp.jpg"));
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								imageUri);
						startActivityForResult(openCameraIntent,
								1001);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case Constant.VIEW_REFRESH.MSG_SEND_REQUEST: // 发送请求
					if (!isFinishing()) {
						showProgressDialog(getString(R.string.sendpost));
					}
					LogUtil.i("=MSG_SEND_REQUEST=");
					break;
				case Constant.VIEW_REFRESH.MSG_REQ_FAIL: // 请求失败
					dismissProgressDialog();
					LayoutUtil.toast(DataHandle.getIns().getMsg());
					LogUtil.i("=MSG_REQ_FAIL=");
					break;
				case Constant.VIEW_REFRESH.MSG_REQ_TIMEOUT: // 请求超时
					dismissProgressDialog();
					LayoutUtil.toast(R.string.timeout);
					LogUtil.i("=MSG_REQ_TIMEOUT=");
					break;
				case Constant.VIEW_REFRESH.NETWORK_STOP:
					// The networkDown flag makes the disconnect toast show once per outage and
					// lets NETWORK_START dismiss the alert only after a recorded drop.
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
				case Constant.PAGE_CHANGED.SHOW_IMG_SELECT: // 显示选择头像
					bg.setVisibility(View.VISIBLE);
					changeLayout.setVisibility(View.VISIBLE);

					MyAnimationUtil.animationBottomIn(changeLayout,
							350L);
					break;
				case Constant.HTTP_TYPE.SEND_IMG:// 上传图片
					dismissProgressDialog();
					// Success is a DataHandle code of "1"; the picture is shown or listed only
					// then, and any other code goes to getCodeAnother.
					if (DataHandle.getIns().getCode().equals("1")) {
						if (type == 1) {
							imgCompany.setImageBitmap(photoInfo.getBitmap());
							// The head URL is read from the first photo DataHandle holds and kept
							// in img until the profile is saved.
							img = DataHandle.getIns().getPhotoList().get(0).getUrl();
							doBack();
						} else if (type == 3) {
							// New pictures are put at the front of the grid's list.
							bmpList.add(0, photoInfo);
							adapter_add.notifyDataSetChanged();
							doBack();
						}
					} else {
						getCodeAnother(MyCompanyActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.GET_BUSINESS_INFO:// 获取企业简介
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						refreshBusinessInfo();
					} else {
						getCodeAnother(MyCompanyActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.GET_BUSINESS_PEOPLE:// 获取用户列表
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						refreshPeopleList();
					} else {
						getCodeAnother(MyCompanyActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.GET_BUSINESS_PRODUCE:// 产品列表
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						refreshProductList();
					} else {
						getCodeAnother(MyCompanyActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.MODIFY_BUSINESS_INFO:// 修改企业信息
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						LayoutUtil.toast(DataHandle.getIns().getMsg());
					} else {
						getCodeAnother(MyCompanyActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.DEL_PEOPLE://删除
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						// Uses the index stored when the deletion was confirmed, so the shown list
						// updates without fetching again.
						refreshPeopleListAfterDel();
					} else {
						getCodeAnother(MyCompanyActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.ADD_PEOPLE:// 添加用户
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						pageNum = 1;
						reqPeopleList();
					} else {
						getCodeAnother(MyCompanyActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.ADD_PRODUCE:// 添加产品
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						LayoutUtil.toast("产品添加成功");
						doBack();
						// doBack runs first to close the panel and reset the form, then page 1 of
						// the products is reloaded.
						pageNum = 1;
						reqProductList();
					} else {
						getCodeAnother(MyCompanyActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.READ_PRODUCE:// 产品详情
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						// Switching to detail mode makes the next submit a modify, and the grid is
						// rebuilt with the product's existing pictures.
						isShowDetail = true;

						bmpList.clear();
						bmpList.addAll(DataHandle.getIns().getPhotoList());
						adapter_add = new MyGridViewAdapter(
								bmpList, MyCompanyActivity.this,
								isShowDetail,1);
						gridView_add.setAdapter(adapter_add);
					} else {
						getCodeAnother(MyCompanyActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.MODIFY_PRODUCE:// 修改产品
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						LayoutUtil.toast("修改成功");
						doBack();
						pageNum = 1;
						reqProductList();
					} else {
						getCodeAnother(MyCompanyActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.DEL_PRODUCE:// 删除产品
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						// index counts the null placeholder, so DataHandle's position is index-1;
						// deleting list position 3 removes DataHandle entry 2.
						DataHandle.getIns().getProductList().remove(index-1);
						refreshProductList();
					} else {
						getCodeAnother(MyCompanyActivity.this);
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
		sendHandlerMessage(type, null);
	}

	@Override
	public void onReqFail(int type) {
		// The request type is passed as the message object; the handler does not use it and shows
		// DataHandle's message instead.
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
	public void toDel_people(final int pos) {
		// index is set only when the user confirms, just before the request, so the DEL_PEOPLE
		// result removes that row.
		DialogUtil.showMsg(MyCompanyActivity.this, "确认删除吗？", "该操作将解除此人与公司关系",
				new DialogBulder.OnDialogButtonClickListener() {

					@Override
					public void onDialogButtonClick(Context context,
							DialogBulder builder, Dialog dialog, int dialogId,
							int which, EditText editText) {
						index = pos;
						reqDelPeople(list_people.get(pos).getId());
					}
				}, true);
	}
	
	@Override
	public void toDel_product(int pos) {
		// Deletes without asking for confirmation. pos is the grid position, which includes the
		// placeholder, and DEL_PRODUCE later converts it.
		index = pos;
		MyRequestUtil.getIns().reqDelProduce(list_product.get(index).getId(), this);
	}

	@Override
	public void toAdd_product() {
		// Opens the panel in add mode; isShowDetail stays false until a product detail loads, so a
		// submit from here adds a product.
		addProduceLayout.setVisibility(View.VISIBLE);
		MyAnimationUtil.animationRightIn(addProduceLayout, 350L);
		MyAnimationUtil.animationLeftOut(productLayout);
		checkLayout.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		title.setText("添加产品");
		txtRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void toShow(int pos) {
		index = pos;
		addProduceLayout.setVisibility(View.VISIBLE);
		MyAnimationUtil.animationRightIn(addProduceLayout, 350L);
		MyAnimationUtil.animationLeftOut(productLayout);
		checkLayout.setVisibility(View.GONE);

		title.setText("添加产品");
		title.setVisibility(View.VISIBLE);
		txtRight.setVisibility(View.VISIBLE);

		// Fills the form from the cached row and looks up the department and type names in the
		// local database. It then clears the shared photos and requests the details; the
		// READ_PRODUCE result switches to modify mode and loads the pictures.
		product = list_product.get(index);
		txtDep.setText(manager.getDepartment(product.getDepId()));
		txtType.setText(manager.getTypeName(product.getTypeId()));
		depId = product.getDepId();
		typeId = product.getTypeId();
		etProduceName.setText(product.getName());
		etGuige.setText(product.getGuige());
		etRemark.setText(product.getContent());

		DataHandle.getIns().getPhotoList().clear();
		MyRequestUtil.getIns().reqReadProduce(list_product.get(index).getId(), this,"2");
		
	}
}
