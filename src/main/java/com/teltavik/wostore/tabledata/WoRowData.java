/*
 * DataParser writes this package-private map and DataUtil reads it; its values are always text.
 */
package com.teltavik.wostore.tabledata;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of a table: its values by column name.
 */
public class WoRowData {
	Map<String, String> values = new HashMap<String, String>();
}
