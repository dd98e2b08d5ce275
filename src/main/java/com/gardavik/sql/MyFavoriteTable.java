/*
 * Builds the SQL to create and drop one favorites table, and moves rows between that table and an
 * in-memory list of records. The table name comes from DXDB.tableNames at the index given to the
 * constructor. Records queued with addItem wait until writeWithDB has each one write itself
 * according to its own action type, after which the queue is emptied. readWithDB loads every row
 * with a select and appends one MyFavoriteRecord per row to the same list.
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

public class MyFavoriteTable extends TableHelper implements JsonHelper {

    /**
     * nameID indexes DXDB.tableNames, so it must be a valid index there or each SQL builder below
     * throws.
     */
    public MyFavoriteTable(int nameID) {
        super(nameID);
    }

    @Override
    public void addItem(TableRecordBase item) {
        items.add(item);
    }

    @Override
    public String drop() {
        // Returns the statement rather than running it; IF EXISTS lets it succeed when the table
        // was never created.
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
        String tableName = DXDB.tableNames[mNameID];
        StringBuffer tableCreateBuffer = new StringBuffer("");
        tableCreateBuffer.append("CREATE TABLE IF NOT EXISTS ");
        tableCreateBuffer.append(tableName).append(" (");
        // As INTEGER PRIMARY KEY, merchantID allows at most one row per merchant.
        tableCreateBuffer.append("merchantID").append(" INTEGER PRIMARY KEY, ");
        tableCreateBuffer.append("hotelID").append(" INTEGER, ");
        tableCreateBuffer.append("brandID").append(" INTEGER, ");
        tableCreateBuffer.append("cityID").append(" INTEGER, ");
        tableCreateBuffer.append("districtID").append(" INTEGER, ");
        tableCreateBuffer.append("name").append(" NVARCHAR(40), ");
        tableCreateBuffer.append("address").append(" NVARCHAR(40), ");
        tableCreateBuffer.append("business").append(" NVARCHAR(40), ");
        tableCreateBuffer.append("longitude").append(" REAL, ");
        tableCreateBuffer.append("latitude").append(" REAL, ");
        tableCreateBuffer.append("price").append(" REAL, ");
        tableCreateBuffer.append("point").append(" REAL, ");
        tableCreateBuffer.append("isQPlus").append(" INTEGER ");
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
                // Each record picks insert, update or delete from its own action type.
                item.wirteWithDB(DXDB.tableNames[mNameID], mAbstractDatabaseHelper);
            }
            // Clearing after the loop means a later call does not write the same records again.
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
            // select * returns the columns in the order create() declares them.
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MyFavoriteRecord temp = new MyFavoriteRecord();
                    temp.readWithDB(cursor);
                    // Rows are appended without clearing items first, so anything still queued
                    // stays in front of them.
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
