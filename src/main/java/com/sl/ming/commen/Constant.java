/*
 * Holds app-wide constants: the package name, timing and page-size values, storage paths, server
 * addresses, and integer codes grouped in nested interfaces. HTTP_TYPE numbers each request kind,
 * and PAGE_CHANGED and VIEW_REFRESH hold message codes. The TO_SHOW_COMPANY and TO_SHOW_COMMENT
 * string keys each come with their own set of integer source codes. All fields are static and
 * final; PATH and FILEPATH are the only ones worked out at class load, because they read the
 * storage directory.
 */
package com.sl.ming.commen;

import android.os.Environment;

public class Constant {

	/**
	 * The package name is kept as a string and equals the package these classes are declared in.
	 */
	public static final String PACKEGNAME = "com.sl.ming";

	public static final int CODE_TIME = 90;
	
	/**
	 * This equals CODE_TIME times 1000, that is 90 * 1000 = 90000.
	 */
	public static final int CODE_TIME2 = 1000*90;

	public static final int PAGESIZE = 10;

	/**
	 * This is computed when Constant is first loaded by joining the external storage directory
	 * with "/ming". FILEPATH then appends "/mingFile", so FILEPATH always lies inside PATH.
	 */
	public static final String PATH = Environment.getExternalStorageDirectory()
			+ "/ming";
	public static final String FILEPATH = PATH + "/mingFile";

	/**
	 * INTERFACE is the base address of the API, and USER_AGREEMENT is a separate page on the same
	 * host.
	 */
	public interface HTTP_URL {
		public static final String INTERFACE = "http://api.example/api";
		public static final String IMG = "";

		public final static String USER_AGREEMENT = "http://api.example/ys.jsp";
	}

	/**
	 * Request codes are grouped in blocks of a thousand, one block per module heading below, with
	 * the 7000s holding the codes ahead of the first heading. Every value here is distinct across
	 * all blocks, so a code names a single request kind. Declaration order does not always follow
	 * the numbers; for example, WEI_ADD at 3007 is declared after WEI_LIST at 3008. A new code
	 * should take an unused number inside its block.
	 */
	public interface HTTP_TYPE {

		public static final int UPDATE = 7000;

		public static final int SYNC = 7001;

		public static final int DEP = 7002;

		public static final int TYPE = 7003;

		public static final int PROVINCE = 7009;

		public static final int CITY = 7010;

		public static final int COUNTRY = 7011;

		public static final int BUSINESS_OBJ = 7012;

		/**
		 * The 7000 block has gaps: 7004 to 7008 and 7013 to 7014 are not used.
		 */
		public static final int RELATION = 7015;

		/* ------------------------- 用户模块 ---------------------- */
		public static final int LOGIN = 1001;

		/**
		 * The user block runs without gaps from LOGIN at 1001 to FIND_PWD at 1020.
		 */
		public static final int CHANGE_PWD_NOLOGIN = 1002;

		public static final int REGISTER = 1003;

		public static final int CODE = 1004;

		public static final int USER_INFO = 1005;

		public static final int USER_INFO_MODIFY = 1006;

		public static final int SEND_IMG = 1007;

		public static final int GET_BUSINESS_INFO = 1008;

		public static final int GET_BUSINESS_PEOPLE = 1009;

		public static final int GET_BUSINESS_PRODUCE = 1010;

		public static final int MODIFY_BUSINESS_INFO = 1011;
		/** 删除商务管家附带信息 */
		public static final int DEL_PEOPLE = 1012;

		public static final int ADD_PEOPLE = 1013;

		public static final int ADD_PRODUCE = 1014;

		public static final int READ_PRODUCE = 1015;

		public static final int MODIFY_PRODUCE = 1016;

		public static final int DEL_PRODUCE = 1017;

		public static final int BIND_OLD_MOBLE = 1018;

		public static final int BIND_NEW_MOBLE = 1019;

		public static final int FIND_PWD = 1020;

		/* ---------------------电商 ---------------------------- */
		public static final int GUANGGAO_LIST = 2001;

		public static final int GUANGGAO_DETAIL = 2002;

