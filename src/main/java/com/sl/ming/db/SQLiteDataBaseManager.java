/*
 * Maps app entities to and from local SQLite tables, opening the writable database through the
 * shared helper on every call. The user, login and update-time tables are read newest-_id-first
 * with limit 1 and written by replaceRow, which deletes and inserts in one transaction. The
 * province, city, county, department and type tables are read in ascending _id order and written
 * by insertRows, which adds rows without deleting; each has a separate delete method. Reading
 * departments or types also replaces the matching list held by DataHandle. Name lookups by id go
 * through getName.
 */
package com.sl.ming.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sl.ming.entity.CityEntity;
import com.sl.ming.entity.CountryEntiry;
import com.sl.ming.entity.DepartmentEntity;
import com.sl.ming.entity.ProvinceEntity;
import com.sl.ming.entity.SyncEntity;
import com.sl.ming.entity.TypeEntity;
import com.sl.ming.entity.UserInfo;
import com.sl.ming.logic.DataHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地数据库的读写。所有实例共用 SQLiteDataBaseHelper 的单例，所以可以随意 new。
 * 用户表、登录表、更新表各只保存一行：insert 时先删掉旧行。
 */
public class SQLiteDataBaseManager {

	private final SQLiteDataBaseHelper helper;

	public SQLiteDataBaseManager(Context context) {
		helper = SQLiteDataBaseHelper.getIns(context);
	}

	/**
	 * Reads use the writable handle too, so every method goes through the same call.
	 */
	private SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	private static String str(Cursor c, String column) {
		// getColumnIndexOrThrow throws IllegalArgumentException when the column is missing, and
		// getString returns null for a stored NULL.
		return c.getString(c.getColumnIndexOrThrow(column));
	}

