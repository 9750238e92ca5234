/*
 * Runs a screen for browsing chapters and their posts, with panels inside one layout: a paged
 * chapter list, a chapter's post list with two tabs, a post detail panel, a new-post form with an
 * image picker sheet, and share buttons. Each panel is shown or hidden by setting its visibility
 * and animating it, and doBack unwinds one panel at a time by checking those visibilities in a
 * fixed order. Requests go through MyRequestUtil with this activity as the ResponseCallback. Each
 * callback posts a message to a static Handler, which reads the parsed result from the DataHandle
 * singleton and updates the views. When the "isFromMe" extra is true, the chapter list is skipped
 * and the user's own posts load straight into the post panel, where they can be swiped to delete.
 * Both page counters are 1-based and are reset to 1 before any fresh load.
 */
package com.sl.ming;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.sl.ming.adpater.ChapterAdapter;
import com.sl.ming.adpater.CommentAdapter;
import com.sl.ming.adpater.MyGridViewAdapter;
import com.sl.ming.adpater.TieAdapter;
import com.sl.ming.commen.Constant;
import com.sl.ming.entity.ChapterEntity;
import com.sl.ming.entity.PhotoInfo;
import com.sl.ming.entity.TieEntity;
import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.listener.ResponseCallback;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.pull.PullToRefreshBase;
import com.sl.ming.pull.PullToRefreshListView;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MyAnimationUtil;
import com.sl.ming.util.MySharedPreferences;
import com.sl.ming.util.RoundedCornerBitmap;
import com.sl.ming.util.StringUtil;
import com.sl.ming.view.HomeAdView;
import com.sl.ming.view.NoScrollSwipeMenuListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Gets request outcomes through ResponseCallback, company taps from the chapter list through
 * toShowCompany, and ad taps through gotoAdDetail.
 */
public class LianhehuiActivity extends BaseActivity implements View.OnClickListener, ResponseCallback, CommentAdapter.CommentCallback, ChapterAdapter.ChapterCallback, HomeAdView.AdviewCallback {

	private RelativeLayout topLayout;//顶部导航栏
	private TextView back;//返回按钮
	private TextView title;//标题
	private TextView search;//右上角操作按钮
	private LinearLayout checkLayout;//选择栏
	private Button btnLeft;//左边选择按钮
	private Button btnRight;//右边选择按钮
	private LinearLayout mainLayout;//主栏
	private TextView txtChapter;//分会
	private TextView txtHui;//联合会
	private TextView txtJob;//职位
	private PullToRefreshListView pull_chapter;//分会列表
	private ListView listView_chapter;
	private List<ChapterEntity> chapterList = new ArrayList<ChapterEntity>();
	private ChapterAdapter chapterAdapter;
	/**
	 * Current 1-based page of the chapter list. The footer refresh raises it and the header
	 * refresh and txtChapter reset it to 1.
	 */
	private int pageNum=1;
	private ScrollView chapterLayout;//分会详情栏
	private LinearLayout chapterTouView;
	private TextView chapterName;//分会名称
	private TextView chapterPeople;//分会联系人
	private RoundedCornerBitmap chapterImg;//分会头像
	private NoScrollSwipeMenuListView listView_tie;//分会下的帖子列表
	private TieAdapter tieAdapter;
	private List<TieEntity> tieList=new ArrayList<TieEntity>();
	private Button btnGetMore;//更多
	/**
	 * Current 1-based page of the post list, used by both the chapter post request and the
	 * my-posts request, whichever mode is active.
	 */
	private int pageNum_tie=1;
	private RelativeLayout addTieLayout;//添加帖子栏
	private EditText etTitle_tie;
	private EditText etContent_tie;
	private GridView gridView;
	private MyGridViewAdapter gridViewAdapter;
	private List<PhotoInfo> bmpList=new ArrayList<PhotoInfo>();
	private View bg;
	private LinearLayout changeLayout;//选择方式栏
	private TextView change_local;//本地图片
	private TextView change_camera;//照相
	private TextView change_cancel;//取消
	/**
	 * Static so that sendHandlerMessage, which is also static, can reach it. It is replaced each
	 * time initHandler runs, and messages sent while it is null are dropped.
	 */
	private static Handler handler;
	private Intent intent;
	/**
	 * Index of the chapter tapped last. The submit branch of onClick uses it to choose the chapter
	 * a new post goes to.
	 */
	private int pos;
	private boolean isShowDetail=false;//是否查看帖子详情
	private RelativeLayout tieDetailLayout;//帖子详情栏
	private TextView txtTitle;
	private TextView txtMan;
	private TextView txtAddTime;
	private TextView txtCompany;
	private TextView txtContent;
	private RoundedCornerBitmap imgTie;
	/**
	 * Selects the post tab. reqTieList sends 2 when it is true and 1 when it is false.
	 */
	private boolean isSelRight=false;//标示是否选择了右边切换按钮
	private PhotoInfo photoInfo;
	private TieEntity tie;
	private ChapterEntity chapter;
	private LinearLayout shareLayout;//分享层
	private LinearLayout wechatLayout;//微信
	private LinearLayout wxCircleLayout;//微信朋友圈
	private LinearLayout sinaLayout;//微博
	/**
	 * Filled from the post that was opened last and read by the three share buttons.
	 */
	private String share_title,share_url,share_content,key_id,value_id;
	private HomeAdView adview;//广告栏
	private int index;
	/**
	 * Read once from the launching intent in initData. It switches back navigation, the detail
	 * header, the image source and the "more" request between my posts and chapter posts.
	 */
	private boolean isFromMe;

