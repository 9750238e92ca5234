/*
 * Abstract base for the app's screens: onCreate hides the title bar, reads the device ID, builds
 * the message handler and then calls the subclass hooks initComp and initData in that order.
 * Network results arrive through the ResponseCallback methods, which only post messages to a
 * Handler created in onCreate, so the dialogs and toasts they trigger run on the main thread. The
 * handler, getCodeAnother and onResume read the shared DataHandle singleton and the
 * MySharedPreferences login flag. One progress dialog and one alert dialog reference are reused
 * and are dismissed on pause, back and destroy. Camera and gallery results are decoded and handed
 * to setSelBitmap.
 */
package com.sl.ming;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sl.ming.commen.Constant;
import com.sl.ming.db.SQLiteDataBaseManager;
import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.listener.ResponseCallback;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.util.CompressImageUtil;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MySharedPreferences;
import com.sl.ming.util.UpdateManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.InputStream;

public abstract class BaseActivity extends Activity implements ResponseCallback{
	private AlertDialog alertDialog;
	public TextView title;
	public Button leftBtn;
	public Button rightBtn;
	/**
	 * Request codes that onActivityResult matches; a subclass starting the camera or gallery must
	 * use these values for its picture to reach setSelBitmap.
	 */
	public static final int CAMERA_WITH_DATA=1001;//拍照
    public static final int PHOTO_PICKED_WITH_DATA=1002;//图库
	/**
	 * Filled in onCreate before initComp runs, so subclasses can read it in their hooks.
	 */
	public String imei;
	private ProgressDialog progressDialog=null;
	/**
	 * Static, so every BaseActivity instance shares it: each onCreate replaces it, and
	 * sendHandlerMessage reaches only the most recently created activity's handler. A subclass
	 * declaring its own static handler hides this one.
	 */
	private static Handler handler;
	/**
	 * Used by the UPDATE case of the handler to compare versions.
	 */
	private UpdateManager updateManager=new UpdateManager(BaseActivity.this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.i("baseactivity==oncreate");
		// Must come before any content view is set, which happens later in initComp.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		imei=getInfoIMEI();
		initHandler();
		LogUtil.i("=imei="+imei);
		// initComp runs before initData because subclasses look up their views in initComp and
		// fill them in initData.
		initComp();
		initData();
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onResume() {
		LogUtil.i("baseactivity==onResume");
		super.onResume();
		// On every resume while logged in, the user profile is requested again with the id stored
		// in the local database; the reply comes back through onReqSuc.
		if(MySharedPreferences.getIsLogin()){
			SQLiteDataBaseManager dataBaseManager=new SQLiteDataBaseManager(BaseActivity.this);
			MyRequestUtil.getIns().reqGetUserInfo(dataBaseManager.getUserInfo().getId(), BaseActivity.this);
		}
		// Paired with MobclickAgent.onPause in onPause for the analytics session.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		LogUtil.i("baseactivity==onpause");
		// Dialogs are closed before the activity leaves the foreground so none stays attached to a
		// window that is going away.
		dismissProgressDialog();
		disAlertDialog();
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onStart() {
		LogUtil.i("baseactivity==onstart");
		super.onStart();
	}
	@Override
	protected void onStop() {
		LogUtil.i("baseactivity==onStop");
		super.onStop();
	}
	
	protected abstract void initComp();
	protected abstract void initData();
	/**
	 * Accepts a String or an Integer string resource id; any other type, including null, keeps the
	 * previous message. If the dialog is already showing the call returns at once, so a second
	 * call with a new message while the first is visible changes nothing.
	 */
	public void showProgressDialog(Object msg){
		try{
			if(progressDialog == null){
				progressDialog = new ProgressDialog(this);
			}
			else if(progressDialog.isShowing()){
				return;
			}

			if(msg instanceof String){
				progressDialog.setMessage((String)msg);
			}
			else if(msg instanceof Integer){
				progressDialog.setMessage(getString((Integer)msg));
			}
			if(progressDialog != null && !progressDialog.isShowing()){
				progressDialog.show();
			}
		}
		catch(Exception e){
			LogUtil.e("showProgressDialog() E" + e.toString());
		}
	}
	public void dismissProgressDialog(){
		LogUtil.i("base==dismissProgressDialog");
		try{
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
				LogUtil.i("base==dismissProgressDialog2");
			}
		}
		catch(Exception e){
			LogUtil.e("dismissProgressDialog() E" + e.toString());
		}
	}
	
	/**
	 * Each overload stores its dialog in alertDialog, replacing the previous reference, so
	 * disAlertDialog can dismiss only the most recently shown one.
	 */
	public void showChoiceDialog(String title,ListAdapter adapter,DialogInterface.OnClickListener listener){
		try{
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle(title);
	        builder.setAdapter(adapter, listener);
	        alertDialog = builder.create();
	        alertDialog.show();
		}
		catch(Exception e){
			LogUtil.e("showAlertDialog() E" + e.toString());
		}
	}
	/**
	 * Shows the string array resource id as items; picking index 2, for example, copies the
	 * array's third string into tv.
	 */
	public void showChoiceDialog(String title,int id,final TextView tv){
		try{
			final String[] singleChoiceItems = getResources().getStringArray(id);
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle(title);
	        builder.setItems(singleChoiceItems, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                tv.setText(singleChoiceItems[which]);
	                dialog.dismiss();
	            }
	        });
	        alertDialog = builder.create();
	        alertDialog.show();
		}
		catch(Exception e){
			LogUtil.e("showAlertDialog() E" + e.toString());
		}
	}
	public void disAlertDialog() {
		if(alertDialog!=null){
			alertDialog.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		disAlertDialog();
		dismissProgressDialog();
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		LogUtil.i("baseactivity==onDestroy");
		dismissProgressDialog();
		disAlertDialog();
		System.gc();
		super.onDestroy();
	}
	public String getInfoIMEI() {
		TelephonyManager myTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return myTelephonyManager.getDeviceId();
	}
	
	public abstract void setSelBitmap(Bitmap bitmap);
	@Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case CAMERA_WITH_DATA:
            	new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						try {
		                    BitmapFactory.Options options = new BitmapFactory.Options();
		                    options.inJustDecodeBounds = false;
		                    options.inInputShareable = true;
		                    options.inPurgeable = true;
		                    options.inPreferredConfig = Bitmap.Config.RGB_565;
		                    // The picture is read from ming_temp.jpg at the root of external
		                    // storage; a missing or unreadable file gives a null bitmap and
		                    // nothing is delivered.
		                    Bitmap bitmap=BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/"+"ming_temp.jpg", options);
		                    if(bitmap!=null){
		                    	// The rotation read from the same file is passed to
		                    	// getSmallBitmap, and clearSdcardCache runs only after a
		                    	// successful decode.
		                    	int degree=CompressImageUtil.readPictureDegree(Environment.getExternalStorageDirectory()+"/"+"ming_temp.jpg");
		                    	setSelBitmap(CompressImageUtil.getSmallBitmap(bitmap,degree,BaseActivity.this));
		                    	CompressImageUtil.clearSdcardCache();
		                    }
		                } catch (Exception e) {
		                	LogUtil.e("CAMERA_WITH_DATA e:"+e.toString());
		                    e.printStackTrace();
		                }
					}
                }, 500);
                break;
            case PHOTO_PICKED_WITH_DATA:
            	if(data!=null){
            		new Handler().postDelayed(new Runnable() {
            			
            			@Override
            			public void run() {
            				Uri selectedImageUri=data.getData();
            				if(selectedImageUri!=null){
            					// try-with-resources closes the content stream even when decoding
            					// throws; gallery images are passed with rotation 0.
            					try (InputStream in=getContentResolver().openInputStream(selectedImageUri)) {
            						BitmapFactory.Options options = new BitmapFactory.Options();
            						options.inJustDecodeBounds = false;
            						options.inInputShareable = true;
            						options.inPurgeable = true;
            						options.inPreferredConfig = Bitmap.Config.RGB_565;
            						Bitmap bitmap=BitmapFactory.decodeStream(in, null, options);
            						if(bitmap!=null){
            							setSelBitmap(CompressImageUtil.getSmallBitmap(bitmap,0,BaseActivity.this));
            						}
            					} catch (Exception e) {
            						LogUtil.e("PHOTO_PICKED_WITH_DATA e:"+e.toString());
            						e.printStackTrace();
            					}
            				}
            			}
            		}, 500);
            		break;
            	}
            	return;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
	
	/**
	 * Acts on the result code left in DataHandle: the server message is always toasted, code "0"
	 * does nothing more, "1000" logs the user out and opens Login, "1002" sends an update request
	 * with this activity as callback, and any other code only toasts.
	 */
	public void getCodeAnother(Context context){
		LayoutUtil.toast(DataHandle.getIns().getMsg());
		if(!DataHandle.getIns().getCode().equals("0")){
			if(DataHandle.getIns().getCode().equals("1000")){
				// The stored user name is read before the tables are cleared and written back with
				// empty remaining fields, so the name survives while the other login values are
				// blanked; Login starts with request code 1000.
				String userName=MainActivity.manager.getLoginInfo().get("userName");
				DataHandle.getIns().clear();
				MainActivity.manager.deleteUserInfo();
				MainActivity.manager.deleteLoginInfo();
				MainActivity.manager.insertLoginInfo(userName, "", "");
				MySharedPreferences.setIsLogin(false);
				Intent intent=new Intent();
				intent.setClass(context, Login.class);
				startActivityForResult(intent, 1000);
			}else if(DataHandle.getIns().getCode().equals("1002")){
				MyRequestUtil.getIns().reqUpdate(this);
			}
		}
	}
	
	private UMSocialService mController;
	/**
	 * type picks the platform: 1 WEIXIN, 2 WEIXIN_CIRCLE, 3 SINA, 4 TENCENT; any other value
	 * configures the service but shares nothing. For 3 and 4 the text is title followed by
	 * titleUrl, otherwise content. On result code 200 reqShare reports key_id and value_id to the
	 * server; only the SINA branch also toasts success.
	 */
	public void initUMShare(View view,String title,String titleUrl,int type,final String key_id,final String value_id,String content){
		mController = UMServiceFactory.getUMSocialService(Constant.PACKEGNAME, RequestType.SOCIAL);
		if (type == 3 || type == 4) {
			mController.setShareContent(title+titleUrl);
		} else {
			mController.setShareContent(content);
		}
		UMImage shareImage = new UMImage(this, R.drawable.icon_bg);
		mController.setShareMedia(shareImage);
		String appID = "YOUR_WEIXIN_APP_ID";
		// Both WeChat handlers get the same title and target URL; the second is marked with
		// setToCircle(true) for the circle target.
		UMWXHandler wxHandler = new UMWXHandler(this, appID);
		wxHandler.setTitle(title);
		wxHandler.setTargetUrl(titleUrl);
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appID);
		wxCircleHandler.setTargetUrl(titleUrl);
		wxCircleHandler.setTitle(title);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN, SHARE_MEDIA.SMS,SHARE_MEDIA.EMAIL);
		if (type == 1) {
				mController.directShare(BaseActivity.this,SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
						@Override
						public void onStart() {
							LayoutUtil.toast("分享开始");
						}
	
						@Override
						public void onComplete(SHARE_MEDIA platform,int eCode, SocializeEntity entity) {
							if (eCode == 200) {
								MyRequestUtil.getIns().reqShare(key_id, value_id, BaseActivity.this);
							} else {
								LayoutUtil.toast("分享失败");
							}
						}
			
					});
		} else if (type == 2) {
				mController.directShare(BaseActivity.this,SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
						@Override
						public void onStart() {
							LayoutUtil.toast("分享开始");
						}
	
						@Override
						public void onComplete(SHARE_MEDIA platform,int eCode, SocializeEntity entity) {
							if (eCode == 200) {
								MyRequestUtil.getIns().reqShare(key_id, value_id, BaseActivity.this);
							} else {
								LayoutUtil.toast("分享失败");
							}
						}
	
					});
		} else if (type == 3) {
				mController.directShare(BaseActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {
						@Override
						public void onStart() {
							LayoutUtil.toast("分享开始");
						}
	
						@Override
						public void onComplete(SHARE_MEDIA platform,int eCode, SocializeEntity entity) {
							if (eCode == 200) {
								LayoutUtil.toast("分享成功");
								MyRequestUtil.getIns().reqShare(key_id, value_id, BaseActivity.this);
							} else {
								LayoutUtil.toast("分享失败");
							}
						}
	
				});
		} else if (type == 4) {
				mController.directShare(BaseActivity.this, SHARE_MEDIA.TENCENT, new SocializeListeners.SnsPostListener() {
		
					@Override
					public void onStart() {
						LayoutUtil.toast("分享开始");
					}
		
					@Override
					public void onComplete(SHARE_MEDIA platform,int eCode, SocializeEntity entity) {
						if (eCode == 200) {
							MyRequestUtil.getIns().reqShare(key_id, value_id, BaseActivity.this);
						} else {
							LayoutUtil.toast("分享失败");
						}
					}
		
				});
		}
	}
	
	public void initUMNoShare(View view){
		UMSocialService mController = UMServiceFactory.getUMSocialService(Constant.PACKEGNAME, RequestType.SOCIAL);
		 mController.openUserCenter(this, 16);
	}
	
	/**
	 * Posts to the handler of the latest BaseActivity, and does nothing before any onCreate has
	 * run because handler is still null then.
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
					// Skipped while finishing, so no dialog is opened on an activity that is
					// closing.
					if(!isFinishing()){
						showProgressDialog(getString(R.string.sendpost));
					}
					LogUtil.i("=MSG_SEND_REQUEST=");
					break;
				case Constant.VIEW_REFRESH.MSG_REQ_FAIL:
					dismissProgressDialog();
					// Shows the message DataHandle holds, not the request type onReqFail passes as
					// obj.
					LayoutUtil.toast(DataHandle.getIns().getMsg());
					LogUtil.i("=MSG_REQ_FAIL=");
					break;
				case Constant.VIEW_REFRESH.MSG_REQ_TIMEOUT:
					dismissProgressDialog();
					LayoutUtil.toast(R.string.timeout);
					LogUtil.i("=MSG_REQ_TIMEOUT=");
					break;
				case Constant.HTTP_TYPE.UPDATE:
					// update check response
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						// Both version strings are parsed as floats, e.g. "2.1" becomes 2.1f; a
						// non-numeric value throws NumberFormatException from handleMessage.
						updateManager.checkUpdate(Float.valueOf(DataHandle.getIns().getUpdate().getVersion()), Float.valueOf(DataHandle.getIns().getUpdate().getVersion_min()), DataHandle.getIns().getUpdate().getUrl(),1);
					}else{
						getCodeAnother(BaseActivity.this);
					}
					break;
				}
				super.handleMessage(msg);
			};
		};
	}

	@Override
	public void onReqSuc(int type) {
		// The request type becomes msg.what, so each response is routed by type in the handler.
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
