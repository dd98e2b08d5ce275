/*
 * Holds one merchant check-in row and turns it into parameterized SQL for insert-or-replace,
 * update or delete by merchantID, chosen by the action type inherited from TableRecordBase.
 * makeWirteSql builds the statement text with ? placeholders, and wirteWithDB binds the fields in
 * the matching order and runs the statement on the helper's open database. readWithDB fills the
 * fields from a cursor by column position, which must follow the column order MyOnceTable.create()
 * declares. The name_ constants are the column names shared by both classes.
 */
package com.gardavik.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardavik.sql.base.AbstractDatabaseHelper;
import com.gardavik.sql.base.JsonHelper;
import com.gardavik.sql.base.TableRecordBase;
import com.gardavik.util.DXLogUtil;

import org.json.JSONObject;

public class MyOnceRecord extends TableRecordBase implements JsonHelper{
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
    public static final String name_isQPlus = "isQPlus";
    public static final String name_checkInCount = "checkInCount";
    public static final String name_lastCheckInTime = "lastCheckInTime";

    /**
     * -1 and empty strings are the defaults for a record not yet filled in; they are written as
     * they are if the record is saved without setting them.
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
    /**
     * Stored in an INTEGER column; readWithDB treats only 1 as true.
     */
    public boolean isQPlus;
    public int checkInCount = -1;
    public String lastCheckInTime = "";

    /**
     * 生成对应的sql
     */
    public String makeWirteSql(String tableName) {
        // Any action type other than INSERT, UPDATA or DELETE, such as the default NONE, leaves
        // this empty, which wirteWithDB takes as nothing to write.
        StringBuffer sql = new StringBuffer("");
        // INSERT OR REPLACE means a row with the same merchantID is overwritten instead of failing
        // on the primary key.
        if (actionType == INSERT) {
            sql.append(insert_tag).append(tableName)
                    .append(LeftParent);
            // count tracks the listed columns so the values clause gets the same number of
            // placeholders: 13 columns give 13 question marks separated by 12 commas.
            int count = 0;
            sql.append(name_merchantID).append(comma);
            count++;
            sql.append(name_hotelID).append(comma);
            count++;
            sql.append(name_brandID).append(comma);
            count++;
            sql.append(name_cityID).append(comma);
            count++;
            sql.append(name_districtID).append(comma);
            count++;
            sql.append(name_name).append(comma);
            count++;
            sql.append(name_address).append(comma);
            count++;
            sql.append(name_business).append(comma);
            count++;
            sql.append(name_longitude).append(comma);
            count++;
            sql.append(name_latitude).append(comma);
            count++;
            sql.append(name_isQPlus).append(comma);
            count++;
            sql.append(name_checkInCount).append(comma);
            count++;
            sql.append(name_lastCheckInTime).append(RightParent);
            count++;
            sql.append(values_tag).append(LeftParent);
            for (int i = 0; i < count; i++) {
                sql.append(valueWaht);
                if (i + 1 < count) {
                    sql.append(comma);
                }
            }
            sql.append(RightParent);
        } else if (actionType == UPDATA) {
            // Every column except the key is set and merchantID goes into the where clause, so the
            // bind array for this branch must end with merchantID.
            sql.append(updata_tag).append(tableName).append(set_tag);
            sql.append(name_hotelID).append(equals).append(valueWaht)
                    .append(comma);
            sql.append(name_brandID).append(equals).append(valueWaht)
                    .append(comma);
            sql.append(name_cityID).append(equals).append(valueWaht)
                    .append(comma);
            sql.append(name_districtID).append(equals).append(valueWaht)
                    .append(comma);
            sql.append(name_name).append(equals).append(valueWaht).append(comma);
            sql.append(name_address).append(equals).append(valueWaht).append(comma);
            sql.append(name_business).append(equals).append(valueWaht)
                    .append(comma);
            sql.append(name_longitude).append(equals).append(valueWaht)
                    .append(comma);
            sql.append(name_latitude).append(equals).append(valueWaht)
                    .append(comma);
            sql.append(name_isQPlus).append(equals).append(valueWaht)
                    .append(comma);
            sql.append(name_checkInCount).append(equals).append(valueWaht)
                    .append(comma);
            sql.append(name_lastCheckInTime).append(equals).append(valueWaht)
                    ;
            sql.append(where).append(name_merchantID).append(equals)
                    .append(valueWaht);
        } else if (actionType == DELETE) {
            // Deletes the row for this merchantID; the single placeholder takes only merchantID.
            sql.append(delete_tag).append(tableName).append(where)
                    .append(name_merchantID).append(equals).append(valueWaht);
        }
        return sql.toString();
    }

