/*
 * Holds one per-city status row (cityID, updateTime, statusInfo) and writes it as a parameterized
 * insert, update or delete keyed by cityID, chosen by the inherited actionType. makeWirteSql and
 * wirteWithDB must agree on placeholder order. readWithDB reads the three columns by position from
 * a cursor on one row.
 */
package com.gardavik.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardavik.sql.base.AbstractDatabaseHelper;
import com.gardavik.sql.base.JsonHelper;
import com.gardavik.sql.base.TableRecordBase;
import com.gardavik.util.DXLogUtil;

import org.json.JSONObject;

public class HotelPriceAndStateRecord extends TableRecordBase implements JsonHelper
{
	public static final String name_cityID = "cityID";
	public static final String name_updateTime = "updateTime";
	public static final String name_statusInfo = "statusInfo";
	
	public int cityID = -1;
	public String updateTime = "";
	public String statusInfo = "";
	
	public String makeWirteSql(String strTable)
	{
		StringBuffer strSQL = new StringBuffer("");
		if ( actionType == INSERT )
		{
			// Three columns give nCount 3 and the values list ( ?,?,? ). Because cityID is the
			// table's primary key, an existing row for the same city is replaced.
			strSQL.append("INSERT OR REPLACE INTO ").append(strTable).append(" ( ");
			int nCount = 0;
			
			strSQL.append(name_cityID).append(",");
			nCount++;
			
			strSQL.append(name_updateTime).append(",");
			nCount++;
			
			strSQL.append(name_statusInfo).append(" ) ");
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
			strSQL.append("update ").append(strTable).append(" set ");
			
			strSQL.append(name_updateTime).append("=").append("?").append(",");
			
			strSQL.append(name_statusInfo).append("=").append("?");
			
			// cityID is the last placeholder, so wirteWithDB binds it after updateTime and
			// statusInfo.
			strSQL.append(" where ").append(name_cityID).append("=").append("?");

		}
		else if ( actionType == DELETE )
		{
			strSQL.append("delete from ").append(strTable).append(" where ").append(name_cityID).append("=").append("?");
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
					obj = new Object[]{cityID,updateTime,statusInfo};
				}
				else if ( actionType== UPDATA)
				{
					// This order mirrors the UPDATE text: the two SET values first, then the WHERE
					// key.
					obj = new Object[]{updateTime,statusInfo,cityID};
				}
				else if (actionType == DELETE)
				{
					obj = new Object[]{cityID};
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
		// Columns must arrive in the order cityID, updateTime, statusInfo, which is how
		// HotelPriceAndStateTable creates them.
		int colIndex = 0;
		cityID = cursor.getInt(colIndex++);
		updateTime = cursor.getString(colIndex++);
		statusInfo = cursor.getString(colIndex++);
		
		// Each field is logged only when DXLogUtil.DEBUG is set.
		if (DXLogUtil.DEBUG) {
			DXLogUtil.i(""+cityID);
			DXLogUtil.i(updateTime);
			DXLogUtil.i(statusInfo);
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
