// Stand-in for the game-center SDK host's callback type (the SDK itself is a sign-in and billing service).
package com.qihoo.gamecenter.sdk.common;

/** How the SDK hands a finished request's JSON back to its caller. */
public interface IDispatcherCallback {
    void onFinished(String data);
}
