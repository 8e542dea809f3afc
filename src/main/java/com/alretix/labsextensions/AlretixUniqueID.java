/*
 * Returns one random UUID per installation, created on the first request and stored in the
 * activity's private preferences; later calls read it back. The method is synchronized, so two
 * concurrent first calls can't each create an ID.
 */
package com.alretix.labsextensions;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * An ID made once for this installation and kept in the activity's preferences, so every call,
 * from any context and after a restart, gives the same one.
 */
public class AlretixUniqueID {
	private static final String PREFS_NAME = "com.alretix.labsextensions.AlretixUniqueID";
	private static final String ID_KEY = "alretixUniqueID";

	public static synchronized String getAlretixUniqueID(LabsExtensionContext context, String tag) {
		SharedPreferences prefs = context.getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String id = prefs.getString(ID_KEY, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes before it returns, so the ID is stored before anyone gets it.
			prefs.edit().putString(ID_KEY, id).commit();
			Log.i(tag, "Created id " + id);
		}
		return id;
	}
}
