/*
 * Configures the helper for DXHotel.db: the version comes from the constructor, and the six table
 * helpers built by initTable supply the create and drop SQL that createDBTables and dropDBTables
 * hand to the base class. The TABLE_NAME_ constants index both tableNames and tables, and each
 * helper gets its own index to look up its name.
 */
package com.gardavik.sql;

import com.gardavik.sql.base.AbstractDatabaseHelper;
import com.gardavik.sql.base.TableHelper;

public class DXDB extends AbstractDatabaseHelper {
	private static final String DATABASE_NAME = "DXHotel.db";
	public static final byte TABLE_NAME_hotelBrand = 0;
	public static final byte TABLE_NAME_hotelBaseInfo = 1;
	public static final byte TABLE_NAME_hotelPriceAndState = 2;
	public static final byte TABLE_NAME_city =3;
	public static final byte TABLE_NAME_myFavorite =4;
	public static final byte TABLE_NAME_myOnce =5;
	public static String tableNames[] = { "TABLE_NAME_hotelBrand","TABLE_NAME_hotelBaseInfo","TABLE_NAME_hotelPriceAndState" ,
		"TABLE_NAME_city","TABLE_NAME_myFavorite","TABLE_NAME_myOnce"
		};
	private int mDBVersion = 0;

	public DXDB(int dataVersion) {
		this.mDBVersion = dataVersion;
		initTable();
	}

	private TableHelper [] tables;
	public void initTable()
	{
		tables = new TableHelper[tableNames.length];
		int i=0;
		// The slot tables[i] is fixed before i++ runs, so each helper receives its slot number:
		// CityTable lands at 3, matching TABLE_NAME_city; reordering these lines or tableNames
		// breaks that match.
		tables[i] = new HotelBrandTable(i++);
		tables[i] = new HotelBaseInfoTable(i++);
		tables[i] = new HotelPriceAndStateTable(i++);
		tables[i] = new CityTable(i++);
		tables[i] = new MyFavoriteTable(i++);
		tables[i] = new MyOnceTable(i++);
	}
	@Override
	protected String getTag() {
		return "sql";
	}

	@Override
	protected String getDatabaseName() {
		return DATABASE_NAME;
	}

	@Override
	protected int getDatabaseVersion() {
		return mDBVersion;
	}

	@Override
	protected String[] createDBTables() {
		String[] createtabledatas = new String[tables.length];
		for (int i = 0; i < createtabledatas.length; i++) {
			createtabledatas[i] = tables[i].create();
		}
		return createtabledatas;
	}

	@Override
	protected String[] dropDBTables() {
		String[] createtabledatas = new String[tables.length];
		for (int i = 0; i < createtabledatas.length; i++) {
			createtabledatas[i] = tables[i].drop();
		}
		return createtabledatas;
	}

	@Override
	public void dropTable(TableHelper tableHelper) {
		executeBatch(new String[]{tableHelper.drop()});
	}

	@Override
	public void createTable(TableHelper tableHelper) {
		executeBatch(new String[]{tableHelper.create()});
	}

	/**
	 * nameID must be 0 to 5; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public TableHelper getTable(int nameID) {
		return tables[nameID];
	}

}
