/*
 * Stands in for the AIR runtime. The constructor builds an activity, sets a fixed Android id,
 * creates the context for a key and records its status events. call converts plain Java values and
 * invokes a function, while settle and awaitEvents run the main looper so that work posted by
 * other threads can finish.
 */
package com.alretix.labsextensions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/** Plays the AIR runtime for tests: one activity, one extension, one context by its key. */
public class TestHost {
    /**
     * The list is synchronized so that events added from any thread do not race with the test
     * thread's reads.
     */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public final Activity activity;
    public final LabsExtension extension = new LabsExtension();
    public final FREContext context;
    private final Map<String, FREFunction> functions;

    public TestHost(String key) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The id is set before the extension starts, so device functions that read ANDROID_ID see
        // this value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1b2d4e6f70");
        extension.initialize();
        context = extension.createContext(key);
        // The activity and the listener are attached before the functions are fetched, so every
        // function has them from its first call.
        context.setActivity(activity);
        context.setStatusEventListener(new FREContext.StatusEventListener() {
            public void onStatusEvent(FREContext source, String code, String level) {
                events.add(code + " " + level);
            }
        });
        functions = context.getFunctions();
    }

    /** Calls a function by key; each argument is a String, Integer, Double, Boolean, null or a Map (an object). */
    public FREObject call(String function, Object... args) throws Exception {
        FREObject[] values = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = toFREObject(args[i]);
        }
        // A key with no function gets null from the map, which causes a NullPointerException here.
        return functions.get(function).call(context, values);
    }

    private static FREObject toFREObject(Object value) throws Exception {
        if (value instanceof Integer) {
            return FREObject.newObject((Integer) value);
        } else if (value instanceof Double) {
            return FREObject.newObject((Double) value);
        } else if (value instanceof Boolean) {
            return FREObject.newObject((Boolean) value);
        } else if (value instanceof Map) {
            // Builds an ActionScript Object one property at a time, converting values recursively
            // so that maps may nest.
            FREObject object = FREObject.newObject("Object", null);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.setProperty((String) entry.getKey(), toFREObject(entry.getValue()));
            }
            return object;
        }
        // Anything not matched above is cast to String: null passes the cast, and any other type
        // throws ClassCastException.
        return FREObject.newObject((String) value);
    }

    /** The items of an ActionScript array, each as the runtime would show it. */
    public static List<String> items(FREObject array) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < ((FREArray) array).getLength(); i++) {
            items.add(String.valueOf(((FREArray) array).getObjectAt(i)));
        }
        return items;
    }

    /** Settles until at least count status events have come, or ten seconds have passed. */
    public void awaitEvents(int count) throws InterruptedException {
        // The loop stops once count events have arrived or ten seconds have passed, and it returns
        // without an error on timeout.
        for (long end = System.currentTimeMillis() + 10000; events.size() < count && System.currentTimeMillis() < end; ) {
            settle();
        }
    }

    /** Runs what is queued on the main thread, waiting up to a few seconds for other threads to post more. */
    public static void settle() throws InterruptedException {
        // Ends after ten idle checks in a row, about 200 ms of quiet at 20 ms per round, or after
        // 300 rounds, about six seconds. A busy check resets the quiet count.
        for (int quiet = 0, round = 0; quiet < 10 && round < 300; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }
}
