/*
 * Moves city records between the inherited items list and the city table, whose name is
 * DXDB.tableNames[mNameID]. create and drop only return SQL text for the caller to run.
 * writeWithDB runs each queued record's own insert, update or delete and then empties the queue,
 * while readWithDB appends every stored row as a new CityRecord.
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

public class CityTable extends TableHelper implements JsonHelper {

	public CityTable(int nameID) {
		super(nameID);
	}

	public void readWithJson(JSONObject jsonObject) {
	
	}

	public JSONObject writeWithJson() {
		return null;
	}

	/**
	 * A queued record reaches the database only when writeWithDB runs.
	 */
	public void addItem(TableRecordBase tableRecordBase) {
		items.add(tableRecordBase);
	}

	public void writeWithDB(AbstractDatabaseHelper dbHelper) {
		if (items == null) {
			return;
		}
		int size = items.size();
		for (int i = 0; i < size; i++) {
			TableRecordBase tableRecordBase = items.get(i);
			tableRecordBase.wirteWithDB(DXDB.tableNames[mNameID], dbHelper);
		}
		// Clearing after the loop means each queued record is written once.
		items.clear();
	}

	public String drop() {
		String tableCreate = "DROP TABLE IF EXISTS " + DXDB.tableNames[mNameID];
		if (DXLogUtil.DEBUG) {
			DXLogUtil.i("create table url" +tableCreate);
		}
		return tableCreate;
	}

	public String create() {
		// This column order sets the positions that CityRecord.readWithDB reads from; districtInfo
		// is NOT NULL, so a record with a null districtInfo cannot be written.
		String tableCreate = "CREATE TABLE IF NOT EXISTS "
				+ DXDB.tableNames[mNameID]
				+ " (id INTEGER PRIMARY KEY, name NVARCHAR(40), "
				+ "longitude REAL, latitude REAL, isHotel INTEGER, isDXRecommend INTEGER, isHotelRecommend INTEGER, "
			    + "hotelUpdateTime NVARCHAR(40), districtUpdateTime NVARCHAR(40), pinyin NVARCHAR(40), provinceID INTEGER, "
				+ "districtInfo TEXT NOT NULL "
				+ ");";
		if (DXLogUtil.DEBUG) {
			DXLogUtil.i("create table url :"+tableCreate);
		}
		return tableCreate;
	}

	public void readWithDB(AbstractDatabaseHelper dbHelper) {
		SQLiteDatabase sqlDB = dbHelper.getDB();
		if (sqlDB==null) {
			return ;
		}
		// items is not emptied first, so reading twice holds every row twice.
		Cursor cursor = sqlDB.rawQuery("select * from "
				+ DXDB.tableNames[mNameID]
				+ ";", null);
		if (cursor==null) {
			return;
		}
		// Each row is parsed into a CityRecord and kept in items. With debug on, the row is also
		// logged.
		while (cursor.moveToNext()) {
			CityRecord testRecord = new CityRecord();
			testRecord.readWithDB(cursor);
			items.add(testRecord);
		}
		cursor.close();
	}
}
