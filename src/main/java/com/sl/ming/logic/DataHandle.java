/*
 * Holds the app's in-memory data in one process-wide object: getIns() creates it on the first call
 * and returns that same object afterwards, so a list filled by one screen is seen by every other.
 * The list getters return the live lists, not copies, so callers fill and empty them in place,
 * while single objects such as the order, company, user, update and sync info are replaced through
 * setters. The find*List methods scan a given list for an id and report whether it is absent.
 * test() loads sample entries into several lists, and clear() empties most lists and drops the
 * about-us map.
 */
package com.sl.ming.logic;

import android.app.Activity;

import com.sl.ming.entity.AdvertEntity;
import com.sl.ming.entity.ChapterEntity;
import com.sl.ming.entity.CityEntity;
import com.sl.ming.entity.CommentEntity;
import com.sl.ming.entity.CompanyEntity;
import com.sl.ming.entity.CountryEntiry;
import com.sl.ming.entity.DaoshiInfo;
import com.sl.ming.entity.DepartmentEntity;
import com.sl.ming.entity.FeedbackType;
import com.sl.ming.entity.HuiEntity;
import com.sl.ming.entity.JobInfo;
import com.sl.ming.entity.KechengInfo;
import com.sl.ming.entity.MsgInfo;
import com.sl.ming.entity.MyCompanyPeopleEntity;
import com.sl.ming.entity.OrderInfo;
import com.sl.ming.entity.PhotoInfo;
import com.sl.ming.entity.ProductEntity;
import com.sl.ming.entity.ProvinceEntity;
import com.sl.ming.entity.SyncEntity;
import com.sl.ming.entity.TieEntity;
import com.sl.ming.entity.TypeEntity;
import com.sl.ming.entity.UpdateInfo;
import com.sl.ming.entity.UserInfo;
import com.sl.ming.entity.WeiEntity;
import com.sl.ming.entity.YaowenInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every list field starts as an empty list and none is reassigned, so list getters never return
 * null; only aboutus, loginInfo and map can be swapped or nulled.
 */
public class DataHandle {
	private String lastModifyMan;
	/**
	 * Shared instance, created lazily by getIns() and kept for the life of the process.
	 */
	private static DataHandle ins;
	private List<JobInfo> jobList = new ArrayList<JobInfo>();
	private List<OrderInfo> orderList = new ArrayList<OrderInfo>();
	private List<AdvertEntity> advertList = new ArrayList<AdvertEntity>();
	private List<AdvertEntity> advertList_company = new ArrayList<AdvertEntity>();
	private List<AdvertEntity> advertList_produce = new ArrayList<AdvertEntity>();
	private List<AdvertEntity> advertList_tie = new ArrayList<AdvertEntity>();
	/**
	 * Key-value pairs for the login; setLoginInfo replaces the whole map rather than merging into
	 * it.
	 */
	private Map<String, String> loginInfo = new HashMap<String, String>();
	private List<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
	private HashMap<String, String> map = new HashMap<String, String>();
	/** 关于我们 **/
	private HashMap<String, String> aboutus = new HashMap<String, String>();

	/**
	 * msg and code are plain slots that callers write with setMsg/setCode and read back later;
	 * nothing here derives or checks them.
	 */
	private String msg;
	private String code;
	
	/**
	 * Activities registered through addActivity; clear() only drops the references and does not
	 * finish them.
	 */
	List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * Flag that other code sets and reads through setNetworkDown/getNetworkDown; it starts false.
	 */
	private boolean isNetworkDown = false;
	
	/**
	 * With no lock, the null check and assignment are not atomic, so a second instance can only
	 * appear if two threads make the first call at once.
	 */
	public static DataHandle getIns() {
        if (null == ins) {
            ins = new DataHandle();
        }
        return ins;
    }
	
	/**
	 * Returns the stored list itself, so adding to or clearing the result changes what every later
	 * caller sees.
	 */
	public List<JobInfo> getJobList() {
		return jobList;
	}

	/** 列表中不存在该id时返回true **/
	public boolean findJobList(List<JobInfo> list,String id){
		// Starts as "absent" and flips to false only when a match is found, so the loop can stop
		// at the first hit.
		boolean val = true;
		// A null or empty list counts as not containing the id, so the list is never dereferenced
		// when null.
		if(list == null||list.size() == 0)return true;
		for(JobInfo info:list){
			// Compares with the entry's id as receiver, so a null id argument simply never
			// matches, but an entry whose getId() is null throws NullPointerException. Example:
			// ids "3","5" with id "5" returns false; with id "7" returns true.
			if(info.getId().equals(id)){
				val = false;
				break;
			}
		}
		return val;
	}

