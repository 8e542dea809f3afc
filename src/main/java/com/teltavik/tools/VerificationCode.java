/*
 * Renders a fresh random code into a bitmap and stores it in a static field. The latest
 * createBitmap call, on any instance, therefore decides which code ExceedingTools accepts.
 */
package com.teltavik.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws a random 4-digit code for the user to type back; ExceedingTools checks the code drawn
 * last.
 */
public class VerificationCode {
	private static final Random random = new Random();
	private static String code;
	private int width;
	private int height;
	private int textSize;

	private VerificationCode(int width, int height, int textSize) {
		this.width = width;
		this.height = height;
		this.textSize = textSize;
	}

	public static VerificationCode getInstance(int width, int height, int textSize) {
		return new VerificationCode(width, height, textSize);
	}

	/** Draws a new code, which replaces the one drawn before. */
	public Bitmap createBitmap() {
		// nextInt(10000) gives 0 to 9999, padded with zeros to four digits, so 7 becomes "0007".
		String drawn = String.format("%04d", random.nextInt(10000));
		// Sizes under 1 are raised to 1, because Bitmap.createBitmap rejects a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(230, 230, 230));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setFakeBoldText(true);
		for (int i = 0; i < drawn.length(); i++) {
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// Digits start a quarter of the width apart, plus a margin of one sixteenth: width 160
			// puts them at x 10, 50, 90 and 130. Each baseline centres the text vertically and is
			// raised at random by less than an eighth of the height.
			canvas.drawText(drawn.substring(i, i + 1), width * i / 4f + width / 16f, (height + textSize) / 2f
					- random.nextInt(Math.max(height / 8, 1)), paint);
		}
		for (int i = 0; i < 4; i++) {
			paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
			canvas.drawLine(random.nextInt(Math.max(width, 1)), random.nextInt(Math.max(height, 1)),
					random.nextInt(Math.max(width, 1)), random.nextInt(Math.max(height, 1)), paint);
		}
		// The code is stored only after drawing finishes, so a failure above leaves the previous
		// code in place.
		code = drawn;
		return bitmap;
	}

	/** The code drawn last, or null before any. */
	public static String getCode() {
		return code;
	}
}
