/*
 * Holds one local notification's settings and persists them to SharedPreferences under keys
 * sharing a caller-chosen prefix, so several notifications can live in one preferences file.
 * serialize writes every field and commits; deserialize reads them back into the same object; log
 * prints them for debugging. The two methods must agree on prefix and key names, so a field added
 * to one needs the same key in the other.
 */
package com.alretix.labsextensions.notifications;

import android.content.SharedPreferences;
import android.util.Log;

/**
 * Holds the data of a local notification and stores it in, or loads it from,
 * SharedPreferences.
 */


public class LocalNotification 
{
    /**
     * Only the activity class name is set here; every other field starts at the defaults declared
     * below.
     */
    public LocalNotification(String activityClass)
    {
        activityClassName = activityClass;
    }

    public void serialize(SharedPreferences prefs, String prefix)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefix + "code", code);
        editor.putString(prefix + "tickerText", tickerText);
        editor.putString(prefix + "title", title);
        editor.putString(prefix + "body", body);
        editor.putBoolean(prefix + "playSound", playSound);
        editor.putBoolean(prefix + "vibrate", vibrate);
        editor.putInt(prefix + "iconResourceId", iconResourceId);
        editor.putInt(prefix + "numberAnnotation", numberAnnotation);
        editor.putBoolean(prefix + "cancelOnSelect", cancelOnSelect);
        editor.putBoolean(prefix + "repeatAlertUntilAcknowledged", repeatAlertUntilAcknowledged);
        editor.putBoolean(prefix + "ongoing", ongoing);
        editor.putString(prefix + "alertPolicy", alertPolicy);
        editor.putBoolean(prefix + "hasAction", hasAction);
        editor.putString(prefix + "soundName", soundName);
        editor.putInt(prefix + "fireDate", fireDate);
        // The byte array is stored as a length plus one int entry per byte. With prefix "p." and
        // data {7, -2}, this writes p.actionDataLength=2, p.actionData0=7 and p.actionData1=-2.
        editor.putInt(prefix + "actionDataLength", actionData.length);
        for(int i=0; i<actionData.length; i++)
        {
            editor.putInt(prefix + "actionData" + i, actionData[i]);   
        }
        editor.putString(prefix + "activityClassName", activityClassName);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }
    
    public void deserialize(SharedPreferences prefs, String prefix)
    {
        // Each read falls back to the field's current value, so keys missing under this prefix
        // leave those fields unchanged.
        code = prefs.getString(prefix + "code", code);
        tickerText = prefs.getString(prefix + "tickerText", tickerText);
        title = prefs.getString(prefix + "title", title);
        body = prefs.getString(prefix + "body", body);
        playSound = prefs.getBoolean(prefix + "playSound", playSound);
        vibrate = prefs.getBoolean(prefix + "vibrate", vibrate); 
        iconResourceId = prefs.getInt(prefix + "iconResourceId", iconResourceId);
        numberAnnotation = prefs.getInt(prefix + "numberAnnotation", numberAnnotation);
        cancelOnSelect = prefs.getBoolean(prefix + "cancelOnSelect", cancelOnSelect);
        repeatAlertUntilAcknowledged = prefs.getBoolean(prefix + "repeatAlertUntilAcknowledged", repeatAlertUntilAcknowledged);
        ongoing = prefs.getBoolean(prefix + "ongoing", ongoing);
        alertPolicy = prefs.getString(prefix + "alertPolicy", alertPolicy);
        hasAction = prefs.getBoolean(prefix + "hasAction", hasAction);
        soundName = prefs.getString(prefix + "soundName", soundName);
        fireDate = prefs.getInt(prefix + "fireDate", fireDate);
        // The array is the exception to that fallback. A missing length gives an empty array,
        // replacing the current one, and a missing element reads as 0.
        int size = prefs.getInt(prefix + "actionDataLength", 0);
        actionData = new byte[size];
        // Entries beyond the stored length, such as leftovers from an earlier and longer array,
        // are never read.
        for(int i=0; i<actionData.length; i++)
        {
            // Narrowing back to byte restores the stored value, since each value was written from
            // a byte and lies in -128..127.
            actionData[i] = (byte)prefs.getInt(prefix + "actionData" + i, 0);   
        }
        activityClassName = prefs.getString(prefix + "activityClassName", activityClassName);
    }

    /**
     * Logs the fields, under log tags that begin with prefix.
     */
    public void log(String prefix)
    {
        Log.d(prefix +"::LocalNotification",
                "code: " + code + "\n" +
                "tickerText:" + tickerText + "\n" +
                "title:" + title + "\n" +
                "body:" + body + "\n" +
                "playSound:" + playSound + "\n" +
                "vibrate:" + vibrate + "\n" +
                "iconResourceId:" + iconResourceId + "\n" +
                "numberAnnotation:" + numberAnnotation + "\n" +
                "cancelOnSelect:" + cancelOnSelect + "\n" +
                "repeatAlertUntilAcknowledged:" + repeatAlertUntilAcknowledged + "\n" +
                "ongoing:" + ongoing + "\n" +
                "alertPolicy:" + alertPolicy + "\n" +                   
                "hasAction:" + hasAction + "\n" +
                "soundName:" + soundName + "\n" +
                "fireDate:" + fireDate + "\n" +
                "activityClassName:" + activityClassName);

        
        // Each action byte gets its own log line, under a tag extended with " -> ActionData:".
        for(int i=0; i<actionData.length; i++)
        {
            Log.d(prefix +"::LocalNotification" + " -> " + "ActionData:",
                    "actionData[" + Integer.toString(i) + "]:" + actionData[i]);
        }
    }

    public String code = "";
    public String tickerText = "";
    public String title = "";
    public String body = "";
    public boolean playSound = false;  
    public String soundName = "";
    public boolean vibrate = false;
    public int iconResourceId = 0;
    public int numberAnnotation = 0;
    /**
     * cancelOnSelect and hasAction default to true, unlike the other flags.
     */
    public boolean cancelOnSelect = true;
    public boolean repeatAlertUntilAcknowledged = false;
    public boolean ongoing = false;
    public String alertPolicy = "";
    public int fireDate = -1;
    public boolean hasAction = true;
    public byte[] actionData = new byte[0];
    /**
     * Package-private, unlike the other fields. It is set by the constructor and carried through
     * serialize and deserialize like the rest.
     */
    String activityClassName  = "";
}
