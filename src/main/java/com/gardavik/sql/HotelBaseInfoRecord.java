/*
 * Stores one city's hotel base info list as a JSON array string in baseInfo, keyed by cityID, and
 * edits it in memory as dXHotelBaseInfos. A load runs readWithDB to fill the three columns, then
 * readWithJson to parse baseInfo into the list. The list is changed through add, addOrUpdata and
 * deleteByCityID and searched with findDXHotelBaseInfo. A save runs writeWithJson to turn the list
 * back into baseInfo, then wirteWithDB, which binds only the three columns and never reads the
 * list.
 */
package com.gardavik.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardavik.model.DXHotelBaseInfo;
import com.gardavik.sql.base.AbstractDatabaseHelper;
import com.gardavik.sql.base.JsonHelper;
import com.gardavik.sql.base.TableRecordBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelBaseInfoRecord extends TableRecordBase implements JsonHelper {
	public static final String name_cityID = "cityID";
	public static final String name_updateTime = "updateTime";
	public static final String name_baseInfo = "baseInfo";
	public int cityID = -1;
	public String updateTime ="";
	public String baseInfo ="";
	/**
	 * Null until readWithJson or add creates it; addOrUpdata and deleteByCityID call size() on it,
	 * so it must exist before they run.
	 */
	public ArrayList<DXHotelBaseInfo> dXHotelBaseInfos = null;
	/**
	 * For insert this builds three placeholders; for update, cityID moves to the where clause so
	 * its value is bound last. Any other actionType gives an empty string, and wirteWithDB then
	 * does nothing.
	 */
	public String makeWirteSql(String tableName) {
		int i=0;
		int contentrownum = 0;
		StringBuffer sb = new StringBuffer("");
		if (actionType == INSERT) {
			sb.append("INSERT OR REPLACE INTO ").append(tableName).append(" ( ");
			sb.append(name_cityID).append(",");
			 contentrownum++;
			sb.append(name_updateTime).append(",");
			 contentrownum++;
			sb.append(name_baseInfo).append(" ) ");
			 contentrownum++;
			sb.append(" values ").append(" ( ");
			for (i = 0; i < contentrownum; i++) {
				sb.append("?");
				if ((i + 1) < contentrownum) {
					sb.append(",");
				}
			}
			sb.append(" ) ");
		} else if (actionType == UPDATA) {
			sb.append("update ").append(tableName).append(" set ");
			sb.append(name_updateTime).append("=").append("?").append(",");
			sb.append(name_baseInfo).append("=").append("?");
			sb.append(" where ").append(name_cityID).append("=").append("?");
		} else if (actionType == DELETE) {
			sb.append("delete from ").append(tableName).append(" where ").append(name_cityID).append("=").append("?");
		}
		return sb.toString();
	}

	/**
	 * Compares each merchant ID string with the decimal text of the argument, so 42 matches "42"
	 * but not "042"; returns the first match, or null when the list is null or nothing matches.
	 */
	public DXHotelBaseInfo findDXHotelBaseInfo(int merchantID)
	{
		if (dXHotelBaseInfos != null)
		{
			int size = dXHotelBaseInfos.size();
			for (int i = 0; i < size; i++)
			{
				if (dXHotelBaseInfos.get(i).getMerchantID().equals(String.valueOf(merchantID)))
				{
					return dXHotelBaseInfos.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * The argument is ignored; the source is the baseInfo field filled by readWithDB. The list is
	 * replaced by a new empty one even when baseInfo is empty. Missing keys get org.json's opt
	 * defaults: empty string, 0, NaN or false. If an element is not an object, the entries parsed
	 * before it stay and the rest are dropped.
	 */
	public void readWithJson(JSONObject jsonObject) {
		dXHotelBaseInfos = new ArrayList<DXHotelBaseInfo>();
		if (baseInfo != null && baseInfo.length() > 0) {
			try {
				JSONArray openJSON = new JSONArray(baseInfo);
				int size = openJSON.length();
				for (int j = 0; j < size; j++) {
					DXHotelBaseInfo dxHotelInfo = new DXHotelBaseInfo();
					JSONObject json = openJSON.getJSONObject(j);
					// These keys must match the ones writeWithJson writes; hotelID maps to setId
					// and point maps to setPointer.
					dxHotelInfo.setMerchantID(json.optString("merchantID"));
					dxHotelInfo.setId(json.optString("hotelID"));
					dxHotelInfo.setBrandID(json.optInt("brandID"));
					dxHotelInfo.setCityID(json.optString("cityID"));
					dxHotelInfo.setDistrictID(json.optString("districtID"));
					dxHotelInfo.setName(json.optString("name"));
					dxHotelInfo.setAddress(json.optString("address"));
					dxHotelInfo.setBusinessName(json.optString("businessName"));
					dxHotelInfo.setLongitude(json.optDouble("longitude"));
					dxHotelInfo.setLatitude(json.optDouble("latitude"));
					dxHotelInfo.setQPlus(json.optBoolean("isQPlus"));
					dxHotelInfo.setPointer(json.optString("point"));
					dXHotelBaseInfos.add(dxHotelInfo);	
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public void add(DXHotelBaseInfo dxHotelInfo)
	{
		if (dXHotelBaseInfos == null)
		{
			dXHotelBaseInfos =new ArrayList<DXHotelBaseInfo>();
		}
		dXHotelBaseInfos.add(dxHotelInfo);
	}
	/**
	 * Copies from src into des the same twelve properties that the JSON form carries, so des keeps
	 * its place in the list while taking src's values.
	 */
	public void upata(DXHotelBaseInfo hotelBaseInfoSrc,DXHotelBaseInfo hotelBaseInfoDes)
	{
		hotelBaseInfoDes.setMerchantID(hotelBaseInfoSrc.getMerchantID());
		hotelBaseInfoDes.setCityID(hotelBaseInfoSrc.getCityID());
		hotelBaseInfoDes.setDistrictID(hotelBaseInfoSrc.getDistrictID());
		hotelBaseInfoDes.setBrandID(hotelBaseInfoSrc.getBrandID());
		hotelBaseInfoDes.setBusinessName(hotelBaseInfoSrc.getBusinessName());
		hotelBaseInfoDes.setLongitude(hotelBaseInfoSrc.getLongitude());
		hotelBaseInfoDes.setLatitude(hotelBaseInfoSrc.getLatitude());
		hotelBaseInfoDes.setQPlus(hotelBaseInfoSrc.isQPlus());
		hotelBaseInfoDes.setId(hotelBaseInfoSrc.getId());
		hotelBaseInfoDes.setName(hotelBaseInfoSrc.getName());
		hotelBaseInfoDes.setAddress(hotelBaseInfoSrc.getAddress());
		hotelBaseInfoDes.setPointer(hotelBaseInfoSrc.getPointer());
	}
	/**
	 * Matches on merchant ID and skips null entries. The first matching entry is overwritten in
	 * place, and the argument object itself is appended only when nothing matches.
	 */
	public void addOrUpdata(DXHotelBaseInfo dxHotelInfo)
	{
		boolean isHava = false;
		DXHotelBaseInfo hotelBaseInfo =null;
		int size = dXHotelBaseInfos.size();
		for (int i = 0; i < size; i++)
		{
			DXHotelBaseInfo itemDXHotelBaseInfo = dXHotelBaseInfos.get(i);
			if (itemDXHotelBaseInfo!=null && itemDXHotelBaseInfo.getMerchantID().equals(dxHotelInfo.getMerchantID()))
			{
				isHava=true;
				hotelBaseInfo = itemDXHotelBaseInfo;
				break;
			}
		}
		if (isHava)
		{
			upata(dxHotelInfo,hotelBaseInfo);
		}else
		{
			add(dxHotelInfo);
		}

	}
	/**
	 * Parses each entry's merchant ID as an int, with a null or empty ID counting as 0, and
	 * compares it with the argument. Only the first match is removed. A non-numeric ID throws
	 * NumberFormatException. Breaking right after remove keeps the loop away from the shifted
	 * indexes and the stale size.
	 */
	public void deleteByCityID(int cityID)
	{
		int size = dXHotelBaseInfos.size();
		for (int i = 0; i < size; i++)
		{
			DXHotelBaseInfo itemDXHotelBaseInfo = dXHotelBaseInfos.get(i);
			int merchantID = 0;
			if (itemDXHotelBaseInfo!=null && itemDXHotelBaseInfo.getMerchantID()!=null && itemDXHotelBaseInfo.getMerchantID().length()>0) {
				merchantID = Integer.parseInt(itemDXHotelBaseInfo.getMerchantID());
			}
			if ( merchantID == cityID)
			{
				dXHotelBaseInfos.remove(i);
				break;
			}
		}
	}
	/**
	 * Serializes the list into baseInfo and then empties the list, so it must run before
	 * wirteWithDB. If the list is null, baseInfo keeps its old value; an empty list stores an
	 * empty baseInfo.
	 */
	public JSONObject writeWithJson() {
		if (dXHotelBaseInfos!=null) {
			{
				ArrayList<JSONObject> jsonv = new ArrayList<JSONObject>();
				int size = dXHotelBaseInfos.size();
				for (int i = 0; i < size; i++) {
					DXHotelBaseInfo dxHotelInfo = dXHotelBaseInfos.get(i);
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("merchantID", dxHotelInfo.getMerchantID());
						jsonObj.put("hotelID", dxHotelInfo.getId());
						jsonObj.put("brandID", dxHotelInfo.getBrandID());
						jsonObj.put("cityID", dxHotelInfo.getCityID());
						jsonObj.put("districtID", dxHotelInfo.getDistrictID()); 
						jsonObj.put("name", dxHotelInfo.getName());
						jsonObj.put("address", dxHotelInfo.getAddress());
						jsonObj.put("businessName", dxHotelInfo.getBusinessName());
						jsonObj.put("longitude", dxHotelInfo.getLongitude());
						jsonObj.put("latitude", dxHotelInfo.getLatitude());
						jsonObj.put("isQPlus", dxHotelInfo.isQPlus());
						jsonObj.put("point", dxHotelInfo.getPointer());
						jsonv.add(jsonObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// jsonv holds only the entries that serialized without a JSONException. For
				// example, a NaN longitude, as readWithJson gives for a missing key, makes put
				// throw and drops that entry, so the array can be shorter than the list.
				if (jsonv.size() > 0) {
					JSONArray jsonObjectOk = new JSONArray();
					int jsSize = jsonv.size();
					for (int i = 0; i < jsSize; i++) {
						try {
							jsonObjectOk.put(i, jsonv.get(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					baseInfo = jsonObjectOk.toString();
				}else
				{
					// Reached if the list is empty or every entry failed, and it stores an empty baseInfo.
					baseInfo = "";
				}
			}
		}
		// Because the list is emptied here, it has to be rebuilt with readWithJson before any
		// later lookup or edit.
		if (dXHotelBaseInfos !=null) {
			dXHotelBaseInfos.clear();
		}
		return null;
	}

	public void wirteWithDB(String tableName, AbstractDatabaseHelper dbHelper) {
		String sql = makeWirteSql(tableName);
		if (sql == null || sql.length() == 0 ) {
			return;
		}
		Object obj[] = null;
		if (sql != null && sql.length() != 0) {
			if (actionType == INSERT) {
				// The bind order matches the placeholders from makeWirteSql: cityID comes first
				// for insert, last for update, and alone for delete.
				obj = new Object[] { cityID, updateTime, baseInfo };
			} else if (actionType == UPDATA) {
				obj = new Object[] { updateTime, baseInfo, cityID };
			} else if (actionType == DELETE) {
				obj = new Object[] { cityID };
			}
			SQLiteDatabase sqlDB = dbHelper.getDB();
			if (sqlDB!=null) {
				sqlDB.execSQL(sql, obj);
			}
		}
	
	}

	/**
	 * Reads only the three columns, by position 0 to 2, and leaves the list untouched until
	 * readWithJson parses the new baseInfo.
	 */
	public void readWithDB(Cursor cursor) {
		cityID = cursor.getInt(0);
		updateTime = cursor.getString(1);
		baseInfo = cursor.getString(2);
	}

}