	/** 先清空表再插入一行 */
	private void replaceRow(String table, ContentValues values) {
		SQLiteDatabase db = db();
		// The delete and the insert share one transaction. Any exception before
		// setTransactionSuccessful makes endTransaction roll back, which leaves the previous row
		// intact.
		db.beginTransaction();
		try {
			db.delete(table, null, null);
			db.insert(table, null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 在一个事务中插入多行 */
	private void insertRows(String table, List<ContentValues> rows) {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			// Every row goes in under one transaction, so an exception rolls back the whole batch.
			// An empty list commits nothing.
			for (ContentValues values : rows) {
				db.insert(table, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	// ---------------- 用户 ----------------

	/** 当前用户，没有时为 null */
	public UserInfo getUserInfo() {
		// Ordering by _id descending with limit "1" picks the newest row; the finally block closes
		// the cursor on the early null return as well.
		Cursor c = db().query(SQLiteDataBaseHelper.TABLE_USER, null, null, null, null, null, "_id desc", "1");
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			UserInfo info = new UserInfo();
			info.setId(str(c, "id"));
			info.setName(str(c, "name"));
			info.setToken(str(c, "token"));
			info.setHead(str(c, "head"));
			info.setBid(str(c, "bid"));
			info.setIsLeader(str(c, "isLeader"));
			info.setPid(str(c, "pid"));
			info.setCid(str(c, "cid"));
			info.setUsername(str(c, "username"));
			return info;
		} finally {
			c.close();
		}
	}

	/** 保存用户（替换原有的一行） */
	public void insertUserInfo(UserInfo info) {
		ContentValues values = new ContentValues();
		values.put("id", info.getId());
		values.put("name", info.getName());
		values.put("token", info.getToken());
		values.put("head", info.getHead());
		values.put("bid", info.getBid());
		values.put("isLeader", info.getIsLeader());
		values.put("pid", info.getPid());
		values.put("cid", info.getCid());
		values.put("username", info.getUsername());
		replaceRow(SQLiteDataBaseHelper.TABLE_USER, values);
	}

	public void deleteUserInfo() {
		db().delete(SQLiteDataBaseHelper.TABLE_USER, null, null);
	}

	/** 只修改头像 */
	public void updateUserInfo(String head) {
		ContentValues values = new ContentValues();
		values.put("head", head);
		// With no where clause this updates every row, and insertUserInfo keeps the table at one
		// row.
		db().update(SQLiteDataBaseHelper.TABLE_USER, values, null, null);
	}

	// ---------------- 登录信息 ----------------

	/** 键 type、userName、password；没有记录时均为 "" */
	public Map<String, String> getLoginInfo() {
		// Defaults are placed first, so the map always has all three keys; a stored NULL column
		// still comes back as null.
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "");
		map.put("userName", "");
		map.put("password", "");
		Cursor c = db().query(SQLiteDataBaseHelper.TABLE_LOGIN_INFO, null, null, null, null, null, "_id desc", "1");
		try {
			if (c.moveToFirst()) {
				map.put("type", str(c, "type"));
				map.put("userName", str(c, "userName"));
				map.put("password", str(c, "password"));
			}
		} finally {
			c.close();
		}
		return map;
	}

	/** 保存登录信息（替换原有的一行），type 写入 type 列 */
	public void insertLoginInfo(String userName, String password, String type) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("userName", userName);
		values.put("password", password);
		replaceRow(SQLiteDataBaseHelper.TABLE_LOGIN_INFO, values);
	}

	public void deleteLoginInfo() {
		db().delete(SQLiteDataBaseHelper.TABLE_LOGIN_INFO, null, null);
	}

	// ---------------- 省 ----------------

	public List<ProvinceEntity> getProvinceList() {
		List<ProvinceEntity> list = new ArrayList<ProvinceEntity>();
		// Ascending _id order, so rows come back in the order the database assigned their _id.
		Cursor c = db().query(SQLiteDataBaseHelper.TABLE_PROVINCE, null, null, null, null, null, "_id");
		try {
			while (c.moveToNext()) {
				ProvinceEntity entity = new ProvinceEntity();
				entity.setName(str(c, "provinceName"));
				entity.setId(str(c, "id"));
				list.add(entity);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void deleteProvinceInfo() {
		db().delete(SQLiteDataBaseHelper.TABLE_PROVINCE, null, null);
	}

	public void insertProvinceInfo(List<ProvinceEntity> list) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (ProvinceEntity entity : list) {
			ContentValues values = new ContentValues();
			values.put("provinceName", entity.getName());
			// The entity's id goes into the "id" column, separate from the table's own _id used
			// for ordering.
			values.put("id", entity.getId());
			rows.add(values);
		}
		insertRows(SQLiteDataBaseHelper.TABLE_PROVINCE, rows);
	}

	// ---------------- 市 ----------------

	public List<CityEntity> getCityList() {
		List<CityEntity> list = new ArrayList<CityEntity>();
		Cursor c = db().query(SQLiteDataBaseHelper.TABLE_CITY, null, null, null, null, null, "_id");
		try {
			while (c.moveToNext()) {
				CityEntity entity = new CityEntity();
				entity.setName(str(c, "cityName"));
				entity.setId(str(c, "id"));
				entity.setProvinceId(str(c, "provinceId"));
				list.add(entity);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void deleteCityInfo() {
		db().delete(SQLiteDataBaseHelper.TABLE_CITY, null, null);
	}

	public void insertCityInfo(List<CityEntity> list) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (CityEntity entity : list) {
			ContentValues values = new ContentValues();
			values.put("cityName", entity.getName());
			values.put("id", entity.getId());
			values.put("provinceId", entity.getProvinceId());
			rows.add(values);
		}
		insertRows(SQLiteDataBaseHelper.TABLE_CITY, rows);
	}

	// ---------------- 区县 ----------------

	public List<CountryEntiry> getCountryList() {
		List<CountryEntiry> list = new ArrayList<CountryEntiry>();
		Cursor c = db().query(SQLiteDataBaseHelper.TABLE_COUNTRY, null, null, null, null, null, "_id");
		try {
			while (c.moveToNext()) {
				CountryEntiry entity = new CountryEntiry();
				entity.setName(str(c, "countryName"));
				entity.setId(str(c, "id"));
				entity.setCityId(str(c, "cityId"));
				list.add(entity);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void deleteCountryInfo() {
		db().delete(SQLiteDataBaseHelper.TABLE_COUNTRY, null, null);
	}

	public void insertCountryInfo(List<CountryEntiry> list) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (CountryEntiry entity : list) {
			ContentValues values = new ContentValues();
			values.put("countryName", entity.getName());
			values.put("id", entity.getId());
			values.put("cityId", entity.getCityId());
			rows.add(values);
		}
		insertRows(SQLiteDataBaseHelper.TABLE_COUNTRY, rows);
	}

	// ---------------- 部门 ----------------

	/** 部门列表，同时刷新 DataHandle 的 depList */
	public List<DepartmentEntity> getDepartmentList() {
		List<DepartmentEntity> list = new ArrayList<DepartmentEntity>();
		Cursor c = db().query(SQLiteDataBaseHelper.TABLE_DEPARTMENT, null, null, null, null, null, "_id");
		try {
			while (c.moveToNext()) {
				DepartmentEntity entity = new DepartmentEntity();
				entity.setDepartment(str(c, "departmentName"));
				entity.setDepartmentId(str(c, "id"));
				list.add(entity);
			}
		} finally {
			c.close();
		}
		// Clears and refills the shared DataHandle list with exactly the rows just read, so an
		// empty table leaves it empty.
		DataHandle.getIns().getDepList().clear();
		DataHandle.getIns().getDepList().addAll(list);
		return list;
	}

	public void deleteDeptartmentInfo() {
		db().delete(SQLiteDataBaseHelper.TABLE_DEPARTMENT, null, null);
	}

	public void insertDepartmentInfo(List<DepartmentEntity> list) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (DepartmentEntity entity : list) {
			ContentValues values = new ContentValues();
			values.put("departmentName", entity.getDepartment());
			values.put("id", entity.getDepartmentId());
			rows.add(values);
		}
		insertRows(SQLiteDataBaseHelper.TABLE_DEPARTMENT, rows);
	}

	/** 部门 id → 名称，找不到时为 "" */
	public String getDepartment(String id) {
		// For example, getDepartment("3") returns departmentName from the first row whose id is
		// "3", or "" if there is none.
		return getName(SQLiteDataBaseHelper.TABLE_DEPARTMENT, "departmentName", "id", id);
	}

	// ---------------- 品牌类型 ----------------

	/** 类型列表，同时刷新 DataHandle 的 typeList */
	public List<TypeEntity> getTypeList() {
		List<TypeEntity> list = new ArrayList<TypeEntity>();
		Cursor c = db().query(SQLiteDataBaseHelper.TABLE_TYPE, null, null, null, null, null, "_id");
		try {
			while (c.moveToNext()) {
				TypeEntity entity = new TypeEntity();
				entity.setName(str(c, "bte_name"));
				entity.setId(str(c, "bte_id"));
				list.add(entity);
			}
		} finally {
			c.close();
		}
		// Same replacement as for departments: DataHandle's typeList ends up equal to the returned
		// list.
		DataHandle.getIns().getTypeList().clear();
		DataHandle.getIns().getTypeList().addAll(list);
		return list;
	}

	public void deleteTypeInfo() {
		db().delete(SQLiteDataBaseHelper.TABLE_TYPE, null, null);
	}

	public void insertTypeList(List<TypeEntity> list) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (TypeEntity entity : list) {
			ContentValues values = new ContentValues();
			values.put("bte_name", entity.getName());
			values.put("bte_id", entity.getId());
			rows.add(values);
		}
		insertRows(SQLiteDataBaseHelper.TABLE_TYPE, rows);
	}

	/** 类型 id → 名称，找不到时为 "" */
	public String getTypeName(String id) {
		return getName(SQLiteDataBaseHelper.TABLE_TYPE, "bte_name", "bte_id", id);
	}

	private String getName(String table, String nameColumn, String idColumn, String id) {
		// A null id returns "" without querying.
		if (id == null) {
			return "";
		}
		// The id is bound through the "?" placeholder rather than joined into the SQL text; limit
		// "1" takes the first match only.
		Cursor c = db().query(table, new String[] { nameColumn }, idColumn + " = ?", new String[] { id }, null, null,
				null, "1");
		try {
			// An empty cursor or a NULL name both yield "".
			return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
		} finally {
			c.close();
		}
	}

	// ---------------- 更新标记 ----------------

	/** 服务器各表的修改时间，没有时为 null */
	public SyncEntity getTableUpdateInfo() {
		// Same newest-row rule as getUserInfo; an empty table gives null.
		Cursor c = db().query(SQLiteDataBaseHelper.TABLE_UPDATE, null, null, null, null, null, "_id desc", "1");
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			SyncEntity entity = new SyncEntity();
			entity.setBus_scale_modify_time(str(c, "bus_scale_modify_time"));
			entity.setDet_modify_time(str(c, "det_modify_time"));
			entity.setBte_modify_time(str(c, "bte_modify_time"));
			return entity;
		} finally {
			c.close();
		}
	}

	public void deleteTableUpdateInfo() {
		db().delete(SQLiteDataBaseHelper.TABLE_UPDATE, null, null);
	}

	/** 保存修改时间（替换原有的一行） */
	public void insertTableUpdateInfo(SyncEntity entity) {
		ContentValues values = new ContentValues();
		values.put("bus_scale_modify_time", entity.getBus_scale_modify_time());
		values.put("det_modify_time", entity.getDet_modify_time());
		values.put("bte_modify_time", entity.getBte_modify_time());
		replaceRow(SQLiteDataBaseHelper.TABLE_UPDATE, values);
	}
}
