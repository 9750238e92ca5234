/*
 * Builds every request the app sends to its single API address. Each reqXxx method wraps a biz
 * name and a data object into a JSON envelope and hands it, through sendRequest or sendImgRequest,
 * to MyHttpUtil.request, together with an HTTP_TYPE code and the caller's ResponseCallback. The
 * envelope has the shape {"data": {...}, "biz": name}, goes out as one form field named params,
 * and the same biz name is also passed as its own argument. Many calls fill uid and access_token
 * from the static userInfo, which getIns reloads from the local database on each call, so get the
 * instance through getIns right before a request. Every method returns void, so a response can
 * only reach the caller through the callback passed to MyHttpUtil.
 */
package com.sl.ming.httputil;

import android.graphics.Bitmap;

import com.sl.ming.app.AppApplication;
import com.sl.ming.commen.Constant;
import com.sl.ming.db.SQLiteDataBaseManager;
import com.sl.ming.entity.PhotoInfo;
import com.sl.ming.entity.UserInfo;
import com.sl.ming.listener.ResponseCallback;
import com.sl.ming.logic.DataHandle;
import com.sl.ming.util.LogUtil;
import com.sl.ming.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-request state of its own. The instance methods read only the static fields, so
 * every caller shares the same user snapshot and the same param list.
 */
public class MyRequestUtil {
    /**
     * Created lazily by getIns and kept for the life of the process. There is no other way to get
     * an instance from outside the class.
     */
    private static MyRequestUtil ins;

    /**
     * Returns the shared instance and, on every call, not only the first, replaces the static
     * userInfo with the user stored in the local database. A caller that keeps a reference and
     * calls reqXxx later still sends the user loaded by the most recent getIns call, not the one
     * in the database now. AppApplication.getIns() has to be ready, because the database manager
     * is built from it.
     */
    public static MyRequestUtil getIns() {
        // Lazy creation: the first call builds the object and later calls reuse it. The userInfo
        // refresh below runs either way.
        if (ins == null) {
            ins = new MyRequestUtil();
        }
        // 每次获取实例时从本地数据库刷新当前用户
        userInfo = new SQLiteDataBaseManager(AppApplication.getIns()).getUserInfo();
        return ins;
    }

    /**
     * Snapshot of the signed-in user that supplies uid, token and, in reqHuiAdd, bid. It may be
     * null when no user is stored; every read is guarded with a null check that falls back to "",
     * so a missing user turns into empty uid and token values instead of an exception.
     */
    private static UserInfo userInfo;

    /**
     * Shared by all three send methods and replaced with a new list on each send. Only the list
     * passed to MyHttpUtil.request in that same call is used for that request.
     */
    private static List<NameValuePair> param;

    /**
     * Seven-argument form with no sort value, used by reqSync, the dictionary loads and most list
     * and read calls that pass seven arguments. An eighth String argument makes Java pick the
     * overload below instead, which shifts the meaning of every later string. For example,
     * reqUpdate passes three "" strings, so its sort, uid and token are all "".
     */
    public static void sendRequest(JSONObject json, int what, boolean showDialog, ResponseCallback callback, String uid,
                                   String access_token, String biz) {
        // Logs only the biz field of the envelope, while the other two send methods log the whole
        // JSON object.
        LogUtil.i("=json=" + json.optString("biz"));
        param = new ArrayList<NameValuePair>();
        // The whole envelope, data and biz together, is serialized into one string and sent as the
        // single form parameter named params. The server therefore receives nested JSON as text,
        // not separate form fields.
        param.add(new BasicNameValuePair("params", json.toString()));
        // The url, what code, params list, callback, showDialog flag and auth values go on to
        // MyHttpUtil unchanged. This class does nothing with the reply.
        MyHttpUtil.request("https://service.example/api", what, param, callback, showDialog, uid, access_token, biz);
    }

