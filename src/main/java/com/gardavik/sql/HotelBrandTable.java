/*
 * Manages the hotel brand table: it builds the drop and create statements, runs queued
 * HotelBrandRecord writes, and reloads every row into items as HotelBrandRecord objects. The DDL
 * methods only return SQL text for the caller to execute, and both clear items.
 */
package com.gardavik.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardavik.sql.base.AbstractDatabaseHelper;
import com.gardavik.sql.base.JsonHelper;
import com.gardavik.sql.base.TableHelper;
import com.gardavik.sql.base.TableRecordBase;

import java.io.Serializable;

import org.json.JSONObject;

public class HotelBrandTable extends TableHelper implements JsonHelper, Serializable
{
	private static final long serialVersionUID = 3028448148145712484L;

	public HotelBrandTable(int nameID)
	{
		super(nameID);
	}
	
	public void addItem(TableRecordBase base)
	{
		items.add(base);
	}
	
	public String drop()
	{
		String strSQL = "DROP TABLE IF EXISTS " + DXDB.tableNames[mNameID];
		items.clear();
		return strSQL;
	}
	
	
	public String create()
	{
		// id has no constraint; the key is the trailing aa column, which SQLite fills with a new
		// rowid when an insert leaves it out, so rows sharing an id can coexist. aa sits last so
		// the first nine columns line up with HotelBrandRecord.readWithDB.
		String strSQL = "CREATE TABLE IF NOT EXISTS " + DXDB.tableNames[mNameID] + " ("+
							"id INTEGER , " +
							"name VARCHAR(40), " +
							"image VARCHAR(40), " +
							"description NVARCHAR(40), " +
							"needLoginType INTEGER, " +
							"loginInfo NVARCHAR(40), " +
							"isOnlinePay INTEGER, " +
							"isOnlineReservation INTEGER, " +
							"version NVARCHAR(40)," +
							"aa INTEGER PRIMARY KEY " +
							");";
		items.clear();
		return strSQL;
	}
	
	public void writeWithDB(AbstractDatabaseHelper db)
	{
		if(items != null)
		{
			for ( int i = 0; i < items.size(); i++)
			{
				TableRecordBase base = items.get(i);
				base.wirteWithDB(DXDB.tableNames[mNameID], db);
			}
			items.clear();
		}
	}
	
	public void readWithDB(AbstractDatabaseHelper db)
	{
		SQLiteDatabase sqlDB = db.getDB();
		if(sqlDB != null)
		{
			// items is cleared before loading so that it reflects only the rows read now.
			items.clear();
			String strSQL = "select * from " + DXDB.tableNames[mNameID];
			Cursor cursor = sqlDB.rawQuery(strSQL, null);
			if(cursor != null)
			{
				while (cursor.moveToNext())
				{
					HotelBrandRecord record = new HotelBrandRecord();
					record.readWithDB(cursor);
					items.add(record);
				}
				cursor.close();
			}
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
