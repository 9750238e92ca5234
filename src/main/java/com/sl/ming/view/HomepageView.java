package com.sl.ming.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sl.ming.CompanyActivity;
import com.sl.ming.GongjuActivity;
import com.sl.ming.KechengActivity;
import com.sl.ming.LianhehuiActivity;
import com.sl.ming.Login;
import com.sl.ming.MainActivity;
import com.sl.ming.R;
import com.sl.ming.WeiActivity;
import com.sl.ming.YaowenActivity;
import com.sl.ming.adpater.NewsAdapter;
import com.sl.ming.commen.Constant;
import com.sl.ming.entity.AdvertEntity;
import com.sl.ming.entity.YaowenInfo;
import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.MyAnimationUtil;
import com.sl.ming.util.MySharedPreferences;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: advert banner, module entries and the top-news list, plus one detail panel for an advert
 * or a news item. Requests go through the hosting MainActivity, whose handler calls back
 * updateGuanggaoView (2001), showAdvertDetail (2002), showNewsDetail (4002) and refreshNewsList
 * (4003).
 */
public class HomepageView extends RelativeLayout implements View.OnClickListener, HomeAdView.AdviewCallback {

    public HomeAdView adView;
    private TextView txtBack, title;
    private LinearLayout mainLayout;
    private ListView listView;
    private NewsAdapter newsAdapter;
    private List<YaowenInfo> newsList = new ArrayList<>();
    /** The adverts the banner shows; DataHandle's list is emptied by a forced logout. */
    private List<AdvertEntity> adverts = new ArrayList<>();

    private RelativeLayout detailLayout;
    private TextView txtTitle;
    private WebView webView;
    /**
     * Title of the advert or news item whose detail was requested last; shown above its content.
     */
    private String detailTitle;
    /**
     * What the share panel sends with MainActivity's message 101: title, url, key_id, value_id
     * and content of the item whose detail was requested last; type is added per button.
     */
    private Bundle share;
    private Intent intent;

