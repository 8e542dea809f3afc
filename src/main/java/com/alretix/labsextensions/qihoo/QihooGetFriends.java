/*
 * Converts the friends list held by QihooController for this context into an array of UserProfile
 * objects, in list order. An empty list gives an empty array. Any exception, including a failed
 * conversion, is logged and returns null.
 */
package com.alretix.labsextensions.qihoo;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.alretix.labsextensions.UserProfile;

import java.util.ArrayList;

/**
 * Returns the friends read from the contacts after login, as an array of UserProfile objects.
 */
public class QihooGetFriends implements FREFunction {
	public static final String KEY = "qihooGetFriends";
	private String TAG;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// Only a QihooContext works, and the cast sits outside the try, so another context type
		// throws ClassCastException to the caller.
		QihooContext ctx = (QihooContext) context;
		TAG = ctx.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked " + KEY);

		try {
			ArrayList<UserProfile> friends = QihooController.getInstance(ctx).getFriends();
			int count = friends.size();
			FREArray list = FREArray.newArray(count);
			for (int i = 0; i < count; i += 1) {
				list.setObjectAt(i, friends.get(i).toUserProfile());
			}
			return list;
		} catch (Exception e) {
			Log.w(TAG, e);
		}
		return null;
	}
}
