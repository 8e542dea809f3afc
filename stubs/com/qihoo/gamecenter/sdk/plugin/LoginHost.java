// Stand-in for the game-center SDK's login screen (its full form would outgrow all its callers).
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

/**
 * A plain login screen in layers (1 the account chooser, 2 the login form, 6 a sub page, ...): it installs
 * LoginControl in the host activity and records what it is asked to do in actions.
 */
public class LoginHost implements PluginEntry {
    Activity activity;
    Intent intent;
    View webView;
    ViewGroup rootLayout;
    long startTime = System.currentTimeMillis();
    int windowFlags = -1;
    LoginLayout loginLayout;
    SubLayout subLayout;
    int layerState = 1;
    public final StringBuilder actions = new StringBuilder();

    /** The login form: logs in with what another screen handed back. */
    public class LoginLayout {
        boolean consumeBack;

        public void login(String name, String password, String type) {
            actions.append("login ").append(name).append(' ').append(type).append(';');
        }

        public boolean onBackPressed() {
            actions.append("form back;");
            return consumeBack;
        }
    }

    /** A page inside a layer, with its own history. */
    public class SubLayout {
        public void goBack() {
            actions.append("sub back;");
        }
    }

    @Override
    public void run(ActivityControlInterface control, int functionCode, Intent intent) {
        this.activity = (Activity) control;
        this.intent = intent;
        try {
            activity.getClass().getDeclaredMethod("setActivityControl", ActivityControlInterface.class)
                    .invoke(activity, new LoginControl(this, control));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    int getLayerState() {
        return layerState;
    }

    void showLayer(int layer, Object argument) {
        layerState = layer;
        actions.append("layer ").append(layer).append(';');
    }

    /** Builds the layers and shows them in the activity. */
    void createLayers() {
        rootLayout = new FrameLayout(activity);
        loginLayout = new LoginLayout();
        subLayout = new SubLayout();
        activity.setContentView(rootLayout);
        actions.append("created;");
    }

    /** Fills the account chooser with the accounts signed in before. */
    void refreshAccounts() {
        actions.append("accounts;");
    }

    void destroyLayers() {
        actions.append("destroyed;");
    }

    /** Forgets the web page that was open. */
    void clearWebView() {
        webView = null;
        actions.append("web closed;");
    }
}
