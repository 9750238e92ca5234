/*
 * Defines a local SQLite database of eight tables, holding login info, users, provinces, cities,
 * districts, departments, brands and update markers, through a process-wide singleton helper. On a
 * new database, onCreate builds every table. When the stored version is lower than
 * DATABASE_VERSION, onUpgrade steps through each old version. For the step from version 1, the
 * upgrade must run in a fixed order: createTempTable moves each table to an underscore-marked
 * name, version1 recreates the tables and copies the rows across, and delete drops the moved
 * copies.
 */
package com.sl.ming.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sl.ming.util.LogUtil;

public class SQLiteDataBaseHelper extends SQLiteOpenHelper {

	/**
	 * Cached instance built on the first getIns call, so the Context passed on that first call is
	 * the one the helper keeps.
	 */
	private static SQLiteDataBaseHelper ins;
	private static final String DATABASE_NAME = "mingdb";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version. Upgrading from 1
	 * to 3 runs loop steps i=1 and i=2, and only i=1 does any work. A database already at version
	 * 2 goes to 3 with no schema change.
	 */
	private static final int DATABASE_VERSION = 3;

	public static final String TABLE_LOGIN_INFO = "login_info_table";
	public static final String TABLE_USER = "user_table";
	public static final String TABLE_PROVINCE = "province_table";
	public static final String TABLE_CITY = "city_table";
	public static final String TABLE_COUNTRY = "country_table";
	public static final String TABLE_DEPARTMENT = "department_table";
	public static final String TABLE_UPDATE = "update_table";
	public static final String TABLE_TYPE = "type_table";

	/** 中转过度台 */
	public static final String TABLE_LOGIN_INFO_ = "_login_info_table";
	/**
	 * Each name below is a table's name with an underscore appended; only the login table's name
	 * above puts the underscore in front.
	 */
	public static final String TABLE_USER_ = "user_table_";// 用户表
	public static final String TABLE_PROVINCE_ = "province_table_";// 省
	public static final String TABLE_CITY_ = "city_table_";// 市
	public static final String TABLE_COUNTRY_ = "country_table_";// 区县
	public static final String TABLE_DEPARTMENT_ = "department_table_";// 部门
	public static final String TABLE_UPDATE_ = "update_table_";// 更新表
	public static final String TABLE_TYPE_ = "type_table_";// 品牌

	public SQLiteDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized, so two threads making the first call at once still share one instance.
	 */
	public static synchronized SQLiteDataBaseHelper getIns(Context context) {
		if (ins == null) {
			ins = new SQLiteDataBaseHelper(context);
		}
		return ins;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.i("====db oncreate====");
		// SQLiteOpenHelper calls this only when the database file has no schema yet, and IF NOT
		// EXISTS leaves any table that already exists untouched.
		try {// 用户登录表
			String sql = "create table IF NOT EXISTS " + TABLE_LOGIN_INFO + " ("
					+ "_id integer primary key autoincrement,  "
					+ "type varchar(2), " + "userName varchar(20) , " + "password varchar(10)) ";
			db.execSQL(sql);

			// user_table
			String user_sql = "create table IF NOT EXISTS " + TABLE_USER + " ("
					+ "_id integer primary key autoincrement,  "+"id varchar(5)," + "name varchar(20),"
					+ "token varchar(20)," + "head varchar(50),"+"bid varchar(5),"+"isLeader varchar(10),"+"pid varchar(10) ,"+"cid varchar(10),"+"username varchar(20))";
			db.execSQL(user_sql);

			// 省
			String provinceSql = "create table IF NOT EXISTS "
					+ TABLE_PROVINCE + "(_id integer primary key autoincrement, "
					+ "provinceName varchar(20), " + "id varchar(10))";
			db.execSQL(provinceSql);

			// 市
			String citySql = "create table IF NOT EXISTS " + TABLE_CITY + "(_id integer primary key autoincrement, "
					+ "cityName varchar(20), " + "id varchar(10), "
					+ "provinceId varchar(10))";
			db.execSQL(citySql);

			// 区/县
			String countrySql = "create table IF NOT EXISTS " + TABLE_COUNTRY + "("
					+ "_id integer primary key autoincrement,"
					+ "countryName varchar(20)," + "id varchar(10),"
					+ "cityId varchar(10))";
			db.execSQL(countrySql);

			// 部门
			String departmentSql = "create table IF NOT EXISTS " + TABLE_DEPARTMENT + "("
					+ "_id integer primary key autoincrement , "
					+ "departmentName varchar(20) ," + "id varchar(5))";
			db.execSQL(departmentSql);

			/** 品牌 */
			String brandSql = "create table IF NOT EXISTS " + TABLE_TYPE
					+ "(_id integer primary key autoincrement , "
					+ "bte_name varchar(20), " + "bte_id varchar(5))";
			db.execSQL(brandSql);

			
			/** 数据是否改变的更新标记表 */
			String update_sql = "create table IF NOT EXISTS " + TABLE_UPDATE 
					+ " (_id integer primary key autoincrement, "
					+ "bus_scale_modify_time varchar(30),"
					+ "det_modify_time  varchar(30),"
					+ "bte_modify_time  varchar(30))";
			db.execSQL(update_sql);

		} catch (SQLException e) {
			LogUtil.i("=sql-onCreate-e=" + e.getMessage());
		}
	}