		/* ------------------- 为你计划 ------------------------- */
		/** 微信列表 */
		public static final int WEI_LIST = 3008;
		/** 增加微信 */
		public static final int WEI_ADD = 3007;
		/** 我发表的微信 */
		public static final int WEI_LIST_ME = 3010;
		/** 删除微信 */
		public static final int WEI_DEL = 3009;
		/** 用户消息列表 */
		public static final int MSG_LIST = 3001;
		/** 删除消息 */
		public static final int MSG_DEL = 3002;
		/** 清空消息 */
		public static final int MSG_CLEAR = 3003;
		/** 意见反馈类别 */
		public static final int FEEDBACK_TYPE = 3004;
		/** 增加意见反馈 */
		public static final int FEEDBACK_ADD = 3005;

		/** 关于我们 user_agreement */
		public static final int ABOUT_US = 3006;
		/** 添加我的关注 */
		public static final int ADD_ATTENTION_LIST = 3011;
		
		/* __________________________ 新闻 ________________________ */
		/** 新闻列表 */
		public static final int NEWS_LIST = 4001;
		/** 新闻处理阅读 */
		public static final int NEWS_READ = 4002;
		/** 主页面新闻 */
		public static final int NEWS_LIST_HOME = 4003;
		/* __________________________ end ________________________ */

		/* --------------------- 课程模块 ------------------------ */
		/** 上海：首页 */
		public static final int KECHENG_HOME = 5001;
		/** 上海：课程列表 */
		public static final int KECHENG_LIST = 5002;
		/** 上海：课程阅读 */
		public static final int KECHENG_READ = 5003;
		/** 上海：导师列表 */
		public static final int DAOSHI_LIST = 5004;
		/** 上海：导师阅读 */
		public static final int DAOSHI_READ = 5005;
		/** 上海：评论列表 */
		public static final int COMMENT_LIST = 5006;
		/** 上海：添加评论 */
		public static final int COMMENT_ADD = 5007;
		/** 上海：点赞 */
		public static final int DAOSHI_ZAN = 5008;
		/** 上海：好学明粉列表 */
		public static final int HAOXUE_LIST = 5009;
		/** end ===================================================上海 */

		/* --------------------- 汇信息 ------------------------ */
		/** 章节列表 */
		public static final int CHAPTER_LIST = 8001;
		/** 通过章节查询列表 */
		public static final int TIE_LIST_BY_CHAPTER = 8002;
		/** 增加帖子 */
		public static final int ADD_TIE = 8003;
		/** 读取帖子信息 */
		public static final int TIE_READ = 8004;
		/** 此CHAPTER 汇信息列表 */
		public static final int HUI_LIST = 8005;
		/** 添加汇信息 */
		public static final int HUI_ADD = 8006;
		/** 阅读某一条汇信息 */
		public static final int HUI_READ = 8007;
		/** 我的帖子列表 */
		public static final int MY_TIE_LIST = 8008;
		/** 删除我的帖子 */
		public static final int MY_TIE_DEL = 8009;
		/** 删除我的汇问答 */
		public static final int HUI_DEL = 8010;
		/** 修改我的汇问答 */
		public static final int HUI_MODIFY = 8011;

		/* --------------------- 为留 ------------------------ */
		/** 接单列表 */
		public static final int ORDER_LIST = 9004;
		/** 增加订单 */
		public static final int ORDER_ADD = 9001;
		/** 订单阅读 */
		public static final int ORDER_READ = 9002;
		/** 订单支付 */
		public static final int ORDER_PAY = 9003;
		/** 订单支付成功 */
		public static final int ORDER_PAY_SUCCESS = 9012;

		/** 获取分享URL */
		public static final int SHARE = 9011;
		/** 招聘信息列表　*/
		public static final int JOB_LIST = 9005;
		/** 阅读招聘信息 */
		public static final int JOB_READ = 9006;
		/** 查看我的招聘信息 */
		public static final int JOB_LIST_BYME = 9007;
		/** 添加招聘信息 */
		public static final int JOB_ADD = 9008;
		/** 修改招聘信息 */
		public static final int JOB_MODIFY = 9009;
		/** 删除招聘信息 */
		public static final int JOB_DEL = 9010;

