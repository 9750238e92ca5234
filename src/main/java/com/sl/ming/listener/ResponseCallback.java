package com.sl.ming.listener;

/**
 * 请求回调：每个界面把这些调用转成自己 Handler 的消息（sendReq→10，onReqFail→11，onTimeOut→12，onReqSuc→what）。
 * MyHttpUtil 在工作线程中调用 onReqSuc/onReqFail/onTimeOut。
 */
public interface ResponseCallback {

	/** 响应已解析成功 */
	void onReqSuc(int what);

	/** 请求或解析失败，提示文字在 DataHandle.getMsg() */
	void onReqFail(int what);

	/** 请求超时 */
	void onTimeOut();

	/** 请求开始（需要显示进度框时） */
	void sendReq();
}
