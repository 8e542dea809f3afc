/*
 * Fills an ActionScript DeviceInfo object with device and runtime properties for the getDeviceInfo
 * extension call. call creates the object, then sets each property in turn from Build fields, Java
 * system properties, the telephony service and helper methods. generateOpenUDID, getWifiMacAddress
 * and getIMEI supply the identifier fields, and md5 is used when no MAC address is available. Any
 * exception is logged, and the object is returned as far as it was filled, or null if creating it
 * failed.
 */
package com.alretix.labsextensions.functions;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.adobe.fre.FREASErrorException;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FRENoSuchNameException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREReadOnlyException;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.alretix.labsextensions.LabsExtensionContext;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

public class GetDeviceInfo implements FREFunction {
	
	public static final String KEY = "getDeviceInfo";
	private String tag;

	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {

		LabsExtensionContext context = (LabsExtensionContext) freContext;
		tag = context.getIdentifier()+"."+KEY;
		
		Log.i(tag, "Invoked " +KEY);
		
		FREObject deviceInfoInstance = null;
		try
		{
			// If creating the object throws, deviceInfoInstance stays null and null is returned.
			deviceInfoInstance = FREObject.newObject("com.alretix.labsextensions.DeviceInfo", null);
			TelephonyManager tManager = (TelephonyManager) context.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			
			// Properties are set in order, so an exception on one leaves the later ones unset
			// while the earlier ones stay on the returned object.
			deviceInfoInstance.setProperty("name", FREObject.newObject(Build.USER));
			deviceInfoInstance.setProperty("systemName", FREObject.newObject(System.getProperty("os.name")));

			deviceInfoInstance.setProperty("systemVersion", FREObject.newObject(System.getProperty("os.version")));
			deviceInfoInstance.setProperty("model", FREObject.newObject(Build.MODEL));
			// localizedModel and platform take Java system properties rather than device fields,
			// so their values come from the runtime.
			deviceInfoInstance.setProperty("localizedModel", FREObject.newObject(System.getProperty("user.language")));
			deviceInfoInstance.setProperty("platform", FREObject.newObject(System.getProperty("java.version")));
			
			deviceInfoInstance.setProperty("openUdid", FREObject.newObject(this.generateOpenUDID(context.getActivity())));
			deviceInfoInstance.setProperty("mac", FREObject.newObject(getWifiMacAddress(context.getActivity().getBaseContext())));
			deviceInfoInstance.setProperty("carrier", FREObject.newObject(tManager.getNetworkOperatorName())); 
			deviceInfoInstance.setProperty("IMEI", FREObject.newObject(getIMEI(context.getActivity(), tManager)));
			// region and isCydia are fixed strings and are not read from the device.
			deviceInfoInstance.setProperty("region", FREObject.newObject("zh_CN"));
			deviceInfoInstance.setProperty("isCydia", FREObject.newObject("0")); 
		}catch(IllegalStateException e)
		{
			Log.i(tag, e.getMessage()); 
			e.printStackTrace();
		}  catch (FRETypeMismatchException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREASErrorException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FRENoSuchNameException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREReadOnlyException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (Exception e)
		{
			// Catches everything else, including the checked Exception that the helper methods
			// declare.
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		return deviceInfoInstance;
	}

	/**
	 * The algorithm that is used: 
	 * 
	 * 1) If ANDROID_ID is null, 9774d56d682e549c or shorter than 15 characters, use a random generated 64bit number
	 * 2) Otherwise use ANDROID_ID as the OpenUDID
	 */
    private String generateOpenUDID(Context pContext) throws Exception
    {
        String OpenUDID = null;
        OpenUDID = Settings.Secure.getString(pContext.getContentResolver(),Settings.Secure.ANDROID_ID);
        
        if ( (OpenUDID == null) || (OpenUDID.equals("9774d56d682e549c")) || (OpenUDID.length() < 15))
        {	        
	        final SecureRandom random = new SecureRandom();
		    // new BigInteger(64, random) lies in [0, 2^64) and toString(16) drops leading zeros,
		    // so the result has up to 16 hex digits; nothing is stored, so each fallback call
		    // gives a new value.
		    OpenUDID = new BigInteger (64, random).toString (16);          
        } 

      return OpenUDID;
    }
    
	protected static String getIMEI(Context pContext, TelephonyManager pTelephonyManager) throws Exception
	{
		String IMEI = null;
		// With no TelephonyManager the result is null; pContext is not read.
		if (pTelephonyManager != null)
		{
			IMEI = pTelephonyManager.getDeviceId();
		}
		
		return IMEI;
	}
	
	protected static String getWifiMacAddress(Context pContext) throws Exception
    {
		String wifimacaddress = null;
		WifiManager wifiMan = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		
		if (wifiInf != null && wifiInf.getMacAddress() != null)
		{
			// Separators are stripped, so a colon-separated address keeps only its hex digit
			// pairs.
			wifimacaddress = wifiInf.getMacAddress().replace(":", "").replace(".", "");
		}
		else
		{
			// With no MAC address, a fresh random UUID is hashed, so this value changes on every
			// call.
			wifimacaddress = md5(UUID.randomUUID().toString());
		}
		return wifimacaddress;
		        
    }
	
	protected static String md5(String string) throws Exception
    {
        byte[] hash;

        // getBytes uses the platform default charset, so the digest depends on it for non-ASCII
        // input.
        hash = MessageDigest.getInstance("MD5").digest(string.getBytes());

        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < hash.length; i++){
            // Masking with 0xFF treats the byte as unsigned, and each byte gives one or two hex
            // digits: 0x0A gives "a" and 0xFF gives "ff". The 16-byte digest therefore yields 16
            // to 32 characters.
            hex.append(Integer.toHexString(hash[i] & 0xFF));
        }

        return hex.toString();
    }
}
