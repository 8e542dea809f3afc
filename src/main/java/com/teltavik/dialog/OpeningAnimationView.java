/*
 * Shows a full-screen white view with a logo image from the app's assets, fades it in, holds it,
 * fades it out, then tells the caller it has finished. The constructor starts the 500 ms fade-in.
 * When it ends, the fade-in listener starts the fade-out, which waits 1000 ms and then runs for
 * 1000 ms. The fade-out listener's end calls the callback. The context must be an Activity,
 * because the constructor casts it to read the screen size that onDraw uses to place the logo.
 */
package com.teltavik.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.io.IOException;
import java.io.InputStream;

/**
 * 开场动画
 */
public class OpeningAnimationView extends View {
	private Context context;
	private AnimationPlayCallBack callback;
	private AlphaAnimation fadeInAnimation;
	private AlphaAnimation fadeOutAnimation;
	/**
	 * Screen size in pixels, read once in the constructor; onDraw positions the bitmap from it.
	 */
	private DisplayMetrics displayMetrics;

	public OpeningAnimationView(Context context, AnimationPlayCallBack callback) {
		super(context);
		this.context = context;
		this.callback = callback;
		fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setDuration(500);
		fadeInAnimation.setAnimationListener(new inAnimationListener());

		fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		// The 1000 ms offset keeps the logo fully visible before fading, so it shows for about 2.5
		// s in total (500 in, 1000 hold, 1000 out).
		fadeOutAnimation.setStartOffset(1000);
		fadeOutAnimation.setDuration(1000);
		// Fill-after keeps alpha at 0 once the fade-out ends, so the view stays invisible when the
		// callback runs.
		fadeOutAnimation.setFillAfter(true);
		fadeOutAnimation.setAnimationListener(new outAnimationListener());

		displayMetrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		this.startAnimation(fadeInAnimation);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		canvas.drawColor(Color.WHITE);
		Bitmap bitmap = null;
		// The stream is closed by try-with-resources; on IOException the bitmap stays null and
		// only the white background is drawn.
		try (InputStream in = this.context.getAssets().open(
					"unicom_extend/cucc_logo.png")) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			int left, top;
			// Vertical centering applies in both branches. Horizontal centering happens only when
			// the bitmap fits; a wider bitmap starts at the left edge. Example: a 1080 px screen
			// and a 400 px wide logo give left = 340.
			if (displayMetrics.widthPixels >= bitmap.getWidth()) {
				left = (displayMetrics.widthPixels - bitmap.getWidth()) / 2;
				top = (displayMetrics.heightPixels - bitmap.getHeight()) / 2;
			} else {
				left = 0;
				top = (displayMetrics.heightPixels - bitmap.getHeight()) / 2;
			}
			canvas.drawBitmap(bitmap, left, top, paint);
		}
	}

	class outAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			callback.onPlayCallBack();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	class inAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			// Chaining here makes the fade-out start only after the fade-in completes.
			OpeningAnimationView.this.startAnimation(fadeOutAnimation);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	public interface AnimationPlayCallBack {
		public void onPlayCallBack();
	}
}
