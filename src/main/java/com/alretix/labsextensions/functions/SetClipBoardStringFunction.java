/*
 * Copies a string to the system clipboard for the setClipboardString extension call, choosing
 * between the text clipboard and the ClipData clipboard by API level.
 */
package com.alretix.labsextensions.functions;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.alretix.labsextensions.LabsExtensionContext;

/**
 * Copies args[0] to the system clipboard. Returns true when the clipboard then reports content,
 * and false otherwise. When args[0] cannot be read, the clipboard is left as it is and null is
 * returned.
 */
public class SetClipBoardStringFunction implements FREFunction {
	
	public static final String KEY = "setClipboardString";
	private String tag;
	
	@SuppressWarnings("deprecation")
	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {

		LabsExtensionContext context = (LabsExtensionContext) freContext;
		tag = context.getIdentifier()+"."+KEY;
		
		Log.i(tag, "Invoked " +KEY);
		
		FREObject returnValue = null;
		// returnValue stays null if args[0] cannot be read; then nothing is copied.
		String clipBoardString = "";
		
		try
		{
			// An empty args array throws ArrayIndexOutOfBoundsException, which none of these
			// catches handle, so it reaches the caller.
			clipBoardString = args[0].getAsString();
			// Creating false here also records that args[0] was read, which the null check below
			// relies on.
			returnValue = FREObject.newObject(false);
		}catch(IllegalStateException e)
		{
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		if (returnValue == null)
		{
			return returnValue;
		}
		
		// android.content.ClipboardManager and ClipData exist only from API 11 (HONEYCOMB), so
		// older devices use android.text.ClipboardManager.
		if (android.os.Build.VERSION.SDK_INT <  android.os.Build.VERSION_CODES.HONEYCOMB) 
		{
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(clipBoardString);
			
			try {
				// hasText reports any text on the clipboard, not a match with the string just set.
				if (clipboard.hasText())
				{
					returnValue = FREObject.newObject(true);
				}
			} catch (FREWrongThreadException e) {
				// If true cannot be wrapped, the false created earlier is returned.
				e.printStackTrace();
			}
		}
		else 
		{
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			// The first argument is the clip's label; the copied text is clipBoardString.
			android.content.ClipData clip = android.content.ClipData.newPlainText("GnomeTownCopy",clipBoardString);
			clipboard.setPrimaryClip(clip);
			
			try {
				// hasPrimaryClip reports any clip, not a match with the one just set.
				if (clipboard.hasPrimaryClip())
				{
					returnValue = FREObject.newObject(true);
				}
			} catch (FREWrongThreadException e) {
				// If true cannot be wrapped, the false created earlier is returned.
				e.printStackTrace();
			}
		}
		
		return returnValue;
	}
}