    /**
     * Same as the overload above, plus a sort string placed before uid, which MyHttpUtil.request
     * receives right after showDialog. Callers use sort for extra context: the advert type, a list
     * index, the comment target kind, or the fixed values "1" and "2" in the attention lists.
     */
    public static void sendRequest(JSONObject json, int what, boolean showDialog, ResponseCallback callback, String sort,
                                   String uid, String access_token, String biz) {
        LogUtil.i("=json=" + json);
        param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("params", json.toString()));
        // Uses the MyHttpUtil.request overload that takes a sort argument before uid, access_token
        // and biz.
        MyHttpUtil.request("https://service.example/api", what, param, callback, showDialog, sort, uid, access_token, biz);
    }

    /**
     * Upload variant. It builds the same params field and also hands the Bitmap to
     * MyHttpUtil.request, placed before showDialog. Only reqSendImg calls it.
     */
    public static void sendImgRequest(JSONObject json, int what, boolean showDialog, ResponseCallback callback, String uid,
                                      String access_token, Bitmap bitmap, String sort, String biz) {

        LogUtil.i("=json=" + json);
        param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("params", json.toString()));
        // The bitmap is passed through as is. This class does not compress, scale or encode it.
        MyHttpUtil.request("https://service.example/api", what, param, callback, bitmap, showDialog, sort, uid, access_token, biz);
    }

    /**
     * Asks for the app version record. The data object holds only the device type "0", the same
     * value that reqLogin sends.
     */
    public void reqUpdate(ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            // The device type is the fixed string "0", not a number. The same literal appears in
            // reqLogin.
            data.put("usr_device_type", "0");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.synchronous.data.appVersion");
        } catch (Exception e) {

        }
        // Calls the eight-argument overload with sort, uid and token all set to "", so no user id
        // or token travels with this request even when a user is stored.
        sendRequest(json, Constant.HTTP_TYPE.UPDATE, true, callback, "", "", "",
                "com.mdsc.api.v1.synchronous.data.appVersion");
    }

    /**
     * Sends an empty data object under the synchronous biz name, with no dialog flag and no user
     * id or token.
     */
    public void reqSync(ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.synchronous.data.synchronous");
        } catch (Exception e) {

        }
        // Seven arguments, so uid="" and access_token="" with no sort. The showDialog argument is
        // false here, while reqUpdate passes true.
        sendRequest(json, Constant.HTTP_TYPE.SYNC, false, callback, "", "",
                "com.mdsc.api.v1.synchronous.data.synchronous");
    }

    /**
     * Requests the relation list for the stored user. The uid goes both inside the data object and
     * as the uid argument, together with the stored token.
     */
    public void reqRelationList(ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            // With no stored user, both uid fields become "" and the request is still sent.
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.relOfAgent");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.RELATION, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.user.relOfAgent");
    }

    /**
     * Loads the province dictionary with an empty data object. Like reqCity, reqCountry,
     * reqDepartment and reqType, it sends no user id, no token and showDialog=false.
     */
    public void reqProvince(ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.synchronous.data.listProvince");
        } catch (Exception e) {

        }
        // Empty uid and token: the dictionary requests never send the stored user's id or token.
        sendRequest(json, Constant.HTTP_TYPE.PROVINCE, false, callback, "", "",
                "com.mdsc.api.v1.synchronous.data.listProvince");
    }

    /**
     * Same pattern as reqProvince, with its own HTTP_TYPE code. No province id goes into the data
     * object, so the server gets no parent filter from this side.
     */
    public void reqCity(ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.synchronous.data.listCity");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.CITY, false, callback, "", "",
                "com.mdsc.api.v1.synchronous.data.listCity");
    }

    /**
     * Loads the district list through the listDistrict biz name under HTTP_TYPE.COUNTRY. As with
     * reqCity, no parent id is sent.
     */
    public void reqCountry(ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.synchronous.data.listDistrict");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.COUNTRY, false, callback, "", "",
                "com.mdsc.api.v1.synchronous.data.listDistrict");
    }

    /**
     * Department dictionary. It is empty-bodied and anonymous like the other dictionary loads; the
     * ids it returns are what reqAddProduce and reqModifyProduce send as brd_department_id.
     */
    public void reqDepartment(ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.synchronous.data.listDepartment");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.DEP, false, callback, "", "",
                "com.mdsc.api.v1.synchronous.data.listDepartment");
    }

    /**
     * Brand type dictionary; its ids match the brd_brand_type_id field used by the product add and
     * modify calls.
     */
    public void reqType(ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.synchronous.data.listBrandType");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.TYPE, false, callback, "", "",
                "com.mdsc.api.v1.synchronous.data.listBrandType");
    }

    /**
     * *************** user start *********************************
     */
    // -----------------------------登录与注册
    public void reqLogin(String phone, String pwd, String imei, ResponseCallback callback) {
        // Login request. The username, password, device type "0" and device code go into the data
        // object exactly as the caller passes them, with no trimming, hashing or empty check in
        // this class.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("usr_username", phone);
            data.put("usr_password", pwd);
            data.put("usr_device_type", "0");
            // imei is sent as given. A null imei still leads to a put; how org.json handles the
            // null value is up to that library.
            data.put("usr_device_code", imei);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.login");
        } catch (Exception e) {

        }
        // uid and token are "" because a login request goes out before any stored user is
        // required.
        sendRequest(json, Constant.HTTP_TYPE.LOGIN, true, callback, "", "", "com.mdsc.api.v1.user.login");
    }

    /**
     * Registration request. Both password fields and the SMS code are sent as given, and any match
     * between pwd and repwd is left to the caller or the server. No uid or token is sent.
     */
    public void reqRegister(String phone, String pwd, String repwd, String code, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("usr_username", phone);
            data.put("usr_password", pwd);
            data.put("usr_repassword", repwd);
            data.put("sms_code", code);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.register");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.REGISTER, true, callback, "", "", "com.mdsc.api.v1.user.register");
    }

    // --------------- 获取手机验证码
    public void reqCode(String phone, String type, ResponseCallback callback) {
        // Requests an SMS code for the phone. The type argument goes out as sms_source, and each
        // flow chooses its own value.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("usr_username", phone);
            data.put("sms_source", type);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.sms.getCode");
        } catch (Exception e) {

        }

        // Anonymous request with the dialog flag on.
        sendRequest(json, Constant.HTTP_TYPE.CODE, true, callback, "", "", "com.mdsc.api.v1.sms.getCode");
    }

    // ----------------------- 解绑 绑定新手机
    /**
     * 解绑旧手机
     */
    public void reqBindOldMoble(String oldPhone, String code, ResponseCallback callback) {
        // First step of the phone change: proves ownership of the old number with its SMS code.
        // The uid appears both in the data object and as the uid argument.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("usr_username", oldPhone);
            data.put("sms_code", code);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.bindOldMoble");
        } catch (Exception e) {

        }
        // Sends the stored user's id and token. With no stored user both become "".
        sendRequest(json, Constant.HTTP_TYPE.BIND_OLD_MOBLE, true, callback,
                userInfo != null ? userInfo.getId() : "", userInfo != null ? userInfo.getToken() : "",
                "com.mdsc.api.v1.user.bindOldMoble");
    }

    /**
     * 绑定新手机
     */
    public void reqBindNewMoble(String newPhone, String code, ResponseCallback callback) {
        // Second step of the phone change. It has the same shape as reqBindOldMoble, with the new
        // number under usr_username and its own biz name and HTTP_TYPE code.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("usr_username", newPhone);
            data.put("sms_code", code);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.bindNewMoble");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.BIND_NEW_MOBLE, true, callback,
                userInfo != null ? userInfo.getId() : "", userInfo != null ? userInfo.getToken() : "",
                "com.mdsc.api.v1.user.bindNewMoble");
    }

    /**
     * 找回密码
     */
    public void reqFindPwd(String phone, String code, ResponseCallback callback) {
        // Checks the phone and SMS code for password recovery. The data object carries no uid.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("usr_username", phone);
            data.put("sms_code", code);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.findPwd");
        } catch (Exception e) {

        }
        // Even though the data object carries no uid, the stored user's id and token still go to
        // MyHttpUtil when a user is stored; otherwise both are "".
        sendRequest(json, Constant.HTTP_TYPE.FIND_PWD, true, callback,
                userInfo != null ? userInfo.getId() : "", userInfo != null ? userInfo.getToken() : "",
                "com.mdsc.api.v1.user.findPwd");
    }

    /**
     * Sets a new password for the given phone, with pwd and repwd sent side by side. Like
     * reqFindPwd, it passes any stored id and token as the uid and access_token arguments.
     */
    public void reqChangePwd(String phone, String pwd, String repwd, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("usr_username", phone);
            data.put("usr_password", pwd);
            data.put("usr_repassword", repwd);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.modifyPwdByUnLogin");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.CHANGE_PWD_NOLOGIN, true, callback,
                userInfo != null ? userInfo.getId() : "", userInfo != null ? userInfo.getToken() : "",
                "com.mdsc.api.v1.user.modifyPwdByUnLogin");
    }

    // -------------------------------获取用户信息
    public void reqGetUserInfo(String uid, ResponseCallback callback) {
        // Reads the profile of the user id given by the caller, which may differ from the stored
        // user.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            // The caller's uid is the target, while the uid argument below is always the stored
            // user's id, so reading another user's profile still sends the reader's own
            // credentials.
            data.put("uid", uid);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.read");
        } catch (Exception e) {

        }
        // showDialog is false for this read.
        sendRequest(json, Constant.HTTP_TYPE.USER_INFO, false, callback,
                userInfo != null ? userInfo.getId() : "", userInfo != null ? userInfo.getToken() : "",
                "com.mdsc.api.v1.user.read");
    }

    // ----------修改用户信息(名字、头像、城市)
    public void reqModifyUserInfo(String uid, String name, String provId, String cityId, String hurl,
                                  ResponseCallback callback) {
        // Profile update. Name, province id and city id are sent as given. The avatar is sent as a
        // URL, so it has to be uploaded first, for example through reqSendImg, and its returned
        // URL passed in as hurl.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", uid);
            data.put("usr_name", name);
            data.put("usr_province_id", provId);
            data.put("usr_city_id", cityId);
            // files is always present in the payload. For example, hurl "" or null gives "files":
            // [], and a non-empty hurl gives a one-element array.
            JSONArray array = new JSONArray();
            if (!StringUtil.isStringEmpty(hurl))
                array.put(hurl);
            data.put("files", array);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.modify");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.USER_INFO_MODIFY, true, callback,
                userInfo != null ? userInfo.getId() : "", userInfo != null ? userInfo.getToken() : "",
                "com.mdsc.api.v1.user.modify");
    }

    // ----------------发送图片
    public void reqSendImg(ResponseCallback callback, boolean showDialog, Bitmap bitmap, String sort) {
        // Uploads one image. The data object is empty; the file itself travels as the Bitmap
        // argument handed to MyHttpUtil.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.file.uploader");
        } catch (Exception e) {

        }
        // The caller's showDialog and sort are passed through, unlike most methods here, which fix
        // them.
        sendImgRequest(json, Constant.HTTP_TYPE.SEND_IMG, showDialog, callback,
                userInfo != null ? userInfo.getId() : "", userInfo != null ? userInfo.getToken() : "", bitmap, sort,
                "com.mdsc.api.v1.file.uploader");
    }

    /**
     * *************** user end *********************************
     */

    /**
     * ***************************** company start
     * ******************************************
     */

    public void reqGetBusinessInfo(ResponseCallback callback) {
        // Reads the business record of the stored user, whose uid is the only field in the data
        // object.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.readBusiness");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.GET_BUSINESS_INFO, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.user.readBusiness");
    }

    /**
     * Updates a business record chosen by bid. All text fields are copied as given, with no empty
     * checks.
     */
    public void reqModifyBusinessInfo(String bid, String scale, String linkman, String phone, String email,
                                      String address, String desc, String url, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("bus_id", bid);
            data.put("bus_scale", scale);
            data.put("bus_linkman", linkman);
            data.put("bus_telephone", phone);
            data.put("bus_email", email);
            data.put("bus_unit_address", address);
            data.put("bus_content", desc);
            // Same rule as the avatar in reqModifyUserInfo: an empty url gives an empty files
            // array, and otherwise one entry.
            JSONArray array = new JSONArray();
            if (!StringUtil.isStringEmpty(url))
                array.put(url);
            data.put("files", array);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.modifyBusiness");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.MODIFY_BUSINESS_INFO, true, callback,
                userInfo != null ? userInfo.getId() : "", userInfo != null ? userInfo.getToken() : "",
                "com.mdsc.api.v1.user.modifyBusiness");
    }

    /**
     * 企业人员管理
     */
    public void reqGetPeopleList(String bid, int pageNum, ResponseCallback callback) {
        // On page 1 the cached people list is emptied before the request goes out, so the first
        // page starts from an empty list. Pages 2 and up keep the rows already held.
        if (pageNum == 1) {
            if (DataHandle.getIns().getPeopleList() != null && DataHandle.getIns().getPeopleList().size() != 0)
                DataHandle.getIns().getPeopleList().clear();
        }
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("bus_id", bid);
            // nowPage goes out as a JSON number here, while most other list calls send it as a
            // string (pageNum + "").
            data.put("nowPage", pageNum);
            // limit is always a string. For example, a PAGESIZE of 10 is sent as "10".
            data.put("limit", Constant.PAGESIZE + "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.listUserByBusiness");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.GET_BUSINESS_PEOPLE, false, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.user.listUserByBusiness");
    }

    /**
     * Removes a member from the business. The id argument is sent as usr_id, and the stored user
     * goes as uid.
     */
    public void reqDelPeople(String id, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("usr_id", id);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.removeUserByBusiness");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.DEL_PEOPLE, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.user.removeUserByBusiness");
    }

    /**
     * Adds a member by phone number to business bid. Unlike reqDelPeople, the data object carries
     * no uid; the stored id and token go only as the uid and access_token arguments.
     */
    public void reqAddPeople(String phone, String bid, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("usr_username", phone);
            data.put("bus_id", bid);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.createUserByBusiness");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.ADD_PEOPLE, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.user.createUserByBusiness");
    }

    /**
     * 产品管理
     */
    public void reqGetProduceList(String bid, int pageNum, ResponseCallback callback) {
        // Clears the cached product list only for page 1, and only when it is non-empty. Clearing
        // an empty list would have the same result.
        if (pageNum == 1) {
            if (DataHandle.getIns().getProductList() != null && DataHandle.getIns().getProductList().size() > 0)
                DataHandle.getIns().getProductList().clear();
        }
        // Builds a paged product query for business bid with no uid in the data object. nowPage is
        // sent as a number.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("bus_id", bid);
            data.put("nowPage", pageNum);
            data.put("limit", Constant.PAGESIZE + "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.brand.list");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.GET_BUSINESS_PRODUCE, false, callback,
                userInfo != null ? userInfo.getId() : "", userInfo != null ? userInfo.getToken() : "",
                "com.mdsc.api.v1.brand.list");
    }

    /**
     * Creates a product. Type and department ids come from reqType and reqDepartment, and the
     * photos have to be uploaded already, because only their URLs are sent.
     */
    public void reqAddProduce(String bid, String typeId, String depId, String name, String guige, String desc,
                              List<PhotoInfo> photoList, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("bus_id", bid);
            data.put("brd_brand_type_id", typeId);
            data.put("brd_department_id", depId);
            data.put("brd_name", name);
            data.put("brd_norms", guige);
            data.put("brd_content", desc);
            // One URL per PhotoInfo in list order. A null or empty photoList gives "files": [],
            // and a list of three photos gives three URLs in the same order.
            JSONArray files = new JSONArray();
            if (photoList != null && photoList.size() > 0) {
                for (int i = 0; i < photoList.size(); i++) {
                    files.put(photoList.get(i).getUrl());
                }
            }
            data.put("files", files);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.createBrand");
        } catch (Exception e) {

        }
        // showDialog is false for the product add, modify and delete calls.
        sendRequest(json, Constant.HTTP_TYPE.ADD_PRODUCE, false, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.user.createBrand");
    }

    /**
     * Same payload as reqAddProduce, but it names an existing product by brd_id instead of a
     * business by bus_id, and uses the modify biz name.
     */
    public void reqModifyProduce(String produceId, String typeId, String depId, String name, String guige, String desc,
                                 List<PhotoInfo> photoList, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("brd_id", produceId);
            data.put("brd_brand_type_id", typeId);
            data.put("brd_department_id", depId);
            data.put("brd_name", name);
            data.put("brd_norms", guige);
            data.put("brd_content", desc);
            JSONArray files = new JSONArray();
            if (photoList != null && photoList.size() > 0) {
                for (int i = 0; i < photoList.size(); i++) {
                    files.put(photoList.get(i).getUrl());
                }
            }
            data.put("files", files);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.modifyBrand");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.MODIFY_PRODUCE, false, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.user.modifyBrand");
    }

    /**
     * Deletes one product by id, with the stored user's id in the data object and as the uid
     * argument.
     */
    public void reqDelProduce(String produceId, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("brd_id", produceId);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.removeBrand");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.DEL_PRODUCE, false, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "",
                "com.mdsc.api.v1.user.removeBrand");
    }

    /**
     * Reads one product for the stored user. The sort value is the caller's and goes out as the
     * eight-argument overload's sort.
     */
    public void reqReadProduce(String id, ResponseCallback callback, String sort) {
        JSONObject json = new JSONObject();
        // Cleared on every call, before the request goes out, so the banner shows only the photos
        // of the product being opened (parseReadProduce fills it for sort "1").
        if (DataHandle.getIns().getAdvertList_produce() != null)
            DataHandle.getIns().getAdvertList_produce().clear();
        try {
            JSONObject data = new JSONObject();
            data.put("brd_id", id);
            // The stored user goes out as brd_user_id, not uid, and falls back to "" with no
            // stored user.
            data.put("brd_user_id", userInfo != null ? userInfo.getId() : "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.brand.read");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.READ_PRODUCE, false, callback, sort, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.brand.read");
    }

    // -------------------------广告
    public void reqGetGuanggaoList(String type, ResponseCallback callback) {
        // The advert type picks which cached list to empty: "1" the home list, "2" the company
        // list, "3" the product list. Any other value clears nothing. type must not be null,
        // because equals is called on it.
        if (type.equals("1") && DataHandle.getIns().getAdvertList() != null) {
            DataHandle.getIns().getAdvertList().clear();
        } else if (type.equals("2") && DataHandle.getIns().getAdvertList_company() != null) {
            DataHandle.getIns().getAdvertList_company().clear();
        } else if (type.equals("3") && DataHandle.getIns().getAdvertList_produce() != null) {
            DataHandle.getIns().getAdvertList_produce().clear();
        }
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("adt_type", type);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.advert.list");
        } catch (Exception e) {

        }
        // type is passed again as sort, while uid and token are "", so this advert list goes out
        // without user credentials even when a user is stored.
        sendRequest(json, Constant.HTTP_TYPE.GUANGGAO_LIST, true, callback, type, "", "",
                "com.mdsc.api.v1.advert.list");
    }

    /**
     * Reads a single advert by id and sends the stored user's id and token. It uses the
     * seven-argument overload, so no sort is sent.
     */
    public void reqGetGuanggaoDetail(String id, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("adt_id", id);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.advert.read");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.GUANGGAO_DETAIL, true, callback,
                userInfo != null ? userInfo.getId() : "", userInfo != null ? userInfo.getToken() : "",
                "com.mdsc.api.v1.advert.read");
    }

    /**
     * company end
     * **************************************************************
     */

    public void reqMsgList(String type, int pageNum, ResponseCallback callback) {
        // Paged message list for the stored user, filtered by ume_type. Unlike the other paged
        // lists it clears no DataHandle list on page 1.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("ume_type", type);
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            // nowPage is a JSON number here.
            data.put("nowPage", pageNum);
            data.put("limit", Constant.PAGESIZE + "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.message.list");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.MSG_LIST, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.user.message.list");
    }

    /**
     * Deletes one message by id on behalf of the stored user.
     */
    public void reqMsgDel(String id, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("ume_id", id);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.message.remove");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.MSG_DEL, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.user.message.remove");
    }

    /**
     * News list by type. Page 1 empties getYaowenList1 before sending; other pages leave it alone.
     */
    public void reqNewsList(String yaowenType, int pageNum, ResponseCallback callback) {
        if (pageNum == 1 && DataHandle.getIns().getYaowenList1() != null)
            DataHandle.getIns().getYaowenList1().clear();
        // nowPage is sent as a number. The request carries no uid or token.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("nes_type", yaowenType);
            data.put("nowPage", pageNum);
            data.put("limit", Constant.PAGESIZE + "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.news.list");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.NEWS_LIST, true, callback, "", "", "com.mdsc.api.v1.news.list");
    }

    /**
     * Reads one news item by id without user credentials.
     */
    public void reqNewsRead(String id, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("nes_id", id);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.news.read");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.NEWS_READ, true, callback, "", "", "com.mdsc.api.v1.news.read");
    }

    /**
     * ********************************* course start
     * ***********************************************************
     */

    public void reqKechengHomepage(String bid, ResponseCallback callback) {
        // Loads the course home data for business bid, sending no user id or token.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("bus_id", bid);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.synchronous.data.readCourse");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.KECHENG_HOME, true, callback, "", "",
                "com.mdsc.api.v1.synchronous.data.readCourse");
    }

    /**
     * Paged teacher list. Page 1 empties the cached teacher list; nothing else is filtered.
     */
    public void reqDaoshiList(int pageNum, ResponseCallback callback) {
        if (pageNum == 1) {
            if (DataHandle.getIns().getDaoList() != null)
                DataHandle.getIns().getDaoList().clear();
        }
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            // nowPage and limit both go out as strings. For example, page 2 becomes "2".
            data.put("nowPage", pageNum + "");
            data.put("limit", Constant.PAGESIZE + "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.teacher.list");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.DAOSHI_LIST, true, callback, "", "",
                "com.mdsc.api.v1.teacher.list");
    }

    /**
     * Reads one teacher. The caller's index goes out as the sort string, for example index 4
     * becomes "4", while uid and token are "".
     */
    public void reqDaoshiRead(String tid, ResponseCallback callback, int index) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("ter_id", tid);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.teacher.read");
        } catch (Exception e) {

        }
        // Eight arguments: index + "" is the sort, then two "" values for uid and token.
        sendRequest(json, Constant.HTTP_TYPE.DAOSHI_READ, true, callback, index + "", "", "",
                "com.mdsc.api.v1.teacher.read");
    }

    /**
     * Sends a praise for teacher tid from the stored user, with the stored token.
     */
    public void reqDaoshiZan(String tid, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("ter_id", tid);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.teacher.praise");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.DAOSHI_ZAN, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.teacher.praise");
    }

    /**
     * Paged course list ordered by type. Page 1 empties the cached course list before the request.
     */
    public void reqKechengList(String type, int pageNum, ResponseCallback callback) {
        if (pageNum == 1) {
            if (DataHandle.getIns().getKechengList() != null)
                DataHandle.getIns().getKechengList().clear();
        }
        // The stored user's id and token are sent only as arguments, not inside the data object.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("order_type", type);
            data.put("nowPage", pageNum + "");
            data.put("limit", Constant.PAGESIZE + "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.course.list");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.KECHENG_LIST, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.course.list");
    }

    /**
     * Reads one course for the stored user. The index is passed as the sort string, in the same
     * way as reqDaoshiRead.
     */
    public void reqKechengRead(String id, ResponseCallback callback, int index) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("coe_id", id);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.course.read");
        } catch (Exception e) {

        }
        // The index goes before uid and token, so this resolves to the sort overload.
        sendRequest(json, Constant.HTTP_TYPE.KECHENG_READ, true, callback, index + "",
                userInfo != null ? userInfo.getId() : "", userInfo != null ? userInfo.getToken() : "",
                "com.mdsc.api.v1.course.read");
    }

    /**
     * course end
     * ***************************************************************
     */

    /**
     * ************************** comment start
     * *********************************************************
     */
    public void reqCommentList(int iscourse, String id, int pageNum, ResponseCallback callback) {
        // Page 1 empties the single shared comment list, whichever target kind is being loaded.
        if (pageNum == 1) {
            if (DataHandle.getIns().getCommentList() != null)
                DataHandle.getIns().getCommentList().clear();
        }

        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            // iscourse picks the key for the target id: 1 gives cry_course_id, 2 gives
            // fry_forum_post_id, and any other value, for example 3, gives sry_show_id.
            data.put(iscourse == 1 ? "cry_course_id" : iscourse == 2 ? "fry_forum_post_id" : "sry_show_id", id);
            data.put("nowPage", pageNum + "");
            data.put("limit", Constant.PAGESIZE + "");
            json.put("data", data);
            // The biz name follows the same three-way choice as the id key. Any value other than 1
            // or 2 selects the show reply list.
            json.put("biz", iscourse == 1 ? "com.mdsc.api.v1.course.reply.list"
                    : iscourse == 2 ? "com.mdsc.api.v1.forum.reply.list" : "com.mdsc.api.v1.show.listReply");
        } catch (Exception e) {

        }
        // iscourse + "" goes out as sort, so iscourse 2 becomes "2". The biz argument repeats the
        // choice made for the envelope.
        sendRequest(json, Constant.HTTP_TYPE.COMMENT_LIST, true, callback, iscourse + "",
                userInfo != null ? userInfo.getId() : "", userInfo != null ? userInfo.getToken() : "",
                iscourse == 1 ? "com.mdsc.api.v1.course.reply.list"
                        : iscourse == 2 ? "com.mdsc.api.v1.forum.reply.list" : "com.mdsc.api.v1.show.listReply");
    }

    /**
     * Posts a comment. iscourse picks both the id key and the content key, for example 1 gives
     * cry_course_id and cry_content.
     */
    public void reqCommentAdd(int iscourse, String id, String cont, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            // The fallback id key here is shw_id, while reqCommentList uses sry_show_id for the
            // same branch.
            data.put(iscourse == 1 ? "cry_course_id" : iscourse == 2 ? "fry_forum_post_id" : "shw_id", id);
            // The content key follows the same three-way choice: cry_content, fry_content, or
            // sry_content for any other value.
            data.put(iscourse == 1 ? "cry_content" : iscourse == 2 ? "fry_content" : "sry_content", cont);
            json.put("data", data);
            json.put("biz", iscourse == 1 ? "com.mdsc.api.v1.course.reply.create"
                    : iscourse == 2 ? "com.mdsc.api.v1.forum.reply.create" : "com.mdsc.api.v1.show.createReply");
        } catch (Exception e) {

        }
        // iscourse travels as the sort string in the same way as in reqCommentList.
        sendRequest(json, Constant.HTTP_TYPE.COMMENT_ADD, true, callback, iscourse + "",
                userInfo != null ? userInfo.getId() : "", userInfo != null ? userInfo.getToken() : "",
                iscourse == 1 ? "com.mdsc.api.v1.course.reply.create"
                        : iscourse == 2 ? "com.mdsc.api.v1.forum.reply.create" : "com.mdsc.api.v1.show.createReply");
    }

    /**
     * ************************comment end
     * ***********************************************************
     */

    /**
     * ***********************start 好学企业*************************************
     */

    public void reqHaoxueList(int pageNum, ResponseCallback callback) {
        // Paged business list with no filter other than the biz name. Page 1 empties the cached
        // list, and the request carries no user credentials.
        if (pageNum == 1) {
            if (DataHandle.getIns().getHaoxueList() != null)
                DataHandle.getIns().getHaoxueList().clear();
        }
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("nowPage", pageNum + "");
            data.put("limit", Constant.PAGESIZE + "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.business.listByStudy");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.HAOXUE_LIST, true, callback, "", "",
                "com.mdsc.api.v1.business.listByStudy");
    }

    /**
     * Follows or unfollows business bid. isAtt is passed through as given, so the caller's value
     * alone picks the action.
     */
    public void reqCompanyAttention(String bid, String isAtt, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("bus_id", bid);
            data.put("is_att", isAtt);
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.business.att");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.COMPANY_ATTENTION, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.business.att");
    }

    /**
     * 关注别人
     */
    public void reqUserAttention(String uid, String isatt, ResponseCallback callback) {
        // Follows or unfollows another user. The target goes as uat_be_user_id and the stored user
        // as uid.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("uat_be_user_id", uid);
            data.put("is_att", isatt);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.business.attUser");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.USER_ATTENTION, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.business.attUser");
    }

    /**
     * 我关注别人的列表
     */
    public void reqUserListByAttention(int pageNum, ResponseCallback callback) {
        // Clears getCompanyList1 on page 1. reqCompanyListByAttention and reqCompanyList clear the
        // same list, so any of the three starting at page 1 wipes rows loaded by the others.
        if (pageNum == 1) {
            if (DataHandle.getIns().getCompanyList1() != null)
                DataHandle.getIns().getCompanyList1().clear();
        }
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("nowPage", pageNum + "");
            data.put("limit", Constant.PAGESIZE + "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.business.listUserByAtt");
        } catch (Exception e) {

        }
        // The fixed sort "1" goes out with this list. reqAddAttentionList sends "2" with the same
        // sort argument.
        sendRequest(json, Constant.HTTP_TYPE.USER_LIST_BY_ATTENTION, true, callback, "1", userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.business.listUserByAtt");
    }

    /**
     * Paged list of businesses the stored user follows. It sends no sort value and shares
     * getCompanyList1 with the two neighbouring lists.
     */
    public void reqCompanyListByAttention(int pageNum, ResponseCallback callback) {
        if (pageNum == 1) {
            if (DataHandle.getIns().getCompanyList1() != null)
                DataHandle.getIns().getCompanyList1().clear();
        }
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("nowPage", pageNum + "");
            data.put("limit", Constant.PAGESIZE + "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.business.listByAtt");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.COMPANY_LIST_BY_ATTENTION, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.business.listByAtt");
    }

    /**
     * Paged business list filtered by bus_type, taken from isjob. Page 1 clears the shared
     * getCompanyList1.
     */
    public void reqCompanyList(String isjob, int pageNum, ResponseCallback callback) {
        if (pageNum == 1) {
            if (DataHandle.getIns().getCompanyList1() != null)
                DataHandle.getIns().getCompanyList1().clear();
        }
        // Unlike the two attention lists, it sends no uid or token.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("bus_type", isjob);
            data.put("nowPage", pageNum + "");
            data.put("limit", Constant.PAGESIZE + "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.business.list");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.COMPANY_LIST, true, callback, "", "", "com.mdsc.api.v1.business.list");
    }

    /**
     * Reads business bid, with the stored user's uid in the data object and as the uid argument.
     */
    public void reqCompanyRead(String bid, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("bus_id", bid);
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.business.read");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.COMPANY_READ, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.business.read");
    }

    /**
     * end 好学企业 * ***********************
     */

    /**
     * *********************** 帖子start
     * *****************************************
     */

    public void reqChapterList(int pageNum, ResponseCallback callback) {
        // Paged forum board list. Page 1 empties the cached board list, and no user credentials
        // are sent.
        if (pageNum == 1) {
            if (DataHandle.getIns().getChapterList() != null)
                DataHandle.getIns().getChapterList().clear();
        }
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("nowPage", pageNum + "");
            data.put("limit", Constant.PAGESIZE + "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.forum.post.listBoard");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.CHAPTER_LIST, true, callback, "", "",
                "com.mdsc.api.v1.forum.post.listBoard");
    }

    // 按章节id筛选帖子列表
    public void reqTieList_chapter(int orderType, String chapterId, String busId, int pageNum, ResponseCallback callback) {
        // Page 1 clears getTieList, which reqMyTieList also clears, so either one starting at page
        // 1 removes posts loaded by the other.
        if (pageNum == 1) {
            if (DataHandle.getIns().getTieList() != null)
                DataHandle.getIns().getTieList().clear();
        }
        // orderType is turned into a string. The board id, bus_id and page are sent with no uid.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("order_type", orderType + "");
            data.put("fbd_id", chapterId);
            data.put("bus_id", busId);
            data.put("nowPage", pageNum + "");
            data.put("limit", Constant.PAGESIZE + "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.forum.post.list");
        } catch (Exception e) {

        }
        // Seven arguments with empty uid and token.
        sendRequest(json, Constant.HTTP_TYPE.TIE_LIST_BY_CHAPTER, true, callback, "",
                "", "com.mdsc.api.v1.forum.post.list");
    }

    /**
     * Creates a post on the board. As with products, photos must already be uploaded, and only
     * their URLs are listed in order under files.
     */
    public void reqAddTie(String chapterId, String title, String cont, List<PhotoInfo> photoList,
                          ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("fpt_forum_board_id", chapterId);
            data.put("fpt_title", title);
            data.put("fpt_content", cont);
            // A null or empty photoList gives an empty files array, not a missing key.
            JSONArray files = new JSONArray();
            if (photoList != null && photoList.size() > 0) {
                for (int i = 0; i < photoList.size(); i++) {
                    files.put(photoList.get(i).getUrl());
                }
            }
            data.put("files", files);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.forum.post.create");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.ADD_TIE, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.forum.post.create");
    }

    /**
     * Reads one post. tid is sent as fpt_id and busid as bus_id.
     */
    public void reqTieRead(String tid, String postManId, String busid, ResponseCallback callback) {

        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("fpt_id", tid);
            // postManId is sent as the post author's fpt_user_id. The stored user's uid goes
            // separately as uid.
            data.put("fpt_user_id", postManId);
            data.put("bus_id", busid);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.forum.post.read");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.TIE_READ, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.forum.post.read");
    }

    /**
     * * ************************** 回头看start
     * *******************************************
     */
    public void reqHuiList(String bid, String ischuhai, int pageNum, ResponseCallback callback) {
        // Paged list for business bid, filtered by ischuhai sent as prt_type. Page 1 empties the
        // cached list.
        if (pageNum == 1) {
            if (DataHandle.getIns().getHuiList() != null)
                DataHandle.getIns().getHuiList().clear();
        }
        // No uid or token goes with this list.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("bus_id", bid);
            data.put("prt_type", ischuhai);
            data.put("nowPage", pageNum + "");
            data.put("limit", Constant.PAGESIZE + "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.product.remit.list");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.HUI_LIST, true, callback, "", "",
                "com.mdsc.api.v1.product.remit.list");
    }

    /**
     * Reads one record by huiid, sent as prt_id.
     */
    public void reqHuiRead(String huiid, String userId, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("prt_id", huiid);
            // userId is sent as prt_user_id, next to the stored user's uid.
            data.put("prt_user_id", userId);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.product.remit.read");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.HUI_READ, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.product.remit.read");
    }

    /**
     * Creates a record for the stored user's business.
     */
    public void reqHuiAdd(String type, String title, String desc, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            // bus_id is taken from the stored user rather than from an argument, and falls back to
            // "" with no stored user.
            data.put("bus_id", userInfo != null ? userInfo.getBid() : "");
            data.put("prt_type", type);
            data.put("prt_title", title);
            data.put("prt_content", desc);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.createProductRemit");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.HUI_ADD, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.user.createProductRemit");
    }

    /**
     * Deletes one record by id on behalf of the stored user.
     */
    public void reqHuiDel(String id, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("prt_id", id);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.removeProductRemit");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.HUI_DEL, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.user.removeProductRemit");
    }

    /**
     * Updates type, title and content of record id. Unlike reqHuiAdd, it sends no bus_id.
     */
    public void reqHuiModify(String id, String type, String title, String desc, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("prt_id", id);
            data.put("prt_type", type);
            data.put("prt_title", title);
            data.put("prt_content", desc);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.user.modifyProductRemit");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.HUI_MODIFY, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.user.modifyProductRemit");
    }

    /**
     * * ************************** 回头看end
     * *******************************************
     */
    public void reqFeedbackType(ResponseCallback callback) {
        // Loads feedback types with an empty data object and no credentials.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.feedback.listType");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.FEEDBACK_TYPE, false, callback, "", "",
                "com.mdsc.api.v1.feedback.listType");
    }

    /**
     * Submits feedback of type typeId, for example one of the ids from reqFeedbackType. The data
     * object has no uid, but any stored id and token go as arguments.
     */
    public void reqFeedbackAdd(String typeId, String desc, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("fbk_feedback_type_id", typeId);
            data.put("fbk_content", desc);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.feedback.create");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.FEEDBACK_ADD, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.feedback.create");
    }

    /**
     * Reads the about text. The data object is empty, and any stored id and token still go along.
     */
    public void reqAboutUS(ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.about.read");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.ABOUT_US, false, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.about.read");
    }

    /**
     * Paged posts of the stored user. Page 1 clears getTieList, the list also used by
     * reqTieList_chapter.
     */
    public void reqMyTieList(int pageNum, ResponseCallback callback) {
        if (pageNum == 1) {
            if (DataHandle.getIns().getTieList() != null)
                DataHandle.getIns().getTieList().clear();
        }
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("nowPage", pageNum + "");
            data.put("limit", Constant.PAGESIZE + "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.forum.post.listByUser");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.MY_TIE_LIST, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.forum.post.listByUser");
    }

    /**
     * Deletes post tieid from board boardid. Both ids are sent together with the stored uid.
     */
    public void reqMyTieDel(String boardid, String tieid, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("fpt_forum_board_id", boardid);
            data.put("fpt_id", tieid);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.forum.post.remove");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.MY_TIE_DEL, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.forum.post.remove");
    }

    /**
     * Publishes a show post. The content text and ordered photo URLs are sent, and a null or empty
     * photoList gives an empty array.
     */
    public void reqWeiAdd(String content, List<PhotoInfo> photoList, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("shw_content", content);
            JSONArray files = new JSONArray();
            if (photoList != null && photoList.size() > 0) {
                for (int i = 0; i < photoList.size(); i++) {
                    files.put(photoList.get(i).getUrl());
                }
            }
            data.put("files", files);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.show.create");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.WEI_ADD, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.show.create");
    }

    /**
     * Paged show list. Page 1 empties getWeiList, and the stored uid is sent.
     */
    public void reqWeiList(int pageNum, ResponseCallback callback) {
        if (pageNum == 1) {
            if (DataHandle.getIns().getWeiList() != null)
                DataHandle.getIns().getWeiList().clear();
        }
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("nowPage", pageNum + "");
            data.put("limit", Constant.PAGESIZE + "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.show.list");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.WEI_LIST, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.show.list");
    }

    /**
     * Deletes show id for the stored user. The same id key, shw_id, is used by reqCommentAdd's
     * fallback branch.
     */
    public void reqWeiDel(String id, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("shw_id", id);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.show.remove");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.WEI_DEL, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.show.remove");
    }

    /**
     * Paged shows of the stored user. It clears getWeiList_me, a separate list from getWeiList, so
     * the two views do not wipe each other.
     */
    public void reqWeiList_me(int pageNum, ResponseCallback callback) {
        if (pageNum == 1) {
            if (DataHandle.getIns().getWeiList_me() != null)
                DataHandle.getIns().getWeiList_me().clear();
        }
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("nowPage", pageNum + "");
            data.put("limit", Constant.PAGESIZE + "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.show.listByUser");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.WEI_LIST_ME, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.show.listByUser");
    }

    /**
     * Paged user search by keyword. Page 1 empties getAddAttList, so a new keyword should start at
     * page 1 for the old rows to be dropped.
     */
    public void reqAddAttentionList(String searchkey, int pageNum, ResponseCallback callback) {
        if (pageNum == 1) {
            if (DataHandle.getIns().getAddAttList() != null)
                DataHandle.getIns().getAddAttList().clear();
        }
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("keyWords", searchkey);
            data.put("nowPage", pageNum + "");
            data.put("limit", Constant.PAGESIZE + "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.business.searchUser");
        } catch (Exception e) {

        }
        // The fixed sort "2" goes out here, while reqUserListByAttention sends "1".
        sendRequest(json, Constant.HTTP_TYPE.ADD_ATTENTION_LIST, true, callback, "2", userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.business.searchUser");
    }

    /**
     * Empties the cached news list on every call, with no paging, and then asks for the top news.
     */
    public void reqNewsList_home(ResponseCallback callback) {
        if (DataHandle.getIns().getNewsList() != null)
            DataHandle.getIns().getNewsList().clear();
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.news.listTop");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.NEWS_LIST_HOME, true, callback, "", "", "com.mdsc.api.v1.news.listTop");
    }

    //    ----------课程订单
    public void reqOrderList(int pageNum, ResponseCallback callback) {
        // Paged order list for the stored user. Page 1 clears the cached orders only when the list
        // is non-empty.
        if (pageNum == 1) {
            if (DataHandle.getIns().getOrderList() != null && DataHandle.getIns().getOrderList().size() > 0)
                DataHandle.getIns().getOrderList().clear();
        }
        // showDialog is false for this list.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("limit", Constant.PAGESIZE + "");
            data.put("nowPage", pageNum + "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.order.list");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.ORDER_LIST, false, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.order.list");
    }

    /**
     * Creates an order for a course. Price and headcount are strings passed through as given, with
     * no numeric check here.
     */
    public void reqOrderAdd(String courseId, String name, String phone, String peopleNum, String price, String desc,
                            ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("orr_course_id", courseId);
            // price goes out as orr_amount and peopleNum as orr_enroll_num, both still strings.
            data.put("orr_amount", price);
            data.put("orr_enroll_num", peopleNum);
            data.put("orr_linkman", name);
            data.put("orr_telephone", phone);
            data.put("orr_content", desc);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.order.create");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.ORDER_ADD, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.order.create");
    }

    /**
     * Reads order oid for the stored user.
     */
    public void reqOrderRead(String oid, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("orr_id", oid);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.order.read");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.ORDER_READ, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.order.read");
    }

    /**
     * Asks the server to start payment for an order. The client ip, channel and amount are sent as
     * given.
     */
    public void reqOrderPay(String orderId, String ip, String type, String amout, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("orr_id", orderId);
            data.put("client_ip", ip);
            data.put("channel", type);
            // The amount parameter, named amout, is sent under the key amount.
            data.put("amount", amout);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.order.pay");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.ORDER_PAY, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.order.pay");
    }

    /**
     * Reports a paid order by oid. showDialog is false.
     */
    public void reqOrderPaySucess(String oid, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("orr_id", oid);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.order.success");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.ORDER_PAY_SUCCESS, false, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.order.success");
    }

    // ---------------------------------- 招聘
    public void reqJobList(String workType, int pageNum, ResponseCallback callback) {
        // Paged job list filtered by ret_type. Page 1 clears getJobList, which reqJobListByMe also
        // clears.
        if (pageNum == 1) {
            if (DataHandle.getIns().getJobList() != null && DataHandle.getIns().getJobList().size() > 0)
                DataHandle.getIns().getJobList().clear();
        }
        // Any stored id and token are sent as arguments, though the data object carries no uid.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("ret_type", workType);
            data.put("limit", Constant.PAGESIZE + "");
            data.put("nowPage", pageNum + "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.recruit.list");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.JOB_LIST, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.recruit.list");
    }

    /**
     * Same list as reqJobList but limited to the stored user. It shares and clears the same cached
     * job list on page 1.
     */
    public void reqJobListByMe(String jobType, int pageNum, ResponseCallback callback) {
        if (pageNum == 1) {
            if (DataHandle.getIns().getJobList() != null && DataHandle.getIns().getJobList().size() > 0)
                DataHandle.getIns().getJobList().clear();
        }
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("ret_type", jobType);
            data.put("limit", Constant.PAGESIZE + "");
            data.put("nowPage", pageNum + "");
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.recruit.listByUser");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.JOB_LIST_BYME, true, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.recruit.listByUser");
    }

    /**
     * Reads one job by id, with showDialog false.
     */
    public void reqJobRead(String jobId, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("ret_id", jobId);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.recruit.read");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.JOB_READ, false, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.recruit.read");
    }

    /**
     * Creates a job post for the stored user. The type, title and content are sent as given.
     */
    public void reqJobAdd(String type, String title, String content, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("ret_type", type);
            data.put("ret_title", title);
            data.put("ret_content", content);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.recruit.create");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.JOB_ADD, false, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.recruit.create");
    }

    /**
     * Updates job jobId with a new type, title and content for the stored user.
     */
    public void reqJobModify(String jobId, String type, String title, String content, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("ret_id", jobId);
            data.put("ret_type", type);
            data.put("ret_title", title);
            data.put("ret_content", content);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.recruit.modify");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.JOB_MODIFY, false, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.recruit.modify");
    }

    /**
     * Deletes job jobId for the stored user. Like the other job writes, it passes showDialog
     * false.
     */
    public void reqJobDel(String jobId, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            data.put("ret_id", jobId);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.recruit.remove");
        } catch (Exception e) {

        }
        sendRequest(json, Constant.HTTP_TYPE.JOB_DEL, false, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.recruit.remove");
    }

    //------------------分享
    public void reqShare(String keyId, String valueId, ResponseCallback callback) {
        // Reads share data for a key and value pair on behalf of the stored user.
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo != null ? userInfo.getId() : "");
            // keyId is sent under "key" and valueId under "value".
            data.put("key", keyId);
            data.put("value", valueId);
            json.put("data", data);
            json.put("biz", "com.mdsc.api.v1.share.read");
        } catch (Exception e) {

        }
        // Uses the seven-argument overload with no sort, and showDialog false.
        sendRequest(json, Constant.HTTP_TYPE.SHARE, false, callback, userInfo != null ? userInfo.getId() : "",
                userInfo != null ? userInfo.getToken() : "", "com.mdsc.api.v1.share.read");
    }

}
