/*
 * Turns the JSON body of each HTTP response into entities and stores them, through one public
 * entry point that switches on a Constant.HTTP_TYPE value and hands the body to a matching private
 * parse helper. Each helper first copies the response's code and message onto the DataHandle
 * singleton, then, only on code "1", fills DataHandle lists, maps or single-entity slots, or
 * rewrites local SQLite tables through the manager field. Code "1000" returns true without storing
 * data, and any other code, an empty body or any exception returns false. The helpers rely on the
 * entry point having assigned manager first. Every list helper except parseTieRead appends to its
 * DataHandle list rather than replacing it, so successive pages pile up.
 */
package com.sl.ming.httputil;

import com.sl.ming.app.AppApplication;
import com.sl.ming.commen.Constant;
import com.sl.ming.db.SQLiteDataBaseManager;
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
import com.sl.ming.logic.DataHandle;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口解析工具类
 *
 */
public class MyParseUtil {

	/**
	 * Database manager that the helpers for login, user info, sync and the province, city, county,
	 * department and type lists use to read or rewrite local tables. It is only assigned inside
	 * parse(int, String, String), so those helpers depend on that method having run first.
	 */
	private static SQLiteDataBaseManager manager;
	/**
	 * Reloaded from the stored user row at the start of every dispatch, before the response is
	 * parsed, so it holds the row as it was before this response is applied.
	 */
	private static UserInfo userInfo;
	/**
	 * Routes a response body to the parser chosen by url_num and returns that parser's verdict.
	 * sort is forwarded only to parsers whose destination list, field set or target index depends
	 * on it. A url_num with no case leaves back false, so an unmapped request type reads as
	 * failure even when the body says code "1". For example, a LOGIN body with code "1" returns
	 * true after the user row is replaced, while the same body under an unmapped type returns
	 * false and stores nothing.
	 */
	public static boolean parse(int url_num , String str,String sort){
		boolean back = false;
		// A new manager is created from the application instance on every call, so the static
		// field refers to the one built for the current dispatch when any helper below runs.
		manager = new SQLiteDataBaseManager(AppApplication.getIns());
		// Read before the switch, so the value reflects the database before a login or user-info
		// response rewrites the user row.
		userInfo = manager.getUserInfo();
		switch (url_num) {
		case Constant.HTTP_TYPE.LOGIN:
			back = parseLogin(str);
			break;
		// These request types need only the shared code and message check. Any data object in
		// their replies is ignored, and true means code "1" or "1000".
		case Constant.HTTP_TYPE.CHANGE_PWD_NOLOGIN:
		case Constant.HTTP_TYPE.REGISTER:
		case Constant.HTTP_TYPE.CODE:
		case Constant.HTTP_TYPE.BIND_OLD_MOBLE:
		case Constant.HTTP_TYPE.FIND_PWD:
		case Constant.HTTP_TYPE.SHARE:
			back = parse(str);
			break;
		case Constant.HTTP_TYPE.USER_INFO:
			back = parseUserInfo(str);
			break;
		case Constant.HTTP_TYPE.USER_INFO_MODIFY:
		    back = parseUserInfoModify(str);
		    break;
		case Constant.HTTP_TYPE.SEND_IMG:
			// The upload parser receives sort, but its stored result is the same for every sort
			// value.
			back = parseSendImg(str,sort);
			break;
		case Constant.HTTP_TYPE.GET_BUSINESS_INFO:
			back = parseGetBusinessInfo(str);
			break;
		case Constant.HTTP_TYPE.GET_BUSINESS_PEOPLE:
			back = parseGetPeopleList(str);
			break;
		case Constant.HTTP_TYPE.GET_BUSINESS_PRODUCE:
			back = parseGetProduceList(str);
			break;
		case Constant.HTTP_TYPE.MODIFY_BUSINESS_INFO:
		case Constant.HTTP_TYPE.DEL_PEOPLE:
		case Constant.HTTP_TYPE.ADD_PEOPLE:
		case Constant.HTTP_TYPE.ADD_PRODUCE:
		case Constant.HTTP_TYPE.MODIFY_PRODUCE:
		case Constant.HTTP_TYPE.DEL_PRODUCE:
			back = parse(str);
			break;
		case Constant.HTTP_TYPE.READ_PRODUCE:
			// sort picks where photo URLs go: "1" puts them in the product advert list, and any
			// other value puts them in the shared photo list.
			back = parseReadProduce(str,sort);
			break;
		case Constant.HTTP_TYPE.BIND_NEW_MOBLE:
			back = parseBindNewMoble(str);
			break;
		case Constant.HTTP_TYPE.GUANGGAO_LIST:
			// sort chooses the advert list: "1" fills the home list and "2" the company list. With
			// any other value the entities are built and then not stored.
			back = parseAdvertList(str,sort);
			break;
		case Constant.HTTP_TYPE.GUANGGAO_DETAIL:
			back = parseAdvertDetail(str);
			break;
		case Constant.HTTP_TYPE.MSG_LIST:
			back = parseMsgList(str);
			break;
		case Constant.HTTP_TYPE.MSG_DEL:
		case Constant.HTTP_TYPE.MSG_CLEAR:
		case Constant.HTTP_TYPE.FEEDBACK_ADD:
			back = parse(str);
			break;
		case Constant.HTTP_TYPE.FEEDBACK_TYPE:
			back = parseFeedbackType(str);
			break;
		case Constant.HTTP_TYPE.ABOUT_US:
			back = parseAboutUs(str);
			break;
		case Constant.HTTP_TYPE.WEI_ADD:
		case Constant.HTTP_TYPE.WEI_DEL:
			back = parse(str);
			break;
		case Constant.HTTP_TYPE.WEI_LIST:
			back = parseWeiList(str);
			break;
		case Constant.HTTP_TYPE.WEI_LIST_ME:
			back = parseWeiListMe(str);
			break;
		case Constant.HTTP_TYPE.ADD_ATTENTION_LIST:
			// The literal "2" sends the parsed users to the add-attention list. The literal "1"
			// used for USER_LIST_BY_ATTENTION below sends them to company list 1.
			back = parseUserListByAttention(str,"2");
			break;
		case Constant.HTTP_TYPE.NEWS_LIST:
			back = parseNewsList(str);
			break;
		case Constant.HTTP_TYPE.NEWS_READ:
			back = parseNewsRead(str);
			break;
		case Constant.HTTP_TYPE.NEWS_LIST_HOME:
			back = parseNewsList_home(str);
			break;
		case Constant.HTTP_TYPE.KECHENG_HOME:
			back = parseKechengHome(str);
			break;
		case Constant.HTTP_TYPE.KECHENG_LIST:
			back = parseKechengList(str);
			break;
		case Constant.HTTP_TYPE.KECHENG_READ:
			// Here sort carries a list position as text, not a category. The parser converts it
			// with Integer.valueOf to choose which Kecheng entry receives the content.
			back = parseKechengRead(str,sort);
			break;
		case Constant.HTTP_TYPE.DAOSHI_LIST:
			back = parseDaoshiList(str);
			break;
		case Constant.HTTP_TYPE.DAOSHI_READ:
			// As with Kecheng, sort is an index into the Daoshi list that receives the content
			// read from this response.
			back = parseDaoshiRead(str,sort);
			break;
		case Constant.HTTP_TYPE.COMMENT_LIST:
			// sort selects which of three key sets (cry_, fry_ or sry_) the comment entries are
			// read from. All three go into the same comment list.
			back = parseCommentList(str,sort);
			break;
		case Constant.HTTP_TYPE.COMMENT_ADD:
			back = parse(str);
			break;
		case Constant.HTTP_TYPE.DAOSHI_ZAN:
			// Only the code and message are kept for this request type. Any counter value in the
			// reply is not read.
			back = parse(str);
			break;
		case Constant.HTTP_TYPE.HAOXUE_LIST:
			back = parseHaoxueList(str);
			break;
		case Constant.HTTP_TYPE.COMPANY_LIST:
			back = parseCompanyList(str);
			break;
		case Constant.HTTP_TYPE.COMPANY_READ:
			back = parseCompanyRead(str);
			break;
		case Constant.HTTP_TYPE.COMPANY_ATTENTION:
		case Constant.HTTP_TYPE.USER_ATTENTION:
			back = parse(str);
			break;
		case Constant.HTTP_TYPE.USER_LIST_BY_ATTENTION:
			// "1" puts these user entries into company list 1, the list that also receives entries
			// from parseCompanyList and parseCompanyListByAttention.
			back = parseUserListByAttention(str,"1");
			break;
		case Constant.HTTP_TYPE.COMPANY_LIST_BY_ATTENTION:
			back = parseCompanyListByAttention(str);
			break;
		case Constant.HTTP_TYPE.UPDATE:
			back = parseUpdate(str);
			break;
		case Constant.HTTP_TYPE.SYNC:
			back = parseSync(str);
			break;
		case Constant.HTTP_TYPE.DEP:
			back = parseDep(str);
			break;
		case Constant.HTTP_TYPE.TYPE:
			back = parseType(str);
			break;
		case Constant.HTTP_TYPE.PROVINCE:
			back = parseProvince(str);
			break;
		case Constant.HTTP_TYPE.CITY:
			back = parseCity(str);
			break;
		case Constant.HTTP_TYPE.COUNTRY:
			back = parseCountry(str);
			break;
		case Constant.HTTP_TYPE.CHAPTER_LIST:
			back = parseChapterList(str);
			break;
		case Constant.HTTP_TYPE.TIE_LIST_BY_CHAPTER:
		// Both request types share one parser, so their entries land in the same tie list and pass
		// through the same findTieList check.
		case Constant.HTTP_TYPE.MY_TIE_LIST:
			back = parseTieListByChapter(str);
			break;
		case Constant.HTTP_TYPE.ADD_TIE:
		case Constant.HTTP_TYPE.MY_TIE_DEL:
			back = parse(str);
			break;
		case Constant.HTTP_TYPE.TIE_READ:
			back = parseTieRead(str);
			break;
		case Constant.HTTP_TYPE.HUI_LIST:
			back = parseHuiList(str);
			break;
		case Constant.HTTP_TYPE.HUI_ADD:
		// HUI_READ takes the generic path, so a successful read stores only the code and message,
		// not the item's content.
		case Constant.HTTP_TYPE.HUI_READ:
		case Constant.HTTP_TYPE.HUI_DEL:
		case Constant.HTTP_TYPE.HUI_MODIFY:
			back = parse(str);
			break;
		case Constant.HTTP_TYPE.ORDER_ADD:
			back = parseOrderAdd(str);
			break;
		case Constant.HTTP_TYPE.ORDER_READ:
			back = parseOrderRead(str);
			break;
		case Constant.HTTP_TYPE.ORDER_PAY:
			back = parseOrderPay(str);
			break;
		case Constant.HTTP_TYPE.ORDER_LIST:
			back = parseOrderList(str);
			break;
		case Constant.HTTP_TYPE.JOB_LIST:
		// Both job request types append into the same job list through parseJobList.
		case Constant.HTTP_TYPE.JOB_LIST_BYME:
			back = parseJobList(str);
			break;
		case Constant.HTTP_TYPE.JOB_READ:
		case Constant.HTTP_TYPE.JOB_ADD:
		case Constant.HTTP_TYPE.JOB_MODIFY:
		case Constant.HTTP_TYPE.JOB_DEL:
			back = parse(str);
			break;
		case Constant.HTTP_TYPE.ORDER_PAY_SUCCESS:
			// Payment success is judged only by the generic code check. No order data from this
			// reply is stored.
			back = parse(str);
			break;
		}
		// false is returned for an unmapped url_num, an empty body, malformed JSON, any code other
		// than "1" or "1000", and any exception inside the chosen parser.
		return back;
	}
	/**
     *  通用结果解析，code 为 1 或 1000 时返回 true
     * @param str
     * @return
     */
    private static boolean parse(String str){
       boolean back = false;
       LogUtil.i("=parse=");
       // An empty body skips JSON parsing entirely. It returns false and leaves the previous code
       // and message on DataHandle untouched, so they still describe the last parsed response.
       if (!StringUtil.isStringEmpty(str)) {
          try{
    	      JSONObject json = new JSONObject(str);
    	      // optString gives an empty string for a missing key, so a body without "code" still
    	      // parses, stores an empty code and returns false rather than throwing.
    	      String code = json.optString("code");
    	      // Code and message are stored before the success check, so they are on DataHandle
    	      // whether this returns true or false. Every helper in this class follows the same
    	      // order.
    	      DataHandle.getIns().setCode(code);
    	      String msg = json.optString("message");
    		  DataHandle.getIns().setMsg(msg);
    		  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
    		  // Both codes count as success in this generic path. For example, {"code":"1000"}
    		  // returns true with no data read, {"code":"0"} returns false, and a numeric 1 in the
    		  // JSON also passes because optString turns it into "1".
    		  if (code.equals("1") || code.equals("1000")) {
    			back = true;
    		  }
          }catch(Exception e){
        	  // Malformed JSON ends here. The error is only logged, and back stays false.
        	  LogUtil.i("=parse=e="+e.getMessage());
          }
       }
       return back;
    }
    
