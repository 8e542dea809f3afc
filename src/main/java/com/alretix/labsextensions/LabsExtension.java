/*
 * Creates the native context that the AIR runtime asks for, picking a store-specific context class
 * by the key string and falling back to the general LabsExtensionContext. The most recently
 * created context is kept in a field so that dispose can dispose and release it. initialize
 * relaxes the StrictMode thread policy.
 */
package com.alretix.labsextensions;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.alretix.labsextensions.aiyouxi.AiYouXiContext;
import com.alretix.labsextensions.market.MobileMarketContext;
import com.alretix.labsextensions.qihoo.QihooContext;
import com.alretix.labsextensions.wandoujia.WandoujiaContext;
import com.alretix.labsextensions.wostore.WoStoreContext;

public class LabsExtension implements FREExtension
{
	private static final String EXT_NAME = "com.alretix.labsextensions";
    private FREContext context;
    private String tag = EXT_NAME + ".LabsExtension";

	@Override
	public FREContext createContext(String contextKey)
	{
		Log.i(tag, "Creating context:" + contextKey);
		// The match is exact and case-sensitive, so any unrecognised key, including a different
		// spelling of a known one, gets the general context. A later call replaces the stored
		// context.
		if(contextKey.equals("MobileMarket"))
			context = new MobileMarketContext();
		else if(contextKey.equals("AiYouXi"))
			context = new AiYouXiContext();
		else if(contextKey.equals("WoStore"))
            context = new WoStoreContext();
		else if(contextKey.equals("Qihoo360"))
			context = new QihooContext();
		else if(contextKey.equals("Wandoujia"))
			context = new WandoujiaContext();
		else
			context = new LabsExtensionContext();
		return context;
	}

	@Override
	public void dispose()
	{
		Log.i(tag, "Disposing extension");
		context.dispose();
		context = null;
	}

	@SuppressLint("NewApi")
	@Override
	public void initialize()
	{
		Log.i(tag, "Initialize");
		// StrictMode only exists from API 9, so older devices skip this block. The SuppressLint
		// annotation only silences the lint warning about that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) 
		{
			// permitAll turns off StrictMode detection for the calling thread, so blocking disk or
			// network work on that thread is not flagged.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			Log.i(tag, "Set StrictMode permitAll()");
		}
	}
}
