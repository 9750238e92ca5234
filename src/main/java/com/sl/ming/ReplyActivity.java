/*
 * Shows a paged, pull-to-refresh list of comments on one item and lets a logged-in user add one.
 * The intent's type and id pick which comments are shown. type also sets the header colour and
 * title and is sent with every list and add request. Network callbacks become messages on the
 * static handler, which fills the list from DataHandle when the code is "1". After a successful
 * add, the list scrolls to the top and page 1 is loaded again. Tapping a commenter's company opens
 * CompanyActivity with the ids of that comment.
 */
package com.sl.ming;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sl.ming.adpater.CommentAdapter;
import com.sl.ming.commen.Constant;
import com.sl.ming.db.SQLiteDataBaseManager;
import com.sl.ming.entity.CommentEntity;
import com.sl.ming.entity.UserInfo;
import com.sl.ming.httputil.MyRequestUtil;
import com.sl.ming.listener.ResponseCallback;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.pull.PullToRefreshBase;
import com.sl.ming.pull.PullToRefreshListView;
import com.sl.ming.util.LayoutUtil;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.MySharedPreferences;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ReplyActivity extends BaseActivity implements View.OnClickListener, ResponseCallback, CommentAdapter.CommentCallback{

	private RelativeLayout topLayout;
	private TextView back;
	private TextView title;
	private PullToRefreshListView pull;
	private ListView listView;
	private EditText etComment;
	private TextView txtSend;
	private RelativeLayout commentLayout;
	private RelativeLayout commentView;
	
	private CommentAdapter adapter;
	
	/**
	 * Reused for each screen this activity starts.
	 */
	private Intent intent;
	
	/**
	 * Static so the static sendHandlerMessage can reach it; messages sent before initHandler are
	 * dropped.
	 */
	private static Handler handler;
	
	/**
	 * Backing list of the adapter, refilled only by refreshCommentList from DataHandle's comment
	 * list.
	 */
	private List<CommentEntity> list = new ArrayList<CommentEntity>();
	/**
	 * Page of comments requested last, counting from 1. reqCommentList always sends the current
	 * value, so callers set it first.
	 */
	private int pageNum = 1;
	
	private UserInfo userInfo;
	private SQLiteDataBaseManager manager;
	
	/**
	 * Which kind of item the comments belong to. It is 0 when the intent lacks the extra, and then
	 * no colour or title branch matches, though requests still go out.
	 */
	private int type;
	private String id;
	
	/**
	 * Position of the comment whose company was tapped last.
	 */
	private int index;
	

	@Override
	protected void initComp() {
		setContentView(R.layout.include_reply);
		initHandler();
		topLayout = (RelativeLayout) findViewById(R.id.tou);
		back = (TextView) findViewById(R.id.txtBack);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		commentView = (RelativeLayout) findViewById(R.id.commentView);
		etComment = (EditText) findViewById(R.id.etComment);
		txtSend = (TextView) findViewById(R.id.txtSend);
		txtSend.setOnClickListener(this);
		commentLayout = (RelativeLayout) findViewById(R.id.commentLayout);
		commentLayout.setOnClickListener(this);
		pull = (PullToRefreshListView) findViewById(R.id.comment_list);
		// The inner ListView is what takes the adapter and scrolls; the pull wrapper only adds the
		// header and footer refresh gestures.
		listView = pull.getRefreshableView();
		adapter = new CommentAdapter(this, list);
		adapter.setCallback(this);
		listView.setAdapter(adapter);

		pull.setOnHeaderRefreshListener(new PullToRefreshBase.OnHeaderRefreshListener() {

			@Override
			public void onRefresh() {
				pageNum = 1;
				reqCommentList();
				// Runs right after the request is sent, so the pull indicator closes before the
				// reply arrives. refreshCommentList calls it again when the data comes in.
				pull.onRefreshComplete();
			}
		});
		pull.setOnFooterRefreshListener(new PullToRefreshBase.OnFooterRefreshListener() {

			@Override
			public void onRefresh() {
				if(list != null && list.size() != 0){
					// The page count comes from the first comment DataHandle holds. For example,
					// totalPage 2 at pageNum 1 requests page 2; at pageNum 2 only the no-more
					// toast shows.
					int totalPage = DataHandle.getIns().getCommentList().get(0).getTotalPage();
					if (totalPage > pageNum) {
						pageNum++;
						reqCommentList();		
					} else {
						LayoutUtil.toast(R.string.nomore);
					}			
				} else {
					LayoutUtil.toast(R.string.nomore);
				}
				pull.onRefreshComplete();
			}
		});
		
	}

	@Override
	protected void initData() {
		manager = new SQLiteDataBaseManager(this);
		userInfo = manager.getUserInfo();
		// Default 0 when the extra is missing.
		type = getIntent().getIntExtra(Constant.TO_SHOW_COMMENT, 0);
		id = getIntent().getStringExtra("id");
		if(type == Constant.TO_SHOW_COMMENT_FROM_KECHENG){
			topLayout.setBackgroundColor(getResources().getInteger(R.color.kecheng));
			commentView.setBackgroundColor(getResources().getInteger(R.color.kecheng));
			title.setText("学员心得");
		}else if(type == Constant.TO_SHOW_COMMENT_FROM_REPLY){
			topLayout.setBackgroundColor(getResources().getInteger(R.color.tiezi));
			commentView.setBackgroundColor(getResources().getInteger(R.color.tiezi));
			title.setText("评论");
		}else if(type == Constant.TO_SHOW_COMMENT_FROM_WEI){
			topLayout.setBackgroundColor(getResources().getInteger(R.color.yellow2));
			commentView.setBackgroundColor(getResources().getInteger(R.color.yellow2));
			title.setText("回复");
		}
		reqCommentList();
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.txtSend:
			// A user who is not logged in is sent to Login instead, and nothing is posted.
			if (!MySharedPreferences.getIsLogin()) {
				intent = new Intent(this, Login.class);
				startActivity(intent);
			} else {
				// Empty input is not sent. The field gets focus and the keyboard instead.
				if(StringUtil.isStringEmpty(etComment.getText().toString())){
					etComment.requestFocus();
					LayoutUtil.toast("请填写评论");
					LayoutUtil.showSoftInputBoard(this, etComment);
				}else{
					reqCommentAdd();
				}
			}
			break;
		case R.id.txtBack:
			finish();
			break;
		}
		
	}
	
	private void reqCommentList() {
		MyRequestUtil.getIns().reqCommentList(type, id, pageNum, this);
	}

	private void reqCommentAdd() {
		// Sends the text as typed; the field is cleared only after the add succeeds.
		MyRequestUtil.getIns().reqCommentAdd(type, id, etComment.getText().toString(), ReplyActivity.this);
	}
	
	/**
	 * Copies the shared list rather than using it directly, so the adapter keeps the same list
	 * object.
	 */
	private void refreshCommentList(){
		list.clear();
		list.addAll(DataHandle.getIns().getCommentList());
		adapter.notifyDataSetChanged();
		pull.onRefreshComplete();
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
				case Constant.VIEW_REFRESH.MSG_SEND_REQUEST:
					if (!isFinishing()) {
						showProgressDialog(getString(R.string.sendpost));
					}
					LogUtil.i("=MSG_SEND_REQUEST=");
					break;
				// On success it clears the input, hides the keyboard, scrolls to the top and
				// reloads page 1, so the new comment appears.
				case Constant.HTTP_TYPE.COMMENT_ADD: // comment added
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						etComment.setText("");
						LayoutUtil.hideSoftInputBoard(ReplyActivity.this, etComment);
						listView.smoothScrollToPosition(0);
						pageNum = 1;
						reqCommentList();
					}else{
						getCodeAnother(ReplyActivity.this);						
					}
					break;
				case Constant.HTTP_TYPE.COMMENT_LIST: // comment list loaded
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						refreshCommentList();					
					}else{
						getCodeAnother(ReplyActivity.this);						
					}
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
					if(!DataHandle.getIns().getNetworkDown()){
						DataHandle.getIns().setNetworkDown(true);
						LayoutUtil.toast("网络已断开");
					}
					break;
				case Constant.VIEW_REFRESH.NETWORK_START:
					if(DataHandle.getIns().getNetworkDown()){
						disAlertDialog();
						DataHandle.getIns().setNetworkDown(false);
					}
					break;
				// A successful login saves the logged-in flag and closes this screen.
				case Constant.HTTP_TYPE.LOGIN: // login
					dismissProgressDialog();
					if(DataHandle.getIns().getCode().equals("1")){
						MySharedPreferences.setIsLogin(true);
						finish();
					}else{
						getCodeAnother(ReplyActivity.this);						
					}
					break;
					
				}// switch

				super.handleMessage(msg);
			}// handleMessage

		};
	}

	@Override
	public void onReqSuc(int what) {
		sendHandlerMessage(what, null);
	}

	@Override
	public void onReqFail(int code) {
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

	/**
	 * pos indexes the adapter's list. A comment without a company id only shows a toast.
	 */
	@Override
	public void toShowCompany(int pos) {
		this.index = pos;
		if(StringUtil.isStringEmpty(list.get(pos).getCompanyId())){
			LayoutUtil.toast(R.string.cirenzanweijiaruqiye);
		}else{
			intent = new Intent(this, CompanyActivity.class);
			// A wei comment opens the company as from wei, a course comment as from a course, any
			// other as from a reply.
			intent.putExtra(Constant.TO_SHOW_COMPANY, type == Constant.TO_SHOW_COMMENT_FROM_WEI ? Constant.TO_SHOW_COMPANY_FROM_WEI
					: (type == Constant.TO_SHOW_COMMENT_FROM_KECHENG ? Constant.TO_SHOW_COMPANY_FROM_KECHENG : Constant.TO_SHOW_COMPANY_FROM_REPLY));
			// bid carries the company id and uid the commenting user's id.
			intent.putExtra("bid", list.get(pos).getCompanyId());
			intent.putExtra("uid", list.get(pos).getUserId());
			startActivity(intent);
		}
	}
	

	
}
