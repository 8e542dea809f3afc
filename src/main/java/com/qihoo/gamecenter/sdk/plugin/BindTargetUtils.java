/*
 * Maps a bind_target number to the package, service class and expected signer key of an account
 * service.
 */
package com.qihoo.gamecenter.sdk.plugin;

/** The account services registration may bind to, by the caller's bind_target. */
final class BindTargetUtils {
    /**
     * {package, service class, MD5 of the signer's public key} for target 1, the account centre, else null.
     * The expected key is the setting qihoo.accountCenterKey; its default is a placeholder no signer matches.
     */
    static String[] getBindTarget(int target) {
        // Only 1 is known; every other value, 0 included, means there is no service to bind.
        if (target != 1) {
            return null;
        }
        return new String[] {"com.qihoo.accountcenter", "com.qihoo.accountcenter.AccountService",
                System.getProperty("qihoo.accountCenterKey", "CHANGEME")};
    }
}