    /**
     * The requests below cast getContext() to MainActivity, so this view must be hosted there.
     */
    public HomepageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.homepage, this);

        initView();
    }

    private void initView() {
        txtBack = findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        title = findViewById(R.id.title);
        mainLayout = findViewById(R.id.mainLayout);

        adView = findViewById(R.id.adview);
        adView.setCallback(this);

        findViewById(R.id.itemYaowen).setOnClickListener(this);
        findViewById(R.id.itemKecheng).setOnClickListener(this);
        findViewById(R.id.itemLianhehui).setOnClickListener(this);
        findViewById(R.id.itemQiye).setOnClickListener(this);
        findViewById(R.id.itemWei).setOnClickListener(this);
        findViewById(R.id.itemGongju).setOnClickListener(this);

        listView = findViewById(R.id.list);
        newsAdapter = new NewsAdapter(getContext(), newsList);
        listView.setAdapter(newsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // NewsAdapter.getItem returns null, so the row is taken from the shown list.
                YaowenInfo info = newsList.get(position);
                detailTitle = info.getTitle();
                share = shareBundle(info.getTitle(), info.getUrl(), info.getKey_id(), info.getId(), info.getDigest());
                MyRequestUtil.getIns().reqNewsRead(info.getId(), (MainActivity) getContext());
            }
        });

        detailLayout = findViewById(R.id.detailLayout);
        txtTitle = findViewById(R.id.txtTitle);
        webView = findViewById(R.id.webview);
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.wxcircle).setOnClickListener(this);
        findViewById(R.id.sina).setOnClickListener(this);
    }

    /**
     * Runs when the tab is shown again. MainActivity requests the news itself; the adverts are
     * requested again only when none arrived yet.
     */
    public void initData() {
        if (DataHandle.getIns().getAdvertList().size() == 0) {
            MyRequestUtil.getIns().reqGetGuanggaoList("1", (MainActivity) getContext());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtBack:
                doBack();
                break;
            case R.id.itemYaowen:
                intent = new Intent(getContext(), YaowenActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.itemKecheng:
                // No extras: the course home page.
                intent = new Intent(getContext(), KechengActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.itemLianhehui:
                // No extras: the public chapter list.
                intent = new Intent(getContext(), LianhehuiActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.itemQiye:
                // 0 opens the company list with its advert banner.
                intent = new Intent(getContext(), CompanyActivity.class);
                intent.putExtra(Constant.TO_SHOW_COMPANY, 0);
                getContext().startActivity(intent);
                break;
            case R.id.itemWei:
                // The showcase shows the stored user's name and head, so it needs a login.
                if (!MySharedPreferences.getIsLogin()) {
                    intent = new Intent(getContext(), Login.class);
                } else {
                    intent = new Intent(getContext(), WeiActivity.class);
                }
                getContext().startActivity(intent);
                break;
            case R.id.itemGongju:
                intent = new Intent(getContext(), GongjuActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.wechat: // 微信分享
                sendShare(1);
                break;
            case R.id.wxcircle: // 朋友圈分享
                sendShare(2);
                break;
            case R.id.sina: // 微博分享
                sendShare(3);
                break;
        }
    }

    private static Bundle shareBundle(String title, String url, String keyId, String valueId, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putString("key_id", keyId);
        bundle.putString("value_id", valueId);
        bundle.putString("content", content);
        return bundle;
    }

    /** Asks MainActivity (message 101) to share the shown item; type 1 WeChat, 2 Moments, 3 Weibo. */
    private void sendShare(int type) {
        Bundle bundle = new Bundle(share);
        bundle.putInt("type", type);
        MainActivity.sendHandlerMessage(Constant.PAGE_CHANGED.SHARE, bundle);
    }

    /**
     * Banner tap: requests the advert's detail (2002). The placeholder entry shown when there are
     * no adverts has no id and opens nothing.
     */
    @Override
    public void gotoAdDetail(int position) {
        AdvertEntity ad = adverts.get(position);
        if (StringUtil.isStringEmpty(ad.getId())) {
            return;
        }
        detailTitle = ad.getDesc();
        share = shareBundle(ad.getDesc(), ad.getShareUrl(), ad.getKey_id(), ad.getId(), ad.getDesc());
        MyRequestUtil.getIns().reqGetGuanggaoDetail(ad.getId(), (MainActivity) getContext());
    }

    /**
     * 刷新广告栏
     */
    public void updateGuanggaoView() {
        adverts.clear();
        adverts.addAll(DataHandle.getIns().getAdvertList());
        adView.updateView(adverts);
    }

    /**
     * 刷新首页新闻列表
     */
    public void refreshNewsList() {
        // The shown list is refilled in place, since the adapter holds this instance.
        newsList.clear();
        newsList.addAll(DataHandle.getIns().getNewsList());
        newsAdapter.notifyDataSetChanged();
    }

    /**
     * 广告详情
     */
    public void showAdvertDetail() {
        showDetail();
    }

    /**
     * 新闻详情
     */
    public void showNewsDetail() {
        showDetail();
    }

    /**
     * Shows the content of the last detail reply; the panel slides in only when it is not open yet.
     */
    private void showDetail() {
        txtTitle.setText(detailTitle);
        LayoutUtil.showWebView(webView, DataHandle.getIns().getMap().get("content"));
        if (detailLayout.getVisibility() == GONE) {
            MyAnimationUtil.animationLeftOut(mainLayout);
            detailLayout.setVisibility(VISIBLE);
            MyAnimationUtil.animationRightIn(detailLayout, 350L);
            txtBack.setVisibility(VISIBLE);
            title.setText("详情");
        }
    }

    /**
     * 返回事件: closes an open detail and returns false; true when nothing was open.
     */
    public boolean doBack() {
        if (detailLayout.getVisibility() == VISIBLE) {
            MyAnimationUtil.animationRightOut(detailLayout, 350L);
            mainLayout.setVisibility(VISIBLE);
            MyAnimationUtil.animationLeftIn(mainLayout, 350L);
            txtBack.setVisibility(GONE);
            title.setText(R.string.app_name);
            // Clears the page so the next detail does not show the old content first.
            LayoutUtil.showWebView(webView, null);
            return false;
        }
        return true;
    }
}
