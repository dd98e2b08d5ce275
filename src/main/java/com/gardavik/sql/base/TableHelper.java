/*
 * Base for one table: keeps a list of records and declares the SQL builders and the read and write
 * steps a subclass supplies, with mNameID selecting the table.
 */
package com.gardavik.sql.base;

import java.util.ArrayList;

public abstract class TableHelper {
    /**
     * Serves both as the queue for writes and as the list of rows read.
     */
    protected ArrayList<TableRecordBase> items = new ArrayList<TableRecordBase>();
    protected int mNameID;

    public TableHelper(int nameID) {
        mNameID = nameID;
    }

    public int size() {
        return (items == null) ? 0 : items.size();
    }

    public ArrayList<TableRecordBase> getItems() {
        return items;
    }

    public abstract String drop();

    public abstract String create();

    public abstract void addItem(TableRecordBase item);

    public abstract void writeWithDB(AbstractDatabaseHelper mAbstractDatabaseHelper);

    public abstract void readWithDB(AbstractDatabaseHelper mAbstractDatabaseHelper);

}
