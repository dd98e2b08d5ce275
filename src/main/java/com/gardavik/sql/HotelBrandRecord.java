/*
 * Holds one hotel brand row and turns it into a parameterized insert, update or delete keyed by
 * id, chosen by the inherited actionType. makeWirteSql builds the statement text, and wirteWithDB
 * binds the field values in the matching order before running it. readWithDB fills the fields back
 * from a cursor positioned on one row. The column-name constants keep the SQL and the column list
 * in HotelBrandTable in step.
 */
package com.gardavik.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardavik.sql.base.AbstractDatabaseHelper;
import com.gardavik.sql.base.JsonHelper;
import com.gardavik.sql.base.TableRecordBase;

import org.json.JSONObject;

public class HotelBrandRecord extends TableRecordBase implements JsonHelper
{
	/**
	 * These names must match the columns HotelBrandTable creates.
	 */
	public static final String name_id = "id";
	public static final String name_name = "name";
	public static final String name_image = "image";
	public static final String name_description = "description";
	public static final String name_needLoginType = "needLoginType";
	public static final String name_loginInfo = "loginInfo";
	public static final String name_isOnlinePay = "isOnlinePay";
	public static final String name_isOnlineReservation = "isOnlineReservation";
	public static final String name_version = "version";

	
	public int id = -1;
	public String name = "";
	public String image = "";
	public String description = "";
	public int needLoginType = 0;
	public String loginInfo = "";
	public boolean isOnlinePay;
	public boolean isOnlineReservation;
	public String version = "";

	public String makeWirteSql(String strTable)
	{
		StringBuffer strSQL = new StringBuffer("");
		// INSERT OR REPLACE replaces a row only on a primary key or unique conflict. nCount counts
		// the nine listed columns so the placeholder list below matches them: ( ?,?,?,?,?,?,?,?,?
		// ).
		if ( actionType == INSERT )
		{
			strSQL.append("INSERT OR REPLACE INTO ").append(strTable).append(" ( ");
			int nCount = 0;
			
			strSQL.append(name_id).append(",");
			nCount++;
			
			strSQL.append(name_name).append(",");
			nCount++;
			
			strSQL.append(name_image).append(",");
			nCount++;
			
			strSQL.append(name_description).append(",");
			nCount++;
			
			strSQL.append(name_needLoginType).append(",");
			nCount++;
			
			strSQL.append(name_loginInfo).append(",");
			nCount++;
			
			strSQL.append(name_isOnlinePay).append(",");
			nCount++;
			
			strSQL.append(name_isOnlineReservation).append(",");
			nCount++;
			
			strSQL.append(name_version).append(" ) ");
			nCount++;
			
			strSQL.append(" values ").append(" ( ");
			
			// A comma follows every placeholder except the last, so nCount 9 yields eight commas.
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
			// id is left out of the SET list and becomes the WHERE placeholder, which is why
			// wirteWithDB binds id last for UPDATA.
			strSQL.append("update ").append(strTable).append(" set ");
			
			strSQL.append(name_name).append("=").append("?").append(",");
			
			strSQL.append(name_image).append("=").append("?").append(",");
			
			strSQL.append(name_description).append("=").append("?").append(",");
			
			strSQL.append(name_needLoginType).append("=").append("?").append(",");
			
			strSQL.append(name_loginInfo).append("=").append("?").append(",");
			
			strSQL.append(name_isOnlinePay).append("=").append("?").append(",");
			
			strSQL.append(name_isOnlineReservation).append("=").append("?").append(",");
			
			strSQL.append(name_version).append("=").append("?");
			
			strSQL.append(" where ").append(name_id).append("=").append("?");
			
		}
		else if ( actionType == DELETE )
		{
			strSQL.append("delete from ").append(strTable).append(" where ").append(name_id).append("=").append("?");
		}
		
		// Any other actionType yields an empty string, and wirteWithDB treats that as nothing to
		// do.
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
					// The values follow the INSERT column order exactly. Android binds the two
					// booleans as 1 or 0, which matches the == 1 test in readWithDB.
					obj = new Object[]{id,name,image,description,needLoginType,loginInfo,isOnlinePay,isOnlineReservation,version};
				}
				else if ( actionType== UPDATA)
				{
					obj = new Object[]{name,image,description,needLoginType,loginInfo,isOnlinePay,isOnlineReservation,version,id};
				}
				else if (actionType == DELETE)
				{
					obj = new Object[]{id};
				}
				
				SQLiteDatabase sqlDB = db.getDB();
				// With no open database the statement is skipped and no error is raised.
				if (sqlDB !=null) {
					sqlDB.execSQL(strSQL ,obj );
				}
			}
		}
	}

	@Override
	public void readWithDB(Cursor cursor) {
		// Reads by position, so the cursor's columns must begin id, name, image, description,
		// needLoginType, loginInfo, isOnlinePay, isOnlineReservation, version, as select * on
		// HotelBrandTable returns them. Any trailing columns are ignored.
		int colIndex = 0;
		id = cursor.getInt(colIndex++);
		name = cursor.getString(colIndex++);
		image = cursor.getString(colIndex++);
		description = cursor.getString(colIndex++);
		String str = cursor.getString(colIndex++);
		// needLoginType is read as a string and then parsed, so a null or non-numeric stored value
		// throws NumberFormatException.
		needLoginType = Integer.parseInt(str) ;
		loginInfo = cursor.getString(colIndex++);
		isOnlinePay = cursor.getInt(colIndex++) == 1;
		isOnlineReservation = cursor.getInt(colIndex++)==1;
		version = cursor.getString(colIndex++);
	}

	@Override
	public void readWithJson(JSONObject jObj) {
		
	}

	@Override
	public JSONObject writeWithJson() {
		return null;
	}
}
