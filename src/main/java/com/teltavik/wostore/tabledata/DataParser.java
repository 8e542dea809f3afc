/*
 * Converts the bytes of an answer into DataAdapter, WoTableData and WoRowData objects in one pass.
 * Tables and columns are kept by name and rows in array order.
 */
package com.teltavik.wostore.tabledata;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

/**
 * Reads the account server's answers. An answer is a JSON object (UTF-8) whose members are the
 * tables by name, each an array of rows, each row an object of column values:
 * {"login":[{"phonenum":"13800000000","Usertype":1}]}. Values are kept as text.
 */
public class DataParser {

	public static DataAdapter parser(byte[] data) throws IOException {
		try {
			JSONObject answer = new JSONObject(new String(data, "UTF-8"));
			DataAdapter adapter = new DataAdapter();
			for (Iterator<String> names = answer.keys(); names.hasNext(); ) {
				String name = names.next();
				// getJSONArray throws when a member is not an array, so one member that is not a
				// table fails the whole answer.
				JSONArray rows = answer.getJSONArray(name);
				WoTableData table = new WoTableData();
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					WoRowData rowData = new WoRowData();
					for (Iterator<String> columns = row.keys(); columns.hasNext(); ) {
						String column = columns.next();
						// getString turns numbers into text, so "Usertype":1 is stored as "1" for
						// DataUtil.getInt to parse back.
						rowData.values.put(column, row.getString(column));
					}
					table.rows.add(rowData);
				}
				adapter.tables.put(name, table);
			}
			return adapter;
		} catch (JSONException e) {
			// JSON errors are rethrown as IOException, so callers can treat them like a failed
			// read.
			throw new IOException("not a table answer", e);
		}
	}
}
