/*
 * Translates between names and ids for provinces, cities and countries/regions. Each lookup opens
 * a SQLiteDataBaseManager on the application context and scans the full list it returns. Each call
 * runs its own query and linear scan, and the first matching entry wins. A missing or null key
 * gives "" rather than null. getCityListByPid is the only method that works on a list the caller
 * supplies instead of querying.
 */
package com.sl.ming.util;

import com.sl.ming.app.AppApplication;
import com.sl.ming.db.SQLiteDataBaseManager;
import com.sl.ming.entity.CityEntity;
import com.sl.ming.entity.CountryEntiry;
import com.sl.ming.entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

public class DataUtil {
	/**
	 * 通过省份查询id
	 * @param province 省份名称
	 * @return id
	 */
	public static String getProvinceId(String province){
		// A null province name matches no entry, since equals(null) is false, and so falls through
		// to "".
		SQLiteDataBaseManager manager=new SQLiteDataBaseManager(AppApplication.getIns());
		for(ProvinceEntity info:manager.getProvinceList()){
			if(info.getName().equals(province)){
				return info.getId();
			}
		}
		return "";
	}
	/**
	 * 通过id查找省份
	 * @param id	省份id
	 * @return 省份名称
	 */
	public static String getProvinceName(String id){
		SQLiteDataBaseManager manager=new SQLiteDataBaseManager(AppApplication.getIns());
		for(ProvinceEntity info:manager.getProvinceList()){
			if(info.getId().equals(id)){
				return info.getName();
			}
		}
		return "";
	}
	/**
	 * 通过城市名称查询id
	 * @param city 城市名称
	 * @return id
	 */
	public static String getCityId(String city){
		SQLiteDataBaseManager manager=new SQLiteDataBaseManager(AppApplication.getIns());
		for(CityEntity info:manager.getCityList()){
			if(info.getName().equals(city)){
				return info.getId();
			}
		}
		return "";
	}
	
	/**
	 * 通过城市id查询城市名称
	 * @param id 城市id
	 * @return 名称
	 */
	public static String getCityName(String id){
		SQLiteDataBaseManager manager=new SQLiteDataBaseManager(AppApplication.getIns());
		for(CityEntity info:manager.getCityList()){
			if(info.getId().equals(id)){
				return info.getName();
			}
		}
		return "";
	}
	/**
	 * 通过省份id得到省份下所有城市
	 * @param pid 省份id
	 * @param list 城市集合
	 * @return list
	 */
	public static List<CityEntity> getCityListByPid(String pid,List<CityEntity> list){
		// Returns a new list in the input order without changing the input. If no city has this
		// pid, the list is empty.
		List<CityEntity> backList=new ArrayList<CityEntity>();
		for(CityEntity info:list){
			if(info.getProvinceId().equals(pid)){
				backList.add(info);
			}
		}
		return backList;
	}
	/**
	 * 根据城市id获取省份id
	 * @param cid 城市id
	 * @return pid 省份id
	 */
	public static String getPidByCid(String cid){
		// Only the first city with this id is used, so duplicate ids resolve to the earliest one
		// in the list.
		SQLiteDataBaseManager manager=new SQLiteDataBaseManager(AppApplication.getIns());
		List<CityEntity> list=manager.getCityList();
		for(CityEntity entity:list){
			if(entity.getId().equals(cid)){
				return entity.getProvinceId();
			}
		}
		return "";
	}
	/**
	 * 地区/国家名字 ==》 地区/国家 id
	 * @param country 地区/国家名称
	 * @return 地区/国家 id
	 */
	public static String getCountryId(String country){
		SQLiteDataBaseManager manager=new SQLiteDataBaseManager(AppApplication.getIns());
		for(CountryEntiry info:manager.getCountryList()){
			if(info.getName().equals(country)){
				return info.getId();
			}
		}
		return "";
	}
	/**
	 * 根据地区国家id查找地区国家名称
	 * @param id 地区国家id
	 * @return 地区国家名称
	 */
	public static String getCountryName(String id){
		SQLiteDataBaseManager manager=new SQLiteDataBaseManager(AppApplication.getIns());
		for(CountryEntiry info:manager.getCountryList()){
			if(info.getId().equals(id)){
				return info.getName();
			}
		}
		return "";
	}
	/**
	 * 根据城市id得到该城市下的地区国家名称
	 * @param cid 城市id
	 * @return 地区国家名称
	 */
	public static String getCountryNameByCid(String cid){
		SQLiteDataBaseManager manager=new SQLiteDataBaseManager(AppApplication.getIns());
		for(CountryEntiry info:manager.getCountryList()){
			// Several entries may share a city id, and only the first one in list order is
			// returned.
			if(info.getCityId().equals(cid)){
				return info.getName();
			}
		}
		return "";
	}
}
