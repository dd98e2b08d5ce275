/*
 * Manages the per-city price and status table: it returns its drop and create statements as text
 * and runs queued HotelPriceAndStateRecord writes in order. Unlike the other table helpers here,
 * drop and create leave items untouched, so records queued beforehand survive and are written by
 * the next writeWithDB.
 */
package com.gardavik.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardavik.sql.base.AbstractDatabaseHelper;
import com.gardavik.sql.base.JsonHelper;
import com.gardavik.sql.base.TableHelper;
import com.gardavik.sql.base.TableRecordBase;
import com.gardavik.util.DXLogUtil;

import org.json.JSONObject;

public class HotelPriceAndStateTable extends TableHelper implements JsonHelper
{
	public HotelPriceAndStateTable(int nameID)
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
		if(DXLogUtil.DEBUG)
		{
			DXLogUtil.i("create table url"+ strSQL);
		}
		return strSQL;
	}
	
	
	public String create()
	{
		// With cityID as the primary key, a record's INSERT OR REPLACE overwrites the earlier row
		// for the same city. statusInfo may not be null.
		String strSQL = "CREATE TABLE IF NOT EXISTS " + DXDB.tableNames[mNameID] + " ("+
							"cityID INTEGER PRIMARY KEY, " +
							"updateTime NVARCHAR(40), " +
							"statusInfo TEXT NOT NULL " +
							");";
		if(DXLogUtil.DEBUG)
		{
			DXLogUtil.i("create table url :" + strSQL);
		}
		return strSQL;
	}
	
	/**
	 * The queue is cleared only after every record has been written.
	 */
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
			// Every row is parsed, so each one passes through the record's debug logging.
			String strSQL = "select * from " + DXDB.tableNames[mNameID] + ";";
			Cursor cursor = sqlDB.rawQuery(strSQL, null);
			if(cursor != null)
			{
				while (cursor.moveToNext())
				{
					// records are parsed but not kept in items
					HotelPriceAndStateRecord record = new HotelPriceAndStateRecord();
					record.readWithDB(cursor);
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
