/*
 * A profile page view that inflates its own layout, wires every clickable child to one click
 * handler, and switches between a read-only name label and an inline edit form. Tapping the page,
 * header or name opens the edit form and sends a HINT message to MainActivity. A second tap on the
 * header, while editing, slides in a photo-source panel over a backdrop. Loading and saving the
 * profile go through MyRequestUtil with the hosting MainActivity as the callback target, and
 * results come back through the public refreshUserInfo and refreshHead methods. doBack unwinds the
 * photo panel first, then the edit form.
 */
package com.sl.ming.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sl.ming.HuiActivity;
import com.sl.ming.JobActivity;
import com.sl.ming.KechengActivity;
import com.sl.ming.LianhehuiActivity;
import com.sl.ming.MainActivity;
import com.sl.ming.MyAttentionActivity;
import com.sl.ming.MyCompanyActivity;
import com.sl.ming.R;
import com.sl.ming.SetActivity;
import com.sl.ming.commen.Constant;
import com.sl.ming.entity.CityEntity;
import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.util.DataUtil;
import com.sl.ming.util.DialogBulder;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MyAnimationUtil;
import com.sl.ming.util.MySharedPreferences;
import com.sl.ming.util.RoundedCornerBitmap;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.sl.ming.view
 */
public class MeView extends RelativeLayout implements View.OnClickListener {

    /**
     * Edit form holding the name field, the city picker and the save and cancel buttons; its
     * visibility is the mode flag that onClick and doBack test.
     */
    private LinearLayout editLayout;
    private EditText etUser;
    private TextView txtCity;
    private Button btnSave, btnCancel;
    /**
     * Province and city ids sent with a save; loaded from the stored profile in refreshUserInfo
     * and replaced when a city is picked in selectCity.
     */
    private String pid, cid;

    /**
     * Photo-source panel with local, camera and cancel entries; bg is the backdrop shown behind
     * it, and tapping bg closes the panel the same way cancel does.
     */
    private LinearLayout changeLayout;
    private View bg;
    private TextView change_local, change_camera, change_cancel;

    private LinearLayout qiyeLayout, kechengLayout, guanzhuLayout, tieLayout, huiLayout, zhaopinLayout;
    private Button btnExit;
    private TextView txtName, txtChangeHead;
    private RelativeLayout main;
    private RelativeLayout headLayout;
    /**
     * Public field; the avatar image that both refreshHead and refreshUserInfo update.
     */
    public RoundedCornerBitmap imgHead;
    private ImageView set;
    /**
     * Reused for every activity launch in onClick; each case overwrites it before starting.
     */
    private Intent intent;
    /**
     * Uploaded head image URL sent with the next save; set in refreshHead and reset to null when
     * doBack closes the edit form, so a new photo that was never saved is dropped.
     */
    private String img;

    /**
     * Cities of the province last chosen in the first dialog; the second dialog's positions index
     * into this list, so it must match the names shown there.
     */
    private List<CityEntity> cityList = new ArrayList<>();

    public MeView(Context context, AttributeSet attr) {
        super(context, attr);
        // Inflates into this view itself, so the lookups in initView find the children of
        // R.layout.me; initView must run after this.
        LayoutInflater.from(context).inflate(R.layout.me, this);

        initView();
    }

    /**
     * Looks up children and registers this view as their listener; editLayout and changeLayout get
     * listeners too, which makes them clickable so taps inside them are consumed instead of
     * reaching the views beneath.
     */
    private void initView() {
        main = findViewById(R.id.main);
        main.setOnClickListener(this);
        headLayout = findViewById(R.id.headLayout);
        imgHead = (RoundedCornerBitmap) findViewById(R.id.imgHead);
        txtChangeHead = findViewById(R.id.txtChangeHead);
        txtName = findViewById(R.id.txtName);
        headLayout.setOnClickListener(this);
        txtName.setOnClickListener(this);
        qiyeLayout = findViewById(R.id.qiyeLayout);
        kechengLayout = findViewById(R.id.kecheng2Layout);
        guanzhuLayout = findViewById(R.id.guanzhuLayout);
        tieLayout = findViewById(R.id.tieLayout);
        huiLayout = findViewById(R.id.huiLayout);
        zhaopinLayout = findViewById(R.id.zhaopinLayout);
        btnExit = findViewById(R.id.btnExit);
        qiyeLayout.setOnClickListener(this);
        kechengLayout.setOnClickListener(this);
        guanzhuLayout.setOnClickListener(this);
        tieLayout.setOnClickListener(this);
        huiLayout.setOnClickListener(this);
        zhaopinLayout.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        set = findViewById(R.id.set);
        set.setOnClickListener(this);
        editLayout = findViewById(R.id.editLayout);
        editLayout.setOnClickListener(this);
        etUser = findViewById(R.id.etName);
        txtCity = findViewById(R.id.txtCity);
        btnSave = findViewById(R.id.btnSave);
        btnCancel = findViewById(R.id.btnCancel);
        txtCity.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        bg = findViewById(R.id.bg);
        bg.setOnClickListener(this);
        changeLayout = findViewById(R.id.changeLayout);
        changeLayout.setOnClickListener(this);
        change_local = findViewById(R.id.change_local);
        change_camera = findViewById(R.id.change_camera);
        change_cancel = findViewById(R.id.change_cancel);
        change_local.setOnClickListener(this);
        change_camera.setOnClickListener(this);
        change_cancel.setOnClickListener(this);
    }

