/*
 * Drives a course section built from stacked panels in one layout: a home page, a tutor list and
 * detail, a course list and detail, a leaderboard and an order form, which it switches between by
 * changing visibility and running slide animations. Each user action sends a request through
 * MyRequestUtil with this activity as the callback. Results come back through onReqSuc and the
 * other callbacks, which post to a static Handler; the handler checks the result code stored in
 * the DataHandle singleton and calls a refresh method that copies that singleton's data into the
 * local lists and views. The fields index, type and pageNum are shared between panels, so the last
 * tapped row, the list mode and the page number carry from one request to the next. doBack closes
 * whichever visible panel it checks first, in a fixed order. initData relies on the views that
 * initComp binds.
 */
package com.sl.ming;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sl.ming.adpater.DaoshiAdapter;
import com.sl.ming.adpater.HaoxueAdapter;
import com.sl.ming.adpater.KechengAdapter;
import com.sl.ming.commen.Constant;
import com.sl.ming.db.SQLiteDataBaseManager;
import com.sl.ming.entity.CompanyEntity;
import com.sl.ming.entity.DaoshiInfo;
import com.sl.ming.entity.KechengInfo;
import com.sl.ming.entity.TieEntity;
import com.sl.ming.entity.UserInfo;
import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.listener.ResponseCallback;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.pull.PullToRefreshBase;
import com.sl.ming.pull.PullToRefreshListView;
import com.sl.ming.util.DialogBulder;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MyAnimationUtil;
import com.sl.ming.util.MySharedPreferences;
import com.sl.ming.util.RoundedCornerBitmap;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks for every panel button itself and receives network results as ResponseCallback,
 * so each request sent from here reports back to this activity.
 */
