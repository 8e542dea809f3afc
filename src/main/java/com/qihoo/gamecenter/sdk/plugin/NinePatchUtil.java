/*
 * Little-endian int helpers for nine-patch chunk bytes: readInt and putInt read and write four
 * bytes at an array offset, and writeInt streams them low byte first. fillPatchPadding uses putInt
 * to store the padding it finds in a bitmap's marker edges.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.io.OutputStream;

public final class NinePatchUtil {

	/**
	 * Masking each byte with 0xFF stops sign extension; bytes 01 02 00 00 give 0x0201, which is
	 * 513.
	 */
	static int readInt(byte[] bytes, int offset) {
		return (bytes[offset + 0] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8) | ((bytes[offset + 2] & 0xFF) << 16) | ((bytes[offset + 3] & 0xFF) << 24);
	}

	// Reads the padding markers from the bottom row and the right column of a nine-patch bitmap into the chunk.
	static void fillPatchPadding(Bitmap bitmap, byte[] chunkBuf) {
		int[] pixelRow;
		int i;

		// Scans the bottom row without its two corner pixels, and a width below 2 makes the length
		// negative and throws. Only exact Color.BLACK counts, and with no black pixel the chunk
		// keeps its old bytes.
		pixelRow = new int[bitmap.getWidth() - 2];
		bitmap.getPixels(pixelRow, 0, pixelRow.length, 1, bitmap.getHeight() - 1, pixelRow.length, 1);

		for (i = 0; i < pixelRow.length; ++i) {
			if (Color.BLACK == pixelRow[i]) {
				putInt(chunkBuf, 12, i);
				break;
			}
		}

		for (i = pixelRow.length - 1; i >= 0; --i) {
			if (Color.BLACK == pixelRow[i]) {
				// Stores the distance from the last black pixel to the row end. In a row of 8 with
				// black at 2 to 5, offset 12 gets 2 and offset 16 gets 8-1-5 = 2.
				putInt(chunkBuf, 16, pixelRow.length - 1 - i);
				break;
			}
		}

		pixelRow = new int[bitmap.getHeight() - 2];
		// The right column, again without corners, fills offsets 20 and 24 the same way.
		bitmap.getPixels(pixelRow, 0, 1, bitmap.getWidth() - 1, 1, 1, pixelRow.length);

		for (i = 0; i < pixelRow.length; ++i) {
			if (Color.BLACK == pixelRow[i]) {
				putInt(chunkBuf, 20, i);
				break;
			}
		}

		for (i = pixelRow.length - 1; i >= 0; --i) {
			if (Color.BLACK == pixelRow[i]) {
				putInt(chunkBuf, 24, pixelRow.length - 1 - i);
				break;
			}
		}
	}

	static void writeInt(OutputStream os, int value) throws IOException {
		os.write((value >> 0) & 0xFF);
		os.write((value >> 8) & 0xFF);
		os.write((value >> 16) & 0xFF);
		os.write((value >> 24) & 0xFF);
	}

	private static void putInt(byte[] array, int offset, int value) {
		array[offset + 0] = (byte) (value >> 0);
		array[offset + 1] = (byte) (value >> 8);
		array[offset + 2] = (byte) (value >> 16);
		array[offset + 3] = (byte) (value >> 24);
	}

}
