/*
 * Holds one saved favourite hotel entry keyed by merchantID, with related IDs, text fields,
 * coordinates, price and point values, and a flag. The inherited actionType picks insert, update
 * or delete: makeWirteSql emits the matching parameterized SQL, and wirteWithDB binds the fields
 * in the same order. readWithDB loads all thirteen columns by position. The column-name constants
 * are used by both statement builders.
 */
package com.gardavik.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardavik.sql.base.AbstractDatabaseHelper;
import com.gardavik.sql.base.JsonHelper;
import com.gardavik.sql.base.TableRecordBase;
import com.gardavik.util.DXLogUtil;

import org.json.JSONObject;

public class MyFavoriteRecord extends TableRecordBase implements JsonHelper
{
	/**
	 * Thirteen column names; the INSERT, the UPDATE and the positional reader all depend on this
	 * set and its order.
	 */
	public static final String name_merchantID = "merchantID";
	public static final String name_hotelID = "hotelID";
	public static final String name_brandID = "brandID";
	public static final String name_cityID = "cityID";
	public static final String name_districtID = "districtID";
	public static final String name_name = "name";
	public static final String name_address = "address";
	public static final String name_business = "business";
	public static final String name_longitude = "longitude";
	public static final String name_latitude = "latitude";
	public static final String name_price = "price";
	public static final String name_point = "point";
	public static final String name_isQPlus = "isQPlus";
	
	
   /**
    * IDs default to -1 and strings to empty, so a record whose fields were never filled writes
    * those values rather than NULL. The doubles start at 0.0 and isQPlus at false.
    */
   public int merchantID = -1;
   public int hotelID = -1;
   public int brandID = -1;
   public int cityID = -1;
   public int districtID = -1;
   public String name = "";
   public String address = "";
   public String business = "";
   public double longitude;
   public double latitude;
   public double price;
   public double point;
   public boolean isQPlus;
   
	public String makeWirteSql(String strTable)
	{
		StringBuffer strSQL = new StringBuffer("");
		if ( actionType == INSERT )
		{
			// Thirteen columns give nCount 13 and thirteen comma-separated placeholders. An
			// existing row is replaced only on a primary key or unique conflict.
			strSQL.append("INSERT OR REPLACE INTO ").append(strTable).append(" ( ");
			int nCount = 0;
			
			strSQL.append(name_merchantID).append(",");
			nCount++;
			
			strSQL.append(name_hotelID).append(",");
			nCount++;
			
			strSQL.append(name_brandID).append(",");
			nCount++;
			
			strSQL.append(name_cityID).append(",");
			nCount++;
			
			strSQL.append(name_districtID).append(",");
			nCount++;
			
			strSQL.append(name_name).append(",");
			nCount++;
			
			strSQL.append(name_address).append(",");
			nCount++;
			
			strSQL.append(name_business).append(",");
			nCount++;
			
			strSQL.append(name_longitude).append(",");
			nCount++;
			
			strSQL.append(name_latitude).append(",");
			nCount++;
			
			strSQL.append(name_price).append(",");
			nCount++;
			
			strSQL.append(name_point).append(",");
			nCount++;
			
			strSQL.append(name_isQPlus).append(" ) ");
			nCount++;
			
			strSQL.append(" values ").append(" ( ");
			
			for ( int i = 0; i < nCount; i++)
			{
				strSQL.append("?");
				if(i + 1 < nCount)
				{
					strSQL.append(",");	
				}
			}
			strSQL.append(" ) ");
		}
		else if ( actionType == UPDATA )
		{
			// merchantID is left out of SET and becomes the final WHERE placeholder. That gives
			// thirteen ? in total, matching the thirteen values wirteWithDB binds for UPDATA.
			strSQL.append("update ").append(strTable).append(" set ");
			
			strSQL.append(name_hotelID).append("=").append("?").append(",");
		
			strSQL.append(name_brandID).append("=").append("?").append(",");
		
			strSQL.append(name_cityID).append("=").append("?").append(",");
		
			strSQL.append(name_districtID).append("=").append("?").append(",");

			strSQL.append(name_name).append("=").append("?").append(",");
		
			strSQL.append(name_address).append("=").append("?").append(",");
		
			strSQL.append(name_business).append("=").append("?").append(",");
		
			strSQL.append(name_longitude).append("=").append("?").append(",");
		
			strSQL.append(name_latitude).append("=").append("?").append(",");
		
			strSQL.append(name_price).append("=").append("?").append(",");
		
			strSQL.append(name_point).append("=").append("?").append(",");
			
			strSQL.append(name_isQPlus).append("=").append("?");
			
			strSQL.append(" where ").append(name_merchantID).append("=").append("?");
			
		}
		else if ( actionType == DELETE )
		{
			// A delete needs only merchantID bound.
			strSQL.append("delete from ").append(strTable).append(" where ").append(name_merchantID).append("=").append("?");
		}
		
		return strSQL.toString();
	}

