/*
 * Static helpers in two groups. One group builds the GradientDrawable and ColorDrawable
 * backgrounds that give dialogs their rounded white bodies and red title bars. The other looks up
 * the SIM subscriber id and computes an MD5 hex digest.
 */
package com.teltavik.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.telephony.TelephonyManager;
import android.view.View;

import java.security.MessageDigest;

/**
 * The dialogs' rounded backgrounds, and facts about the phone.
 */
public class PhoneInfoTools {
	/** The colour of every title bar (its text is white). */
	private static final int TITLE_COLOR = Color.rgb(200, 36, 40);

	public static Drawable GetCorner(float radius, int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(radius);
		drawable.setColor(color);
		return drawable;
	}

	public static Drawable GetCornerWithLine(int strokeWidth, int strokeColor, float radius, int color) {
		// The cast holds because GetCorner always builds a GradientDrawable; the stroke is added
		// on top of the same fill and radius.
		GradientDrawable drawable = (GradientDrawable) GetCorner(radius, color);
		drawable.setStroke(strokeWidth, strokeColor);
		return drawable;
	}

	/** A white body with all corners rounded. */
	public static void toCorner(View view, float radius) {
		view.setBackgroundDrawable(GetCorner(radius, Color.WHITE));
	}

	/** A title bar with its top corners rounded. */
	public static void toCornerTop(View view, float radius) {
		GradientDrawable drawable = new GradientDrawable();
		// Radii come in x,y pairs for the top-left, top-right, bottom-right and bottom-left
		// corners, so only the two top corners are rounded.
		drawable.setCornerRadii(new float[] { radius, radius, radius, radius, 0, 0, 0, 0 });
		drawable.setColor(TITLE_COLOR);
		view.setBackgroundDrawable(drawable);
	}

	/** The title bar of a full-screen dialog. */
	public static void FullScreenCornerTop(View view) {
		view.setBackgroundColor(TITLE_COLOR);
	}

	/** A plain window background of the colour given (0 is transparent). */
	public static Drawable getWindowsBackGround(int color) {
		return new ColorDrawable(color);
	}

	/** The SIM's subscriber id, or null when there is none or it may not be read. */
	public static String getIMSI(Context context) {
		try {
			// getSubscriberId can throw SecurityException when the app lacks the phone-state
			// permission, and catching RuntimeException turns that into null.
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The MD5 of the text's UTF-8 bytes, in lower-case hex. */
	public static String Md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// Masking with 0xff keeps a negative byte from being sign-extended, so byte -1
				// prints as "ff" and every byte gives exactly two digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
