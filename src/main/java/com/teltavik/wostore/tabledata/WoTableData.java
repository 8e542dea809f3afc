/*
 * The rows, in the order DataParser read them.
 */
package com.teltavik.wostore.tabledata;

import java.util.Vector;

/**
 * One named table of an answer, its rows in order.
 */
public class WoTableData {
	public Vector<WoRowData> rows = new Vector<WoRowData>();
}