	@Override
	public void wirteWithDB(String strTable,AbstractDatabaseHelper db) {
		
		String strSQL = makeWirteSql(strTable);
		if ( strSQL != null && strSQL.length() != 0 )
		{
			Object[] obj = null;
			if ( strSQL != null && strSQL.length() != 0 )
			{
				if(actionType == INSERT)
				{
					// The order must match the INSERT column list one for one. Swapping two
					// entries would store values in the wrong columns without any error, for
					// example latitude into longitude.
					obj = new Object[]{merchantID,hotelID,brandID,cityID,districtID,name,address,business,longitude,latitude,price,point,isQPlus};
				}
				else if ( actionType== UPDATA)
				{
					// The same fields, shifted so that merchantID lands on the WHERE placeholder
					// at the end.
					obj = new Object[]{hotelID,brandID,cityID,districtID,name,address,business,longitude,latitude,price,point,isQPlus,merchantID};
				}
				else if (actionType == DELETE)
				{
					obj = new Object[]{merchantID};
				}
				
				SQLiteDatabase sqlDB = db.getDB();
				if (sqlDB !=null) {
					sqlDB.execSQL(strSQL ,obj );
				}
			}
		}
	}

	@Override
	public void readWithDB(Cursor cursor) {
		// Positional reads expect columns in INSERT order, merchantID first and isQPlus last.
		// getDouble keeps the coordinates and price as doubles, and isQPlus is true only when the
		// stored value is 1.
		int colIndex = 0;
		merchantID = cursor.getInt(colIndex++);
		hotelID = cursor.getInt(colIndex++);
		brandID = cursor.getInt(colIndex++);
		cityID = cursor.getInt(colIndex++);
		districtID = cursor.getInt(colIndex++);
		name = cursor.getString(colIndex++);
		address = cursor.getString(colIndex++);
		business = cursor.getString(colIndex++);
		longitude = cursor.getDouble(colIndex++);
		latitude = cursor.getDouble(colIndex++);
		price = cursor.getDouble(colIndex++);
		point = cursor.getDouble(colIndex++);
		isQPlus = cursor.getInt(colIndex++)==1;
		
		// When DXLogUtil.DEBUG is set, every field is logged with one call each, in read order.
		if (DXLogUtil.DEBUG) {
			DXLogUtil.i(""+merchantID);
			DXLogUtil.i(""+hotelID);
			DXLogUtil.i(""+brandID);
			DXLogUtil.i(""+cityID);
			DXLogUtil.i(""+districtID);
			DXLogUtil.i(name);
			DXLogUtil.i(address);
			DXLogUtil.i(business);
			DXLogUtil.i(""+longitude);
			DXLogUtil.i(""+latitude);
			DXLogUtil.i(""+price);
			DXLogUtil.i(""+point);
			DXLogUtil.i(""+isQPlus);
		}
		
	}

	@Override
	public void readWithJson(JSONObject jObj) {
		
	}

	@Override
	public JSONObject writeWithJson() {
		return null;
	}
}
