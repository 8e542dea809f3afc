/*
 * Writes the most significant byte first.
 */
package com.qihoo.gamecenter.sdk.plugin;

/** Big-endian numbers for the message wire format. */
final class ByteUtil {
    static byte[] shortToBytes(short value) {
        // 258 (0x0102) gives {1, 2}.
        return new byte[] {(byte) (value >> 8), (byte) value};
    }

    static byte[] intToBytes(int value) {
        // 0x01020304 gives {1, 2, 3, 4}, and -1 gives four bytes of -1.
        return new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
