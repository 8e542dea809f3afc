package com.qihoo.gamecenter.plugin.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast at the given gravity with no offset. The duration goes straight to Toast.makeText.
 */
public final class ToastUtil {
    public static void show(Context context, String text, int duration, int gravity) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
