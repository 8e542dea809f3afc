// Stand-in for the game-center SDK's register screen (its full form would outgrow all its callers).
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A plain register screen: one line naming the app that asked. */
public class RegisterMainLayout extends LinearLayout {
    public RegisterMainLayout(Activity activity, Intent intent) {
        super(activity);
        TextView title = new TextView(activity);
        title.setText("Register for " + intent.getStringExtra("app_key"));
        addView(title);
    }
}