public class KechengActivity extends BaseActivity implements View.OnClickListener,
        ResponseCallback {
    private TextView title, back, search; // 标题栏
    private RelativeLayout top;//标题栏
    private Intent intent;
    private SQLiteDataBaseManager manager;
    private UserInfo userInfo;

    /**
     * Request code used when OrderActivity is opened after an order is created; onActivityResult
     * only acts on payment results that carry this code.
     */
    private final int REQUEST_CODE_PAYMENT = 200;
    /**
     * Position of the row last tapped in the tutor list or in the course list; both lists write
     * it. The tutor detail, the like request, the price watcher, the sign-up button and order
     * submission all read it, so tapping a course after a tutor changes which tutor a later like
     * would target.
     */
    private int index;

    //首页
    private ScrollView firstPage;
    private LinearLayout item1, item2, item3;
    // 首页顶部
    private TextView toPay;
    private TextView txtZan_teacher, txtName_teacher;
    private ImageView imgHead_teacher;

    private TextView txtName_ke, txtNum_ke;
    private TextView txtName_bus, txtNum_bus;
    private ImageView imgHead_bus;
    // 导师
    private RelativeLayout daoLayout;
    private PullToRefreshListView pull_dao;
    private ListView listView_dao;
    private DaoshiAdapter daoAdapter;
    private List<DaoshiInfo> daoList = new ArrayList<>();
    /**
     * Page number shared by the tutor list and the course list; each pull-down and each home tile
     * resets it to 1 before requesting.
     */
    private int pageNum = 1;

    private RelativeLayout daoDetailLayout;
    private LinearLayout btnZan;
    private TextView txtName, txtAddTime, txtNumShare, txtNumRead;
    private WebView webView_dao;

    private View bg;
    private LinearLayout shareLayout, wechatLayout, wxcircleLayout,
            sinaLayout;
    /**
     * Tutor currently shown in the detail panel, taken from DataHandle's tutor list at index.
     */
    private DaoshiInfo dao;

    /**
     * Share text, link and ids for the detail panel shown last; refreshDaoshiDetail or
     * refreshKechengDetail overwrite them, and the three share buttons read them.
     */
    private String share_title, share_url, share_content, key_id, value_id;

    // 课程列表
    private LinearLayout kechengListLayout;
    private PullToRefreshListView pull_apply;
    private ListView listView_apply;
    private KechengAdapter applyAdapter;
    private List<KechengInfo> list_apply = new ArrayList<>();

    private RelativeLayout detailLayout;
    private TextView txtTitle, txtCountry, txtTime;
    private WebView webView;
    private LinearLayout applyLayout;

    // 好学榜
    private LinearLayout haoxueLayout;
    private RoundedCornerBitmap haoxueImg;
    private TextView haoxueCompany, haoxueNum;
    private PullToRefreshListView pull_haoxue;
    private ListView listView_haoxue;
    private HaoxueAdapter haoxueAdapter;
    private List<CompanyEntity> haoxueList = new ArrayList<>();
    /**
     * Leaderboard page number, kept apart from pageNum so paging the leaderboard does not move the
     * tutor or course list.
     */
    private int pageNum_haoxue = 1;

    // 支付
    private RelativeLayout applySureLayout;
    private LinearLayout payView1;
    private EditText etLinkMan, etPhone, etNum, etRemark;
    private TextView txtTotalPrice, txtPerPrice, txtApplySure;

    // 其他
    private String type;
    private KechengInfo kecheng;
    private TieEntity tie;
    private String orderId;
    // 是否显示课程列表
    private boolean isFromMe, isFromOrderList;
    /**
     * Order position passed in by the intent, -1 when there is none; refreshKechengDetail reads
     * the course from the order list whenever this is not -1.
     */
    private int orderIndex;

    // 临时数据
    private HashMap<String, String> map = new HashMap<>();

    @Override
    protected void initComp() {
        setContentView(R.layout.home_kecheng);
        initHandler();
        top = (RelativeLayout) findViewById(R.id.tou);
        top.setBackgroundColor(getResources().getInteger(R.color.kecheng));
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.kecheng);
        back = (TextView) findViewById(R.id.txtBack);
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        search = (TextView) findViewById(R.id.txtRight);
        search.setOnClickListener(this);
        // 首页
        firstPage = (ScrollView) findViewById(R.id.firstPage);
        item1 = (LinearLayout) findViewById(R.id.item1);//行业导师
        item2 = (LinearLayout) findViewById(R.id.item2);//课程回顾
        item3 = (LinearLayout) findViewById(R.id.item3);//好学榜
        toPay = (TextView) findViewById(R.id.txtApply);//在线报名
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        toPay.setOnClickListener(this);
        // 首页顶部
        txtZan_teacher = (TextView) findViewById(R.id.txtNum_teacher);
        txtName_teacher = (TextView) findViewById(R.id.txtName_teacher);
        imgHead_teacher = (ImageView) findViewById(R.id.imgHead_teacher);
        txtName_ke = (TextView) findViewById(R.id.txtName_ke);
        txtNum_ke = (TextView) findViewById(R.id.txtNum_ke);
        txtName_bus = (TextView) findViewById(R.id.txtName_bus);
        txtNum_bus = (TextView) findViewById(R.id.txtNum_bus);
        imgHead_bus = (ImageView) findViewById(R.id.imgHead_bus);

        // 导师列表
        daoLayout = (RelativeLayout) findViewById(R.id.daoLayout);
        daoLayout.setOnClickListener(this);
        pull_dao = (PullToRefreshListView) findViewById(R.id.pull_daoshi);
        listView_dao = pull_dao.getRefreshableView();
        // The adapter wraps daoList itself, so refreshDaoshiList clears and refills this same list
        // and then notifies the adapter rather than building a new one.
        daoAdapter = new DaoshiAdapter(this, daoList);
        listView_dao.setAdapter(daoAdapter);
        pull_dao.setOnHeaderRefreshListener(new PullToRefreshBase.OnHeaderRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-down restarts from page 1. onRefreshComplete runs as soon as the request
                // is sent, and refreshDaoshiList calls it again when the response arrives.
                pageNum = 1;
                reqDaoshiList();
                pull_dao.onRefreshComplete();
            }
        });
        pull_dao.setOnFooterRefreshListener(new PullToRefreshBase.OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                // Loads the next page only when the list has rows and the total page count stored
                // in the first entry of DataHandle's tutor list is larger than the current page.
                // For example, with a total of 3 and pageNum 2 it requests page 3; once pageNum is
                // 3 it shows the no-more toast.
                if (daoList != null && daoList.size() != 0 && DataHandle.getIns().getDaoList().get(0).getTotalPage() > pageNum) {
                    pageNum++;
                    reqDaoshiList();
                } else {
                    LayoutUtil.toast(R.string.nomore);
                }
                pull_dao.onRefreshComplete();
            }
        });
        listView_dao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position is stored before the request so that the DAOSHI_READ result shows
                // the same row in refreshDaoshiDetail.
                index = position;
                reqDaoshiRead(position);
            }
        });
        // 导师详情
        daoDetailLayout = (RelativeLayout) findViewById(R.id.daoDetailLayout);
        daoDetailLayout.setOnClickListener(this);
        btnZan = (LinearLayout) findViewById(R.id.zanLayout);
        btnZan.setOnClickListener(this);
        txtName = (TextView) findViewById(R.id.txtName_dao);
        txtAddTime = (TextView) findViewById(R.id.txtTime_dao);
        txtNumShare = (TextView) findViewById(R.id.txtNumShare_dao);
        txtNumRead = (TextView) findViewById(R.id.txtNumRead_dao);
        webView_dao = (WebView) findViewById(R.id.webview_dao);
        // 背景，分享
        bg = findViewById(R.id.bg);
        bg.setOnClickListener(this);
        shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
        wechatLayout = (LinearLayout) findViewById(R.id.wechat);
        wxcircleLayout = (LinearLayout) findViewById(R.id.wxcircle);
        sinaLayout = (LinearLayout) findViewById(R.id.sina);
        wechatLayout.setOnClickListener(this);
        wxcircleLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        // 课程列表
        kechengListLayout = (LinearLayout) findViewById(R.id.list_apply);
        pull_apply = (PullToRefreshListView) findViewById(R.id.pull_apply);
        listView_apply = pull_apply.getRefreshableView();
        applyAdapter = new KechengAdapter(this, list_apply);
        // type has not been set yet at this point; refreshKechengList passes the current value
        // again each time data arrives.
        applyAdapter.setType(type);
        listView_apply.setAdapter(applyAdapter);
        pull_apply.setOnHeaderRefreshListener(new PullToRefreshBase.OnHeaderRefreshListener() {

            @Override
            public void onRefresh() {
                pageNum = 1;
                reqKechengList();
                pull_apply.onRefreshComplete();
            }
        });
        pull_apply.setOnFooterRefreshListener(new PullToRefreshBase.OnFooterRefreshListener() {

            @Override
            public void onRefresh() {
                // Uses the same next-page rule as the tutor list, reading the total page count
                // from DataHandle's first course entry against the shared pageNum.
                if (list_apply != null && list_apply.size() != 0 && DataHandle.getIns().getKechengList().get(0).getTotalPage() > pageNum) {
                    pageNum++;
                    reqKechengList();
                } else {
                    LayoutUtil.toast(R.string.nomore);
                }
                pull_apply.onRefreshComplete();
            }
        });
        listView_apply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The course's id is sent together with its position; refreshKechengDetail later
                // reads list_apply at this index.
                index = position;
                reqKechengRead(list_apply.get(index).getId(), index);
            }
        });
        // 课程详情
        detailLayout = (RelativeLayout) findViewById(R.id.detailLayout);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtCountry = (TextView) findViewById(R.id.txtCountry);
        txtTime = (TextView) findViewById(R.id.txtTime);
        webView = (WebView) findViewById(R.id.webview);
        applyLayout = (LinearLayout) findViewById(R.id.applyLayout);
        applyLayout.setOnClickListener(this);
        // 好学榜
        haoxueLayout = (LinearLayout) findViewById(R.id.haoxueLayout);
        haoxueLayout.setOnClickListener(this);
        haoxueImg = (RoundedCornerBitmap) findViewById(R.id.haoxueImg);
        haoxueImg.setOnClickListener(this);
        haoxueCompany = (TextView) findViewById(R.id.haoxue_companyname);
        haoxueNum = (TextView) findViewById(R.id.haoxue_num);
        pull_haoxue = (PullToRefreshListView) findViewById(R.id.haoxue_list);
        listView_haoxue = pull_haoxue.getRefreshableView();
        haoxueAdapter = new HaoxueAdapter(this, haoxueList);
        listView_haoxue.setAdapter(haoxueAdapter);
        listView_haoxue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row position is passed unchanged; toShowCompany adds one before looking up
                // the company.
                toShowCompany(position);
            }
        });
        pull_haoxue.setOnHeaderRefreshListener(new PullToRefreshBase.OnHeaderRefreshListener() {

            @Override
            public void onRefresh() {
                pageNum_haoxue = 1;
                reqHaoxueList();
                pull_haoxue.onRefreshComplete();
            }
        });
        pull_haoxue.setOnFooterRefreshListener(new PullToRefreshBase.OnFooterRefreshListener() {

            @Override
            public void onRefresh() {
                // Uses the same rule as the other lists, but against the leaderboard's own page
                // counter.
                if (haoxueList != null && haoxueList.size() != 0 && DataHandle.getIns().getHaoxueList().get(0).getTotalPage() > pageNum_haoxue) {
                    pageNum_haoxue++;
                    reqHaoxueList();
                } else {
                    LayoutUtil.toast(R.string.nomore);
                }
                pull_haoxue.onRefreshComplete();
            }
        });
        // 在线报名
        applySureLayout = (RelativeLayout) findViewById(R.id.applySureLayout);
        applySureLayout.setOnClickListener(this);
        payView1 = (LinearLayout) findViewById(R.id.payView1);
        payView1.setOnClickListener(this);
        etLinkMan = (EditText) findViewById(R.id.etLinkMan);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etNum = (EditText) findViewById(R.id.etNum);

        // Keeps the order total in step with the quantity typed in. Quantity times the unit price
        // of the course at index is formatted to two decimals; for example, quantity "3" at price
        // "12.5" gives "37.50". An empty quantity shows "0", and an empty price counts as 0.
        etNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                txtTotalPrice
                        .setText(StringUtil.isStringEmpty(etNum.getText()
                                .toString()) ? "0" : String
                                .format("%.2f",
                                        Float.valueOf(etNum.getText()
                                                .toString())
                                                * Float.valueOf(StringUtil
                                                .isStringEmpty(list_apply
                                                        .get(index)
                                                        .getAmount()) ? "0"
                                                : list_apply.get(index)
                                                .getAmount())));
            }
        });
        etRemark = (EditText) findViewById(R.id.etRemark);
        // The watcher above refers to this view, which is bound only here; the watcher runs only
        // after the user edits the quantity.
        txtTotalPrice = (TextView) findViewById(R.id.txtTotalPrice);
        txtPerPrice = (TextView) findViewById(R.id.txtPerPrice);
        txtApplySure = (TextView) findViewById(R.id.txtApplySure);
        txtApplySure.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        manager = new SQLiteDataBaseManager(this);
        userInfo = manager.getUserInfo();

        isFromMe = getIntent().getBooleanExtra("isFromMe", false);
        isFromOrderList = getIntent().getBooleanExtra("isFromOrderList",
                false);
        // -1 means the screen was not opened for an order; refreshKechengDetail depends on this
        // value.
        orderIndex = getIntent().getIntExtra("orderIndex", -1);
        if (isFromMe) {
            firstPage.setVisibility(View.GONE);
            kechengListLayout.setVisibility(View.VISIBLE);
            search.setVisibility(View.GONE);
            title.setText("我的课程");
            pageNum = 1;
            // Requests the user's courses as the pull-down does; type stays empty for this list.
            reqKechengList();
        } else if (isFromOrderList) {
            firstPage.setVisibility(View.GONE);
            kechengListLayout.setVisibility(View.VISIBLE);
            search.setVisibility(View.GONE);
            title.setText("课程回顾");
            reqKechengRead(
                    DataHandle.getIns().getOrderList().get(orderIndex)
                            .getKecheng().getId(), -1);
        } else {
            firstPage.setVisibility(View.VISIBLE);
            MyAnimationUtil.animationLeftIn(item1, 700);
            MyAnimationUtil.animationRightIn(item2, 700);
            MyAnimationUtil.animationLeftIn(item3, 700);
        }
        // The home page summary is requested in every entry mode, so the home page views and the
        // map are filled even when the screen opens on a list.
        reqHomepage();
    }

    private void reqHomepage() {
        // The company id of the stored user is sent when one exists, otherwise an empty string.
        MyRequestUtil.getIns().reqKechengHomepage(
                userInfo != null ? userInfo.getBid() : "", this);
    }

    private void reqDaoshiList() {
        MyRequestUtil.getIns().reqDaoshiList(pageNum, this);
    }

    private void reqDaoshiRead(int index) {
        // Takes the id from the local tutor list and also passes the position on to the request
        // utility.
        MyRequestUtil.getIns().reqDaoshiRead(daoList.get(index).getId(), this,
                index);
    }

    private void reqDaoshiZan() {
        // Uses the field index, set when a tutor row was tapped, not a parameter.
        MyRequestUtil.getIns().reqDaoshiZan(daoList.get(index).getId(), this);
    }

    private void reqKechengList() {
        // type can be unset here on the user's-courses path, as the comment in initData notes.
        MyRequestUtil.getIns().reqKechengList(type, pageNum, this);
    }

    private void reqKechengRead(String id, int index) {
        MyRequestUtil.getIns().reqKechengRead(id, this, index);
    }

    private void reqHaoxueList() {
        MyRequestUtil.getIns().reqHaoxueList(pageNum_haoxue, this);
    }

    private void refreshHaoxueList() {
        // Replaces the local contents with DataHandle's current leaderboard list. Panel switching
        // and the header fill happen only the first time, while the leaderboard is still hidden;
        // later page loads only update the rows.
        haoxueList.clear();
        haoxueList.addAll(DataHandle.getIns().getHaoxueList());
        haoxueAdapter.notifyDataSetChanged();
        pull_haoxue.onRefreshComplete();
        if (haoxueLayout.getVisibility() == View.GONE) {
            MyAnimationUtil.animationLeftOut(firstPage);
            MyAnimationUtil.animationRightIn(haoxueLayout, 350);
            haoxueLayout.setVisibility(View.VISIBLE);
            title.setText("好学榜");
            // The header shows the company fields from the home page map, not from the rows just
            // loaded.
            LayoutUtil.setBitmap(haoxueImg,
                    StringUtil.getMinUrl(map.get("bus_logo")));
            haoxueCompany.setText(map.get("bus_name"));
            haoxueNum.setText(map.get("bus_num") + "人能力获得提高");
        }
    }

    private void refreshHomepage() {
        // Keeps DataHandle's map as the field so the leaderboard header can reuse it later. Each
        // label joins a map value with a suffix, so a missing key shows the text null before the
        // suffix.
        map = DataHandle.getIns().getMap();
        LayoutUtil.setBitmap(imgHead_bus,
                StringUtil.getMinUrl(map.get("bus_logo")));
        LayoutUtil.setBitmap(imgHead_teacher,
                StringUtil.getMinUrl(map.get("teacher_photo")));
        txtName_teacher.setText(map.get("teacher_name") + " 导师");
        txtZan_teacher.setText(map.get("teacher_zan") + "朵小红花");
        txtName_ke.setText(map.get("ke_name"));
        txtNum_ke.setText(map.get("ke_num") + "人报名学习");
        txtName_bus.setText(map.get("bus_name"));
        txtNum_bus.setText(map.get("bus_num") + "人能力获得提高");
    }

    private void refreshDaoshiList() {
        daoList.clear();
        daoList.addAll(DataHandle.getIns().getDaoList());
        daoAdapter.notifyDataSetChanged();
        pull_dao.onRefreshComplete();
        // Switches panels only when both the list and the detail are hidden; a refresh that comes
        // while the detail is open, such as after a like, updates the rows without moving the
        // user.
        if (daoLayout.getVisibility() == View.GONE
                && daoDetailLayout.getVisibility() == View.GONE) {
            daoLayout.setVisibility(View.VISIBLE);
            MyAnimationUtil.animationRightIn(daoLayout, 350);
            MyAnimationUtil.animationLeftOut(firstPage);
            title.setText("行业导师");
        }
    }

    private void refreshDaoshiDetail() {
        // Reads the tutor from DataHandle's list at index rather than from daoList, and then sets
        // the share fields used by the share buttons.
        dao = DataHandle.getIns().getDaoList().get(index);
        txtName.setText(dao.getName() + " 导师简介");
        txtAddTime.setText(dao.getAddTime());

        txtNumRead.setText("浏览" + dao.getNum_read() + "次");
        txtNumShare.setText("分享" + dao.getNum_share() + "次");

        daoDetailLayout.setVisibility(View.VISIBLE);
        MyAnimationUtil.animationRightIn(daoDetailLayout, 350);
        MyAnimationUtil.animationLeftOut(daoLayout);

        title.setText("导师介绍");

        search.setVisibility(View.VISIBLE);
        search.setText("分享");
        // The web view is scrolled to the top before the new page loads, so an earlier tutor's
        // scroll position is not kept.
        webView_dao.scrollTo(0, 0);
        LayoutUtil.showWebView(webView_dao, dao.getUrl(), this);
        share_title = dao.getName();
        share_url = dao.getUrl();
        share_content = dao.getDesc();
        key_id = dao.getKey_id();
        value_id = dao.getId();
    }

    private void refreshKechengList() {
        list_apply.clear();
        list_apply.addAll(DataHandle.getIns().getKechengList());
        // type is passed again because the home tiles change it ("2" for review, "1" for sign-up)
        // between loads.
        applyAdapter.setType(type);
        applyAdapter.notifyDataSetChanged();
        pull_apply.onRefreshComplete();
        // Only the first load switches panels. The sign-up button has already made the list
        // visible with its own title, so that title stays; the review tile ends up here and sets
        // the review title.
        if (kechengListLayout.getVisibility() == View.GONE) {
            MyAnimationUtil.animationLeftOut(firstPage);
            kechengListLayout.setVisibility(View.VISIBLE);
            MyAnimationUtil.animationRightIn(kechengListLayout, 350);
            title.setText(R.string.kechenghuigu);
        }
    }

    private void refreshKechengDetail() {
        // An order entry takes the course from the order list; otherwise it takes the tapped row
        // of the course list.
        if (orderIndex != -1) {
            kecheng = DataHandle.getIns().getOrderList().get(orderIndex)
                    .getKecheng();
        } else {
            kecheng = list_apply.get(index);
        }
        detailLayout.setVisibility(View.VISIBLE);
        MyAnimationUtil.animationRightIn(detailLayout, 350);
        MyAnimationUtil.animationLeftOut(kechengListLayout);

        search.setVisibility(View.VISIBLE);
        // Each mode sets which of the sign-up button and share bar are visible, what the right
        // button says, and what the two info lines show. Only the review mode shows the share bar
        // inline and relabels the right button for student notes.
        if (StringUtil.isStringEmpty(type)) { // 从订单列表或我的课程进入
            applyLayout.setVisibility(View.GONE);
            search.setText("分享");
            shareLayout.setVisibility(View.GONE);
            LayoutUtil.showWebView(webView, kecheng.getUrl(), this);
            txtCountry.setText("");
            txtTime.setText("");
        } else if (type.equals("1")) { // 在线报名
            applyLayout.setVisibility(View.VISIBLE);
            search.setText("分享");
            shareLayout.setVisibility(View.GONE);
            LayoutUtil.showWebView(webView, kecheng.getUrl(), this);
            txtCountry.setText("已有" + kecheng.getNum() + "人报名");
            txtTime.setText("分享" + kecheng.getNum_share() + "次");
        } else { // 课程回顾
            shareLayout.setVisibility(View.VISIBLE);
            applyLayout.setVisibility(View.GONE);
            search.setText(R.string.xueyuanxinde);
            LayoutUtil.showWebView(webView, kecheng.getUrl(), this);
            txtCountry.setText("心得" + kecheng.getNum_xin() + "条");
            txtTime.setText("分享" + kecheng.getNum_share() + "次");
        }
        txtTitle.setText(kecheng.getTitle());
        // Courses have no separate description here, so the title is also used as the share text.
        share_title = kecheng.getTitle();
        share_url = kecheng.getUrl();
        share_content = share_title;
        key_id = kecheng.getKey_id();
        value_id = kecheng.getId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtBack:
                doBack();
                break;
            case R.id.txtRight:
                doRight();
                break;

            case R.id.item1://行业导师
                // Each home tile resets its own page counter before requesting, so reopening a
                // list starts from page 1.
                pageNum = 1;
                reqDaoshiList();
                break;
            case R.id.item2://课程回顾
                pageNum = 1;
                // type is set before the request so the adapter, the detail panel and doRight all
                // treat the list as course review.
                type = "2";
                reqKechengList();
                break;
            case R.id.item3:
                pageNum_haoxue = 1;
                reqHaoxueList();//好学榜
                break;
            case R.id.txtApply://在线报名
                // Unlike the other tiles, this shows the list panel at once and sets its title
                // before the data arrives.
                MyAnimationUtil.animationLeftOut(firstPage);
                MyAnimationUtil.animationRightIn(kechengListLayout, 350);
                kechengListLayout.setVisibility(View.VISIBLE);
                title.setText(R.string.zaixianbaoming);
                pageNum = 1;
                type = "1";
                reqKechengList();
                break;
            case R.id.zanLayout:
                // The confirmation dialog explains that flowers can go to only one tutor; the like
                // request for the tutor at index is sent from the dialog's button callback.
                DialogBulder builder = new DialogBulder(this, true);
                builder.setTitle("老大请三思！");
                builder.setMessage("您只能给一位导师送花，送出后无法再给其余导师送花，不能贪心呦～");
                builder.setButtons("算了", "决定送出",
                        new DialogBulder.OnDialogButtonClickListener() {

                            @Override
                            public void onDialogButtonClick(Context context,
                                                            DialogBulder builder, Dialog dialog, int dialogId,
                                                            int which, EditText editText) {
                                reqDaoshiZan();
                            }
                        });
                builder.create();
                builder.show();
                break;

            case R.id.haoxueImg:
                // Returns while the leaderboard is empty; the header image opens the first company.
                if (haoxueList == null || haoxueList.size() == 0)
                    return;
                // The header image opens the first leaderboard entry, while list rows open the
                // entry one past their position.
                intent = new Intent(this, CompanyActivity.class);
                intent.putExtra(Constant.TO_SHOW_COMPANY, Constant.TO_SHOW_COMPANY_FROM_KECHENG);
                intent.putExtra("bid", haoxueList.get(0).getId());
                startActivity(intent);
                break;

            case R.id.bg:
                // Tapping the dim background goes through doBack, which hides the share sheet when
                // no leaderboard is open.
                doBack();
                break;
            case R.id.wechat:
                // Each share button passes the fields set by the most recently shown detail, with
                // a different platform number.
                initUMShare(null, share_title, share_url,
                        1, key_id, value_id,
                        share_content);
                break;
            case R.id.wxcircle:
                initUMShare(null, share_title, share_url,
                        2, key_id, value_id,
                        share_content);
                break;
            case R.id.sina:
                initUMShare(null, share_title, share_url, 3,
                        key_id, value_id, share_content);
                break;
            case R.id.applyLayout:
                // A user who is not logged in is sent to Login; otherwise the order form replaces
                // the detail and shows the unit price of the course at index.
                if (!MySharedPreferences.getIsLogin()) {
                    intent = new Intent(this, Login.class);
                    startActivity(intent);
                } else {
                    title.setText("提交订单");
                    search.setVisibility(View.GONE);
                    MyAnimationUtil.animationLeftOut(detailLayout);
                    MyAnimationUtil.animationRightIn(applySureLayout, 350);
                    applySureLayout.setVisibility(View.VISIBLE);
                    txtPerPrice.setText(list_apply.get(index).getAmount());
                }
                break;
            case R.id.txtApplySure:
                // Fields are checked in order (contact, phone, quantity); the first empty one gets
                // focus, a toast and the soft keyboard, and nothing is sent until all three are
                // filled.
                if (StringUtil.isStringEmpty(etLinkMan.getText().toString())) {
                    etLinkMan.requestFocus();
                    LayoutUtil.toast("请填写联系人");
                    LayoutUtil.showSoftInputBoard(this, etLinkMan);
                } else if (StringUtil.isStringEmpty(etPhone.getText()
                        .toString())) {
                    etPhone.requestFocus();
                    LayoutUtil.toast("请输入联系人电话");
                    LayoutUtil.showSoftInputBoard(this, etPhone);
                } else if (StringUtil.isStringEmpty(etNum.getText().toString())) {
                    etNum.requestFocus();
                    LayoutUtil.toast(R.string.ruxukaifufapiao);
                    LayoutUtil.showSoftInputBoard(this, etNum);
                } else {
                    // The order is sent for the course at index with its unit price; the result
                    // arrives as ORDER_ADD in the handler.
                    MyRequestUtil
                            .getIns()
                            .reqOrderAdd(
                                    list_apply.get(index).getId(),
                                    etLinkMan.getText().toString(),
                                    etPhone.getText().toString(),
                                    etNum.getText().toString(),
                                    list_apply.get(index).getAmount(),
                                    etRemark.getText().toString(), this);
                }
                break;
            default:
                break;
        }
    }

    private void doBack() {
        // The keyboard is hidden first so it does not stay open over the panel being revealed. The
        // branches are checked in a fixed order and only the first visible panel is closed; the
        // share sheet is tested by the background overlay set in doRight, so it closes before the
        // detail under it.
        LayoutUtil.hideSoftInputBoard(KechengActivity.this, title);
        if (haoxueLayout.getVisibility() == View.VISIBLE) { // 好学榜
            MyAnimationUtil.animationRightOut(haoxueLayout, 350);
            MyAnimationUtil.animationLeftIn(firstPage, 350);
            title.setText("课程");
        } else if (bg.getVisibility() == View.VISIBLE) { // 分享
            bg.setVisibility(View.GONE);
            MyAnimationUtil.animationBottomOut(shareLayout, 350);
        } else if (daoDetailLayout.getVisibility() == View.VISIBLE) { // 导师介绍
            MyAnimationUtil.animationRightOut(daoDetailLayout, 350);
            MyAnimationUtil.animationLeftIn(daoLayout, 350);
            title.setText("行业导师");
            // The tutor page is replaced with an empty address when leaving the detail.
            LayoutUtil.showWebView(webView_dao, "");
            search.setVisibility(View.GONE);
        } else if (daoLayout.getVisibility() == View.VISIBLE) { // 导师列表
            MyAnimationUtil.animationRightOut(daoLayout, 350);
            MyAnimationUtil.animationLeftIn(firstPage, 350);
            title.setText("课程");
        } else if (applySureLayout.getVisibility() == View.VISIBLE) { // 提交订单
            // Leaving the order form clears every field and resets the total to "0", so the next
            // order starts empty.
            MyAnimationUtil.animationRightOut(applySureLayout, 350);
            MyAnimationUtil.animationLeftIn(detailLayout, 350);
            title.setText("在线报名");
            search.setVisibility(View.VISIBLE);
            etLinkMan.setText("");
            etPhone.setText("");
            etNum.setText("");
            etRemark.setText("");
            txtTotalPrice.setText("0");
        } else if (detailLayout.getVisibility() == View.VISIBLE) { // 课程详情
            // Opened straight onto one order's course, the screen has no list to return to, so it
            // finishes.
            if (isFromOrderList) {
                finish();
            } else {
                MyAnimationUtil.animationRightOut(detailLayout, 350);
                kechengListLayout.setVisibility(View.VISIBLE);
                MyAnimationUtil.animationLeftIn(kechengListLayout, 350);
                shareLayout.setVisibility(View.GONE);
                search.setVisibility(View.GONE);
                // Sign-up mode restores the sign-up title; in the user's-courses mode the title
                // goes back to the user's courses.
                if ("1".equals(type)) {
                    title.setText(R.string.zaixianbaoming);
                } else {
                    if (isFromMe) {
                        title.setText(R.string.wodekecheng);
                    } else {
                        search.setVisibility(View.GONE);
                    }
                }
                LayoutUtil.showWebView(webView, "");
            }
        } else if (kechengListLayout.getVisibility() == View.VISIBLE) {
            // When the screen was opened for the user's courses, the list is the first panel, so
            // backing out of it finishes the activity.
            if (isFromMe) {
                finish();
            } else {
                MyAnimationUtil.animationRightOut(kechengListLayout, 350);
                MyAnimationUtil.animationLeftIn(firstPage, 350);
                firstPage.setVisibility(View.VISIBLE);
                search.setVisibility(View.GONE);
                title.setText(R.string.kecheng);
            }
        } else {
            // Nothing but the home page is visible, so back leaves the activity.
            finish();
        }
    }

    private void doRight() {
        // The right button opens the share sheet for tutor detail, the user's courses and sign-up
        // mode; in review mode with the course detail open, it opens student notes for that course
        // for a result with request code 1.
        if (daoDetailLayout.getVisibility() == View.VISIBLE
                || StringUtil.isStringEmpty(type) || type.equals("1")) { // 导师介绍、我的课程、在线报名：分享
            bg.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            MyAnimationUtil.animationBottomIn(shareLayout, 350);
        } else if (detailLayout.getVisibility() == View.VISIBLE
                && type.equals("2")) { // 课程回顾详情
            intent = new Intent(this, ReplyActivity.class);
            intent.putExtra(Constant.TO_SHOW_COMMENT, Constant.TO_SHOW_COMMENT_FROM_KECHENG);
            intent.putExtra("id", kecheng.getId());
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful payment result closes the order form through doBack, and a cancelled one
        // shows a toast. The superclass sees any result marked OK, whatever its request code.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                doBack();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "User canceled", Toast.LENGTH_SHORT).show();
            }
        }
        if (resultCode == RESULT_OK)
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    @Override
    public void setSelBitmap(Bitmap bitmap) {
    }

    /**
     * Static, so the request callbacks can post to it through sendHandlerMessage; each call to
     * initHandler replaces it with a handler bound to the newest activity.
     */
    private static Handler handler;

    public static void sendHandlerMessage(int what, Object object) {
        // Messages are dropped while no handler has been created.
        if (handler != null) {
            Message msg = handler.obtainMessage(what, object);
            handler.sendMessage(msg);
        }
    }

    private void initHandler() {
        // The no-argument Handler uses the looper of the thread that creates it, here the one
        // running initComp, so every refresh below runs there. Each result case dismisses the
        // progress dialog and refreshes views only when DataHandle's code is "1"; any other code
        // goes to getCodeAnother.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case Constant.VIEW_REFRESH.MSG_SEND_REQUEST: // 开始执行请求
                        // The progress dialog is not shown once the activity is finishing.
                        if (!isFinishing()) {
                            showProgressDialog(getString(R.string.sendpost));
                        }
                        LogUtil.i("=MSG_SEND_REQUEST=");
                        break;

                    case Constant.VIEW_REFRESH.MSG_REQ_FAIL: // 请求失败
                        // msg.obj carries the failed request type, but only DataHandle's message
                        // is shown.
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
                        // The shared network-down flag makes each state change toast or dismiss
                        // only once, however many messages arrive.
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

                    case Constant.HTTP_TYPE.LOGIN:
                        dismissProgressDialog();
                        if (DataHandle.getIns().getCode().equals("1")) {
                            MySharedPreferences.setIsLogin(true);
                            finish();
                        } else {
                            getCodeAnother(KechengActivity.this);
                        }
                        break;
                    case Constant.HTTP_TYPE.KECHENG_HOME:
                        dismissProgressDialog();
                        if (DataHandle.getIns().getCode().equals("1")) {
                            refreshHomepage();
                        } else {
                            getCodeAnother(KechengActivity.this);
                        }
                        break;
                    case Constant.HTTP_TYPE.KECHENG_LIST:
                        dismissProgressDialog();
                        if (DataHandle.getIns().getCode().equals("1")) {
                            refreshKechengList();
                        } else {
                            getCodeAnother(KechengActivity.this);
                        }
                        break;
                    case Constant.HTTP_TYPE.KECHENG_READ:
                        dismissProgressDialog();
                        if (DataHandle.getIns().getCode().equals("1")) {
                            refreshKechengDetail();
                        } else {
                            getCodeAnother(KechengActivity.this);
                        }
                        break;
                    case Constant.HTTP_TYPE.DAOSHI_LIST:
                        dismissProgressDialog();
                        if (DataHandle.getIns().getCode().equals("1")) {
                            refreshDaoshiList();
                        } else {
                            getCodeAnother(KechengActivity.this);
                        }
                        break;
                    case Constant.HTTP_TYPE.DAOSHI_READ:
                        dismissProgressDialog();
                        if (DataHandle.getIns().getCode().equals("1")) {
                            refreshDaoshiDetail();
                        } else {
                            getCodeAnother(KechengActivity.this);
                        }
                        break;

                    case Constant.HTTP_TYPE.DAOSHI_ZAN:
                        dismissProgressDialog();
                        if (DataHandle.getIns().getCode().equals("1")) {
                            // Adds one to the stored like count of the tutor at index, for example
                            // "5" becomes "6", then copies the list again; the detail is still
                            // visible, so refreshDaoshiList does not switch panels.
                            DataHandle
                                    .getIns()
                                    .getDaoList()
                                    .get(index)
                                    .setNum_zan(
                                            String.valueOf(Integer
                                                    .valueOf(DataHandle.getIns()
                                                            .getDaoList()
                                                            .get(index)
                                                            .getNum_zan()) + 1));
                            refreshDaoshiList();
                        } else {
                            getCodeAnother(KechengActivity.this);
                        }
                        break;
                    case Constant.HTTP_TYPE.HAOXUE_LIST:
                        dismissProgressDialog();
                        if (DataHandle.getIns().getCode().equals("1")) {
                            refreshHaoxueList();
                        } else {
                            getCodeAnother(KechengActivity.this);
                        }
                        break;
                    case Constant.HTTP_TYPE.ORDER_ADD:
                        dismissProgressDialog();
                        if (DataHandle.getIns().getCode().equals("1")) {
                            LayoutUtil
                                    .hideSoftInputBoard(KechengActivity.this,
                                            payView1);
                            LayoutUtil.toast("订单创建成功，请及时支付");
                            intent = new Intent(KechengActivity.this,
                                    OrderActivity.class);
                            intent.putExtra("isFromKecheng", true);
                            // The new order's id is read from DataHandle's map, and OrderActivity
                            // is opened for a result so a completed payment can close the order
                            // form.
                            intent.putExtra("orderId", DataHandle.getIns()
                                    .getMap().get("id"));
                            startActivityForResult(intent,
                                    REQUEST_CODE_PAYMENT);
                        } else {
                            getCodeAnother(KechengActivity.this);
                        }
                        break;
                    default:
                        break;
                }
                // Passes every message on to the base Handler after the switch.
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onReqSuc(int what) {
        // The request type itself becomes the message code, so the handler's switch routes each
        // result by request.
        sendHandlerMessage(what, null);
    }

    @Override
    public void onReqFail(int what) {
        // Failures use one message code and carry the original request type as the message object.
        sendHandlerMessage(Constant.VIEW_REFRESH.MSG_REQ_FAIL, what);
    }

    @Override
    public void onTimeOut() {
        sendHandlerMessage(Constant.VIEW_REFRESH.MSG_REQ_TIMEOUT, null);
    }

    @Override
    public void sendReq() {
        sendHandlerMessage(Constant.VIEW_REFRESH.MSG_SEND_REQUEST, null);
    }

    public void toShowCompany(int index) {
        // The list position is shifted by one before the lookup: the row at position 0 opens
        // haoxueList entry 1, while the header image opens entry 0.
        intent = new Intent(this, CompanyActivity.class);
        intent.putExtra(Constant.TO_SHOW_COMPANY, Constant.TO_SHOW_COMPANY_FROM_KECHENG);
        intent.putExtra("bid", haoxueList.get(index + 1).getId());
        startActivity(intent);
    }

}
