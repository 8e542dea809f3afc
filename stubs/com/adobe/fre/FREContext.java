// Stand-in for the Adobe AIR runtime's Java API (com.adobe.fre), which no registry serves.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

/**
 * One ActionScript ExtensionContext. The runtime gives it the activity the AIR application runs in
 * and carries its status events to ActionScript; a host plays the runtime through setActivity and
 * setStatusEventListener.
 */
public abstract class FREContext {
    /** Where the runtime delivers status events (ActionScript's StatusEvent listeners). */
    public interface StatusEventListener {
        void onStatusEvent(FREContext context, String code, String level);
    }

    private Activity activity;
    private StatusEventListener statusEventListener;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setStatusEventListener(StatusEventListener listener) {
        statusEventListener = listener;
    }

    /** May be called from any thread; the event goes to the listener as it is dispatched. */
    public void dispatchStatusEventAsync(String code, String level) {
        StatusEventListener listener = statusEventListener;
        if (listener != null) {
            // Unlike AIR, which queues the event and later delivers it to ActionScript on the
            // runtime's thread, this stub hands it over before the call returns.
            listener.onStatusEvent(this, code, level);
        }
    }
}
