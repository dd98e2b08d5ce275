/*
 * Maps one city row between public fields and SQLite. makeWirteSql builds a statement with ?
 * placeholders chosen by actionType, and wirteWithDB binds the fields in the same order and runs
 * it on the helper's database. readWithDB fills the fields back by column position. Those
 * positions follow the column order in CityTable.create, which is also the order of the name_
 * constants here, so adding a column means changing the SQL, both bind arrays and the cursor
 * indexes together. The JSON methods are empty, so this record only moves through the database.
 */
package com.gardavik.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardavik.sql.base.AbstractDatabaseHelper;
import com.gardavik.sql.base.JsonHelper;
import com.gardavik.sql.base.TableRecordBase;
import com.gardavik.util.DXLogUtil;

import org.json.JSONObject;

public class CityRecord extends TableRecordBase implements JsonHelper {
	/**
	 * These strings must equal the literal column names written in CityTable.create, since the
	 * built SQL uses these while the table is created from the literals.
	 */
	public static final String name_id = "id";
	public static final String name_name = "name";
	public static final String name_longitude = "longitude";
	public static final String name_latitude = "latitude";
	public static final String name_isHotel = "isHotel";
	public static final String name_isDXRecommend = "isDXRecommend";
	public static final String name_isHotelRecommend = "isHotelRecommend";
	public static final String name_hotelUpdateTime = "hotelUpdateTime";
	public static final String name_districtUpdateTime = "districtUpdateTime";
	public static final String name_pinyin = "pinyin";
	public static final String name_provinceID = "provinceID";
	public static final String name_districtInfo = "districtInfo";
	/**
	 * Stays -1 until set or read from a row; it is the key value bound for all three action types.
	 */
	public int id = -1;
	public String name = "";
	public double longitude;
	public double latitude;
	public boolean isHotel;
	public boolean isDXRecommend;
	public boolean isHotelRecommend;
	public String hotelUpdateTime = "";
	public String districtUpdateTime = "";
	public String pinyin = "";
	public int provinceID;
	public String districtInfo = "";
	/**
	 * Returns an empty string when actionType is none of INSERT, UPDATA or DELETE, which makes
	 * wirteWithDB return without writing. INSERT OR REPLACE lets a row with an existing id
	 * overwrite the old one, because id is the table's INTEGER PRIMARY KEY.
	 */
	public String makeWirteSql(String tableName) {
		int i=0;
		int contentrownum = 0;
		StringBuffer sb = new StringBuffer("");
		if (actionType == INSERT) {
			sb.append("INSERT OR REPLACE INTO ").append(tableName).append(" ( ");
			sb.append(name_id).append(",");
			 // contentrownum counts the listed columns so the values list gets the same number of
			 // placeholders: twelve columns give twelve ? marks joined by eleven commas.
			 contentrownum++;
			sb.append(name_name).append(",");
			 contentrownum++;
			sb.append(name_longitude).append(",");
			 contentrownum++;
			sb.append(name_latitude).append(",");
			 contentrownum++;
			sb.append(name_isHotel).append(",");
			 contentrownum++;
			sb.append(name_isDXRecommend).append(",");
			 contentrownum++;
			sb.append(name_isHotelRecommend).append(",");
			 contentrownum++;
			sb.append(name_hotelUpdateTime).append(",");
			 contentrownum++;
			sb.append(name_districtUpdateTime).append(",");
			 contentrownum++;
			sb.append(name_pinyin).append(",");
			 contentrownum++;
			sb.append(name_provinceID).append(",");
			 contentrownum++;
			sb.append(name_districtInfo).append(" ) ");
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
			// id is left out of the set list and placed in the where clause, so its ? comes last
			// and wirteWithDB binds id last for this case.
			sb.append("update ").append(tableName).append(" set ");
			sb.append(name_name).append("=").append("?").append(",");
			sb.append(name_longitude).append("=").append("?").append(",");
			sb.append(name_latitude).append("=").append("?").append(",");
			sb.append(name_isHotel).append("=").append("?").append(",");
			sb.append(name_isDXRecommend).append("=").append("?").append(",");
			sb.append(name_isHotelRecommend).append("=").append("?").append(",");
			sb.append(name_hotelUpdateTime).append("=").append("?").append(",");
			sb.append(name_districtUpdateTime).append("=").append("?").append(",");
			sb.append(name_pinyin).append("=").append("?").append(",");
			sb.append(name_provinceID).append("=").append("?").append(",");
			sb.append(name_districtInfo).append("=").append("?");
			sb.append(" where ").append(name_id).append("=").append("?");
		} else if (actionType == DELETE) {
			sb.append("delete from ").append(tableName).append(" where ").append(name_id).append("=").append("?");
		}
		return sb.toString();
	}

	public void readWithJson(JSONObject jsonObject) {
	
	}

	public JSONObject writeWithJson() {
		return null;
	}

	public void wirteWithDB(String tableName, AbstractDatabaseHelper dbHelper) {
		String sql = makeWirteSql(tableName);
		if (sql == null || sql.length() == 0 ) {
			return;
		}
		// Each array lists the fields in the same order as the placeholders built for that action
		// type; a mismatch would store values in the wrong columns.
		Object obj[] = null;
		if (sql != null && sql.length() != 0) {
			if (actionType == INSERT) {
				obj = new Object[] { id, name, longitude, latitude, isHotel, isDXRecommend,
						isHotelRecommend, hotelUpdateTime, districtUpdateTime, pinyin, provinceID, districtInfo };
			} else if (actionType == UPDATA) {
				obj = new Object[] { name, longitude, latitude, isHotel, isDXRecommend,
						isHotelRecommend, hotelUpdateTime, districtUpdateTime, pinyin, provinceID, districtInfo,
						id };
			} else if (actionType == DELETE) {
				obj = new Object[] { id };
			}
			// With no database from the helper, the write is skipped without any error.
			SQLiteDatabase sqlDB = dbHelper.getDB();
			if (sqlDB!=null) {
				sqlDB.execSQL(sql, obj);
			}
		}
	
	}

	/**
	 * Expects a cursor on a full city row from select *, so indexes 0 to 11 follow the column
	 * order of CityTable.create; each flag reads as true only when the stored integer is exactly
	 * 1.
	 */
	public void readWithDB(Cursor cursor) {
		id = cursor.getInt(0);
		name = cursor.getString(1);
		longitude = cursor.getDouble(2);
		latitude = cursor.getDouble(3);
		isHotel =cursor.getInt(4)==1;
		isDXRecommend =cursor.getInt(5)==1;
		isHotelRecommend =cursor.getInt(6)==1;
		hotelUpdateTime = cursor.getString(7);
		districtUpdateTime = cursor.getString(8);
		pinyin = cursor.getString(9);
		provinceID = cursor.getInt(10);
		districtInfo = cursor.getString(11);
		if (DXLogUtil.DEBUG) {
			DXLogUtil.i(""+id);
			DXLogUtil.i(name);
			DXLogUtil.i(""+longitude);
			DXLogUtil.i(""+latitude);
			DXLogUtil.i(""+isHotel);
			DXLogUtil.i(""+isDXRecommend);
			DXLogUtil.i(""+isHotelRecommend);
			DXLogUtil.i(hotelUpdateTime);
			DXLogUtil.i(districtUpdateTime);
			DXLogUtil.i(pinyin);
			DXLogUtil.i(""+provinceID);
			DXLogUtil.i(districtInfo);
		}
	}

}