		/* ----------------------- 为梦 ------------------------ */
		/** 公司列表，通过最新或者导师 */
		public static final int COMPANY_LIST = 6001;
		/** 公司阅读 */
		public static final int COMPANY_READ = 6002;
		/** 公司添加粉丝 */
		public static final int COMPANY_ATTENTION = 6003;
		/** 关注/取消关注用户 */
		public static final int USER_ATTENTION = 6004;
		/** 获取我的关注导师列表信息 */
		public static final int USER_LIST_BY_ATTENTION = 6005;
		/** 获取我关注的列表信息 */
		public static final int COMPANY_LIST_BY_ATTENTION = 6006;
	}

	/**
	 * Message codes run from 0x65 to 0x72, that is 101 to 114, with 0x69 (105) unused. They all
	 * lie above the VIEW_REFRESH codes, so values from the two sets never collide.
	 */
	public interface PAGE_CHANGED {
		public static final int SHARE = 0x65;

		public static final int HINT = 0x66;

		public static final int SHOW = 0x67;

		public static final int EXIT = 0x68;

		public static final int SLIDING = 0x6a;

		public static final int SLIDING2 = 0x6b;

		public static final int GET_NEW_MSG = 0x6c;

		public static final int SLIDE_LEFT = 0x6d;
		public static final int SLIDE_RIGHT = 0x6e;

		public static final int EXPRESS_INFO = 0x6f;

		public static final int LOCAL = 0x70;

		public static final int CAMERA = 0x71;

		public static final int SHOW_IMG_SELECT = 0x72;
	}

	/**
	 * These are consecutive codes 0xa to 0xe, that is 10 to 14, all below every PAGE_CHANGED
	 * value.
	 */
	public interface VIEW_REFRESH {
		public static final int MSG_SEND_REQUEST = 0xa;
		public static final int MSG_REQ_FAIL = 0xb;
		public static final int MSG_REQ_TIMEOUT = 0xc;
		public static final int NETWORK_STOP = 0xd;
		public static final int NETWORK_START = 0xe;
	}

	/**
	 * This string key pairs with the TO_SHOW_COMPANY_FROM_ codes below, which run from 1 to 8
	 * without gaps.
	 */
	public static final String TO_SHOW_COMPANY = "toShowCompany";
	/** 跳转能够评论，微信 */
	public static final int TO_SHOW_COMPANY_FROM_WEI = 0x01;
	/** 跳转能够评论，导师 */
	public static final int TO_SHOW_COMPANY_FROM_REPLY = 0x02;
	/** 跳转能够评论，汇信息 */
	public static final int TO_SHOW_COMPANY_FROM_HUI = 0x03;
	/** 跳转能够评论，章节 汇信息 列表 */
	public static final int TO_SHOW_COMPANY_FROM_CHAPTER_LIST = 0x04;
	/** 跳转能够评论，章节 汇信息 详情 */
	public static final int TO_SHOW_COMPANY_FROM_CHAPTER_DETAIL = 0x05;
	/** 跳转能够评论，我的关注 */
	public static final int TO_SHOW_COMPANY_FROM_MY_ATTENTION = 0x06;
	
	/** 跳转能够评论，课程 */
	public static final int TO_SHOW_COMPANY_FROM_KECHENG = 0x07;
	
	/** 跳转能够评论，课程详情 */
	public static final int TO_SHOW_COMPANY_FROM_CHAPTER = 0x08;
	
	

	/**
	 * This key pairs with the TO_SHOW_COMMENT_FROM_ codes, which reuse 1 to 3 for different
	 * sources than the company codes. WEI is 1 under TO_SHOW_COMPANY but 3 here, so a code only
	 * has meaning next to its own key.
	 */
	public static final String TO_SHOW_COMMENT = "toShowCommment";
	/** 跳转能够评论，课程 */
	public static final int TO_SHOW_COMMENT_FROM_KECHENG = 0x01;
	/** 跳转能够评论，导师 */
	public static final int TO_SHOW_COMMENT_FROM_REPLY = 0x02;
	/** 跳转能够评论，微信 */
	public static final int TO_SHOW_COMMENT_FROM_WEI = 0x03;
}
