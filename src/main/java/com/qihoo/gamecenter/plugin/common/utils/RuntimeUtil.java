/*
 * Runs chmod as a child process and waits for it to finish.
 */
package com.qihoo.gamecenter.plugin.common.utils;

public final class RuntimeUtil {
    /** Runs chmod mode path; failures are only logged. */
    public static void chmod(String mode, String path) {
        try {
            // Blocks until the process exits; its exit status is not read.
            Runtime.getRuntime().exec(new String[] {"chmod", mode, path}).waitFor();
        } catch (Exception e) {
            LogUtil.d("RuntimeUtil", "chmod failed: " + e);
        }
    }
}