	public List<OrderInfo> getOrderList() {
		return orderList;
	}
	
	/**
	 * Same scan as findJobList, over OrderInfo ids: true when the list is null, empty or has no
	 * entry with this id.
	 */
	public boolean findOrderList(List<OrderInfo> list,String id){
		boolean val = true;
		if(list == null||list.size() == 0)return true;
		for(OrderInfo info:list){
			if(info.getId().equals(id)){
				val = false;
				break;
			}
		}
		return val;
	}

	
	/**
	 * Filled by callers through the returned list; clear() empties it.
	 */
	private List<FeedbackType> feedbackTypeList = new ArrayList<FeedbackType>();

	public List<FeedbackType> getFeedbackTypeList() {
		return feedbackTypeList;
	}
	
	/**
	 * True when no FeedbackType in the list has this id, including a null or empty list.
	 */
	public boolean findFeedbackList(List<FeedbackType> list,String id){
		boolean val = true;
		if(list == null||list.size() == 0)return true;
		for(FeedbackType info:list){
			if(info.getId().equals(id)){
				val = false;
				break;
			}
		}
		return val;
	}
	

	
	/**
	 * Single order held for sharing between callers; clear() leaves it set.
	 */
	private OrderInfo order;
	
	public OrderInfo getOrder() {
		return order;
	}

	public void setOrder(OrderInfo order) {
		this.order = order;
	}
	/**
	 * 关于我们
	 **/
	public HashMap<String, String> getAboutus() {
		return aboutus;
	}

	/**
	 * 关于我们
	 **/
	public void setAboutus(HashMap<String, String> aboutus) {
		this.aboutus = aboutus;
	}