    /**
     * 写入到数据库
     */
    @Override
    public void wirteWithDB(String tableName,
            AbstractDatabaseHelper mAbstractDatabaseHelper) {
        String sql = makeWirteSql(tableName);
        // An empty statement means the action type matched no branch, so nothing runs.
        if (sql == null || sql.length() == 0) {
            return;
        }
        Object[] objs = null;
        if (sql == null || sql.length() == 0) {
        } else {
            if (actionType == INSERT) {
                // The array order must match the column list in makeWirteSql exactly, because
                // placeholders are bound by position.
                objs = new Object[]{
                        merchantID,
                        hotelID,
                        brandID,
                        cityID,
                        districtID,
                        name,
                        address,
                        business,
                        longitude,
                        latitude,
                        isQPlus,
                        checkInCount,
                        lastCheckInTime
                };
            } else if (actionType == UPDATA) {
                // The same fields as the insert, with merchantID moved last to fill the where
                // placeholder.
                objs = new Object[]{
                        hotelID,
                        brandID,
                        cityID,
                        districtID,
                        name,
                        address,
                        business,
                        longitude,
                        latitude,
                        isQPlus,
                        checkInCount,
                        lastCheckInTime,
                        merchantID
                };
            } else if (actionType == DELETE) {
                objs = new Object[]{
                        merchantID
                };
            }

            SQLiteDatabase database = mAbstractDatabaseHelper
                    .getDB();
            // getDB() returns null before open() or after close(), in which case the write is
            // skipped without an error.
            if (database != null) {
                // Android binds the Boolean isQPlus as 1 or 0, which matches the == 1 check in
                // readWithDB.
                database.execSQL(sql, objs);
            }

        }
    }

    @Override
    public void readWithDB(Cursor cursor) {
        // Columns are read by position from 0 to 12, so the cursor must come from a select * on a
        // table built by MyOnceTable.create(), whose column order matches.
        int index = 0;
        merchantID = cursor.getInt(index++);
        hotelID = cursor.getInt(index++);
        brandID = cursor.getInt(index++);
        cityID = cursor.getInt(index++);
        districtID = cursor.getInt(index++);
        // getString returns null for a NULL column, replacing the empty-string default.
        name = cursor.getString(index++);
        address = cursor.getString(index++);
        business = cursor.getString(index++);
        longitude = cursor.getDouble(index++);
        latitude = cursor.getDouble(index++);
        isQPlus = (cursor.getInt(index++) == 1);
        checkInCount = cursor.getInt(index++);
        lastCheckInTime = cursor.getString(index++);
        if (DXLogUtil.DEBUG) {
            DXLogUtil.i("" + merchantID);
            DXLogUtil.i("" + hotelID);
            DXLogUtil.i("" + brandID);
            DXLogUtil.i("" + cityID);
            DXLogUtil.i("" + districtID);
            DXLogUtil.i(name);
            DXLogUtil.i(address);
            DXLogUtil.i(business);
            DXLogUtil.i("" + longitude);
            DXLogUtil.i("" + latitude);
            DXLogUtil.i("" + isQPlus);
            DXLogUtil.i("" + checkInCount);
            DXLogUtil.i(lastCheckInTime);
        }
    }


    @Override
    public void readWithJson(JSONObject item) {
    }

    @Override
    public JSONObject writeWithJson() {
        return null;
    }

}