	/**
	 * 按版本逐级升级数据库
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.i("==onUpgrade==" + oldVersion + "--" + newVersion);
		// Each pass handles the upgrade out of version i, so a jump across several versions runs
		// every step in between, in order.
		for (int i = oldVersion; i < newVersion; i++) {
			switch (i) {
			case 1:
				// The rename must come first so the original names are free; otherwise version1's
				// IF NOT EXISTS would skip creation and the rows would be copied into the same
				// tables.
				createTempTable(db);
				version1(db);
				// Runs last, because the moved tables are the source of the copy in version1.
				delete(db);
				break;

			default:
				break;
			}
		}
	}

	/** 将要升级的表先改成XX_ */
	private void createTempTable(SQLiteDatabase db) {
		// These statements are not inside a try, so a missing table throws out of onUpgrade and
		// aborts the upgrade.
		db.execSQL(" alter table " + TABLE_LOGIN_INFO + " rename to "
				+ TABLE_LOGIN_INFO_);
		db.execSQL("alter table " + TABLE_USER + " rename to " + TABLE_USER_);
		db.execSQL(" alter table " + TABLE_PROVINCE + " rename to "
				+ TABLE_PROVINCE_);
		db.execSQL(" alter table " + TABLE_CITY + " rename to " + TABLE_CITY_);
		db.execSQL(" alter table " + TABLE_COUNTRY + " rename to "
				+ TABLE_COUNTRY_);
		db.execSQL(" alter table " + TABLE_DEPARTMENT + " rename to "
				+ TABLE_DEPARTMENT_);
		db.execSQL("alter table " + TABLE_TYPE + " rename to " + TABLE_TYPE_);
		db.execSQL("alter table " + TABLE_UPDATE + " rename to " + TABLE_UPDATE_);
	}

	/** 删除旧表 */
	private void delete(SQLiteDatabase db) {
		// Plain DROP TABLE with no IF EXISTS fails if a table was not renamed in createTempTable.
		db.execSQL(" drop table " + TABLE_LOGIN_INFO_);
		db.execSQL(" drop table " + TABLE_USER_);
		db.execSQL(" drop table " + TABLE_PROVINCE_);
		db.execSQL(" drop table " + TABLE_CITY_);
		db.execSQL(" drop table " + TABLE_COUNTRY_);
		db.execSQL(" drop table " + TABLE_DEPARTMENT_);
		db.execSQL(" drop table " + TABLE_TYPE_);
		db.execSQL(" drop table " + TABLE_UPDATE_);
	}