    /**
     * Requests the profile for MainActivity.userInfo's id, so userInfo must already be set before
     * this is called.
     */
    public void initData() {
        reqGetUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main:
                // Enters edit mode by hiding the name label, showing the edit form and the
                // change-head hint, and sending HINT; nothing happens if already editing.
                if (editLayout.getVisibility() == GONE) {
                    editLayout.setVisibility(VISIBLE);
                    txtName.setVisibility(GONE);
                    txtChangeHead.setVisibility(VISIBLE);
                    MainActivity.sendHandlerMessage(Constant.PAGE_CHANGED.HINT, null);
                }
                break;
            case R.id.headLayout:
                // First tap enters edit mode; a tap while already editing opens the photo-source
                // panel with a 350 ms slide and hides the soft keyboard.
                if (editLayout.getVisibility() == GONE) {
                    editLayout.setVisibility(VISIBLE);
                    txtName.setVisibility(GONE);
                    txtChangeHead.setVisibility(VISIBLE);
                    MainActivity.sendHandlerMessage(Constant.PAGE_CHANGED.HINT, null);
                } else {
                    bg.setVisibility(VISIBLE);
                    changeLayout.setVisibility(VISIBLE);
                    MyAnimationUtil.animationBottomIn(changeLayout, 350L);
                    LayoutUtil.hideSoftInputBoard(getContext(), MeView.this);
                }
                break;
            case R.id.txtName:
                if (editLayout.getVisibility() == GONE) {
                    editLayout.setVisibility(VISIBLE);
                    txtName.setVisibility(GONE);
                    txtChangeHead.setVisibility(VISIBLE);
                    MainActivity.sendHandlerMessage(Constant.PAGE_CHANGED.HINT, null);
                }
                break;
            case R.id.bg:
            case R.id.change_cancel:
                doBack();
                break;
            case R.id.change_local:
                // Photo picking is left to MainActivity through its message handler; this view
                // only sends LOCAL or CAMERA.
                MainActivity.sendHandlerMessage(Constant.PAGE_CHANGED.LOCAL, null);
                break;
            case R.id.change_camera:
                MainActivity.sendHandlerMessage(Constant.PAGE_CHANGED.CAMERA, null);
                break;
            case R.id.set:
                intent = new Intent(getContext(), SetActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.qiyeLayout: //我所在的企业
                // Both this entry and huiLayout need a logged-in user with a non-empty bid;
                // otherwise a toast is shown and nothing is launched.
                if (MainActivity.userInfo == null || StringUtil.isStringEmpty(MainActivity.userInfo.getBid())) {
                    LayoutUtil.toast("您尚未加入企业");
                    return;
                }
                intent = new Intent(getContext(), MyCompanyActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.kecheng2Layout: //我的课程
                intent = new Intent(getContext(), KechengActivity.class);
                // Passes isFromMe as true, as do three of the other launches below.
                intent.putExtra("isFromMe", true);
                getContext().startActivity(intent);
                break;
            case R.id.guanzhuLayout:    //我的关注
                intent = new Intent(getContext(), MyAttentionActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.tieLayout:
                intent = new Intent(getContext(), LianhehuiActivity.class);
                intent.putExtra("isFromMe", true);
                getContext().startActivity(intent);
                break;
            case R.id.huiLayout:
                if (MainActivity.userInfo == null || StringUtil.isStringEmpty(MainActivity.userInfo.getBid())) {
                    LayoutUtil.toast("您尚未加入企业");
                    return;
                }
                intent = new Intent(getContext(), HuiActivity.class);
                intent.putExtra("isFromMe", true);
                getContext().startActivity(intent);
                break;
            case R.id.zhaopinLayout:    //我的招聘
                intent = new Intent(getContext(), JobActivity.class);
                intent.putExtra("isFromMe", true);
                getContext().startActivity(intent);
                break;
            case R.id.btnExit: {    //退出登录
                // The user name is read before the login record is deleted, then written back with
                // empty second and third fields, so only the name survives logout. Cached data and
                // stored user info are cleared, the login flag is reset, and MainActivity gets
                // EXIT.
                String userName = MainActivity.manager.getLoginInfo().get("userName");
                DataHandle.getIns().clear();
                MainActivity.manager.deleteUserInfo();
                MainActivity.manager.deleteLoginInfo();
                MainActivity.manager.insertLoginInfo(userName, "", "");
                MySharedPreferences.setIsLogin(false);
                MainActivity.sendHandlerMessage(Constant.PAGE_CHANGED.EXIT, null);
            }
            break;

            case R.id.txtCity:  //选择城市
                selectCity();
                break;
            case R.id.btnSave: //请求保存信息
                reqModifyUserInfo();
                break;
            case R.id.btnCancel:    //取消
                doBack();
                break;
        }
    }

    /**
     * 请求用户信息
     */
    private void reqGetUserInfo() {
        MyRequestUtil.getIns().reqGetUserInfo(MainActivity.userInfo.getId(), (MainActivity) getContext());
    }

    /**
     * 请求修个个人信息
     */
    private void reqModifyUserInfo() {
        // Sends the edited name, the current pid and cid, and img; img is null unless refreshHead
        // ran during this edit session, and pid and cid keep their loaded values if no city was
        // picked.
        MyRequestUtil.getIns().reqModifyUserInfo(MainActivity.userInfo.getId(), etUser.getText().toString(),
                pid, cid, img, (MainActivity) getContext());
    }

    /**
     * 本地用户信息更新
     */
    public void refreshUserInfo() {
        // Reloads userInfo from local storage and mirrors it into both the label and the edit
        // field. It also resets pid and cid, discarding a city that was picked but not saved.
        MainActivity.userInfo = MainActivity.manager.getUserInfo();
        // The avatar is only replaced when a head URL exists, so an empty value keeps the current
        // image; the URL goes through StringUtil.getMinUrl first.
        if (!StringUtil.isStringEmpty(MainActivity.userInfo.getHead())) {
            LayoutUtil.setBitmap(imgHead, StringUtil.getMinUrl(MainActivity.userInfo.getHead()));
        }
        txtName.setText(MainActivity.userInfo.getName());
        etUser.setText(MainActivity.userInfo.getName());
        txtCity.setText(DataUtil.getCityName(MainActivity.userInfo.getCid()));
        cid = MainActivity.userInfo.getCid();
        pid = MainActivity.userInfo.getPid();
    }

    /**
     * 刷新头像
     *
     * @param b 头像位图
     */
    public void refreshHead(Bitmap b) {
        imgHead.setImageBitmap(b);
        // Takes the URL of the first entry in DataHandle's photo list as the image to send on
        // save, then calls doBack, which closes the photo panel if it is open and leaves edit mode
        // on.
        img = DataHandle.getIns().getPhotoList().get(0).getUrl();    //该图片上传成功
        doBack();
    }

    /**
     * 选择城市
     */
    private void selectCity() {
        // Two-step picker: the first dialog lists MainActivity.proList by name. Choosing one
        // filters the stored city list by that province's id and opens a second dialog of those
        // cities.
        final List<CityEntity> citys = MainActivity.manager.getCityList();
        String[] province = new String[MainActivity.proList.size()];
        for (int i = 0; i < province.length; i++) {
            province[i] = MainActivity.proList.get(i).getName();
        }
        DialogBulder builder = new DialogBulder(getContext(), true);
        builder.setTitle(getResources().getString(R.string.qingxuanze));
        builder.setItems(province, new DialogBulder.OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(Context context, DialogBulder builder, Dialog dialog,
                                          int position) {
                // Rebuilt for each province choice; for example, picking position 2 keeps only the
                // cities whose provinceId equals proList.get(2).getId().
                cityList.clear();
                for (CityEntity city : citys) {
                    if (city.getProvinceId().equals(MainActivity.proList.get(position).getId())) {
                        cityList.add(city);
                    }
                }
                LogUtil.i("=citylist.size=" + cityList.size());
                String[] city = new String[cityList.size()];
                for (int i = 0; i < city.length; i++) {
                    city[i] = cityList.get(i).getName();
                }
                DialogBulder builder2 = new DialogBulder(getContext(), true);
                builder2.setTitle(getResources().getString(R.string.qingxuanze));
                builder2.setItems(city, new DialogBulder.OnDialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Context context, DialogBulder builder, Dialog dialog,
                                                  int position) {
                        // position here is the index in the city dialog and lines up with
                        // cityList, because the names array was built from it in the same order.
                        // pid is looked up from the chosen cid rather than taken from the province
                        // picked above.
                        txtCity.setText(city[position]);
                        cid = cityList.get(position).getId();
                        pid = DataUtil.getPidByCid(cid);
                    }
                });
                builder2.setButtons("取  消", "", null);
                builder2.create();
                builder2.show();
            }
        });
        builder.setButtons("取  消", "", null);
        builder.create();
        builder.show();
    }

    /**
     * 返回事件
     */
    public boolean doBack() {
        // Returns false when it closed something and true when nothing was open, leaving the back
        // action to the caller.
        if (changeLayout.getVisibility() == VISIBLE) {
            MyAnimationUtil.animationBottomOut(changeLayout, 350L);
            changeLayout.setVisibility(GONE);
            bg.setVisibility(GONE);
            return false;
        }
        if (editLayout.getVisibility() == VISIBLE) {
            txtName.setVisibility(VISIBLE);
            editLayout.setVisibility(GONE);
            LayoutUtil.hideSoftInputBoard(getContext(), editLayout);
            txtChangeHead.setVisibility(GONE);
            MainActivity.sendHandlerMessage(Constant.PAGE_CHANGED.SHOW, null);
            // Leaving edit mode drops any new head URL and requests the profile again from the
            // server.
            img = null;
            reqGetUserInfo();
            return false;
        }
        return true;
    }

}
