// Stand-in for the game-center SDK host's activity contract (the SDK itself is a sign-in and billing service).
package com.qihoo.gamecenter.sdk.common;

/** The host activity answers the caller that started it. */
public interface ActivityInitInterface {
    void execCallback(String data);
}
