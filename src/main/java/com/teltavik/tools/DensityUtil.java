/*
 * Keeps one static density that all callers share. It starts from the system resources, each new
 * instance overwrites it, and dip2px reads whichever value was set last. getBitMapDrawable reads
 * the whole asset into memory, decodes only its bounds, then decodes it again with subsampling.
 */
package com.teltavik.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Converts dp to pixels with the screen density (the system's, then that of the last context given)
 * and reads the dialogs' images from the assets folder "unicom_base/".
 */
public class DensityUtil {
	private static float density = Resources.getSystem().getDisplayMetrics().density;

	public DensityUtil(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public static int dip2px(float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 11 dp gives
		// 16.5 + 0.5 = 17.
		return (int) (dpValue * density + 0.5f);
	}

	/**
	 * The image "unicom_base/" + name, scaled down by a whole factor toward 200 px high, or null
	 * when it cannot be read.
	 */
	public Bitmap getBitMapDrawable(Dialog dialog, String name) {
		InputStream in = null;
		try {
			in = dialog.getContext().getAssets().open("unicom_base/" + name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			byte[] bytes = out.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			options.inJustDecodeBounds = false;
			// The factor is the height divided by 200, truncated. A 900 px image gives 4 and
			// decodes 225 px high, while images under 400 px give 1 and stay full size.
			options.inSampleSize = Math.max(1, (int) (options.outHeight / 200f));
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
