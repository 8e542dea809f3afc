/*
 * DataParser fills the package-private map, and DataUtil.getTableData reads it.
 */
package com.teltavik.wostore.tabledata;

import java.util.HashMap;
import java.util.Map;

/**
 * A parsed answer of the account server: its tables by name.
 */
public class DataAdapter {
	Map<String, WoTableData> tables = new HashMap<String, WoTableData>();
}
