/*
 * Three typed property readers for FREObject share one pattern: get the property, convert it, and
 * on a null property or any exception log the name and return the fallback. ScheduleNotification
 * uses them to fill each notification field.
 */
package com.alretix.labsextensions.utils;

import android.util.Log;

import com.adobe.fre.FREObject;

/**
 * Reads properties of an ActionScript object. A property that is missing, null or of another
 * type gives the fallback.
 */
public class ExtensionUtils {
	private static final String TAG = "com.alretix.labsextensions.utils.ExtensionUtils";

	public static String getStringProperty(FREObject object, String name, String fallback) {
		try {
			FREObject property = object.getProperty(name);
			// A property whose string value is null also gives the fallback, so an ActionScript
			// null can't clear a string field.
			if (property != null && property.getAsString() != null) {
				return property.getAsString();
			}
		} catch (Exception e) {
			Log.w(TAG, name + ": " + e);
		}
		return fallback;
	}

	public static int getIntProperty(FREObject object, String name, int fallback) {
		try {
			FREObject property = object.getProperty(name);
			// A property holding another type makes getAsInt throw; that is logged and gives the
			// fallback.
			if (property != null) {
				return property.getAsInt();
			}
		} catch (Exception e) {
			Log.w(TAG, name + ": " + e);
		}
		return fallback;
	}

	public static boolean getBooleanProperty(FREObject object, String name, boolean fallback) {
		try {
			FREObject property = object.getProperty(name);
			if (property != null) {
				return property.getAsBool();
			}
		} catch (Exception e) {
			Log.w(TAG, name + ": " + e);
		}
		return fallback;
	}
}
