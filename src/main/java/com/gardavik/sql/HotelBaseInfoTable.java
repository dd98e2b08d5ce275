/*
 * Manages one SQLite table that caches a text payload and an update time per city, with cityID as
 * its primary key. drop and create only build and return DDL text for a caller to run, and both
 * also empty the pending items list. Records queued with addItem reach the database through
 * writeWithDB, which lets each record write itself and then clears the queue. readWithDB without a
 * city refills items from every row, while the other readers return new lists or a single string
 * and leave items untouched.
 */
package com.gardavik.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardavik.sql.base.AbstractDatabaseHelper;
import com.gardavik.sql.base.JsonHelper;
import com.gardavik.sql.base.TableHelper;
import com.gardavik.sql.base.TableRecordBase;
import com.gardavik.util.DXLogUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class HotelBaseInfoTable extends TableHelper implements JsonHelper
{
	public HotelBaseInfoTable(int nameID)
	{
		super(nameID);
	}
	
	/**
	 * Only queues the record for the next writeWithDB; nothing is written to the database here.
	 */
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
		// Records queued before the drop are discarded along with the table.
		items.clear();
		return strSQL;
	}
	
	
	public String create()
	{
		String strSQL = "CREATE TABLE IF NOT EXISTS " + DXDB.tableNames[mNameID] + " ("+
							"cityID INTEGER PRIMARY KEY, " +
							"updateTime NVARCHAR(40), " +
							"baseInfo TEXT NOT NULL " +
							");";
		if(DXLogUtil.DEBUG)
		{
			DXLogUtil.i("create table url :" + strSQL);
		}
		items.clear();
		return strSQL;
	}
	
	/**
	 * Each queued record builds and runs its own statement against this table's name, in queue
	 * order. The queue is cleared only after the loop ends, so an exception from one record leaves
	 * every queued record in place.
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
			// Old contents are dropped first, so items holds exactly the rows read by this call.
			// If getDB returns null, items keeps whatever it already held.
			items.clear();
			// select * returns columns in create order (cityID, updateTime, baseInfo), and that is
			// the order the record reader receives.
			String strSQL = "select * from " + DXDB.tableNames[mNameID] + ";";
			Cursor cursor = sqlDB.rawQuery(strSQL, null);
			if(cursor != null)
			{
				while (cursor.moveToNext())
				{
					HotelBaseInfoRecord record = new HotelBaseInfoRecord();
					record.readWithDB(cursor);
					items.add(record);
				}
				cursor.close();
			}
		}
	}
	
	/**
	 * Returns a new list that holds at most one record, because cityID is the primary key. An
	 * empty list means either no matching row or no database.
	 */
	public ArrayList<HotelBaseInfoRecord> readWithDB(AbstractDatabaseHelper db,int cityid)
	{
		ArrayList<HotelBaseInfoRecord> listHotelBaseInfo = new ArrayList<HotelBaseInfoRecord>();
		SQLiteDatabase sqlDB = db.getDB();
		if(sqlDB != null)
		{
			String strSQL = "select * from " + DXDB.tableNames[mNameID] + " WHERE cityID =?";
			// The ID is bound as text, and SQLite applies the column's INTEGER affinity before
			// comparing, so "42" still matches the row whose cityID is 42.
			Cursor cursor = sqlDB.rawQuery(strSQL, new String[]{cityid+""});
			if(cursor != null)
			{	
				while (cursor.moveToNext())
				{
					HotelBaseInfoRecord record = new HotelBaseInfoRecord();
					record.readWithDB(cursor);
					listHotelBaseInfo.add(record);
				}
				cursor.close();
			}
		}
		return listHotelBaseInfo;
	}
	
	public ArrayList<String> readWithDBUpdataTime(AbstractDatabaseHelper db,int cityid)
	{
		ArrayList<String> listHotelBaseInfo = new ArrayList<String>();
		SQLiteDatabase sqlDB = db.getDB();
		if(sqlDB != null)
		{
			String strSQL = "select updateTime from " + DXDB.tableNames[mNameID] + " WHERE cityID =?";
			Cursor cursor = sqlDB.rawQuery(strSQL, new String[]{cityid+""});
			if(cursor != null)
			{	
				while (cursor.moveToNext())
				{
					listHotelBaseInfo.add(cursor.getString(0));
				}
				cursor.close();
			}
		}
		return listHotelBaseInfo;
	}
	
	/**
	 * Returns two parallel lists: index 0 holds city IDs and index 1 holds the update times at the
	 * same positions. For example, rows (3,"a") and (7,"b") give [[3,7],["a","b"]]. With no
	 * database or no cursor, the outer list is empty rather than holding two empty lists.
	 */
	public ArrayList<ArrayList> readCityUpdataTimes(AbstractDatabaseHelper db)
	{
		ArrayList<ArrayList> listCityUpdataTimes = new ArrayList<ArrayList>();
		SQLiteDatabase sqlDB = db.getDB();
		if(sqlDB != null)
		{
			String strSQL = "select cityID,updateTime from " + DXDB.tableNames[mNameID];
			Cursor cursor = sqlDB.rawQuery(strSQL, null);
			if(cursor != null)
			{	
				ArrayList<Integer> cityIDList = new ArrayList<Integer>();
				ArrayList<String> updataTimesList = new ArrayList<String>();
				listCityUpdataTimes.add(cityIDList);
				listCityUpdataTimes.add(updataTimesList);
				while (cursor.moveToNext())
				{
					Integer cityid = cursor.getInt(0);
					cityIDList.add(cityid);
					
					String updataTime = cursor.getString(1);
					updataTimesList.add(updataTime);
				}
				cursor.close();
			}
		}
		return listCityUpdataTimes;
	}
	
	/**
	 * Appends to the caller's lists instead of replacing them, so any entries already present stay
	 * ahead of the new pairs, and both lists grow by the same count.
	 */
	public void readListCacheCityAndUpdateTime(AbstractDatabaseHelper db,ArrayList<Integer> listCacheCityID, ArrayList<String> listCacheUpdateTime)
	{
		SQLiteDatabase sqlDB = db.getDB();
		if(sqlDB != null)
		{
			String strSQL = "select cityID,updateTime from " + DXDB.tableNames[mNameID];
			Cursor cursor = sqlDB.rawQuery(strSQL, null);
			if(cursor != null)
			{	
				while (cursor.moveToNext())
				{
					listCacheCityID.add(cursor.getInt(0));
					listCacheUpdateTime.add(cursor.getString(1));
				}
				cursor.close();
			}
		}
	}
	
	/**
	 * Scans every row and returns the update time of the first row whose cityID equals nCityID.
	 * Returns null when no row matches or the database is missing.
	 */
	public String readUpdateTimeByCityID(AbstractDatabaseHelper db,int nCityID)
	{
		String strTime = null;
		SQLiteDatabase sqlDB = db.getDB();
		if(sqlDB != null)
		{
			String strSQL = "select cityID,updateTime from " + DXDB.tableNames[mNameID]; 
			Cursor cursor = sqlDB.rawQuery(strSQL, null);
			if(cursor != null)
			{	
				while (cursor.moveToNext())
				{
					if (cursor.getInt(0) == nCityID) {
						strTime  = cursor.getString(1);
						break;
					}
				}
				cursor.close();
			}
		}
		return strTime;
	}

	@Override
	public void readWithJson(JSONObject jObj) {
		
	}

	@Override
	public JSONObject writeWithJson() {
		return null;
	}
}