    /******************************************************************************************/
    
    /***
     * 升级
     * @param str
     * @return
     */
    private static boolean parseUpdate(String str){
       boolean back = false;
       LogUtil.i("=parseUpdate=");
       if (!StringUtil.isStringEmpty(str)) {
          try{
    	      JSONObject json = new JSONObject(str);
    	      String code = json.optString("code");
    	      DataHandle.getIns().setCode(code);
    	      String msg = json.optString("message");
    		  DataHandle.getIns().setMsg(msg);
    		  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
    		  // Only code "1" carries an update record. "1000" returns true without replacing
    		  // DataHandle's update entity, so any entity stored by an earlier call stays in
    		  // place.
    		  if (code.equals("1")) {
    			UpdateInfo entity= new UpdateInfo();
  				// If "data" is absent, optJSONObject returns null and the next line throws. The
  				// catch then returns false even though code was "1" and has already been stored.
  				JSONObject data = json.optJSONObject("data");
  				// A missing avn_ field becomes an empty string rather than an exception, so a
  				// partial data object still yields a stored entity.
  				entity.setVersion(data.optString("avn_version"));
  				entity.setVersion_min(data.optString("avn_version_min"));
  				entity.setVersion_info(data.optString("avn_version_inf"));
  				entity.setUrl(data.optString("avn_url"));
  				// The update slot on DataHandle holds one entity, replaced only when code is "1".
  				DataHandle.getIns().setUpdate(entity);
    			back = true;
    		  }else if (code.equals("1000")) {
  			     back = true;
    		  }
          }catch(Exception e){
        	  LogUtil.i("=parseUpdate=e="+e.getMessage());
          }
       }
       return back;
    }
    
    /***
     * 同步
     * @param str
     * @return
     */
    private static boolean parseSync(String str){
       boolean back = false;
       LogUtil.i("=parseSync=");
       if (!StringUtil.isStringEmpty(str)) {
          try{
    	      JSONObject json = new JSONObject(str);
    	      String code = json.optString("code");
    	      DataHandle.getIns().setCode(code);
    	      String msg = json.optString("message");
    		  DataHandle.getIns().setMsg(msg);
    		  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
    		  if (code.equals("1")) {
    			 // The stored sync row is deleted before the new data is read. If reading "data"
    			 // throws after this point, the table stays empty until a later successful sync.
    			 manager.deleteTableUpdateInfo();
    		     SyncEntity entity = new SyncEntity();
				 JSONObject data = json.optJSONObject("data");
				 // Three modification times are kept. The det_ and bte_ prefixes match the keys
				 // that parseDep and parseType read for their tables.
				 entity.setBus_scale_modify_time(data.optString("bus_scale_modify_time"));
				 entity.setDet_modify_time(data.optString("det_modify_time"));
				 entity.setBte_modify_time(data.optString("bte_modify_time"));
				 // The insert runs only after all three values are read, so a completed call
				 // leaves exactly the new row in the table.
				 manager.insertTableUpdateInfo(entity);
				 back = true;
    		  }else if (code.equals("1000")) {
    			 back = true;
    		  }
          }catch(Exception e){
        	  LogUtil.i("=parseSync=e="+e.getMessage());
          }
       }
       return back;
    }
    
    /***
     * 省
     * @param str
     * @return
     */
    private static boolean parseProvince(String str){
       boolean back = false;
       LogUtil.i("====parseProvince====start====");
       // The start time is taken before the empty check, so the logged duration covers JSON
       // parsing, the table delete and the bulk insert.
       long t0 = System.nanoTime();
       if (!StringUtil.isStringEmpty(str)) {
          try{
    	      JSONObject json = new JSONObject(str);
    	      String code = json.optString("code");
    	      DataHandle.getIns().setCode(code);
    	      String msg = json.optString("message");
    		  DataHandle.getIns().setMsg(msg);
    		  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
    		  if (code.equals("1")) {
    		     // The province table is cleared before the items are read. A response without an
    		     // items array throws at list.length() after this delete, leaving the table empty
    		     // and returning false.
    		     manager.deleteProvinceInfo();
    			 JSONObject data = json.optJSONObject("data");
    			 JSONArray list = data.optJSONArray("items");
    			 // All rows are collected in memory and written in one insert call. An empty items
    			 // array therefore leaves the table empty and still returns true.
    			 List<ProvinceEntity> plist = new ArrayList<ProvinceEntity>();
    			 for (int i = 0; i < list.length(); i++) {
    				// A non-object array element makes optJSONObject return null. The next getter
    				// call throws, which abandons the whole list, so nothing is inserted after the
    				// delete.
    				JSONObject item = list.optJSONObject(i); 
    				ProvinceEntity entity = new ProvinceEntity();
    				entity.setName(item.optString("pvc_name"));
    				entity.setId(item.optString("pvc_id"));
    				plist.add(entity);
    			 }
    			 manager.insertProvinceInfo(plist);
    			 back = true;
    		  }else if (code.equals("1000")) {
     			 back = true;
     		  }
          }catch(Exception e){
        	  LogUtil.i("=parseProvince=e="+e.getMessage());
          }
       }
       // 仅在解析成功时输出耗时
       if (back) {
          long t1 = System.nanoTime();
          // Nanoseconds divided by 1000 give microseconds. For example, a gap of 2,500,000 ns logs
          // 2500. Integer division drops the remainder.
          LogUtil.i("==耗时：=="+(t1-t0)/1000);
          LogUtil.i("====parseProvince====end====");
       }
       return back;
    }
    
    /***
     * 市
     * @param str
     * @return
     */
    private static boolean parseCity(String str){
       boolean back = false;
       LogUtil.i("====parseCity==start====");
       // Timing starts here so the logged figure includes the city table delete and insert.
       long t0 = System.nanoTime();
       if (!StringUtil.isStringEmpty(str)) {
          try{
    	      JSONObject json = new JSONObject(str);
    	      String code = json.optString("code");
    	      DataHandle.getIns().setCode(code);
    	      String msg = json.optString("message");
    		  DataHandle.getIns().setMsg(msg);
    		  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
    		  if (code.equals("1")) {
    		     // The city table is emptied before the new rows exist, so a failure later in the
    		     // block leaves no cities stored.
    		     manager.deleteCityInfo();
    			 JSONObject data = json.optJSONObject("data");
    			 JSONArray list = data.optJSONArray("items");
    			 List<CityEntity> clist = new ArrayList<CityEntity>();
    			 for (int i = 0; i < list.length(); i++) {
    				JSONObject item = list.optJSONObject(i); 
    				CityEntity entity = new CityEntity();
    				entity.setName(item.optString("cty_name"));
    				entity.setId(item.optString("cty_id"));
    				// cty_pid is stored as the city's province id, so these rows point at ids
    				// written by parseProvince.
    				entity.setProvinceId(item.optString("cty_pid"));
    				clist.add(entity);
    			 }
    			 // One bulk insert replaces the table's contents. A duplicate id in the items is
    			 // passed through as given.
    			 manager.insertCityInfo(clist);
    			 back = true;
    		  }else if (code.equals("1000")) {
     			 back = true;
     		  }
          }catch(Exception e){
        	  LogUtil.i("=parseCity=e="+e.getMessage());
          }
       }
       // 仅在解析成功时输出耗时
       if (back) {
          long t1 = System.nanoTime();
          // Logged only when back is true, so failed parses produce no timing line.
          LogUtil.i("==耗时：=="+(t1-t0)/1000);
          LogUtil.i("====parseCity==end====");
       }
       return back;
    }
    