	/**
	 * 版本1升级：重建各表并从XX_表迁移旧数据
	 * 
	 * @param db
	 */
	private void version1(SQLiteDatabase db) {
		LogUtil.i("====version1====");
		// These create statements match onCreate except isLeader, which is varchar(5) here. SQLite
		// ignores varchar lengths, so stored values are not cut.
		try {
			// 用户登录表
			String sql = "create table IF NOT EXISTS " + TABLE_LOGIN_INFO + " ("
					+ "_id integer primary key autoincrement,  "
					+ "type varchar(2), " + "userName varchar(20) , "+ "password varchar(10)) ";
			db.execSQL(sql);

			// user_table
			String user_sql = "create table IF NOT EXISTS " + TABLE_USER + " ("
					+ "_id integer primary key autoincrement,  "+"id varchar(5)," + "name varchar(20),"
					+ "token varchar(20)," + "head varchar(50),"+"bid varchar(5),"+"isLeader varchar(5),"+"pid varchar(10) ,"+"cid varchar(10),"+"username varchar(20))";
			db.execSQL(user_sql);
			
			// 省
			String provinceSql = "create table IF NOT EXISTS "
					+ TABLE_PROVINCE + "(_id integer primary key autoincrement, "
					+ "provinceName varchar(20), " + "id varchar(10))";
			db.execSQL(provinceSql);

			// 市
			String citySql = "create table IF NOT EXISTS " + TABLE_CITY
					+ "(_id integer primary key autoincrement, "
					+ "cityName varchar(20), " + "id varchar(10), "
					+ "provinceId varchar(10))";
			db.execSQL(citySql);

			// 区/县
			String countrySql = "create table IF NOT EXISTS " + TABLE_COUNTRY
					+ "(" + "_id integer primary key autoincrement,"
					+ "countryName varchar(20)," + "id varchar(10),"
					+ "cityId varchar(10))";
			db.execSQL(countrySql);

			// 部门
			String departmentSql = "create table IF NOT EXISTS "
					+ TABLE_DEPARTMENT + "("
					+ "_id integer primary key autoincrement , "
					+ "departmentName varchar(20) ," + "id varchar(5))";
			db.execSQL(departmentSql);

			/** 品牌 */
			String brandSql = "create table IF NOT EXISTS " + TABLE_TYPE
					+ "(_id integer primary key autoincrement , "
					+ "bte_name varchar(20), " + "bte_id varchar(5))";
			db.execSQL(brandSql);

			/** 数据是否改变的更新标记表 */
			String update_sql = "create table IF NOT EXISTS " + TABLE_UPDATE + " ("
					+ "_id integer primary key autoincrement,"
					+ "bus_scale_modify_time   varchar(30)," + "det_modify_time   varchar(30),"
					+ "bte_modify_time  varchar(30))";
			db.execSQL(update_sql);

		} catch (SQLException e) {
			// Only the create statements are guarded; the copy statements below throw on failure.
			LogUtil.i("=sql-onCreate-e=" + e.getMessage());
		}

		// 插入老数据
		db.execSQL("insert into " + TABLE_LOGIN_INFO + " select _id,type,userName,password  from "+ TABLE_LOGIN_INFO_);
		db.execSQL("insert into " + TABLE_USER+ " select _id,id,name,token,head,bid,isLeader,pid,cid,username from "+ TABLE_USER_);
		db.execSQL("insert into " + TABLE_PROVINCE+ " select _id,provinceName,id from "+ TABLE_PROVINCE_);
		
		db.execSQL("insert into " + TABLE_CITY	+ " select _id,cityName,id,provinceId from "+ TABLE_CITY_);
		db.execSQL("insert into " + TABLE_COUNTRY+ " select _id,countryName,id,cityId from "+ TABLE_COUNTRY_);
		
		db.execSQL("insert into " + TABLE_DEPARTMENT + " select _id,departmentName,id from "+ TABLE_DEPARTMENT_);
		db.execSQL("insert into " + TABLE_TYPE+ " select _id,bte_name,bte_id from "+ TABLE_TYPE_);
		
		// If the update-marker table was empty before the upgrade, it stays empty afterward.
		db.execSQL("insert into " + TABLE_UPDATE+ " select _id ,bus_scale_modify_time,det_modify_time,bte_modify_time from "+ TABLE_UPDATE_);
	}
}