	public HashMap<String, String> getMap() {
		return map;
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

	public String getLastModifyMan() {
		return lastModifyMan;
	}

	public void setLastModifyMan(String lastModifyMan) {
		this.lastModifyMan = lastModifyMan;
	}

	public List<PhotoInfo> getPhotoList() {
		return photoList;
	}

	/**
	 * Single company object; distinct from the company lists below and not reset by clear().
	 */
	private CompanyEntity company;

	public CompanyEntity getCompany() {
		return company;
	}

	public void setCompany(CompanyEntity company) {
		this.company = company;
	}

	/**
	 * weiList and weiList_me are separate lists; test() refills only weiList, while clear()
	 * empties both.
	 */
	private List<WeiEntity> weiList = new ArrayList<WeiEntity>();
	private List<WeiEntity> weiList_me = new ArrayList<WeiEntity>();

	public List<WeiEntity> getWeiList() {
		return weiList;
	}

	public List<WeiEntity> getWeiList_me() {
		return weiList_me;
	}

	/**
	 * Returns false at the first WeiEntity whose id equals the argument, otherwise true.
	 */
	public boolean findWeiList(List<WeiEntity> list,String id){
		boolean val = true;
		if(list == null||list.size() == 0)return true;
		for(WeiEntity info:list){
			if(info.getId().equals(id)){
				val = false;
				break;
			}
		}
		return val;
	}
	
	private List<HuiEntity> huiList = new ArrayList<HuiEntity>();

	public List<HuiEntity> getHuiList() {
		return huiList;
	}
	
	/**
	 * Same absence test for HuiEntity ids; a null or empty list yields true.
	 */
	public boolean findHuiList(List<HuiEntity> list,String id){
		boolean val = true;
		if(list == null||list.size() == 0)return true;
		for(HuiEntity info:list){
			if(info.getId().equals(id)){
				val = false;
				break;
			}
		}
		return val;
	}
	private List<CommentEntity> commentList = new ArrayList<CommentEntity>();

	public List<CommentEntity> getCommentList() {
		return commentList;
	}
	
	/**
	 * Same absence test for CommentEntity ids; a null or empty list yields true.
	 */
	public boolean findCommentList(List<CommentEntity> list,String id){
		boolean val = true;
		if(list == null||list.size() == 0)return true;
		for(CommentEntity info:list){
			if(info.getId().equals(id)){
				val = false;
				break;
			}
		}
		return val;
	}

	// 帖子列表
	private List<TieEntity> tieList = new ArrayList<TieEntity>();

	public List<TieEntity> getTieList() {
		return tieList;
	}
	
	/**
	 * Same absence test for TieEntity ids; a null or empty list yields true.
	 */
	public boolean findTieList(List<TieEntity> list,String id){
		boolean val = true;
		if(list == null||list.size() == 0)return true;
		for(TieEntity info:list){
			if(info.getId().equals(id)){
				val = false;
				break;
			}
		}
		return val;
	}

	// 章节列表
	private List<ChapterEntity> chapterList = new ArrayList<ChapterEntity>();

	public List<ChapterEntity> getChapterList() {
		return chapterList;
	}
	
	/**
	 * Same absence test for ChapterEntity ids; a null or empty list yields true.
	 */
	public boolean findChapterList(List<ChapterEntity> list,String id){
		boolean val = true;
		if(list == null||list.size() == 0)return true;
		for(ChapterEntity info:list){
			if(info.getId().equals(id)){
				val = false;
				break;
			}
		}
		return val;
	}

	private List<ProductEntity> productList = new ArrayList<ProductEntity>();

	public List<ProductEntity> getProductList() {
		return productList;
	}
	
	/**
	 * Same absence test for ProductEntity ids; a null or empty list yields true.
	 */
	public boolean findProductList(List<ProductEntity> list,String id){
		boolean val = true;
		if(list == null||list.size() == 0)return true;
		for(ProductEntity info:list){
			if(info.getId().equals(id)){
				val = false;
				break;
			}
		}
		return val;
	}
	
	
	
	/**
	 * Holds CompanyEntity items apart from companyList1 and haoxueList; each of the three is
	 * cleared on its own in clear().
	 */
	private List<CompanyEntity> addAttList = new ArrayList<CompanyEntity>();
	public List<CompanyEntity> getAddAttList() {
		return addAttList;
	}
	
	
	private List<CompanyEntity> companyList1 = new ArrayList<CompanyEntity>();

	public List<CompanyEntity> getCompanyList1() {
		return companyList1;
	}
	/**
	 * Takes any CompanyEntity list, so it serves companyList1, addAttList and haoxueList alike.
	 */
	public boolean findCompanyList(List<CompanyEntity> list,String id){
		boolean val = true;
		if(list == null||list.size() == 0)return true;
		for(CompanyEntity info:list){
			if(info.getId().equals(id)){
				val = false;
				break;
			}
		}
		return val;
	}


	private List<MyCompanyPeopleEntity> peopleList = new ArrayList<MyCompanyPeopleEntity>();

	public List<MyCompanyPeopleEntity> getPeopleList() {
		return peopleList;
	}
	
	/**
	 * Same absence test for MyCompanyPeopleEntity ids; a null or empty list yields true.
	 */
	public boolean findCompanyPeopleList(List<MyCompanyPeopleEntity> list,String id){
		boolean val = true;
		if(list == null||list.size() == 0)return true;
		for(MyCompanyPeopleEntity info:list){
			if(info.getId().equals(id)){
				val = false;
				break;
			}
		}
		return val;
	}
	
	private List<DaoshiInfo> daoList = new ArrayList<DaoshiInfo>();

	public List<DaoshiInfo> getDaoList() {
		return daoList;
	}
	
	/**
	 * Same absence test for DaoshiInfo ids; a null or empty list yields true.
	 */
	public boolean findDaoList(List<DaoshiInfo> list,String id){
		boolean val = true;
		if(list == null||list.size() == 0)return true;
		for(DaoshiInfo info:list){
			if(info.getId().equals(id)){
				val = false;
				break;
			}
		}
		return val;
	}
	
	private List<KechengInfo> kechengList = new ArrayList<KechengInfo>();

	public List<KechengInfo> getKechengList() {
		return kechengList;
	}
	
	/**
	 * Same absence test for KechengInfo ids; a null or empty list yields true.
	 */
	public boolean findKechengList(List<KechengInfo> list,String id){
		boolean val = true;
		if(list == null||list.size() == 0)return true;
		for(KechengInfo info:list){
			if(info.getId().equals(id)){
				val = false;
				break;
			}
		}
		return val;
	}
	
	private List<CompanyEntity> haoxueList = new ArrayList<CompanyEntity>();
	public List<CompanyEntity> getHaoxueList(){
		return haoxueList;
	}
	
	/**
	 * yaowenList1 and newsList share the YaowenInfo type but are separate lists; findYaowenList
	 * works on either.
	 */
	private List<YaowenInfo> yaowenList1 = new ArrayList<YaowenInfo>();
	private List<YaowenInfo> newsList = new ArrayList<YaowenInfo>();

	public List<YaowenInfo> getYaowenList1() {
		return yaowenList1;
	}

	public List<YaowenInfo> getNewsList(){
		return newsList;
	}
	
	/**
	 * Same absence test for YaowenInfo ids; a null or empty list yields true.
	 */
	public boolean findYaowenList(List<YaowenInfo> list,String id){
		boolean val = true;
		if(list == null||list.size() == 0)return true;
		for(YaowenInfo info:list){
			if(info.getId().equals(id)){
				val = false;
				break;
			}
		}
		return val;
	}
	
	// 消息列表
	private List<MsgInfo> msgList = new ArrayList<MsgInfo>();

	public List<MsgInfo> getMsgList() {
		return msgList;
	}
	
	/**
	 * Same absence test for MsgInfo ids; a null or empty list yields true.
	 */
	public boolean findMsgList(List<MsgInfo> list,String id){
		boolean val = true;
		if(list == null||list.size() == 0)return true;
		for(MsgInfo info:list){
			if(info.getId().equals(id)){
				val = false;
				break;
			}
		}
		return val;
	}

	/**
	 * The four advert lists are kept apart by getter and are all emptied by clear().
	 */
	public List<AdvertEntity> getAdvertList() {
		return advertList;
	}
	public List<AdvertEntity> getAdvertList_company() {
		return advertList_company;
	}
	public List<AdvertEntity> getAdvertList_produce() {
		return advertList_produce;
	}
	public List<AdvertEntity> getAdvertList_tie() {
		return advertList_tie;
	}

	private AdvertEntity advertEntity;

	public AdvertEntity getAdvertEntity() {
		return advertEntity;
	}

	public void setAdvertEntity(AdvertEntity advertEntity) {
		this.advertEntity = advertEntity;
	}

	/**
	 * update and syncInfo stay null until set and are not touched by clear().
	 */
	private UpdateInfo update;
	private SyncEntity syncInfo;

	public Map<String, String> getLoginInfo() {
		return loginInfo;
	}

	
	/**
	 * Replaces the reference; the map passed in becomes the shared one, and a null argument makes
	 * getLoginInfo return null.
	 */
	public void setLoginInfo(Map<String, String> loginInfo) {
		this.loginInfo = loginInfo;
	}

	public UpdateInfo getUpdate() {
		return update;
	}

	public void setUpdate(UpdateInfo update) {
		this.update = update;
	}

	public SyncEntity getSyncInfo() {
		return syncInfo;
	}

	public void setSyncInfo(SyncEntity syncInfo) {
		this.syncInfo = syncInfo;
	}

	

	/** 省级列表 **/
	private List<ProvinceEntity> provinceList = new ArrayList<ProvinceEntity>();
	/** 市级列表 **/
	private List<CityEntity> cityList = new ArrayList<CityEntity>();
	/** 县级列表 **/
	private List<CountryEntiry> countryList = new ArrayList<CountryEntiry>();

	public List<ProvinceEntity> getProvinceList() {
		return provinceList;
	}

	public List<CityEntity> getCityList() {
		return cityList;
	}

	public List<CountryEntiry> getCountryList() {
		return countryList;
	}

	
	private List<DepartmentEntity> depList = new ArrayList<DepartmentEntity>();
	public List<DepartmentEntity> getDepList() {
		return depList;
	}
	private List<TypeEntity> typeList = new ArrayList<TypeEntity>();
	public List<TypeEntity> getTypeList() {
		return typeList;
	}
	
	/**当前用户**/
	private UserInfo userInfo;
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setNetworkDown(boolean down) {
		this.isNetworkDown = down;
	}

	public boolean getNetworkDown() {
		return isNetworkDown;
	}

	public List<Activity> getActivityList() {
		return activityList;
	}

	/**
	 * Appends without checking for duplicates, so adding the same activity twice stores it twice.
	 */
	public void addActivity(Activity activity) {
		this.activityList.add(activity);
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Clears nine lists and refills six of them with sample entries. kechengList, yaowenList1 and
	 * chapterList are cleared here but left empty.
	 */
	public void test(){
		// Clearing first keeps repeated calls from stacking sample entries; after a call, msgList
		// holds exactly 19 items and companyList1, tieList, commentList, huiList and weiList 20
		// each.
		yaowenList1.clear();kechengList.clear();msgList.clear();
		companyList1.clear();chapterList.clear();tieList.clear();
		commentList.clear();huiList.clear();weiList.clear();
		// The index i goes into the title and the seconds of the time text, e.g. i = 5 gives
		// "这是消息列表5" and "2015-01-01 11:11:5"; the time is not zero-padded.
		for (int i = 0; i < 19; i++) {
			MsgInfo msg = new MsgInfo();
			msg.setMsgTitle("这是消息列表"+i);
			msg.setAddTime("2015-01-01 11:11:"+i);
			msgList.add(msg);
		}
		for (int i = 0; i < 20; i++) {
			CompanyEntity company = new CompanyEntity();
			company.setName("示例公司"+i);
			company.setIsAttention(i / 2 == 0 ? "1" : "0");
			// Counts are stored as text built from the index, e.g. i = 12 gives "12".
			company.setNum_att(i+"");
			companyList1.add(company);
		}
		
		for (int i = 0; i < 20; i++) {
			TieEntity tie = new TieEntity();
			tie.setTitle("帖子标题帖子标题帖子标题帖子标题"+i);
			tie.setContent("帖子内容帖子内容帖子内容帖子内容"+i);
			tie.setCompany("示例公司"+i);
			tie.setAddTime("2015-01-01 01:"+i);
			tie.setPostMan("测试用户"+i);
			tie.setNum_see(i+"");
			tie.setNum_reply(i+"");
			tie.setNum_share(i+"");
			// Only the first post (i = 0) is marked up; all others get false.
			tie.setUp(i == 0);
			tieList.add(tie);
		}
		
		for (int i = 0; i < 20; i++) {
			CommentEntity comment = new CommentEntity();
			comment.setMan("测试用户"+i);
			comment.setCompany("示例公司"+i);
			comment.setContent("帖子内容帖子内容帖子内容帖子内容帖子内容帖子内容帖子内容帖子内容"+i);
			comment.setAddTime("2015-01-01 01:"+i);
			commentList.add(comment);
		}
		
		for (int i = 0; i < 20; i++) {
			HuiEntity hui = new HuiEntity();
			hui.setTitle("我是产品标题"+i);
			hui.setCompany("示例公司"+i);
			hui.setAddTime("2015-01-01 01:"+i);
			hui.setNum_see(i+"");
			hui.setContent("内容内容内容内容内容内容内容内容内容内容内容内容内容内容");
			hui.setNum_share(i+"");
			hui.setType(i / 2 == 0 ? "0" : "1");
			huiList.add(hui);
		}
		
		for (int i = 0; i < 20; i++) {
			WeiEntity wei = new WeiEntity();
			wei.setName("测试用户"+i);
			wei.setContent("内容内容内容内容内容"+i);
			// Weibo-style entries use a shorter month-day time text than the other sample lists.
			wei.setAddTime("01-01 01:"+i);
			wei.setNum_share(i+"");
			wei.setNum_reply(i+"");
			weiList.add(wei);
		}	
		
	}
	
	
	/**
	 * Empties the shared lists in place, so any screen still holding one sees it become empty.
	 * countryList, loginInfo, map, lastModifyMan, msg, code, the network flag and the
	 * single-object fields keep their values.
	 */
	public void clear() {
		if (advertList != null)
			advertList.clear();
		if (advertList_company != null)
			advertList_company.clear();
		if (advertList_produce != null)
			advertList_produce.clear();
		if (advertList_tie != null)
			advertList_tie.clear();
		if (provinceList != null)
			provinceList.clear();
		if (cityList != null)
			cityList.clear();
		if (activityList != null)
			activityList.clear();
		if (depList != null)
			depList.clear();
		if (typeList != null)
			typeList.clear();
		if(msgList!=null)
			msgList.clear();
		if(yaowenList1!=null)
			yaowenList1.clear();
		if(daoList!=null)
			daoList.clear();
		if(kechengList!=null)
			kechengList.clear();
		if(peopleList!=null)
			peopleList.clear();
		if(productList!=null)
			productList.clear();
		if(companyList1!=null)
			companyList1.clear();
		if(chapterList!=null)
			chapterList.clear();
		if(tieList!=null)
			tieList.clear();
		if(commentList!=null)
			commentList.clear();
		if(huiList!=null)
			huiList.clear();
		if(weiList!=null)
			weiList.clear();
		if(photoList!=null)photoList.clear();
		if(feedbackTypeList!=null)feedbackTypeList.clear();
		// Unlike the lists, aboutus is nulled rather than emptied, so getAboutus returns null
		// until setAboutus is called again.
		if(aboutus!=null){
			aboutus = null;
		}
		// haoxueList, newsList, weiList_me, addAttList, orderList and jobList are emptied here
		// too, so no list reached through a getter keeps old items except countryList.
		if(haoxueList!=null)haoxueList.clear();
		if(newsList!=null)newsList.clear();
		if(weiList_me!=null)weiList_me.clear();
		if(addAttList!=null)addAttList.clear();
		if(orderList!=null)orderList.clear();
		if(jobList!=null)jobList.clear();
	}
}