    /***
     * 县
     * @param str
     * @return
     */
    private static boolean parseCountry(String str){
       boolean back = false;
       LogUtil.i("=parseCountry=");
       if (!StringUtil.isStringEmpty(str)) {
          try{
    	      JSONObject json = new JSONObject(str);
    	      String code = json.optString("code");
    	      DataHandle.getIns().setCode(code);
    	      String msg = json.optString("message");
    		  DataHandle.getIns().setMsg(msg);
    		  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
    		  if (code.equals("1")) {
    		     // As with provinces and cities, the county table is cleared first, and a later
    		     // exception leaves it empty.
    		     manager.deleteCountryInfo();
    			 JSONObject data = json.optJSONObject("data");
    			 JSONArray list = data.optJSONArray("items");
    			 List<CountryEntiry> dlist = new ArrayList<CountryEntiry>();
    			 for (int i = 0; i < list.length(); i++) {
    				JSONObject item = list.optJSONObject(i); 
    				CountryEntiry entity = new CountryEntiry();
    				entity.setName(item.optString("dis_name"));
    				entity.setId(item.optString("dis_id"));
    				// dis_cid is stored as the entry's city id, pointing each county at a row
    				// written by parseCity.
    				entity.setCityId(item.optString("dis_cid"));
    				dlist.add(entity);
    			 }
    			 // The whole list goes to the database in one call, after every element has been
    			 // read.
    			 manager.insertCountryInfo(dlist);
    			 back = true;
    		  }else if (code.equals("1000")) {
     			 back = true;
     		  }
          }catch(Exception e){
        	  LogUtil.i("=parseCountry=e="+e.getMessage());
          }
       }
       return back;
    }
    
    /***
     * 部门
     * @param str
     * @return
     */
    private static boolean parseDep(String str){
       boolean back = false;
       LogUtil.i("=parseDep=");
       if (!StringUtil.isStringEmpty(str)) {
          try{
    	      JSONObject json = new JSONObject(str);
    	      String code = json.optString("code");
    	      DataHandle.getIns().setCode(code);
    	      String msg = json.optString("message");
    		  DataHandle.getIns().setMsg(msg);
    		  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
    		  if (code.equals("1")) {
    		     // Clearing happens before the data object is checked, so a code "1" reply without
    		     // data still wipes the department table.
    		     manager.deleteDeptartmentInfo();
    			 JSONObject data = json.optJSONObject("data");
    			 JSONArray list = data.optJSONArray("items");
    			 List<DepartmentEntity> deplist = new ArrayList<DepartmentEntity>();
    			 for (int i = 0; i < list.length(); i++) {
    				JSONObject item = list.optJSONObject(i); 
    				DepartmentEntity entity = new DepartmentEntity();
    				// det_name and det_id map to the department name and id. A missing key is
    				// stored as an empty string.
    				entity.setDepartment(item.optString("det_name"));
    				entity.setDepartmentId(item.optString("det_id"));
    				deplist.add(entity);
    			 }
    			 // The department table ends up holding exactly this response's items, which may
    			 // be none.
    			 manager.insertDepartmentInfo(deplist);
    			 back = true;
    		  }else if (code.equals("1000")) {
     			 back = true;
     		  }
          }catch(Exception e){
        	  LogUtil.i("=parseDep=e="+e.getMessage());
          }
       }
       return back;
    }
    
    /***
     * 分类
     * @param str
     * @return
     */
    private static boolean parseType(String str){
       boolean back = false;
       LogUtil.i("=parseType=");
       if (!StringUtil.isStringEmpty(str)) {
          try{
    	      JSONObject json = new JSONObject(str);
    	      String code = json.optString("code");
    	      DataHandle.getIns().setCode(code);
    	      String msg = json.optString("message");
    		  DataHandle.getIns().setMsg(msg);
    		  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
    		  if (code.equals("1")) {
    		     // The type table is cleared before reading, following the same
    		     // replace-whole-table rule as the other local reference lists.
    		     manager.deleteTypeInfo();
    			 JSONObject data = json.optJSONObject("data");
    			 JSONArray list = data.optJSONArray("items");
    			 List<TypeEntity> typelist = new ArrayList<TypeEntity>();
    			 for (int i = 0; i < list.length(); i++) {
    				JSONObject item = list.optJSONObject(i); 
    				TypeEntity entity = new TypeEntity();
    				// bte_name and bte_id fill the type entity. The bte_ prefix matches the
    				// modification time stored by parseSync.
    				entity.setName(item.optString("bte_name"));
    				entity.setId(item.optString("bte_id"));
    				typelist.add(entity);
    			 }
    			 // Inserted as one list, so an empty items array leaves no types stored while
    			 // returning true.
    			 manager.insertTypeList(typelist);
    			 back = true;
    		  }else if (code.equals("1000")) {
     			 back = true;
     		  }
          }catch(Exception e){
        	  LogUtil.i("=parseType=e="+e.getMessage());
          }
       }
       return back;
    }
    
    /*******************************************************************************************/
    
    /**
     * 广告
     * @param str
     * @return
     */
    private static boolean parseAdvertList(String str,String sort){
       boolean back = false;
       LogUtil.i("=parseAdvertList=");
       if (!StringUtil.isStringEmpty(str)) {
          try{
      	      JSONObject json = new JSONObject(str);
      	      String code = json.optString("code");
      	      DataHandle.getIns().setCode(code);
	     	  String msg = json.optString("message");
	     	  DataHandle.getIns().setMsg(msg);
	     	  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
      	      // Only code "1" reads data. "1000" returns true with no adverts added.
      	      if (code.equals("1")) {
      		     JSONObject data = json.optJSONObject("data");
               	 JSONArray list = data.optJSONArray("items");
               	 for (int i = 0; i < list.length(); i++) {
               		JSONObject item = list.optJSONObject(i);
      	     		AdvertEntity entity = new AdvertEntity();
      	     		entity.setId(item.optString("adt_id"));
      	     		// key_id stores the JSON key name "adt_id" itself, not a value. The other list
      	     		// parsers store their own id key names the same way.
      	     		entity.setKey_id("adt_id");
      	     		entity.setContent(item.optString(""));
      	     		entity.setCreateTime(item.optString("adt_create_time"));
      	     		entity.setDesc(item.optString("adt_title"));
      	     		entity.setImgUrl(item.optString("adt_photo"));
      	     		entity.setReadNum(item.optString("adt_read_num"));
      	     		entity.setShareNum(item.optString("adt_share_num"));
      	     		// The share link is read from the generic "url" key rather than an adt_ field.
      	     		entity.setShareUrl(item.optString("url"));
      	     		entity.setType(item.optString(""));
      	     		// sort is compared for each item. For example, sort "2" with three items adds
      	     		// three entities to the company advert list and none to the home list.
      	     		if (sort.equals("1")) {
      	     			DataHandle.getIns().getAdvertList().add(entity);
      	     		}else if (sort.equals("2")) {
      	     			DataHandle.getIns().getAdvertList_company().add(entity);
      	     		}else if (sort.equals("3")) {
      	     			
      	     		}
      	     	}
               	 // When the server sends an empty items array and sort is "1", one placeholder
               	 // entity with only a description is added. After a successful call, the home list
               	 // therefore gains at least one entry. Other sorts add nothing in this case.
               	 if (list.length() == 0) {
               		 AdvertEntity entity = new AdvertEntity();
               		 entity.setDesc("欢迎使用");
               		 if (sort.equals("1")) {
          	     			DataHandle.getIns().getAdvertList().add(entity);
               		 }
               	 }
      		     // Set after the placeholder step, so true means every item was read and stored
      		     // where sort directs.
      		     back = true;
      	      }else if (code.equals("1000")) {
    			 back = true;
    		  }
          }catch(Exception e){
        	  LogUtil.i("=parseAdvertList=e="+e.getMessage());
          }
       }
       return back;
    }
    
    /**
     * 广告显示
     * @param str
     * @return
     */
    private static boolean parseAdvertDetail(String str){
       boolean back = false;
       LogUtil.i("=parseAdvertDetail=");
       if (!StringUtil.isStringEmpty(str)) {
          try{
      	      JSONObject json = new JSONObject(str);
      	      String code = json.optString("code");
      	      DataHandle.getIns().setCode(code);
	     	  String msg = json.optString("message");
	     	  DataHandle.getIns().setMsg(msg);
	     	  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
      	      if (code.equals("1")) {
      		     JSONObject data = json.optJSONObject("data");
      		     // adt_content is copied as-is, with no transformation.
      		     String content = data.optString("adt_content");
      		     HashMap<String,String> map = new HashMap<String, String>();
      		     // The content goes into a fresh one-entry map under "content" that replaces
      		     // DataHandle's shared map. Many parsers here write that same slot, so the value
      		     // must be read before another response that calls setMap is parsed.
      		     map.put("content", content);
      		     DataHandle.getIns().setMap(map);
      		     back = true;
      	      }else if (code.equals("1000")) {
    			 back = true;
    		  }
          }catch(Exception e){
        	  LogUtil.i("=parseAdvertDetail=e="+e.getMessage());
          }
       }
       return back;
    }
    
