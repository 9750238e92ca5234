/*
 * Hosts a four-tab main screen whose panels sit in one layout and are switched by visibility with
 * slide animations. Requests go out through MyRequestUtil with this activity as the
 * ResponseCallback, and the callbacks post messages to one static Handler. That Handler reads the
 * shared DataHandle result code, where "1" means success, and forwards the result to the matching
 * panel. At startup it loads the cached user, provinces and table-sync times from the local
 * database and requests a sync. A successful sync then runs toUpdateData, which re-requests empty
 * or stale reference tables. The activity also registers a connectivity receiver, starts push and
 * a background service, and handles the back key and the double-press exit.
 */
package com.sl.ming;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.sl.ming.commen.Constant;
import com.sl.ming.db.SQLiteDataBaseManager;
import com.sl.ming.entity.CityEntity;
import com.sl.ming.entity.CountryEntiry;
import com.sl.ming.entity.DepartmentEntity;
import com.sl.ming.entity.ProvinceEntity;
import com.sl.ming.entity.SyncEntity;
import com.sl.ming.entity.TypeEntity;
import com.sl.ming.entity.UserInfo;
import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.listener.ResponseCallback;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.receive.NetworkReceiver;
import com.sl.ming.service.MessageService;
import com.sl.ming.util.DeviceUtil;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MyAnimationUtil;
import com.sl.ming.util.MySharedPreferences;
import com.sl.ming.util.StringUtil;
import com.sl.ming.util.UpdateManager;
import com.sl.ming.view.HomepageView;
import com.sl.ming.view.MeView;
import com.sl.ming.view.MessageView;
import com.sl.ming.view.ServiceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements ResponseCallback, OnClickListener {

	/**
	 * Bottom tab buttons; onClick maps their ids text1 to text4 onto panel indexes 0 to 3.
	 */
	private LinearLayout btn1, btn2, btn3, btn4;
	private LinearLayout layoutBottom;
	/**
	 * Tab icons. bottomClick resets all four to the unselected image, so each click branch sets
	 * its selected image after calling it.
	 */
	private ImageView img1, img2, img3, img4;
	private HomepageView homepage;
	private MessageView message;
	private ServiceView service;
	private MeView me;

	/**
	 * Registered in regReceive during initComp and unregistered in onDestroy.
	 */
	private NetworkReceiver networkReceiver;
	private Intent intent;
	/**
	 * Time of the last back press that showed the exit toast; exit() measures the next press
	 * against it.
	 */
	private long clickTime;
	/**
	 * syncEntity1 holds the table modification times read before the sync request; syncEntity2 is
	 * re-read after the sync response and compared against it.
	 */
	private SyncEntity syncEntity1, syncEntity2;

	private UpdateManager updateManager = new UpdateManager(this);

	/**
	 * Panels in tab order; a position in this list is the tab index used by bottomClick and
	 * currIndex.
	 */
	private List<View> views = new ArrayList<View>();
	/**
	 * Index of the visible panel; starts at 0 to match img1 being highlighted in initComp.
	 */
	private int currIndex = 0;

	/**
	 * Static so sendHandlerMessage works without an instance; messages are dropped while it is
	 * still null.
	 */
	private static Handler handler;

	// 本地数据
	public static List<ProvinceEntity> proList = new ArrayList<ProvinceEntity>();
	/**
	 * Created in initData and used by onResume, toUpdateData and the PROVINCE case, so those need
	 * initData to have run first.
	 */
	public static SQLiteDataBaseManager manager;
	public static UserInfo userInfo;

	@Override
	protected void initComp() {
		regReceive();
		setContentView(R.layout.activity_main);

		// Must exist before any request is sent, because every request callback posts to it.
		initHandler();

		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// Uses the inherited imei value as the push alias, with no tags.
		JPushInterface.setAliasAndTags(this, imei, null);
		// Keeps only the most recent push notification in the notification bar.
		JPushInterface.setLatestNotifactionNumber(this, 1);

		Intent intent = new Intent(this, MessageService.class);
		startService(intent);
		System.out.println("服务已开启");

		layoutBottom = (LinearLayout) findViewById(R.id.layoutBottom);

		btn1 = (LinearLayout) findViewById(R.id.text1);
		btn2 = (LinearLayout) findViewById(R.id.text2);
		btn3 = (LinearLayout) findViewById(R.id.text3);
		btn4 = (LinearLayout) findViewById(R.id.text4);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);

		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		// The first tab starts highlighted, consistent with currIndex 0.
		img1.setBackgroundResource(R.drawable.mainviewbtnsel);

		homepage = (HomepageView) findViewById(R.id.layoutHomepage);
		message = (MessageView) findViewById(R.id.layoutMessage);
		service = (ServiceView) findViewById(R.id.layoutService);
		me = (MeView) findViewById(R.id.layoutMe);

		views.add(homepage);
		views.add(message);
		views.add(service);
		views.add(me);

	}

	/**
	 * Image last sent by setSelBitmap; kept so a successful SEND_IMG response can show it as the
	 * new avatar.
	 */
	private Bitmap bitmap;

	@Override
	protected void initData() {
		manager = new SQLiteDataBaseManager(this);
		// Read before reqSync, so it holds the previous sync's timestamps for toUpdateData to
		// compare with.
		syncEntity1 = manager.getTableUpdateInfo();
		userInfo = manager.getUserInfo();
		proList = manager.getProvinceList();
		// Its response arrives as HTTP_TYPE.SYNC in the handler, which calls toUpdateData on
		// success.
		MyRequestUtil.getIns().reqSync(this);
		MyRequestUtil.getIns().reqGetGuanggaoList("1", this);
		MyRequestUtil.getIns().reqNewsList_home(this);
		MyRequestUtil.getIns().reqUpdate(this);
		DeviceUtil.getDisplayMetrics(this);
		DataHandle.getIns().addActivity(this);
	}

	/**
	 * Provinces, cities and counties are requested only when their cached list is null or empty.
	 * Departments and hospital types are also requested when there is no earlier sync info, when
	 * the new modification time is empty, or when compare_date of the old and new times returns
	 * true. For example, on a first run syncEntity1 is null, so departments are requested even if
	 * 12 rows are cached.
	 */
	private void toUpdateData() {
		syncEntity2 = manager.getTableUpdateInfo();

		List<ProvinceEntity> proList2 = manager.getProvinceList();
		List<CityEntity> cityList = manager.getCityList();
		List<CountryEntiry> couList = manager.getCountryList();
		List<DepartmentEntity> depList = manager.getDepartmentList();
		List<TypeEntity> typeList = manager.getTypeList();

		// 判断是否要更新省列表
		if (proList2 == null || proList2.size() == 0) {
			MyRequestUtil.getIns().reqProvince(this);
		}
		// 判断是否要更新市列表
		if (cityList == null || cityList.size() == 0) {
			MyRequestUtil.getIns().reqCity(this);
		}
		// 判断是否要更新县列表
		if (couList == null || couList.size() == 0) {
			MyRequestUtil.getIns().reqCountry(this);
		}
		// 判断是否要更新科室
		if (depList == null
				|| depList.size() == 0
				|| syncEntity1 == null
				|| StringUtil.isStringEmpty(syncEntity2.getDet_modify_time())
				|| StringUtil.compare_date(syncEntity1.getDet_modify_time(),
						syncEntity2.getDet_modify_time())) {
			MyRequestUtil.getIns().reqDepartment(this);
		}
		// 判断是否要更新医院类型
		if (typeList == null
				|| typeList.size() == 0
				|| syncEntity1 == null
				|| StringUtil.isStringEmpty(syncEntity2.getBte_modify_time())
				|| StringUtil.compare_date(syncEntity1.getBte_modify_time(),
						syncEntity2.getBte_modify_time())) {
			MyRequestUtil.getIns().reqType(this);
		}
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		// adView may be null; it is started and stopped together with the activity.
		if (null != homepage.adView) {
			homepage.adView.onStart();
		}
		// Re-read so that login or profile changes made in other screens are picked up.
		userInfo = manager.getUserInfo();
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		if (null != homepage.adView) {
			homepage.adView.onStop();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(networkReceiver);
		super.onDestroy();
	}

	/** 注册广播 **/
	private void regReceive() {
		// Reuses the receiver instance if one already exists.
		if (networkReceiver == null) {
			networkReceiver = new NetworkReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		// Tabs 2 and 4 need a login. When logged out they open Login and leave the current tab
		// unchanged. Tab 1 also re-requests the home news list on every tap.
		switch (v.getId()) {
		case R.id.text1:
			bottomClick(0);
			homepage.initData();
			img1.setBackgroundResource(R.drawable.mainviewbtnsel);
			MyRequestUtil.getIns().reqNewsList_home(this);
			break;
		case R.id.text2:
			if (!MySharedPreferences.getIsLogin()) {
				intent = new Intent(this, Login.class);
				startActivity(intent);
			} else {
				bottomClick(1);
				message.initData();
				img2.setBackgroundResource(R.drawable.xiaoxisel);
			}
			break;
		case R.id.text3:
			bottomClick(2);
			service.initData();
			img3.setBackgroundResource(R.drawable.kefusel);
			break;
		case R.id.text4:
			if (!MySharedPreferences.getIsLogin()) {
				intent = new Intent(this, Login.class);
				startActivity(intent);
			} else {
				bottomClick(3);
				me.initData();
				img4.setBackgroundResource(R.drawable.minebtnsel);
			}
			break;
		}
	}

	/**
	 * Shows the panel at index and hides the rest. The slide direction comes from comparing index
	 * with currIndex: moving right slides the old panel out left and the new one in from the
	 * right. Tapping the current tab hides nothing new and runs no animation. For example, going
	 * from 0 to 2 hides panels 0, 1 and 3, animates panel 0 out to the left and slides panel 2 in
	 * from the right.
	 */
	private void bottomClick(int index) {
		for (int i = 0; i < views.size(); i++) {
			if (i != index) {
				views.get(i).setVisibility(View.GONE);
				if (currIndex < index) {
					MyAnimationUtil.animationLeftOut(views.get(currIndex));
				} else if (currIndex > index) {
					MyAnimationUtil.animationRightOut(views.get(currIndex), 350);
				}
			} else {
				views.get(index).setVisibility(View.VISIBLE);
				if (currIndex < index) {
					MyAnimationUtil.animationRightIn(views.get(index), 350);
				} else if (currIndex > index) {
					MyAnimationUtil.animationLeftIn(views.get(index), 350);
				}
			}
		}
		img1.setBackgroundResource(R.drawable.mainviewbtn);
		img2.setBackgroundResource(R.drawable.xiaoxi);
		img3.setBackgroundResource(R.drawable.kefu);
		img4.setBackgroundResource(R.drawable.minebtn);
		// Updated only after the loop, because the loop needs the old value to pick the
		// directions.
		currIndex = index;
	}

	@Override
	public void onBackPressed() {
		// A false return from a panel's doBack ends the back handling here. Only when me, service
		// and homepage all return true does exit() run; the message panel is not asked.
		if (!me.doBack()) {
			return;
		}
		if (!service.doBack()) {
			return;
		}
		if (!homepage.doBack()) {
			return;
		}
		exit();
	}

	private void exit() {
		// A first press, or a press more than 3000 ms after the last one, shows the toast and
		// records the time. A second press within that window clears DataHandle and finishes the
		// activity. For example, presses at 0 and 2000 ms exit, while presses at 0 and 3500 ms
		// show the toast again.
		if (System.currentTimeMillis() - clickTime > 3000) {
			LayoutUtil.toast("再按一次退出医商汇");
			clickTime = System.currentTimeMillis();
		} else {
			DataHandle.getIns().clear();
			System.gc();
			finish();
		}
	}

	/**
	 * Wraps msgWhat and obj in a message from the handler's pool; does nothing before initHandler
	 * has run.
	 */
	public static void sendHandlerMessage(int msgWhat, Object obj) {
		if (handler != null) {
			Message msg = handler.obtainMessage(msgWhat, obj);
			handler.sendMessage(msg);
		}
	}

	private void initHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Constant.VIEW_REFRESH.MSG_SEND_REQUEST:
					// Skips the dialog while the activity is finishing, so nothing is shown on a
					// closing window.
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
					// The network-down flag in DataHandle makes the disconnect toast, and the
					// reconnect handling below, run once per change of state.
					if (!DataHandle.getIns().getNetworkDown()) {
						DataHandle.getIns().setNetworkDown(true);
						LayoutUtil.toast("网络已断开");
					}
					break;
				case Constant.VIEW_REFRESH.NETWORK_START:
					if (DataHandle.getIns().getNetworkDown()) {
						disAlertDialog();
						DataHandle.getIns().setNetworkDown(false);
						// If an update download was under way, it is cancelled and restarted from
						// the stored update URL.
						if (MySharedPreferences.isUpdate()) {
							LogUtil.i("继续下载");
							updateManager.cancel();
							updateManager.downloadApk(DataHandle.getIns()
									.getUpdate().getUrl());
						}
					}
					break;
				case Constant.PAGE_CHANGED.EXIT:
					bottomClick(0);
					homepage.initData();
					img1.setBackgroundResource(R.drawable.mainviewbtnsel);
					break;
				/*
				 * 系统消息
				 */
				case Constant.HTTP_TYPE.GUANGGAO_LIST:
					dismissProgressDialog();
					// Every HTTP case below treats result code "1" as success and passes any other
					// code to getCodeAnother.
					if (DataHandle.getIns().getCode().equals("1")) {
						homepage.updateGuanggaoView();
					} else {
						getCodeAnother(MainActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.GUANGGAO_DETAIL:
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						homepage.showAdvertDetail();
					} else {
						getCodeAnother(MainActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.NEWS_READ:
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						homepage.showNewsDetail();
					} else {
						getCodeAnother(MainActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.NEWS_LIST_HOME:
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						homepage.refreshNewsList();
					} else {
						getCodeAnother(MainActivity.this);
					}
					break;
				/*
				 * 用户消息
				 */
				case Constant.HTTP_TYPE.MSG_LIST:
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						message.refreshList();
					} else {
						getCodeAnother(MainActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.MSG_DEL:
				case Constant.HTTP_TYPE.MSG_CLEAR:
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						// After a delete or clear, the message list is reloaded from page 1.
						message.reqList(1);
					} else {
						getCodeAnother(MainActivity.this);
					}
					break;
				/*
				 * 客服页面 send success
				 */
				case Constant.HTTP_TYPE.FEEDBACK_ADD:
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						LayoutUtil.toast("发布成功");
						service.doBack();
					} else {
						getCodeAnother(MainActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.ABOUT_US:
					// Opens the dialer prefilled with the "phone" entry of the about-us map; it
					// does not place the call.
					if (DataHandle.getIns().getCode().equals("1")) {
						// 拨打关于我们中的电话
						Intent dialIntent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + DataHandle.getIns()
										.getAboutus().get("phone")));
						startActivity(dialIntent);
					} else {
						getCodeAnother(MainActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.SEND_IMG:
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						me.refreshHead(bitmap);
					} else {
						getCodeAnother(MainActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.USER_INFO:
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						me.refreshUserInfo();
					} else {
						getCodeAnother(MainActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.USER_INFO_MODIFY:
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						LayoutUtil.toast(DataHandle.getIns().getMsg());
						me.doBack();
					} else {
						getCodeAnother(MainActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.CODE:
					dismissProgressDialog();
					// 验证码发送成功后开始每秒倒计时
					if (DataHandle.getIns().getCode().equals("1")) {
						// If the service panel's second view is visible, the second countdown is
						// used (clickTime2, timer2, message 2); otherwise the first one is used
						// (clickTime, timer, message 1). The daemon Timer fires at once and then
						// every 1000 ms on its own thread, so it posts messages here instead of
						// touching views itself.
						if (service.secondView.getVisibility() == View.VISIBLE) {
							service.clickTime2 = System.currentTimeMillis();
							TimerTask timerTask = new TimerTask() {
								@Override
								public void run() {
									Message message = new Message();
									message.what = 2;
									handler.sendMessage(message);
								}
							};
							service.timer2 = new Timer(true);
							service.timer2.schedule(timerTask, 0, 1000);
						} else {
							service.clickTime = System.currentTimeMillis();
							TimerTask timerTask = new TimerTask() {
								@Override
								public void run() {
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
								}
							};
							service.timer = new Timer(true);
							service.timer.schedule(timerTask, 0, 1000);
						}
					} else {
						getCodeAnother(MainActivity.this);
					}
					break;
				// Countdown ticks posted by the timers above; each one decrements the matching
				// counter and shows it on the code button.
				case 1:
					service.count--;
					service.btnCode1.setText(service.count + " 秒");
					break;
				case 2:
					service.count2--;
					service.btnCode2.setText(service.count2 + " 秒");
					break;

				case Constant.HTTP_TYPE.BIND_OLD_MOBLE:
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						LayoutUtil.toast("旧手机解绑成功");
						service.toSecondView();
					} else {
						getCodeAnother(MainActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.BIND_NEW_MOBLE:
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						LayoutUtil.toast("新手机绑定成功");
						service.refreshPhoneChangeView();
					} else {
						getCodeAnother(MainActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.UPDATE:
					dismissProgressDialog();
					// Passes the server version, the minimum version and the download URL to
					// checkUpdate, with no result-code check. Float.valueOf throws on version
					// strings that are not numeric.
					updateManager.checkUpdate(Float.valueOf(DataHandle
							.getIns().getUpdate().getVersion()), Float
							.valueOf(DataHandle.getIns().getUpdate()
									.getVersion_min()), DataHandle.getIns()
							.getUpdate().getUrl(), 1);
					break;
				case Constant.HTTP_TYPE.SYNC:
					dismissProgressDialog();
					if (DataHandle.getIns().getCode().equals("1")) {
						toUpdateData();
					} else {
						getCodeAnother(MainActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.PROVINCE:
					// Reloads the cached province list, then falls through so PROVINCE shares the
					// error check with CITY and COUNTRY.
					proList = manager.getProvinceList();
				case Constant.HTTP_TYPE.CITY:
				case Constant.HTTP_TYPE.COUNTRY:
					if (!DataHandle.getIns().getCode().equals("1")) {
						getCodeAnother(MainActivity.this);
					}
					break;
				case Constant.PAGE_CHANGED.SHARE:
					// msg.obj must be a Bundle holding title, url, type, key_id, value_id and
					// content.
					Bundle bundle = (Bundle) msg.obj;
					initUMShare(null, bundle.getString("title"),
							bundle.getString("url"), bundle.getInt("type"),
							bundle.getString("key_id"),
							bundle.getString("value_id"),
							bundle.getString("content"));
					break;
				case Constant.PAGE_CHANGED.HINT:
					// HINT slides the bottom tab bar out; SHOW slides it back in and makes it
					// visible.
					MyAnimationUtil.animationBottomOut(
							MainActivity.this.layoutBottom, 350);
					break;
				case Constant.PAGE_CHANGED.SHOW:
					MyAnimationUtil.animationBottomIn(
							MainActivity.this.layoutBottom, 350);
					layoutBottom.setVisibility(View.VISIBLE);
					break;
				case Constant.PAGE_CHANGED.CAMERA:
					try {
						Intent intent = new Intent(
								"android.media.action.IMAGE_CAPTURE");
						// 照片保存到存储卡
						Uri imageUri = Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "ming_temp.jpg"));
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(intent, CAMERA_WITH_DATA);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case Constant.PAGE_CHANGED.LOCAL:
					// Gallery picker for any image type; the result comes back under
					// PHOTO_PICKED_WITH_DATA.
					Intent pickIntent = new Intent(Intent.ACTION_PICK);
					pickIntent.setType("image/*");
					startActivityForResult(pickIntent, PHOTO_PICKED_WITH_DATA);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}

		};
	}

	@Override
	public void onReqSuc(int reqCode) {
		// The request code itself becomes the message's what, which is why the handler's cases are
		// HTTP_TYPE constants.
		sendHandlerMessage(reqCode, null);
	}

	@Override
	public void onReqFail(int reqCode) {
		// Every failure maps to MSG_REQ_FAIL, with the request code as obj; the handler shows
		// DataHandle's message text.
		sendHandlerMessage(Constant.VIEW_REFRESH.MSG_REQ_FAIL, reqCode);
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
	public void setSelBitmap(Bitmap bitmap) {
		// Uploads only while the Me panel is visible, and keeps the bitmap for the SEND_IMG
		// response.
		if (me.getVisibility() == View.VISIBLE) {
			this.bitmap = bitmap;
			MyRequestUtil.getIns().reqSendImg(this, true, bitmap, "1");
		}
	}

	/*
	 * 只有结果成功时才交给父类处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent date) {
		// -1 is Activity.RESULT_OK; cancelled or failed results are dropped.
		if (resultCode == -1) {
			super.onActivityResult(requestCode, resultCode, date);
		}
	}
}
