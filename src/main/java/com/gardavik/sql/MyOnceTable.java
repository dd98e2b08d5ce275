/*
 * Builds the SQL to create and drop the table that stores MyOnceRecord rows, and moves those
 * records between that table and an in-memory list. The table name comes from DXDB.tableNames at
 * the constructor's index, and the column names come from MyOnceRecord's constants. addItem queues
 * records, and writeWithDB has each one run its own insert, update or delete before emptying the
 * queue. readWithDB appends one MyOnceRecord per row returned by a select.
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

public class MyOnceTable extends TableHelper implements JsonHelper{

    public MyOnceTable(int nameID) {
        super(nameID);
    }

    @Override
    public void addItem(TableRecordBase item) {
        items.add(item);
    }

    @Override
    public String drop() {
        String tableName = DXDB.tableNames[mNameID];
        StringBuffer tableCreateBuffer = new StringBuffer("");
        tableCreateBuffer.append("DROP TABLE IF EXISTS ").append(tableName);
        String url = tableCreateBuffer.toString();
        if (DXLogUtil.DEBUG) {
            DXLogUtil.i("create table url" + url);
        }
        return url;
    }

    @Override
    public String create() {
        // The column order here is the order MyOnceRecord.readWithDB reads by position, so a new
        // column must be added in both places at the same index.
        String tableName = DXDB.tableNames[mNameID];
        StringBuffer tableCreateBuffer = new StringBuffer("");
        tableCreateBuffer.append("CREATE TABLE IF NOT EXISTS ");
        tableCreateBuffer.append(tableName).append(" (");
        // As the primary key, merchantID keeps one row per merchant, which is what lets the
        // record's INSERT OR REPLACE overwrite an earlier row.
        tableCreateBuffer.append(MyOnceRecord.name_merchantID).append(" INTEGER PRIMARY KEY, ");
        tableCreateBuffer.append(MyOnceRecord.name_hotelID).append(" INTEGER, ");
        tableCreateBuffer.append(MyOnceRecord.name_brandID).append(" INTEGER, ");
        tableCreateBuffer.append(MyOnceRecord.name_cityID).append(" INTEGER, ");
        tableCreateBuffer.append(MyOnceRecord.name_districtID).append(" INTEGER, ");
        tableCreateBuffer.append(MyOnceRecord.name_name).append(" NVARCHAR(40), ");
        tableCreateBuffer.append(MyOnceRecord.name_address).append(" NVARCHAR(40), ");
        tableCreateBuffer.append(MyOnceRecord.name_business).append(" NVARCHAR(40), ");
        tableCreateBuffer.append(MyOnceRecord.name_longitude).append(" REAL, ");
        tableCreateBuffer.append(MyOnceRecord.name_latitude).append(" REAL, ");
        tableCreateBuffer.append(MyOnceRecord.name_isQPlus).append(" INTEGER, ");
        tableCreateBuffer.append(MyOnceRecord.name_checkInCount).append(" INTEGER, ");
        tableCreateBuffer.append(MyOnceRecord.name_lastCheckInTime).append(" NVARCHAR(40) ");
        tableCreateBuffer.append(");");
        String url = tableCreateBuffer.toString();
        if (DXLogUtil.DEBUG) {
            DXLogUtil.i("create table url :" + url);
        }
        return url;
    }

    @Override
    public void writeWithDB(AbstractDatabaseHelper mAbstractDatabaseHelper) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                TableRecordBase item = items.get(i);
                // A record whose action type is still NONE produces no SQL and is skipped.
                item.wirteWithDB(DXDB.tableNames[mNameID], mAbstractDatabaseHelper);
            }
            // Clearing after the loop means each queued record is written once.
            items.clear();
        }
    }

    @Override
    public void readWithDB(AbstractDatabaseHelper mAbstractDatabaseHelper) {
        SQLiteDatabase database = mAbstractDatabaseHelper.getDB();
        if (database != null) {
            StringBuffer sqlBuffer = new StringBuffer("");
            sqlBuffer.append("select * from ").append(DXDB.tableNames[mNameID]).append(";");
            String sql = sqlBuffer.toString();
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Records built here keep the default NONE action type, so passing them back
                    // to writeWithDB writes nothing unless setActionType is called first.
                    MyOnceRecord temp = new MyOnceRecord();
                    temp.readWithDB(cursor);
                    items.add(temp);
                }
                cursor.close();
            }
        }
    }

    @Override
    public JSONObject writeWithJson() {
        return null;
    }

    @Override
    public void readWithJson(JSONObject item) {
    }
}