	@Override
	protected void initComp() {
		setContentView(R.layout.home_lianhehui);
		// The handler is created before any view is wired, so responses to requests sent during
		// setup reach a live handler and are not dropped by the null check.
		initHandler();
		topLayout=(RelativeLayout) findViewById(R.id.tou);
		back=(TextView) findViewById(R.id.back);
		title=(TextView) findViewById(R.id.title);
		search=(TextView) findViewById(R.id.txtSearch);
		btnLeft=(Button) findViewById(R.id.leftBtn);
		btnRight=(Button) findViewById(R.id.rightBtn);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		checkLayout=(LinearLayout) findViewById(R.id.checkLayout);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		mainLayout=(LinearLayout) findViewById(R.id.mainLayout);
		mainLayout.setOnClickListener(this);
		txtChapter=(TextView) findViewById(R.id.txtChapter);
		txtHui=(TextView) findViewById(R.id.txtHui);
		txtJob=(TextView) findViewById(R.id.txtJob);
		txtChapter.setOnClickListener(this);
		txtHui.setOnClickListener(this);
		txtJob.setOnClickListener(this);
		pull_chapter=(PullToRefreshListView) findViewById(R.id.chapter_list);
		listView_chapter=pull_chapter.getRefreshableView();
		chapterAdapter=new ChapterAdapter(this, chapterList);
		chapterAdapter.setCallback(this);
		listView_chapter.setAdapter(chapterAdapter);
		listView_chapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Remembers the tapped chapter. Its list of posts is then requested, and
				// refreshTieList opens the chapter panel when the response arrives.
				pos=arg2;
				chapter=chapterList.get(pos);
				// A new chapter starts on the left tab's first page, as refreshTieList shows it.
				isSelRight=false;
				pageNum_tie=1;
				reqTieList();
			}
		});
		pull_chapter.setOnHeaderRefreshListener(new PullToRefreshBase.OnHeaderRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull from the header always reloads page 1. The spinner closes at once, and
				// refreshChapterList closes it again when the data arrives.
				pageNum=1;
				reqChapterList();
				pull_chapter.onRefreshComplete();
			}
		});
		pull_chapter.setOnFooterRefreshListener(new PullToRefreshBase.OnFooterRefreshListener() {

			@Override
			public void onRefresh() {
				// Stops when there is nothing loaded, or when the total page count carried by the
				// first cached chapter is not greater than the current page. For example,
				// totalPage 3 and pageNum 3 shows the "no more" toast, while pageNum 2 requests
				// page 3.
				if(chapterList==null||chapterList.size()==0||DataHandle.getIns().getChapterList().get(0).getTotalPage()<=pageNum){
					LayoutUtil.toast(R.string.nomore);
				}else{
					pageNum++;
					reqChapterList();
				}
				pull_chapter.onRefreshComplete();
			}
		});
		chapterLayout=(ScrollView) findViewById(R.id.chapterLayout);
		chapterLayout.setOnClickListener(this);
		chapterTouView=(LinearLayout) findViewById(R.id.chapter_tou);
		chapterName=(TextView) findViewById(R.id.chapter_name);
		chapterPeople=(TextView) findViewById(R.id.chapter_people);
		chapterImg=(RoundedCornerBitmap) findViewById(R.id.chapterImg);
		chapterImg.setOnClickListener(this);
		listView_tie=(NoScrollSwipeMenuListView) findViewById(R.id.tie_list);
		btnGetMore=LayoutUtil.initFooterView();
		btnGetMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The same end-of-list test, using the first cached post's total page count. The
				// next page is fetched from the my-posts or the chapter-posts request, to match
				// the mode.
				if(tieList==null||tieList.size()==0||DataHandle.getIns().getTieList().get(0).getTotalPage()<=pageNum_tie){
					LayoutUtil.toast(R.string.nomore);
				}else{
					pageNum_tie++;
					if(isFromMe){
						reqMyTieList();
					}else{
						reqTieList();
					}
				}
			}
		});
		// The footer is added before setAdapter, which ListView requires on older platform
		// versions.
		listView_tie.addFooterView(btnGetMore);
		tieAdapter=new TieAdapter(this, tieList);
		listView_tie.setAdapter(tieAdapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// Only rows of view type 0 get the delete item. Other view types get an empty
				// menu.
				switch (menu.getViewType()) {
				case 0:
					createMenu1(menu);
					break;
				}
			}

			private void createMenu1(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						LianhehuiActivity.this);
				// set item background
				deleteItem
						.setBackground(new ColorDrawable(Color.rgb(0xF9,
								0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(StringUtil.dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		listView_tie.setMenuCreator(creator);
		listView_tie.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// There is one menu item, so index 0 means delete. The server reply comes back as
				// MY_TIE_DEL, and the handler then reloads my posts from page 1.
				TieEntity item = tieList.get(position);
				switch(index){
				case 0://删除，请求接口
					MyRequestUtil.getIns().reqMyTieDel(item.getChapterId(), item.getId(), LianhehuiActivity.this);
					break;
				}
			}
		});
		listView_tie.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});
		listView_tie.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Opening a post slides the chapter panel out and the detail panel in. In my-posts
				// mode the top-right button is shown. Otherwise the tab bar is swapped for the
				// title. In both modes the button reads as the comment action.
				MyAnimationUtil.animationLeftOut(chapterLayout);
				MyAnimationUtil.animationRightIn(tieDetailLayout, 350L);
				tieDetailLayout.setVisibility(View.VISIBLE);
				if(isFromMe){
					search.setVisibility(View.VISIBLE);
				}else{
					checkLayout.setVisibility(View.GONE);
					title.setVisibility(View.VISIBLE);
				}
				search.setText("评论");
				title.setText("详情");
				// Sets the current post, which the avatar click and the comment button read later.
				tie=tieList.get(arg2);
				txtTitle.setText(tie.getTitle());
				txtMan.setText(tie.getPostMan());
				txtAddTime.setText(tie.getAddTime());
				txtContent.setText(tie.getContent());
				// In my-posts mode the author is the logged-in user, so the avatar comes from the
				// user's own head image rather than from the post.
				if(isFromMe){
					LayoutUtil.setBitmap(imgTie, StringUtil.getMinUrl(MainActivity.userInfo.getHead()));
				}else{
					LayoutUtil.setBitmap(imgTie, StringUtil.getMinUrl(tie.getImg()));
				}
				// Marks the post read and fetches its extra data. The TIE_READ reply fills in the
				// company name and the advert strip.
				MyRequestUtil.getIns().reqTieRead(tieList.get(arg2).getId(), tieList.get(arg2).getPostManId(), tieList.get(arg2).getBusId(), LianhehuiActivity.this);
				share_title=tie.getTitle();
				share_url=tie.getUrl();
				share_content=tie.getTitle();
				key_id=tie.getKey_id();
				value_id=tie.getId();
			}
		});
		addTieLayout=(RelativeLayout) findViewById(R.id.addTieLayout);
		addTieLayout.setOnClickListener(this);
		etTitle_tie=(EditText) findViewById(R.id.etTitle_addtie);
		etContent_tie=(EditText) findViewById(R.id.etContent_addtie);
		gridView=(GridView) findViewById(R.id.gridView);
		// The boolean is passed by value, so the adapter gets false, the value the field holds at
		// this point.
		gridViewAdapter=new MyGridViewAdapter(bmpList, this, isShowDetail,2);
		gridView.setAdapter(gridViewAdapter);
		bg=findViewById(R.id.bg);
		bg.setOnClickListener(this);
		changeLayout=(LinearLayout) findViewById(R.id.changeLayout);
		change_local=(TextView) findViewById(R.id.change_local);
		change_camera=(TextView) findViewById(R.id.change_camera);
		change_cancel=(TextView) findViewById(R.id.change_cancel);
		change_local.setOnClickListener(this);
		change_camera.setOnClickListener(this);
		change_cancel.setOnClickListener(this);
		tieDetailLayout=(RelativeLayout) findViewById(R.id.tieDetailLayout);
		tieDetailLayout.setOnClickListener(this);
		txtTitle=(TextView) findViewById(R.id.txtTitle_tie);
		txtMan=(TextView) findViewById(R.id.txtMan);
		txtAddTime=(TextView) findViewById(R.id.txtAddTime);
		txtCompany=(TextView) findViewById(R.id.txtCompany);
		txtContent=(TextView) findViewById(R.id.txtContent_tie);
		imgTie=(RoundedCornerBitmap) findViewById(R.id.img_tie);
		imgTie.setOnClickListener(this);
		shareLayout=(LinearLayout) findViewById(R.id.shareLayout);
		wechatLayout=(LinearLayout) findViewById(R.id.wechat);
		wxCircleLayout=(LinearLayout) findViewById(R.id.wxcircle);
		sinaLayout=(LinearLayout) findViewById(R.id.sina);
		wechatLayout.setOnClickListener(this);
		wxCircleLayout.setOnClickListener(this);
		sinaLayout.setOnClickListener(this);
		adview=(HomeAdView) findViewById(R.id.adview);
		adview.setCallback(this);
	}

	@Override
	protected void initData() {
		// In my-posts mode the chapter panel is shown directly with its header hidden. That keeps
		// refreshTieList from running its first-open animation, which only runs while the panel is
		// GONE.
		isFromMe=getIntent().getBooleanExtra("isFromMe", false);
		if(isFromMe){
			mainLayout.setVisibility(View.GONE);
			chapterLayout.setVisibility(View.VISIBLE);
			chapterTouView.setVisibility(View.GONE);
			title.setText("我的帖子");
			reqMyTieList();
		}else{
			reqChapterList();
		}
	}

	@Override
	public void onClick(View arg0) {
		// Handles every click registered with this activity, switching on the view id.
		switch(arg0.getId()){
		case R.id.img_tie:
			// tie is set only by tapping a post, and this avatar is only on the detail panel.
			if(StringUtil.isStringEmpty(tie.getBusId())){
				LayoutUtil.toast("此人暂未加入企业");
			}else{
				intent=new Intent(this, CompanyActivity.class);
				intent.putExtra(Constant.TO_SHOW_COMPANY, Constant.TO_SHOW_COMPANY_FROM_CHAPTER_DETAIL);
				intent.putExtra("bid",tie.getBusId());
				intent.putExtra("uid", tie.getPostManId());
				startActivity(intent);
			}
			break;
		case R.id.back://top返回按钮
			doBack();
			break;
		// The dim background and the cancel entry both close the picker sheet through doBack,
		// because doBack checks the sheet before the add form.
		case R.id.bg:
		case R.id.change_cancel:
			doBack();
			break;
		case R.id.leftBtn:
			isSelRight=false;
			btnLeft.setBackgroundResource(R.drawable.left_sel_white);
			btnRight.setBackgroundResource(R.drawable.right_nor_white);
			btnLeft.setTextColor(getResources().getInteger(R.color.tiezi));
			btnRight.setTextColor(getResources().getInteger(R.color.white));
			// Switching tabs restarts paging at 1 and refetches with the new tab value.
			pageNum_tie=1;
			reqTieList();
			break;
		case R.id.rightBtn:
			isSelRight=true;
			btnLeft.setBackgroundResource(R.drawable.left_nor_white);
			btnRight.setBackgroundResource(R.drawable.right_sel_white);
			btnLeft.setTextColor(getResources().getInteger(R.color.white));
			btnRight.setTextColor(getResources().getInteger(R.color.tiezi));
			pageNum_tie=1;
			reqTieList();
			break;
		case R.id.txtSearch:
			// This button has three roles chosen by visibility. On the detail panel it opens
			// comments. Otherwise it opens the add form when the form is hidden, and submits the
			// form when it is open.
			if(tieDetailLayout.getVisibility()==View.VISIBLE){
				if(MySharedPreferences.getIsLogin()){
					intent=new Intent(this, ReplyActivity.class);
					intent.putExtra(Constant.TO_SHOW_COMMENT, Constant.TO_SHOW_COMMENT_FROM_REPLY);
					intent.putExtra("id", tie.getId());
					startActivity(intent);
				}else{
					intent=new Intent(this, Login.class);
					startActivity(intent);
				}
			}else{
				if(addTieLayout.getVisibility()==View.GONE){
					if(MySharedPreferences.getIsLogin()){
						MyAnimationUtil.animationLeftOut(chapterLayout);
						MyAnimationUtil.animationRightIn(addTieLayout, 350L);
						addTieLayout.setVisibility(View.VISIBLE);
						search.setText("发布");
						title.setVisibility(View.VISIBLE);
						title.setText("发布新帖");
						checkLayout.setVisibility(View.GONE);
						// Empties both the shared photo list sent with the post and the grid's own
						// list, so a new post starts with no images.
						DataHandle.getIns().getPhotoList().clear();
						bmpList.clear();
						gridViewAdapter.notifyDataSetChanged();
					}else{
						intent=new Intent(this, Login.class);
						startActivity(intent);
					}
				}else{
					// Posts the title, body and the photos collected in DataHandle to the chapter
					// at index pos. The reply comes back as ADD_TIE.
					MyRequestUtil.getIns().reqAddTie(chapterList.get(pos).getId(), etTitle_tie.getText().toString(), etContent_tie.getText().toString(), DataHandle.getIns().getPhotoList(), this);
				}
			}
			break;
		case R.id.txtChapter:
			pageNum=1;
			reqChapterList();
			break;
		case R.id.txtHui:
			intent=new Intent(this, HuiActivity.class);
			startActivity(intent);
			break;
		case R.id.txtJob:
			intent=new Intent(this, JobActivity.class);
			startActivity(intent);
			break;
		case R.id.change_local:
			// Image picking is routed through the handler, which starts the matching system
			// activity.
			sendHandlerMessage(Constant.PAGE_CHANGED.LOCAL, null);//选择本地图片
			break;
		case R.id.change_camera:
			sendHandlerMessage(Constant.PAGE_CHANGED.CAMERA, null);//拍照
			break;
		case R.id.wechat:
			// The three share buttons differ only in the channel value passed: 1, 2 or 3.
			initUMShare(null, share_title, share_url, 1,key_id,value_id,share_content);
			break;
		case R.id.wxcircle:
			initUMShare(null, share_title, share_url, 2,key_id,value_id,share_content);
			break;
		case R.id.sina:
			initUMShare(null, share_title, share_url, 3,key_id,value_id,share_content);
			break;
		case R.id.chapterImg:
			// chapter is set by tapping a row in the chapter list.
			if(StringUtil.isStringEmpty(chapter.getBusId())){
				LayoutUtil.toast("此人暂未加入企业");
			}else{
				intent=new Intent(this, CompanyActivity.class);
				intent.putExtra(Constant.TO_SHOW_COMPANY, Constant.TO_SHOW_COMPANY_FROM_CHAPTER_DETAIL);
				intent.putExtra("bid",chapter.getBusId());
				intent.putExtra("uid", chapter.getUserId());
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * 返回动作
	 */
	private void doBack(){
		// Checks the panels in priority order and closes only the first one that is visible: post
		// detail, then picker sheet, then add form, then chapter panel. When none is visible the
		// activity finishes. The picker is checked before the form, so one press closes only the
		// sheet that lies over the form.
		LayoutUtil.hideSoftInputBoard(this, title);
		if(tieDetailLayout.getVisibility()==View.VISIBLE){
			MyAnimationUtil.animationRightOut(tieDetailLayout, 350L);
			MyAnimationUtil.animationLeftIn(chapterLayout, 350L);
			// Stops the advert rotation and clears the cached post adverts, so the next opened
			// post shows only its own.
			if(adview!=null){
				adview.onStop();
				DataHandle.getIns().getAdvertList_tie().clear();
			}
			if(isFromMe){
				title.setText("我的帖子");
				search.setVisibility(View.GONE);
			}else{
				search.setText("发帖");
				checkLayout.setVisibility(View.VISIBLE);
				title.setVisibility(View.GONE);
			}
		}else if(changeLayout.getVisibility()==View.VISIBLE){
			bg.setVisibility(View.GONE);
			MyAnimationUtil.animationBottomOut(changeLayout, 350L);
		}else if(addTieLayout.getVisibility()==View.VISIBLE){
			MyAnimationUtil.animationRightOut(addTieLayout, 350L);
			MyAnimationUtil.animationLeftIn(chapterLayout, 350L);
			search.setText("发帖");
			title.setVisibility(View.GONE);
			checkLayout.setVisibility(View.VISIBLE);
		}else if(chapterLayout.getVisibility()==View.VISIBLE){
			// In my-posts mode the post panel is the root screen, so back finishes instead of
			// returning to the chapter list.
			if(!isFromMe){
				MyAnimationUtil.animationRightOut(chapterLayout, 350L);
				MyAnimationUtil.animationLeftIn(mainLayout, 350L);
				search.setVisibility(View.GONE);
				checkLayout.setVisibility(View.GONE);
				title.setVisibility(View.VISIBLE);
				title.setText("联合会");
			}else{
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
	 * 请求分会列表
	 */
	private void reqChapterList(){
		MyRequestUtil.getIns().reqChapterList(pageNum,this);
	}

	/**
	 * 请求帖子列表
	 */
	private void reqTieList(){
		// Requires chapter to be set. It sends the tab value (2 for right, 1 for left), the
		// chapter's id, its business id and the post page.
		MyRequestUtil.getIns().reqTieList_chapter(isSelRight?2:1, chapter.getId(),chapter.getBusId(), pageNum_tie, this);
	}

	/**
	 * 我的发帖
	 */
	private void reqMyTieList(){
		MyRequestUtil.getIns().reqMyTieList(pageNum_tie,this);
	}
	/**
	 * 刷新单个分会的帖子列表
	 */
	private void refreshTieList(){
		// Replaces the shown posts with whatever DataHandle now holds for this response.
		tieList.clear();
		tieList.addAll(DataHandle.getIns().getTieList());
		tieAdapter.setFromMe(isFromMe);
		tieAdapter.notifyDataSetChanged();
		if(!isFromMe){
			// The chapter's display name comes from the "busName" entry of the reply map, not from
			// the chapter entity.
			chapterName.setText(DataHandle.getIns().getMap().get("busName"));
		}
		// The panel is GONE only when a chapter is opened from the main list. In that case the
		// header is filled, the tabs are reset to the left with page 1, and the panel slides in.
		// Later reloads for tabs, paging or new posts skip this block.
		if(chapterLayout.getVisibility()==View.GONE){
			LayoutUtil.setBitmap(chapterImg, StringUtil.getMinUrl(chapter.getImg()));
			chapterPeople.setText(chapter.getUserName());
			title.setVisibility(View.GONE);
			search.setVisibility(View.VISIBLE);
			search.setText("发贴");
			checkLayout.setVisibility(View.VISIBLE);
			btnLeft.setText("最新");
			btnRight.setText("最火");
			isSelRight=false;
			btnLeft.setBackgroundResource(R.drawable.left_sel_white);
			btnRight.setBackgroundResource(R.drawable.right_nor_white);
			btnLeft.setTextColor(getResources().getInteger(R.color.tiezi));
			btnRight.setTextColor(getResources().getInteger(R.color.white));
			pageNum_tie=1;
			MyAnimationUtil.animationLeftOut(mainLayout);
			MyAnimationUtil.animationRightIn(chapterLayout, 350L);
			chapterTouView.setFocusable(true);
			chapterTouView.setClickable(true);
		}
	}

	/**
	 * 刷新分会列表
	 */
	private void refreshChapterList(){
		// Replaces the list with DataHandle's chapter list, then ends any pull gesture still
		// showing.
		chapterList.clear();
		chapterList.addAll(DataHandle.getIns().getChapterList());
		chapterAdapter.notifyDataSetChanged();
		pull_chapter.onRefreshComplete();
	}

	@Override
	public void setSelBitmap(Bitmap bitmap) {
		// Holds only the latest selection. SEND_IMG later inserts this object at the front of the
		// grid, so a second pick before that reply replaces the first.
		photoInfo=new PhotoInfo();
		photoInfo.setBitmap(bitmap);
		MyRequestUtil.getIns().reqSendImg(this,true,bitmap,"4");
	}

	/**
	 * 消息发送方法
	 * 
	 * @param what
	 * @param obj
	 */
	public static void sendHandlerMessage(int what, Object obj) {
		// Messages sent while no handler exists are silently discarded.
		if (handler != null) {
			Message info = handler.obtainMessage(what, obj);
			handler.sendMessage(info);
		}
	}

	private void initHandler() {
		// The no-argument Handler binds to the Looper of the thread that runs initHandler, so
		// handleMessage runs on that thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Constant.VIEW_REFRESH.MSG_SEND_REQUEST://发送请求
					// The progress dialog is shown only while the activity is not finishing.
					if(!isFinishing()){
						showProgressDialog(getString(R.string.sendpost));
					}
					LogUtil.i("=MSG_SEND_REQUEST=");
					break;
				case Constant.VIEW_REFRESH.MSG_REQ_FAIL://请求失败
					dismissProgressDialog();
					LayoutUtil.toast(DataHandle.getIns().getMsg());
					LogUtil.i("=MSG_REQ_FAIL=");
					break;
				case Constant.VIEW_REFRESH.MSG_REQ_TIMEOUT://请求超时
					dismissProgressDialog();
					LayoutUtil.toast(R.string.timeout);
					LogUtil.i("=MSG_REQ_TIMEOUT=");
					break;
				case Constant.VIEW_REFRESH.NETWORK_STOP://网络断开
					// The flag lives in DataHandle, so the "disconnected" toast appears once per
					// outage, and the alert is dismissed only when an outage was recorded.
					if(!DataHandle.getIns().getNetworkDown()){
						DataHandle.getIns().setNetworkDown(true);
						LayoutUtil.toast("网络已断开");
					}
					break;
				case Constant.VIEW_REFRESH.NETWORK_START://网络恢复
					if(DataHandle.getIns().getNetworkDown()){
						disAlertDialog();
						DataHandle.getIns().setNetworkDown(false);
					}
					break;
				case Constant.HTTP_TYPE.LOGIN:
					dismissProgressDialog();
					// A reply code of "1" means success. Any other code is handed to
					// getCodeAnother.
					if(DataHandle.getIns().getCode().equals("1")){
						MySharedPreferences.setIsLogin(true);
						finish();
					}else{
						getCodeAnother(LianhehuiActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.CHAPTER_LIST://分会列表
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						refreshChapterList();
					}else{
						getCodeAnother(LianhehuiActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.TIE_LIST_BY_CHAPTER://帖子列表
				case Constant.HTTP_TYPE.MY_TIE_LIST:
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						refreshTieList();
					}else{
						getCodeAnother(LianhehuiActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.SEND_IMG://图片上传完成
					dismissProgressDialog();
					// This step does not check the reply code. The new image goes to the front of
					// the grid, and doBack closes the picker sheet, which is still visible at this
					// point.
					bmpList.add(0, photoInfo);
					gridViewAdapter.notifyDataSetChanged();
					doBack();
					break;
				case Constant.HTTP_TYPE.ADD_TIE://发帖
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						// doBack closes the add form. The current tab is then reloaded from page
						// 1, so the new post shows up.
						doBack();
						pageNum_tie=1;
						reqTieList();
					}else{
						getCodeAnother(LianhehuiActivity.this);
					}
					break;
				case Constant.HTTP_TYPE.TIE_READ://帖子详情
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						txtCompany.setText(DataHandle.getIns().getMap().get("busName"));
						// The advert strip is hidden when the reply has no post adverts, and shown
						// and refilled otherwise.
						if(DataHandle.getIns().getAdvertList_tie()==null||DataHandle.getIns().getAdvertList_tie().size()==0){
							adview.setVisibility(View.GONE);
						}else{
							adview.setVisibility(View.VISIBLE);
							adview.updateView(DataHandle.getIns().getAdvertList_tie());
						}
					}else{
						getCodeAnother(LianhehuiActivity.this);
					}
					break;
				case Constant.PAGE_CHANGED.LOCAL://选择本地图片
					Intent openAlbumIntent=new Intent(Intent.ACTION_PICK);
					openAlbumIntent.setType("image/*");
					// The picked image returns under the PHOTO_PICKED_WITH_DATA request code.
					startActivityForResult(openAlbumIntent, PHOTO_PICKED_WITH_DATA);
					break;
				case Constant.PAGE_CHANGED.CAMERA://拍照
					//启动相机拍照,并保存到临时文件
					try{
						Intent openCameraIntent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes to one fixed file in external storage, so each capture
						// overwrites the previous one. Any exception, such as having no camera
						// app, is printed and the sheet stays open.
						Uri imageUri=Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"ming_temp.jpg"));
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(openCameraIntent, CAMERA_WITH_DATA);
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				case Constant.PAGE_CHANGED.SHOW_IMG_SELECT://显示选择方式栏
					bg.setVisibility(View.VISIBLE);
					changeLayout.setVisibility(View.VISIBLE);
					MyAnimationUtil.animationBottomIn(changeLayout, 350L);
					break;
				case Constant.HTTP_TYPE.MY_TIE_DEL://删除我的帖子成功后
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						LayoutUtil.toast(DataHandle.getIns().getMsg());
						// Deletion is reachable only from the swipe menu, so the handler reloads
						// my posts from page 1 after it.
						pageNum_tie=1;
						reqMyTieList();
					}else{
						getCodeAnother(LianhehuiActivity.this);
					}
					break;
				}
				// Runs after every case, including message codes that match no case.
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void onReqSuc(int type) {
		// The request type is used directly as the message code, so HTTP_TYPE values share one
		// code space with the VIEW_REFRESH and PAGE_CHANGED values in the switch.
		sendHandlerMessage(type, null);
	}

	@Override
	public void onReqFail(int type) {
		// The failed request type rides along as the message object. The failure case only shows
		// DataHandle's message.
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
	public void toShowCompany(int pos) {
		// pos is a row index in chapterList, supplied by the chapter adapter. The chosen row gives
		// the business and user ids passed to the company screen.
		index=pos;
		intent=new Intent(this, CompanyActivity.class);
		// The chapter-detail value while a chapter's panel is visible, otherwise the chapter-list one.
		intent.putExtra(Constant.TO_SHOW_COMPANY,chapterLayout.getVisibility()==View.VISIBLE?Constant.TO_SHOW_COMPANY_FROM_CHAPTER_DETAIL:Constant.TO_SHOW_COMPANY_FROM_CHAPTER_LIST);
		intent.putExtra("bid",chapterList.get(index).getBusId());
		intent.putExtra("uid", chapterList.get(index).getUserId());
		startActivity(intent);
	}

	@Override
	public void gotoAdDetail(int position) {
	}
	
	@Override
	protected void onResume() {
		// Restarts the advert rotation each time the screen returns. onPause stops it, and doBack
		// stops it too when leaving a post.
		if(adview!=null){
			LogUtil.i("=======onResume======");
			adview.onStart();
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if(adview!=null){
			LogUtil.i("======onPause=======");
			adview.onStop();
		}
		super.onPause();
	}
}
