/*
 * Base for an app database: subclasses supply the name, version, log tag and the create and drop
 * statements, and open() builds a SQLiteOpenHelper from them and keeps the writable database in
 * mDb. On first creation the create statements run in one transaction. On a version change the
 * drop statements run and then the create statements, so stored rows are discarded. executeBatch
 * runs further statements on the open database in one transaction, and close() resets both fields,
 * so getDB() returns null until open() is called again.
 */
package com.gardavik.sql.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gardavik.util.DXLogUtil;

public abstract class AbstractDatabaseHelper {

    protected SQLiteDatabase mDb = null;
    protected CreateDBHelper mDbHelper = null;

    protected abstract String getDatabaseName();

    protected abstract int getDatabaseVersion();

    protected abstract String getTag();

    protected abstract String[] createDBTables();

    protected abstract String[] dropDBTables();

    public abstract void createTable(TableHelper table);

    public abstract void dropTable(TableHelper table);
    
    public abstract TableHelper getTable(int type);
    
    public CreateDBHelper getDBHelper() {
        return mDbHelper;
    }

    public SQLiteDatabase getDB() {
        return mDb;
    }

    public void executeBatch(String[] batch) {
        // Does nothing before open(), after close(), or when the batch is empty.
        if (batch != null && batch.length != 0 && mDb != null) {
            mDb.beginTransaction();
            try {
                int xsize = batch.length;
                for (int x = 0; x < xsize; x++) {
                    if (batch != null && batch.length != 0) {
                        mDb.execSQL(batch[x]);
                    }
                }
                mDb.setTransactionSuccessful();
            } catch (Exception e) {
                if (DXLogUtil.DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                mDb.endTransaction();
            }
        }
    }

    public void open(Context ctx) {
        mDbHelper = new CreateDBHelper(ctx);
        // getWritableDatabase runs onCreate or onUpgrade here when the file is missing or its
        // version differs from getDatabaseVersion().
        mDb = mDbHelper.getWritableDatabase();
    }

    public void close() {
        if (mDbHelper != null) {
            mDbHelper.close();
        }
        mDb = null;
        mDbHelper = null;
    }

    private class CreateDBHelper extends SQLiteOpenHelper {

        public CreateDBHelper(Context context) {
            // The name and version are read from the subclass while the helper is constructed, so
            // they must be available before open().
            super(context, AbstractDatabaseHelper.this.getDatabaseName(), null, getDatabaseVersion());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String[] batch = createDBTables();
            executeBatch(batch, db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (DXLogUtil.DEBUG) {
                DXLogUtil.e(getTag(), "Upgrading database '"
                        + AbstractDatabaseHelper.this.getDatabaseName() + "' from version "
                        + oldVersion + " to " + newVersion);
            }
            String[] batch = dropDBTables();
            executeBatch(batch, db);
            // Recreates the tables after the drops; the drops and the creates each run in their
            // own transaction.
            onCreate(db);
        }

        private void executeBatch(String[] batch, SQLiteDatabase db) {
            if (batch != null && batch.length != 0) {
                db.beginTransaction();
                try {
                    int xsize = batch.length;
                    for (int x = 0; x < xsize; x++) {
                        if (batch != null && batch.length != 0) {
                            db.execSQL(batch[x]);
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.e(getTag(), e.getMessage(), e);
                    }
                    // Unlike the outer executeBatch, this one rethrows the error after the
                    // rollback, so a failed create or upgrade propagates out of open().
                    throw e;
                } finally {
                    db.endTransaction();
                }
            }
        }
    }
}