    /***
	 * 登陆
	 * @param str
	 */
	private static boolean parseLogin(String str){
		boolean back = false;
		LogUtil.i("=parseLogin=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					// The stored user row is deleted before the new one is built. If "data" is
					// missing, the delete has already run and the catch returns false with no user
					// stored.
					manager.deleteUserInfo();
					JSONObject data = json.optJSONObject("data");
					// A fresh UserInfo is filled here, so province and city ids are not set by
					// login. parseUserInfo sets them later on the stored row.
					UserInfo entity = new UserInfo();
					entity.setId(data.optString("usr_id"));
					// The token is kept only in the local user row written below. Nothing in this
					// class sends it anywhere.
					entity.setToken(data.optString("usr_token"));
					entity.setName(data.optString("usr_name"));
					entity.setHead(data.optString("usr_head"));
					entity.setBid(data.optString("usr_business_id"));
					entity.setIsLeader(data.optString("usr_is_leader"));
					entity.setUsername(data.optString("usr_username"));
					// Inserted after all seven fields are read, so a failure partway leaves no
					// user row rather than a partial one.
					manager.insertUserInfo(entity);
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseLogin=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/***
	 * 更换新手机号码 中返回值
	 * @param str
	 * @return
	 */
	private static boolean parseBindNewMoble(String str){
		boolean back = false;
		LogUtil.i("=parseBindNewMoble=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					// A reply with code "1" and no data throws on the first optString and returns
					// false.
					JSONObject data = json.optJSONObject("data");
					HashMap<String,String> map = new HashMap<String, String>();
					// The username and SMS code are handed on under the generic keys name1 and
					// name2 in the shared map, which replaces any earlier map.
					map.put("name1", data.optString("usr_username"));
					map.put("name2", data.optString("sms_code"));
					DataHandle.getIns().setMap(map);
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseBindNewMoble=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/***
	 * 用户信息
	 * @param str
	 */
	private static boolean parseUserInfo(String str){
		boolean back = false;
		LogUtil.i("=parseUserInfo=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					// This starts from the stored user row instead of a new object, so login-only
					// fields such as id, token and username survive. Only the five fields below
					// are overwritten before the row is written back.
					UserInfo entity = manager.getUserInfo();
					entity.setBid(data.optString("usr_business_id"));
					entity.setHead(data.optString("usr_head"));
					entity.setName(data.optString("usr_name"));
					// Province and city ids are set only here, not at login.
					entity.setPid(data.optString("usr_province_id"));
					entity.setCid(data.optString("usr_city_id"));
					// The updated entity is passed to insertUserInfo, the same call login uses
					// after deleting the old row.
					manager.insertUserInfo(entity);
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseUserInfo=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/***
	 * 用户修改图像
	 */
	private static boolean parseUserInfoModify(String str){
		boolean back = false;
		LogUtil.i("=parseUserInfoModify=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					// Only usr_head is read from the reply.
					String head = data.optString("usr_head");
					// Only the new avatar URL is passed to the database manager. No other user
					// field is taken from this reply.
					manager.updateUserInfo(head);
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseUserInfoModify=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/**
	 * Handles an image upload reply. On code "1" the returned url becomes a PhotoInfo in
	 * DataHandle's photo list, and the stored result is the same for every sort value. A reply
	 * without data throws before anything is added and returns false.
	 */
	private static boolean parseSendImg(String str,String sort){
		boolean back = false;
		LogUtil.i("=parseSendImg=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					PhotoInfo entity = new PhotoInfo();
					entity.setUrl(data.optString("url"));
					// Each uploaded image URL goes first in the shared photo list, as the grids put
					// the new thumbnail first and the avatar readers take get(0).
					DataHandle.getIns().getPhotoList().add(0, entity);
					if (sort.equals("1") || sort.equals("2") || sort.equals("3")) {
						
					}else if (sort.equals("4")) {
					}
					// true is set after the insert, so a true result guarantees the photo list
					// gained exactly one entry.
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseSendImg=e="+e.getMessage());
			}
		}
		return back;
	}

	/***
	 * 获取单位信息
	 * @param str
	 * @return
	 */
	private static boolean parseGetBusinessInfo(String str){
		boolean back = false;
		LogUtil.i("=parseGetBusinessInfo=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				// Only code "1" builds a company. "1000" leaves DataHandle's current company
				// unchanged.
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					CompanyEntity entity = new CompanyEntity();
					// The id comes from usr_business_id here, while the company list parsers read
					// bus_id.
					entity.setId(data.optString("usr_business_id"));
					entity.setName(data.optString("bus_name"));
					entity.setScale(data.optString("bus_scale"));
					entity.setLinkMan(data.optString("bus_linkman"));
					entity.setPhone(data.optString("bus_telephone"));
					entity.setEmail(data.optString("bus_email"));
					entity.setAddress(data.optString("bus_unit_address"));
					entity.setIntroduce(data.optString("bus_content"));
					entity.setHead(data.optString("bus_logo"));
					// The caller's leader flag is copied onto the company entity, so this one
					// object carries both company fields and one user's role.
					entity.setIsLeader(data.optString("usr_is_leader"));
					entity.setType(data.optString("bus_type"));
					entity.setNum_att(data.optString("bus_att_num"));
					entity.setNum_see(data.optString("bus_read_num"));
					entity.setNum_share(data.optString("bus_share_num"));
					entity.setUrl(data.optString("url"));
					// This replaces DataHandle's single company slot. parseCompanyRead writes the
					// same slot, so whichever of the two ran last decides what is held.
					DataHandle.getIns().setCompany(entity);
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseGetBusinessInfo=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/***
	 * 获取人员列表
	 * @param str
	 * @return
	 */
	private static boolean parseGetPeopleList(String str){
		boolean back = false;
		LogUtil.i("=parseGetPeopleList=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					// A reply with code "1" but no items array throws at list.length() and returns
					// false with nothing added.
					JSONArray list = data.optJSONArray("items");
					// The numbered log lines only mark progress through the loop, which helps
					// locate where an exception stopped it.
					LogUtil.i("=1=");
					for (int i = 0; i < list.length(); i++) {
						LogUtil.i("=2=");
						JSONObject item = list.optJSONObject(i);
						MyCompanyPeopleEntity entity = new MyCompanyPeopleEntity();
						entity.setId(item.optString("usr_id"));
						entity.setName(item.optString("usr_name"));
						entity.setUrl(item.optString("usr_head"));
						entity.setIsLeader(item.optString("usr_is_leader"));
						// totalPage is read from the outer data object and copied onto every
						// entity. optInt returns 0 when it is absent, so a page without it reports
						// 0 pages.
						entity.setTotalPage(data.optInt("totalPage"));
						LogUtil.i("=3=");
						// People are appended with no id check, so parsing the same page twice
						// adds the same people twice. Entries added before an exception stay in
						// the list.
						DataHandle.getIns().getPeopleList().add(entity);
						LogUtil.i("=4=");
					}
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseGetPeopleList=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/***
	 * 品牌点击列表 
	 * @param str
	 * @return
	 */
	private static boolean parseGetProduceList(String str){
		boolean back = false;
		LogUtil.i("=parseGetProduceList=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					JSONArray list = data.optJSONArray("items");
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.optJSONObject(i); 
						ProductEntity entity = new ProductEntity();
						// Every product on a page carries the same totalPage from data, which is 0
						// if the key is missing.
						entity.setTotalPage(data.optInt("totalPage"));
						// brd_ keys map to the product's id, type, department and user ids, then
						// its descriptive fields.
						entity.setId(item.optString("brd_id"));
						entity.setTypeId(item.optString("brd_brand_type_id"));
						entity.setDepId(item.optString("brd_department_id"));
						entity.setUserId(item.optString("brd_user_id"));
						entity.setName(item.optString("brd_name"));
						entity.setGuige(item.optString("brd_norms"));
						entity.setContent(item.optString("brd_content"));
						entity.setPhoto(item.optString("brd_photo"));
						entity.setCreateTime(item.optString("brd_create_time"));
						entity.setModifyTime(item.optString("brd_modify_time"));
						entity.setNum_see(item.optString("brd_read_number"));
						entity.setNum_share(item.optString("brd_share_num"));
						// The share link comes from the generic "url" key, as in the other list
						// parsers.
						entity.setUrl(item.optString("url"));
						// Products are appended without an id check, so pages accumulate across
						// calls and a repeated page is added again.
						DataHandle.getIns().getProductList().add(entity);
					}
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseGetProduceList=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/***
	 * 品牌资料点击读取列表
	 */
	private static boolean parseReadProduce(String str,String sort){
		boolean back = false;
		LogUtil.i("=parseReadProduce=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					// The last editor's name is stored before the photo loop, so it stays set even
					// if the loop later throws.
					DataHandle.getIns().setLastModifyMan(data.optString("usr_name"));
					// Photos are read from photo_items, not items. A reply without that array
					// throws and returns false after the editor name is already stored.
					JSONArray list = data.optJSONArray("photo_items");
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.optJSONObject(i); 
						// sort "1" wraps each URL as an AdvertEntity for the product advert list,
						// and any other value wraps it as a PhotoInfo.
						if (sort.equals("1")) {
							AdvertEntity entity = new AdvertEntity();
							entity.setImgUrl(item.optString("bpo_url"));
							DataHandle.getIns().getAdvertList_produce().add(entity);
						}else {
							PhotoInfo entity = new PhotoInfo();
							entity.setUrl(item.optString("bpo_url"));
							// Photos from this reply are appended at the end, whereas parseSendImg
							// inserts a new upload at index 0.
							DataHandle.getIns().getPhotoList().add(entity);
						}
					}
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseReadProduce=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/***
	 * 药事/法规
	 */
	private static boolean parseNewsList(String str){
		boolean back = false;
		LogUtil.i("=parseNewsList=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					JSONArray list = data.optJSONArray("items");
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.optJSONObject(i); 
						// Each YaowenInfo gets the nes_ fields plus the page count. The list
						// itself is not cleared first.
						YaowenInfo entity = new YaowenInfo();
						entity.setId(item.optString("nes_id"));
						entity.setKey_id("nes_id");
						entity.setTitle(item.optString("nes_title"));
						entity.setDigest(item.optString("nes_simple"));
						entity.setAddTime(item.optString("nes_create_time"));
						entity.setNum_read(item.optString("nes_read_num"));
						entity.setNum_share(item.optString("nes_share_num"));
						entity.setUrl(item.optString("url"));
						entity.setPhoto(item.optString("nes_photo"));
						// nes_is_top stays a string here, unlike the tie list, which turns its top
						// flag into a boolean.
						entity.setIsTop(item.optString("nes_is_top"));
						// totalPage is copied onto every entry. optInt gives 0 when it is missing.
						entity.setTotalPage(data.optInt("totalPage"));
						// Entries are appended to Yaowen list 1 without an id check, so the list
						// grows with each page parsed.
						DataHandle.getIns().getYaowenList1().add(entity);
					}
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseNewsList=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/***
	 * 药事/文件点击读取列表
	 */
	private static boolean parseNewsRead(String str){
		boolean back = false;
		LogUtil.i("=parseNewsRead=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					// Only nes_content is taken. The other fields of the read reply are ignored.
					String content = data.optString("nes_content");
					HashMap<String,String> map = new HashMap<String, String>();
					// Published in a new map under "content", the same key parseAdvertDetail uses,
					// replacing any earlier shared map.
					map.put("content", content);
					DataHandle.getIns().setMap(map);
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseNewsRead=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/***
	 * 获取首页新闻列表
	 */
	private static boolean parseNewsList_home(String str){
		boolean back = false;
		LogUtil.i("=parseNewsList_home=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					JSONArray list = data.optJSONArray("items");
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.optJSONObject(i); 
						// The field mapping matches parseNewsList, but no totalPage is set here.
						YaowenInfo entity = new YaowenInfo();
						entity.setId(item.optString("nes_id"));
						entity.setKey_id("nes_id");
						entity.setTitle(item.optString("nes_title"));
						entity.setDigest(item.optString("nes_simple"));
						entity.setAddTime(item.optString("nes_create_time"));
						entity.setNum_read(item.optString("nes_read_num"));
						entity.setNum_share(item.optString("nes_share_num"));
						entity.setUrl(item.optString("url"));
						entity.setPhoto(item.optString("nes_photo"));
						entity.setIsTop(item.optString("nes_is_top"));
						// Home entries go to the news list, separate from Yaowen list 1, with no
						// id check before the add.
						DataHandle.getIns().getNewsList().add(entity);
					}
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseNewsList_home=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/******************************************************************************************/
	
	/***
	 *首页_课程首页提交显示 
	 * @param str
	 * @return
	 */
	private static boolean parseKechengHome(String str){
		boolean back = false;
		LogUtil.i("=parseKechengHome=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					// Eight values from the ter_, coe_ and bus_ fields are flattened into one map
					// under readable keys such as teacher_name, ke_name and bus_logo. Counts stay
					// strings.
					HashMap<String,String> map = new HashMap<String, String>();
					map.put("teacher_name", data.optString("ter_name"));
					map.put("teacher_photo", data.optString("ter_photo"));
					map.put("teacher_zan", data.optString("ter_praise_num"));
					map.put("ke_name", data.optString("coe_title"));
					map.put("ke_num", data.optString("coe_enroll_num"));
					map.put("bus_name", data.optString("bus_name"));
					map.put("bus_num", data.optString("bus_study_num"));
					map.put("bus_logo", data.optString("bus_logo"));
					// The whole map replaces DataHandle's shared map. A missing data object throws
					// before this call, so the old map survives a failed parse.
					DataHandle.getIns().setMap(map);
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseKechengHome=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/***
	 * 导师查询列表
	 */
	private static boolean parseDaoshiList(String str){
		boolean back = false;
		LogUtil.i("=parseDaoshiList=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					JSONArray list = data.optJSONArray("items");
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.optJSONObject(i); 
						DaoshiInfo entity = new DaoshiInfo();
						entity.setId(item.optString("ter_id"));
						// key_id records the JSON key name "ter_id", not the id value.
						entity.setKey_id("ter_id");
						entity.setHead(item.optString("ter_photo"));
						entity.setName(item.optString("ter_name"));
						entity.setNum_zan(item.optString("ter_praise_num"));
						entity.setDesc(item.optString("ter_simple"));
						entity.setContent(item.optString(""));
						entity.setNum_read(item.optString("ter_read_num"));
						entity.setNum_share(item.optString("ter_share_num"));
						entity.setAddTime(item.optString("ter_create_time"));
						entity.setUrl(item.optString("url"));
						// Every entry carries the page count from data, and it is 0 when absent.
						entity.setTotalPage(data.optInt("totalPage"));
						// An entity is added only when findDaoList returns true for its id against
						// the current Daoshi list. That check gates every add, so what happens
						// with a repeated id depends on it.
						if (DataHandle.getIns().findDaoList(DataHandle.getIns().getDaoList(), entity.getId())) {
							DataHandle.getIns().getDaoList().add(entity);
						}
					}
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseDaoshiList=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/***
	 * 导师查询点击读取列表
	 */
	private static boolean parseDaoshiRead(String str,String sort){
		boolean back = false;
		LogUtil.i("=parseDaoshiRead=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					String content = data.optString("ter_content");
					// sort is parsed as an index, so "2" updates the third Daoshi entry. A
					// non-number throws NumberFormatException and an index past the end throws
					// IndexOutOfBoundsException. Both are caught and return false after code and
					// message are stored.
					DaoshiInfo entity = DataHandle.getIns().getDaoList().get(Integer.valueOf(sort));
					// The list entity is changed in place. No new object is stored, so the content
					// is visible through every reference to that entry.
					entity.setContent(content);
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseDaoshiRead=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/***
	 * 课程列表
	 */
	private static boolean parseKechengList(String str){
		boolean back = false;
		LogUtil.i("=parseKechengList=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					JSONArray list = data.optJSONArray("items");
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.optJSONObject(i); 
						KechengInfo entity = new KechengInfo();
						entity.setId(item.optString("coe_id"));
						// key_id stores the literal "coe_id", matching the key-name convention of
						// the other list parsers.
						entity.setKey_id("coe_id");
						// The two time pairs are kept apart: _1 holds the enroll start and end
						// times, and _2 holds the course start and end times.
						entity.setStartTime_1(item.optString("coe_enroll_start_time"));
						entity.setEndTime_1(item.optString("coe_enroll_end_time"));
						entity.setStartTime_2(item.optString("coe_course_start_time"));
						entity.setEndTime_2(item.optString("coe_course_end_time"));
						entity.setTitle(item.optString("coe_title"));
						entity.setNum(item.optString("coe_enroll_num"));
						entity.setNum_share(item.optString("coe_share_num"));
						entity.setNum_xin(item.optString("coe_reply_num"));
						entity.setImg(item.optString("coe_photo"));
						entity.setCreateTime(item.optString("coe_create_time"));
						entity.setModifyTime(item.optString("coe_modify_time"));
						entity.setUrl(item.optString("url"));
						// coe_amount is kept as a string, with no numeric parsing.
						entity.setAmount(item.optString("coe_amount"));
						entity.setTotalPage(data.optInt("totalPage"));
						// The entity joins the Kecheng list only when findKechengList returns true
						// for its id. The index that parseKechengRead later receives refers to
						// positions in this list.
						if (DataHandle.getIns().findKechengList(DataHandle.getIns().getKechengList(), entity.getId())) {
							DataHandle.getIns().getKechengList().add(entity);
						}
					}
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseKechengList=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/***
	 * 课程点击读取
	 */
	private static boolean parseKechengRead(String str,String sort){
		boolean back = false;
		LogUtil.i("=parseKechengRead=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					// All three content fields are read before the index is checked, so a missing
					// data object fails before any list entry changes.
					String content_review = data.optString("coe_review");
					String content_content = data.optString("coe_content");
					String content_enroll = data.optString("coe_enroll");
					// Integer.valueOf parses sort, so "0" targets the first course. A non-numeric
					// sort throws and returns false.
					int location = Integer.valueOf(sort);
					// sort "-1" skips the update but still returns true, so a read can succeed
					// without touching the list. Any other out-of-range index throws at get and
					// returns false.
					if (location != -1) {
						// get(location) is called once per field, and all three contents land on
						// the same entry.
						DataHandle.getIns().getKechengList().get(location).setContent(content_content);
						DataHandle.getIns().getKechengList().get(location).setContent_enroll(content_enroll);
						DataHandle.getIns().getKechengList().get(location).setContent_review(content_review);
					}
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseKechengRead=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/***
	 * 评论列表
	 */
	private static boolean parseCommentList(String str,String sort){
		boolean back = false;
		LogUtil.i("=parseCommentList=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					JSONArray list = data.optJSONArray("items");
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.optJSONObject(i); 
						CommentEntity entity = new CommentEntity();
						// sort "1" reads the cry_ key set, including the course id and the floor
						// serial.
						if (sort.equals("1")) {
							entity.setId(item.optString("cry_id"));
							entity.setKechengId(item.optString("cry_course_id"));
							entity.setUserId(item.optString("cry_user_id"));
							entity.setContent(item.optString("cry_content"));
							entity.setLou(item.optString("cry_serial"));
							entity.setAddTime(item.optString("cry_create_time"));
							entity.setMan(item.optString("usr_name"));
							entity.setHead(item.optString("usr_head"));
							entity.setCompanyId(item.optString("usr_business_id"));
							entity.setCompany(item.optString("bus_name"));
						}else if (sort.equals("2")) {
							entity.setId(item.optString("fry_id"));
							entity.setKechengId(item.optString("fry_forum_post_id"));//帖子id
							entity.setHead(item.optString("usr_head"));
							entity.setMan(item.optString("usr_name"));
							entity.setUserId(item.optString("fry_user_id"));
							entity.setCompany(item.optString("bus_name"));
							entity.setCompanyId(item.optString("usr_business_id"));
							entity.setContent(item.optString("fry_content"));
							entity.setAddTime(item.optString("fry_create_time"));
							entity.setLou(item.optString("fry_serial"));
						}else {
							entity.setId(item.optString("sry_id"));
							entity.setUserId(item.optString("usr_id"));
							entity.setHead(item.optString("usr_head"));
							entity.setMan(item.optString("usr_name"));
							entity.setCompany(item.optString("bus_name"));
							entity.setCompanyId(item.optString("usr_business_id"));
							entity.setContent(item.optString("sry_content"));
							entity.setAddTime(item.optString("sry_create_time"));
							entity.setUsername(item.optString("usr_username"));
							entity.setIsLeader(item.optString("usr_is_leader"));
						}
						// The page count is set once after the branch, so all three key sets get
						// it.
						entity.setTotalPage(data.optInt("totalPage"));
						// Comments from all three sources share one list, and each is added only
						// when findCommentList returns true for its id.
						if (DataHandle.getIns().findCommentList(DataHandle.getIns().getCommentList(), entity.getId())) {
							DataHandle.getIns().getCommentList().add(entity);
						}
					}
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseCommentList=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/**
	 * 企业列表 
	 */
	private static boolean parseCompanyList(String str){
		boolean back = false;
		LogUtil.i("=parseCompanyList=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					JSONArray list = data.optJSONArray("items");
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.optJSONObject(i); 
						CompanyEntity entity = new CompanyEntity();
						// Companies in this list use bus_id as their id, which is what the
						// findCompanyList check below compares.
						entity.setId(item.optString("bus_id"));
						entity.setType(item.optString("bus_type"));
						entity.setHead(item.optString("bus_logo"));
						entity.setName(item.optString("bus_name"));
						entity.setScale(item.optString("bus_scale"));
						entity.setLinkMan(item.optString("bus_linkman"));
						entity.setPhone(item.optString("bus_telephone"));
						entity.setEmail(item.optString("bus_email"));
						entity.setAddress(item.optString("bus_unit_address"));
						entity.setIntroduce(item.optString("bus_content"));
						entity.setNum_att(item.optString("bus_att_num"));
						entity.setNum_see(item.optString("bus_read_num"));
						entity.setNum_share(item.optString("bus_share_num"));
						entity.setUrl(item.optString("url"));
						// usrCount is read from data, not from the item, so every company on the
						// page gets the same user count.
						entity.setUserCount(data.optString("usrCount"));
						entity.setTotalPage(data.optInt("totalPage"));
						// The findCompanyList check on company list 1 gates each add, by id.
						if (DataHandle.getIns().findCompanyList(DataHandle.getIns().getCompanyList1(), entity.getId())) {
							DataHandle.getIns().getCompanyList1().add(entity);
						}
					}
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseCompanyList=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/**
	 * 企业人员列表 
	 */
	private static boolean parseUserListByAttention(String str,String sort){
		boolean back = false;
		LogUtil.i("=parseUserListByAttention=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					JSONArray list = data.optJSONArray("items");
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.optJSONObject(i); 
						CompanyEntity entity = new CompanyEntity();
						// User entries carry uid and bid, not id. Their id field is never set
						// here, and that matters because this list is shared with id-keyed company
						// entries.
						entity.setUid(item.optString("usr_id"));
						// The display name falls back to usr_username when usr_name is empty. For
						// example, usr_name "" with usr_username "13800" stores linkMan "13800".
						entity.setLinkMan(StringUtil.isStringEmpty(item.optString("usr_name")) ? item.optString("usr_username") : item.optString("usr_name"));
						entity.setUserHead(item.optString("usr_head"));
						entity.setBid(item.optString("usr_business_id"));
						entity.setName(item.optString("bus_name"));
						entity.setIsLeader(item.optString("usr_is_leader"));
						// An empty is_att is stored as "1", so missing attention flags read as
						// attended. Any non-empty value is kept as sent.
						entity.setIsAttention(StringUtil.isStringEmpty(item.optString("is_att")) ? "1" :item.optString("is_att"));
						entity.setTotalPage(data.optInt("totalPage"));
						// sort "1" appends to company list 1, and any other value to the
						// add-attention list. Neither branch runs a find check, so repeated pages
						// add the same users again.
						if (sort.equals("1")) {
							DataHandle.getIns().getCompanyList1().add(entity);
						}else {
							DataHandle.getIns().getAddAttList().add(entity);
						}
					}
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseUserListByAttention=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/**
	 *companylist_byattention 
	 */
	private static boolean parseCompanyListByAttention(String str){
		boolean back = false;
		LogUtil.i("=parseCompanyListByAttention=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					JSONArray list = data.optJSONArray("items");
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.optJSONObject(i); 
						CompanyEntity entity = new CompanyEntity();
						// bus_id goes into bid here, whereas parseCompanyList puts it into id.
						entity.setBid(item.optString("bus_id"));
						entity.setType(item.optString("bus_type"));
						entity.setHead(item.optString("bus_logo"));
						entity.setName(item.optString("bus_name"));
						entity.setScale(item.optString("bus_scale"));
						entity.setLinkMan(item.optString("bus_linkman"));
						entity.setPhone(item.optString("bus_telephone"));
						entity.setEmail(item.optString("bus_email"));
						entity.setAddress(item.optString("bus_unit_address"));
						entity.setIntroduce(item.optString("bus_content"));
						entity.setNum_att(item.optString("bus_att_num"));
						entity.setNum_see(item.optString("bus_read_num"));
						entity.setNum_share(item.optString("bus_share_num"));
						entity.setUrl(item.optString("url"));
						// The attention flag is forced to "1" for every entry instead of being
						// read from the response.
						entity.setIsAttention("1");
						entity.setTotalPage(data.optInt("totalPage"));
						// Appended to company list 1 with no find check, after the entries that
						// other parsers may already have placed there.
						DataHandle.getIns().getCompanyList1().add(entity);
					}
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseCompanyListByAttention=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/**
	 * 好学企业列表 
	 */
	private static boolean parseHaoxueList(String str){
		boolean back = false;
		LogUtil.i("=parseHaoxueList=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					JSONArray list = data.optJSONArray("items");
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.optJSONObject(i); 
						CompanyEntity entity = new CompanyEntity();
						entity.setId(item.optString("bus_id"));
						entity.setType(item.optString("bus_type"));
						entity.setHead(item.optString("bus_logo"));
						entity.setName(item.optString("bus_name"));
						entity.setScale(item.optString("bus_scale"));
						entity.setLinkMan(item.optString("bus_linkman"));
						entity.setPhone(item.optString("bus_telephone"));
						entity.setEmail(item.optString("bus_email"));
						entity.setAddress(item.optString("bus_unit_address"));
						entity.setIntroduce(item.optString("bus_content"));
						entity.setNum_att(item.optString("bus_att_num"));
						entity.setNum_see(item.optString("bus_read_num"));
						entity.setNum_share(item.optString("bus_share_num"));
						entity.setUrl(item.optString("url"));
						// The two study fields are what set these entries apart from
						// parseCompanyList's entries.
						entity.setNum_study(item.optString("bus_study_num"));
						entity.setNum_serial(item.optString("bus_study_serial"));
						// As in parseCompanyList, the user count comes from the page-level data
						// object and is the same for every entry.
						entity.setUserCount(data.optString("usrCount"));
						entity.setTotalPage(data.optInt("totalPage"));
						// The findCompanyList check runs against the Haoxue list, not company list
						// 1, so the two lists are checked independently.
						if (DataHandle.getIns().findCompanyList(DataHandle.getIns().getHaoxueList(), entity.getId())) {
							DataHandle.getIns().getHaoxueList().add(entity);
						}
					}
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseHaoxueList=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/**
	 * 读取公司信息 
	 */
	private static boolean parseCompanyRead(String str){
		boolean back = false;
		LogUtil.i("=parseCompanyRead=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					// The data object is read directly as a single company. No id or bid is set on
					// this entity, unlike parseGetBusinessInfo.
					JSONObject item = json.optJSONObject("data");
					CompanyEntity entity = new CompanyEntity();
					entity.setType(item.optString("bus_type"));
					entity.setHead(item.optString("bus_logo"));
					entity.setName(item.optString("bus_name"));
					entity.setScale(item.optString("bus_scale"));
					entity.setLinkMan(item.optString("bus_linkman"));
					entity.setPhone(item.optString("bus_telephone"));
					entity.setEmail(item.optString("bus_email"));
					entity.setAddress(item.optString("bus_unit_address"));
					entity.setIntroduce(item.optString("bus_content"));
					// is_att is stored exactly as sent, without the empty-to-"1" fallback used in
					// parseUserListByAttention.
					entity.setIsAttention(item.optString("is_att"));
					entity.setNum_att(item.optString("bus_att_num"));
					entity.setNum_see(item.optString("bus_read_num"));
					entity.setNum_share(item.optString("bus_share_num"));
					entity.setUrl(item.optString("url"));
					// This overwrites the single company slot that parseGetBusinessInfo also
					// fills.
					DataHandle.getIns().setCompany(entity);
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseCompanyRead=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/******************************************************************************************/
	
	/**
	 * 获取章节列表 
	 */
	private static boolean parseChapterList(String str){
		boolean back = false;
		LogUtil.i("=parseChapterList=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					JSONArray list = data.optJSONArray("items");
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.optJSONObject(i); 
						ChapterEntity entity = new ChapterEntity();
						entity.setId(item.optString("fbd_id"));
						entity.setName(item.optString("fbd_name"));
						// The image comes from the creating user's usr_head, not from an fbd_
						// field.
						entity.setImg(item.optString("usr_head"));
						entity.setUserName(item.optString("usr_name"));
						entity.setUserId(item.optString("fbd_user_id"));
						entity.setBusId(item.optString("usr_business_id"));
						entity.setTotalPage(data.optInt("totalPage"));
						// Each chapter is added only when findChapterList returns true for its
						// fbd_id.
						if (DataHandle.getIns().findChapterList(DataHandle.getIns().getChapterList(), entity.getId())) {
							DataHandle.getIns().getChapterList().add(entity);
						}
					}
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseChapterList=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/**
     *tielist_bychapter
     */
    private static boolean parseTieListByChapter(String str){
       boolean back = false;
       LogUtil.i("=parseTieListByChapter=");
       if (!StringUtil.isStringEmpty(str)) {
          try{
       	      JSONObject json = new JSONObject(str);
       	      String code = json.optString("code");
       	      DataHandle.getIns().setCode(code);
	     	  String msg = json.optString("message");
	     	  DataHandle.getIns().setMsg(msg);
	     	  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
       	      if (code.equals("1")) {
       		     JSONObject data = json.optJSONObject("data");
               	 JSONArray list = data.optJSONArray("items");
               	 // bus_name from data is published in a new map before the loop runs. It therefore
               	 // replaces the shared map even when items is empty or missing.
               	 HashMap<String,String> map = new HashMap<String, String>();
               	 map.put("busName", data.optString("bus_name"));
               	 DataHandle.getIns().setMap(map);
                 for (int i = 0; i < list.length(); i++) {
                	JSONObject item = list.optJSONObject(i); 
                	TieEntity entity = new TieEntity();
                	entity.setId(item.optString("fpt_id"));
                	// key_id stores the literal "fpt_id", the key name and not the value.
                	entity.setKey_id("fpt_id");
                	entity.setPostManId(item.optString("fpt_user_id"));
                	entity.setTitle(item.optString("fpt_title"));
                	entity.setContent(item.optString("fpt_content"));
                	// Only the exact string "1" gives true. "0", an empty string or "true" all
                	// give false.
                	entity.setUp(item.optString("fpt_is_top").equals("1") ? true : false);
                	entity.setAddTime(item.optString("fpt_create_time"));
                	entity.setNum_see(item.optString("fpt_read_num"));
                	entity.setNum_reply(item.optString("fpt_reply_num"));
                	entity.setNum_share(item.optString("fpt_share_num"));
                	entity.setUrl(item.optString("url"));
                	entity.setImg(item.optString("usr_head"));
                	entity.setPostMan(item.optString("usr_name"));
                	entity.setBusId(item.optString("usr_business_id"));
                	entity.setChapterId(item.optString("fpt_forum_board_id"));
                	entity.setChapterName(item.optString("fbd_name"));
                	// The page count from data is copied onto each post, and it is 0 when absent.
                	entity.setTotalPage(data.optInt("totalPage"));
                	// Posts from both request types routed here share the tie list and are added
                	// only when findTieList returns true for the id.
                	if (DataHandle.getIns().findTieList(DataHandle.getIns().getTieList(), entity.getId())) {
                		DataHandle.getIns().getTieList().add(entity);
                	}
                }
       		     back = true;
       	      }else if (code.equals("1000")) {
    			 back = true;
    		  }
          }catch(Exception e){
        	  LogUtil.i("=parseTieListByChapter=e="+e.getMessage());
          }
       }
       return back;
    }
    
    /**
     * 帖子点击读取
     * @param str
     * @return
     */
    private static boolean parseTieRead(String str){
       boolean back = false;
       LogUtil.i("=parseTieRead=");
       if (!StringUtil.isStringEmpty(str)) {
          try{
       	      JSONObject json = new JSONObject(str);
       	      String code = json.optString("code");
       	      DataHandle.getIns().setCode(code);
	     	  String msg = json.optString("message");
	     	  DataHandle.getIns().setMsg(msg);
	     	  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
       	      if (code.equals("1")) {
       		     JSONObject data = json.optJSONObject("data");
       		     HashMap<String,String> map = new HashMap<String, String>();
               	 // The bus_name map is set before the photos are read, so it is updated even if
               	 // the photo loop fails.
               	 map.put("busName", data.optString("bus_name"));
               	 DataHandle.getIns().setMap(map);
       		     JSONArray list = data.optJSONArray("photo_items");
       		     // This list is cleared before the refill, unlike the other list parsers here, so
       		     // after a successful call it holds exactly the photos of this post. A missing
       		     // photo_items array throws after the clear and leaves it empty.
       		     DataHandle.getIns().getAdvertList_tie().clear();
       		     for (int i = 0; i < list.length(); i++) {
       		    	JSONObject item = list.optJSONObject(i); 
       		    	AdvertEntity entity = new AdvertEntity();
       		        // Photo URL and photo id are both kept, so a single photo can be identified
       		        // later.
       		        entity.setImgUrl(item.optString("fpp_url"));
       		        entity.setId(item.optString("fpp_id"));
       		    	DataHandle.getIns().getAdvertList_tie().add(entity);
       		     }
       		     back = true;
       	      }else if (code.equals("1000")) {
    			 back = true;
    		  }
          }catch(Exception e){
        	  LogUtil.i("=parseTieRead=e="+e.getMessage());
          }
       }
       return back;
    }
    
    /**
	 * 会管理 
	 */
	private static boolean parseHuiList(String str){
		boolean back = false;
		LogUtil.i("=parseHuiList=");
		if (!StringUtil.isStringEmpty(str)) {
			try{
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				DataHandle.getIns().setCode(code);
				String msg = json.optString("message");
				DataHandle.getIns().setMsg(msg);
				LogUtil.i("=msg="+DataHandle.getIns().getMsg());
				if (code.equals("1")) {
					JSONObject data = json.optJSONObject("data");
					JSONArray list = data.optJSONArray("items");
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.optJSONObject(i); 
						HuiEntity entity = new HuiEntity();
						entity.setId(item.optString("prt_id"));
						// key_id records the literal key name "prt_id".
						entity.setKey_id("prt_id");
						entity.setCompanyId(item.optString("prt_business_id"));
						entity.setCompany(item.optString("bus_name"));
						entity.setUserId(item.optString("prt_user_id"));
						entity.setUserName(item.optString("usr_name"));
						// prt_type is kept as its raw string. No mapping is applied.
						entity.setType(item.optString("prt_type"));
						entity.setTitle(item.optString("prt_title"));
						entity.setContent(item.optString("prt_content"));
						entity.setAddTime(item.optString("prt_create_time"));
						entity.setModifyTime(item.optString("prt_modify_time"));
						entity.setNum_see(item.optString("prt_read_num"));
						entity.setNum_share(item.optString("prt_share_num"));
						entity.setUrl(item.optString("url"));
						entity.setTotalPage(data.optInt("totalPage"));
						// Each entry is added only when findHuiList returns true for its prt_id.
						if (DataHandle.getIns().findHuiList(DataHandle.getIns().getHuiList(), entity.getId())) {
							DataHandle.getIns().getHuiList().add(entity);
						}
					}
					back = true;
				}else if (code.equals("1000")) {
					back = true;
				}
			}catch(Exception e){
				LogUtil.i("=parseHuiList=e="+e.getMessage());
			}
		}
		return back;
	}
	
	/***
     *messagelist
     */
    private static boolean parseMsgList(String str){
       boolean back = false;
       LogUtil.i("=parseMsgList=");
       if (!StringUtil.isStringEmpty(str)) {
          try{
       	      JSONObject json = new JSONObject(str);
       	      String code = json.optString("code");
       	      DataHandle.getIns().setCode(code);
	     	  String msg = json.optString("message");
	     	  DataHandle.getIns().setMsg(msg);
	     	  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
       	      if (code.equals("1")) {
       		     JSONObject data = json.optJSONObject("data");
               	 JSONArray list = data.optJSONArray("items");
                 for (int i = 0; i < list.length(); i++) {
                	JSONObject item = list.optJSONObject(i); 
                	MsgInfo entity = new MsgInfo();
                	entity.setId(item.optString("ume_id"));
                	// ume_content is stored as the message title. There is no separate body field.
                	entity.setMsgTitle(item.optString("ume_content"));
                	entity.setAddTime(item.optString("ume_create_time"));
                	// Each message carries the page count from data, and it is 0 if missing.
                	entity.setTotalPage(data.optInt("totalPage"));
                	// Messages are added only when findMsgList returns true for their ume_id.
                	if (DataHandle.getIns().findMsgList(DataHandle.getIns().getMsgList(), entity.getId())) {
                		DataHandle.getIns().getMsgList().add(entity);
                	}
                }
       		     back = true;
       	      }else if (code.equals("1000")) {
    			 back = true;
    		  }
          }catch(Exception e){
        	  LogUtil.i("=parseMsgList=e="+e.getMessage());
          }
       }
       return back;
    }
    
    
    /***
     *意见反馈类型 
     */
    private static boolean parseFeedbackType(String str){
       boolean back = false;
       LogUtil.i("=parseFeedbackType=");
       if (!StringUtil.isStringEmpty(str)) {
          try{
       	      JSONObject json = new JSONObject(str);
       	      String code = json.optString("code");
       	      DataHandle.getIns().setCode(code);
       	      String msg = json.optString("message");
       		  DataHandle.getIns().setMsg(msg);
       		  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
       		  if (code.equals("1")) {
       			 JSONObject data = json.optJSONObject("data");
               	 JSONArray list = data.optJSONArray("items");
                 for (int i = 0; i < list.length(); i++) {
                	JSONObject item = list.optJSONObject(i); 
                	FeedbackType entity = new FeedbackType();
                	// Feedback types carry only an id and a name. No page count is set.
                	entity.setId(item.optString("fte_id"));
                	entity.setType(item.optString("fte_name"));
                	// Each type is added only when findFeedbackList returns true for its id, so
                	// each id is checked against the current list before it is added.
                	if (DataHandle.getIns().findFeedbackList(DataHandle.getIns().getFeedbackTypeList(), entity.getId())) {
                		DataHandle.getIns().getFeedbackTypeList().add(entity);
                	}
                }
       			 back = true;
       		  }else if (code.equals("1000")) {
    			 back = true;
    		  }
          }catch(Exception e){
        	  LogUtil.i("=parseFeedbackType=e="+e.getMessage());
          }
       }
       return back;
    }
    
    /***
     *aboutus 
     */
    private static boolean parseAboutUs(String str){
       boolean back = false;
       LogUtil.i("=parseAboutUs=");
       if (!StringUtil.isStringEmpty(str)) {
          try{
       	      JSONObject json = new JSONObject(str);
       	      String code = json.optString("code");
       	      DataHandle.getIns().setCode(code);
       	      String msg = json.optString("message");
       		  DataHandle.getIns().setMsg(msg);
       		  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
       		  if (code.equals("1")) {
       			 JSONObject data = json.optJSONObject("data");
       			 // These values go into the dedicated about-us map, not the shared map, so other
       			 // parsers' setMap calls do not overwrite them.
       			 HashMap<String,String> map = new HashMap<String, String>();
				 map.put("phone", data.optString("abt_mobile"));
				 map.put("about", data.optString("abt_commonweal"));
				 map.put("lianxi", data.optString("abt_contact_us"));
				 map.put("zhaopin", data.optString("abt_recruit"));
				 // email and wx are set to empty strings without reading the response, so only the
				 // four abt_ values come from the server.
				 map.put("email", "");
				 map.put("wx", "");
				 DataHandle.getIns().setAboutus(map);
                 back = true;
       		  }else if (code.equals("1000")) {
    			 back = true;
    		  }
          }catch(Exception e){
        	  LogUtil.i("=parseAboutUs=e="+e.getMessage());
          }
       }
       return back;
    }
    
    /**
     * 围观圈微圈 
     */
    private static boolean parseWeiList(String str){
       boolean back = false;
       LogUtil.i("=parseWeiList=");
       if (!StringUtil.isStringEmpty(str)) {
          try{
       	      JSONObject json = new JSONObject(str);
       	      String code = json.optString("code");
       	      DataHandle.getIns().setCode(code);
	     	  String msg = json.optString("message");
	     	  DataHandle.getIns().setMsg(msg);
	     	  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
       	      if (code.equals("1")) {
       		     JSONObject data = json.optJSONObject("data");
               	 JSONArray list = data.optJSONArray("items");
                 for (int i = 0; i < list.length(); i++) {
                	JSONObject item = list.optJSONObject(i); 
                	WeiEntity entity = new WeiEntity();
                	entity.setId(item.optString("shw_id"));
                	// key_id records the literal "shw_id".
                	entity.setKey_id("shw_id");
                	entity.setAddTime(item.optString("shw_create_time"));
                	entity.setContent(item.optString("shw_content"));
                	entity.setHead(item.optString("usr_head"));
                	entity.setNum_reply(item.optString("shw_reply_num"));
                	entity.setNum_share(item.optString("shw_share_num"));
                	entity.setBid(item.optString("usr_business_id"));
                	entity.setBusName(item.optString("bus_name"));
                	entity.setIsLeader(item.optString("usr_is_leader"));
                	entity.setUsername(item.optString("usr_username"));
                	entity.setName(item.optString("usr_name"));
                	entity.setUid(item.optString("usr_id"));
                	entity.setUrl(item.optString("url"));
                	// Each item carries its own spo_items array. If it is missing, optJSONArray
                	// returns null and the length call throws, which ends the whole page with
                	// false while earlier items stay added.
                	JSONArray spo_items = item.optJSONArray("spo_items");
                	ArrayList<String> imgs = new ArrayList<String>();
                	for (int j = 0; j < spo_items.length(); j++) {
                		// Only spo_url is taken from each photo element, in array order.
                		imgs.add(spo_items.optJSONObject(j).optString("spo_url"));
					}
                	entity.setImgs(imgs);
                	// The page count from data is copied onto each entry, and it is 0 when absent.
                	entity.setTotalPage(data.optInt("totalPage"));
                	// The add is gated by findWeiList on the main Wei list.
                	if (DataHandle.getIns().findWeiList(DataHandle.getIns().getWeiList(), entity.getId())) {
                		DataHandle.getIns().getWeiList().add(entity);
                	}
                }
       		     back = true;
       	      }else if (code.equals("1000")) {
    			 back = true;
    		  }
          }catch(Exception e){
        	  LogUtil.i("=parseWeiList=e="+e.getMessage());
          }
       }
       return back;
    }
    
    /**
     * 围观圈我的微圈
     * @param str
     * @return
     */
    private static boolean parseWeiListMe(String str){
       boolean back = false;
       LogUtil.i("=parseWeiListMe=");
       if (!StringUtil.isStringEmpty(str)) {
          try{
       	      JSONObject json = new JSONObject(str);
       	      String code = json.optString("code");
       	      DataHandle.getIns().setCode(code);
	     	  String msg = json.optString("message");
	     	  DataHandle.getIns().setMsg(msg);
	     	  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
       	      if (code.equals("1")) {
       		     JSONObject data = json.optJSONObject("data");
               	 JSONArray list = data.optJSONArray("items");
                 for (int i = 0; i < list.length(); i++) {
                	JSONObject item = list.optJSONObject(i); 
                	WeiEntity entity = new WeiEntity();
                	entity.setId(item.optString("shw_id"));
                	entity.setKey_id("shw_id");
                	entity.setAddTime(item.optString("shw_create_time"));
                	entity.setContent(item.optString("shw_content"));
                	entity.setHead(item.optString("usr_head"));
                	entity.setNum_reply(item.optString("shw_reply_num"));
                	entity.setNum_share(item.optString("shw_share_num"));
                	entity.setBid(item.optString("usr_business_id"));
                	entity.setBusName(item.optString("bus_name"));
                	entity.setIsLeader(item.optString("usr_is_leader"));
                	entity.setUsername(item.optString("usr_username"));
                	entity.setName(item.optString("usr_name"));
                	entity.setUid(item.optString("usr_id"));
                	entity.setUrl(item.optString("url"));
                	// Same photo handling as parseWeiList: a missing spo_items array aborts the
                	// rest of the page.
                	JSONArray spo_items = item.optJSONArray("spo_items");
                	ArrayList<String> imgs = new ArrayList<String>();
                	for (int j = 0; j < spo_items.length(); j++) {
                		imgs.add(spo_items.optJSONObject(j).optString("spo_url"));
					}
                	entity.setImgs(imgs);
                	entity.setTotalPage(data.optInt("totalPage"));
                	// The mapping matches parseWeiList, but entries go to the separate "me" list,
                	// and findWeiList checks against that list instead.
                	if (DataHandle.getIns().findWeiList(DataHandle.getIns().getWeiList_me(), entity.getId())) {
                		DataHandle.getIns().getWeiList_me().add(entity);
                	}
                }
       		     back = true;
       	      }else if (code.equals("1000")) {
    			 back = true;
    		  }
          }catch(Exception e){
        	  LogUtil.i("=parseWeiListMe=e="+e.getMessage());
          }
       }
       return back;
    }
    
    /******************************************************************************************/
    
    /**
     * ordersave
     * @param str
     * @return
     */
    private static boolean parseOrderAdd(String str){
       boolean back = false;
       LogUtil.i("=parseOrderAdd=");
       if (!StringUtil.isStringEmpty(str)) {
          try{
       	      JSONObject json = new JSONObject(str);
       	      String code = json.optString("code");
       	      DataHandle.getIns().setCode(code);
	     	  String msg = json.optString("message");
	     	  DataHandle.getIns().setMsg(msg);
	     	  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
       	      if (code.equals("1")) {
       		     JSONObject data = json.optJSONObject("data");
       		     HashMap<String,String> map = new HashMap<String, String>();
       		     // Only the new order id is passed on, under "id" in a fresh shared map that
       		     // replaces the previous one.
       		     map.put("id", data.optString("orr_id"));
       		     DataHandle.getIns().setMap(map);
       		     back = true;
       	      }else if (code.equals("1000")) {
    			 back = true;
    		  }
          }catch(Exception e){
        	  LogUtil.i("=parseOrderAdd=e="+e.getMessage());
          }
       }
       return back;
    }
    
    /**
     * orderread
     * @param str
     * @return
     */
    private static boolean parseOrderRead(String str){
       boolean back = false;
       LogUtil.i("=parseOrderRead=");
       if (!StringUtil.isStringEmpty(str)) {
          try{
       	      JSONObject json = new JSONObject(str);
       	      String code = json.optString("code");
       	      DataHandle.getIns().setCode(code);
	     	  String msg = json.optString("message");
	     	  DataHandle.getIns().setMsg(msg);
	     	  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
       	      if (code.equals("1")) {
       		     JSONObject data = json.optJSONObject("data");
       		     OrderInfo entity = new OrderInfo();
       		     // Order fields come straight from data. A missing data object throws here and
       		     // leaves the previous order in place.
       		     entity.setOrderNum(data.optString("orr_order_no"));
       		     entity.setAmount(data.optString("orr_amount"));
       		     entity.setNum(data.optString("orr_enroll_num"));
       		     // Both orr_amount and a separate "amount" field are kept, as amount and
       		     // totalAmount respectively.
       		     entity.setTotalAmount(data.optString("amount"));
       			 entity.setTitle(data.optString("orr_subject"));
       			 entity.setContent(data.optString("orr_body"));
       			 entity.setLinkman(data.optString("orr_linkman"));
       			 entity.setPhone(data.optString("orr_telephone"));
       			 entity.setRemark(data.optString("orr_content"));
       			 // orr_server_deal is stored as the state string, with no interpretation here.
       			 entity.setState(data.optString("orr_server_deal"));
       			 // The single order slot on DataHandle is replaced only after every field is read.
       			 DataHandle.getIns().setOrder(entity);
       		     back = true;
       	      }else if (code.equals("1000")) {
    			 back = true;
    		  }
          }catch(Exception e){
        	  LogUtil.i("=parseOrderRead=e="+e.getMessage());
          }
       }
       return back;
    }
    
    /**
     * orderpay
     * @param str
     * @return
     */
    private static boolean parseOrderPay(String str){
       boolean back = false;
       LogUtil.i("=parseOrderPay=");
       if (!StringUtil.isStringEmpty(str)) {
          try{
       	      JSONObject json = new JSONObject(str);
       	      String code = json.optString("code");
       	      DataHandle.getIns().setCode(code);
	     	  String msg = json.optString("message");
	     	  DataHandle.getIns().setMsg(msg);
	     	  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
       	      if (code.equals("1")) {
       		     JSONObject data = json.optJSONObject("data");
       		     HashMap<String,String> map = new HashMap<String, String>();
       		     // The charge value is passed on untouched as a string under "charge" in the
       		     // shared map. It is not parsed here.
       		     map.put("charge", data.optString("charge"));
       		     DataHandle.getIns().setMap(map);
       		     back = true;
       	      }else if (code.equals("1000")) {
    			 back = true;
    		  }
          }catch(Exception e){
        	  LogUtil.i("=parseOrderPay=e="+e.getMessage());
          }
       }
       return back;
    }
    
    /**
     * orderlist
     * @param str
     * @return
     */
    private static boolean parseOrderList(String str){
       boolean back = false;
       LogUtil.i("=parseOrderList=");
       if (!StringUtil.isStringEmpty(str)) {
          try{
       	      JSONObject json = new JSONObject(str);
       	      String code = json.optString("code");
       	      DataHandle.getIns().setCode(code);
	     	  String msg = json.optString("message");
	     	  DataHandle.getIns().setMsg(msg);
	     	  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
       	      if (code.equals("1")) {
       		     JSONObject data = json.optJSONObject("data");
               	 JSONArray list = data.optJSONArray("items");
                 for (int i = 0; i < list.length(); i++) {
                	JSONObject item = list.optJSONObject(i); 
                	OrderInfo entity = new OrderInfo();
                	// orr_id is stored as both the entity id, which the findOrderList check uses,
                	// and the order id.
                	entity.setId(item.optString("orr_id"));
                	entity.setOrderId(item.optString("orr_id"));
                	entity.setOrderNum(item.optString("orr_order_no"));
                	entity.setCreateTime(item.optString("orr_create_time"));
                	// The list reads "amount" into totalAmount, matching parseOrderRead, while
                	// orr_amount goes onto the nested course below.
                	entity.setTotalAmount(item.optString("amount"));
                	entity.setLinkman(item.optString("orr_linkman"));
                	entity.setPhone(item.optString("orr_telephone"));
                	entity.setRemark(item.optString("orr_content"));
                	entity.setState(item.optString("orr_server_deal"));
                	entity.setNum(item.optString("orr_enroll_num"));
                	// Each order embeds a new KechengInfo built from orr_ price, subject and body
                	// fields plus coe_ schedule and photo fields. It is not linked to any entry in
                	// the Kecheng list.
                	KechengInfo kecheng = new KechengInfo();
                	kecheng.setId(item.optString("orr_course_id"));
                	// key_id records the literal "orr_course_id" on the nested course.
                	kecheng.setKey_id("orr_course_id");
                	kecheng.setAmount(item.optString("orr_amount"));
                	kecheng.setTitle(item.optString("orr_subject"));
                	kecheng.setContent(item.optString("orr_body"));
                	kecheng.setStartTime_2(item.optString("coe_course_start_time"));
                	kecheng.setEndTime_2(item.optString("coe_course_end_time"));
                	kecheng.setStartTime_1(item.optString("coe_enroll_start_time"));
                	kecheng.setEndTime_1(item.optString("coe_enroll_end_time"));
                	kecheng.setImg(item.optString("coe_photo"));
                	kecheng.setUrl(item.optString("url"));
                	entity.setKecheng(kecheng);
                	// The page count is copied onto each order, and it is 0 if data lacks it.
                	entity.setTotalPage(data.optInt("totalPage"));
                	// An order is added only when findOrderList returns true for its orr_id.
                	if (DataHandle.getIns().findOrderList(DataHandle.getIns().getOrderList(), entity.getId())) {
                		DataHandle.getIns().getOrderList().add(entity);
                	}
                }
       		     back = true;
       	      }else if (code.equals("1000")) {
    			 back = true;
    		  }
          }catch(Exception e){
        	  LogUtil.i("=parseOrderList=e="+e.getMessage());
          }
       }
       return back;
    }
    
    /***
     * 求职页面列表
     * @param str
     * @return
     */
    private static boolean parseJobList(String str){
       boolean back = false;
       LogUtil.i("=parseJobList=");
       if (!StringUtil.isStringEmpty(str)) {
          try{
       	      JSONObject json = new JSONObject(str);
       	      String code = json.optString("code");
       	      DataHandle.getIns().setCode(code);
	     	  String msg = json.optString("message");
	     	  DataHandle.getIns().setMsg(msg);
	     	  LogUtil.i("=msg="+DataHandle.getIns().getMsg());
       	      if (code.equals("1")) {
       		     JSONObject data = json.optJSONObject("data");
               	 JSONArray list = data.optJSONArray("items");
                 for (int i = 0; i < list.length(); i++) {
                	JSONObject item = list.optJSONObject(i); 
                	JobInfo entity = new JobInfo();
                	entity.setId(item.optString("ret_id"));
                	// The poster's usr_name is stored as the link man.
                	entity.setLinkman(item.optString("usr_name"));
                	entity.setUserId(item.optString("ret_user_id"));
                	entity.setTitle(item.optString("ret_title"));
                	entity.setContent(item.optString("ret_content"));
                	entity.setNumSee(item.optString("ret_read_num"));
                	// The modify time, not a creation time, becomes addTime.
                	entity.setAddTime(item.optString("ret_modify_time"));
                	// usr_head is stored in the url field.
                	entity.setUrl(item.optString("usr_head"));
                	entity.setTotalPage(data.optInt("totalPage"));
                	// Jobs from both job request types go to the same list, and each is added only
                	// when findJobList returns true for its ret_id.
                	if (DataHandle.getIns().findJobList(DataHandle.getIns().getJobList(), entity.getId())) {
                		DataHandle.getIns().getJobList().add(entity);
                	}
                }
       		     back = true;
       	      }else if (code.equals("1000")) {
    			 back = true;
    		  }
          }catch(Exception e){
        	  LogUtil.i("=parseJobList=e="+e.getMessage());
          }
       }
       return back;
    }
}
