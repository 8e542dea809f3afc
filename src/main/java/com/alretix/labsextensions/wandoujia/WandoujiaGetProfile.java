/*
 * Returns WandoujiaController's current user as a UserProfile object. It returns null before
 * login, or when the conversion throws, which is logged.
 */
package com.alretix.labsextensions.wandoujia;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.alretix.labsextensions.UserProfile;

/**
 * Returns the logged-in user as a UserProfile object, or null before login.
 */
public class WandoujiaGetProfile implements FREFunction {
	public static final String KEY = "WandoujiaGetProfile";
	private String TAG;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// The cast and the controller lookup sit outside the try, so a wrong context type throws
		// to the caller.
		WandoujiaContext ctx = (WandoujiaContext) context;
		TAG = ctx.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked " + KEY);

		UserProfile user = WandoujiaController.getInstance(ctx).getUser();
		if (user == null) {
			return null;
		}
		try {
			return user.toUserProfile();
		} catch (Exception e) {
			Log.w(TAG, e);
		}
		return null;
	}
}
