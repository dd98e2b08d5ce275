/*
 * Base for one table row: holds the action type that decides which statement the row's write
 * builds, plus the SQL fragments subclasses join into parameterized statements.
 */
package com.gardavik.sql.base;

import android.database.Cursor;

public abstract class TableRecordBase {
    /**
     * NONE is the default; in MyOnceRecord both it and ADD_UPDATA match no branch and produce no
     * SQL.
     */
    public static byte NONE = -1;
    public static byte ADD_UPDATA = 1;
    public static byte UPDATA = 3;
    public static byte INSERT = 4;
    public static byte DELETE = 5;
    public static final String updata_tag = "update ";
    public static final String set_tag = " set ";
    public static final String where = " where ";
    public static final String insert_tag = "INSERT OR REPLACE INTO ";
    public static final String values_tag = " values ";
    public static final String delete_tag = "delete from ";
    public static final String LeftParent = " ( ";
    public static final String RightParent = " ) ";
    public static final String comma = ",";
    public static final String equals = "=";
    /**
     * Each ? is bound by position from the argument array passed to execSQL.
     */
    public static final String valueWaht = "?";
    protected byte actionType = NONE;

    public byte getActionType() {
        return actionType;
    }

    public void setActionType(byte aType) {
        this.actionType = aType;
    }

    public abstract void readWithDB(Cursor cursor);

    public abstract void wirteWithDB(String tableName,
            AbstractDatabaseHelper mAbstractDatabaseHelper);

}
