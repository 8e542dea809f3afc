/*
 * Lookup helpers that throw instead of returning null, so a missing table or column stops the
 * caller with an exception that names it.
 */
package com.teltavik.wostore.tabledata;

/**
 * Reads tables and values out of a parsed answer.
 */
public class DataUtil {

	/** The table of that name; throws IllegalArgumentException when the answer has none. */
	public static WoTableData getTableData(DataAdapter adapter, String tableName) {
		WoTableData table = adapter.tables.get(tableName);
		if (table == null) {
			throw new IllegalArgumentException("no table " + tableName);
		}
		return table;
	}

	/** The column's value; throws IllegalArgumentException when the row has none. */
	public static String getString(WoRowData row, String column) {
		String value = row.values.get(column);
		if (value == null) {
			throw new IllegalArgumentException("no column " + column);
		}
		return value;
	}

	/** The column's value as an int; throws NumberFormatException when it is not one. */
	public static int getInt(WoRowData row, String column) {
		// A missing column throws IllegalArgumentException from getString before any parsing.
		// Otherwise "1" gives 1, while "1.0" or "" throws.
		return Integer.parseInt(getString(row, column));
	}
}
