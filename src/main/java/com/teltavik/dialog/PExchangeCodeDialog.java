/*
 * Builds a payment-style modal dialog entirely in code, where the user types a numeric exchange
 * code or backs out. The constructor passes the title, price and service phone into initLayout,
 * which builds a view tree inside a ScrollView, wires touch listeners and then fixes the window
 * width. Results leave only through listener.OneSure: EXCHANGECODE with the parsed code, or CANCEL
 * with 0 from the cancel button, the close button or the back key, each followed by dismiss(). The
 * supplied Context must be an Activity, because layout and toast code cast it.
 */
package com.teltavik.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.crypt.CryptUtil;
import com.teltavik.tools.DensityUtil;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.PhoneInfoTools;

import java.io.IOException;
import java.io.InputStream;

public class PExchangeCodeDialog extends Dialog {

	/**
	 * Kept for asset loading, view creation and the Activity casts inside the listeners.
	 */
	private Context context;
	private ExchangeCodeDialog.ExchangeCodeListener listener;
	/**
	 * Only used to load the logo bitmaps; the dp conversions call DensityUtil statically.
	 */
	private DensityUtil densityUtil;

	/**
	 * The whole layout is built here, so config_price must already be a decimal integer string or
	 * Integer.parseInt throws during construction.
	 */
	public PExchangeCodeDialog(Context context, String config_title,
			String config_price, String config_servephone, ExchangeCodeDialog.ExchangeCodeListener listener) {
		super(context, android.R.style.Theme_Dialog);
		this.context = context;
		this.listener = listener;
		densityUtil = new DensityUtil(this.context);
		initLayout(config_title, config_price, config_servephone);
	}

	public static final int ENSURE = 1;
	public static final int CANCEL = 2;
	public static final int OTHERPAY = 5;
	public static final int EXCHANGECODE=6;

	/**
	 * Reads one string from a private SharedPreferences file and returns "" when the key is
	 * absent, which is why callers compare against "" rather than null.
	 */
	private String readPreference(Context context, String config,
			String valueName) {
		SharedPreferences preferences = context.getSharedPreferences(config,
				Context.MODE_PRIVATE);
		String value = preferences.getString(valueName, "");
		return value;
	}

	/**
	 * Must run before the dialog is shown: requestWindowFeature is only accepted before
	 * setContentView, which is called near the end of this method.
	 */
	private void initLayout(String config_title, String config_price,String config_servephone) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		int dividerWidth = DensityUtil.dip2px(1); // 1dp
		int textIndex = DensityUtil.dip2px(2); // 2dp
		int lineHeight = DensityUtil.dip2px(3.0f); // 3dp
		int paddingDp_five = DensityUtil.dip2px(5.0f); // 5dp
		int titleItemHeight = DensityUtil.dip2px(20); // 20dp
		int radioItemHeight = DensityUtil.dip2px(30.0f); // 30dp
		int setLayoutHeight = DensityUtil.dip2px(40); // 40dp
		int paddingDp = DensityUtil.dip2px(10.0f); // 10dp
		int payButtonSize = DensityUtil.dip2px(50.0f); // 50.0dp
		int confirmBoxWMargin = DensityUtil.dip2px(70.0f); // 70dp
		int confirmBoxHMargin = DensityUtil.dip2px(70.0f); // 70dp
		int confirmItemSize = DensityUtil.dip2px(110.0f); // 110dp

		int maxWRadio = DensityUtil.dip2px(150.0f);
		int maxHRadio = DensityUtil.dip2px(200.0f);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Sizes follow the screen rather than dp; for a 720x1280 screen, dialogWidth is 648 and
		// baseHeight is 768, so gap is 19, doubleGap is 38 and tripleGap is 57 after integer
		// division.
		int dialogWidth = (int) (dm.widthPixels * 0.9);
		int baseHeight = (int) (dm.heightPixels * 0.6);
		int gap = baseHeight / 40;
		int doubleGap = 2 * baseHeight / 40;
		int tripleGap = 3 * baseHeight / 40;

		Log.v("xyf", "dm.widthPixels =" + dm.widthPixels + ";dm.heightPixels = "
				+ dm.heightPixels);
		// The window background is fully transparent (alpha 0), so only the rounded light-grey
		// background of the inner layout shows.
		getWindow().setBackgroundDrawable(
				PhoneInfoTools.GetCorner(0.1f,
						Color.argb(0x00, 0xff, 0xff, 0xff)));
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		scrollView.setPadding(0, tripleGap, 0, 0);

		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundDrawable(PhoneInfoTools.GetCorner(
				10f,
				Color.rgb(0xf0, 0xf0, 0xf0)));

		RelativeLayout titleLL = new RelativeLayout(context);
		titleLL.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				setLayoutHeight));
		titleLL.setPadding(0, lineHeight, paddingDp_five, lineHeight);
		PhoneInfoTools.toCornerTop(titleLL, 10f);

		RelativeLayout.LayoutParams btnLayParams = new RelativeLayout.LayoutParams(radioItemHeight,
				radioItemHeight);
		btnLayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnLayParams.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams tvLayParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tvLayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView titleLayTV = new TextView(context);
		// Title text is fixed here and is not taken from config_title, which only appears in the
		// price sentence.
		titleLayTV.setText("中国联通沃商店统一支付");
		titleLayTV.setTextColor(Color.WHITE);
		titleLayTV.setLayoutParams(tvLayParams);
		Button btn_close = new Button(context);

		// If the close image asset cannot be opened, the stack trace is printed and the button
		// keeps its default background.
		try {
			btn_close.setBackgroundDrawable(Drawable.createFromStream(context
					.getAssets().open("unicom_base/close.png"), "close.png"));
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		btn_close.setLayoutParams(btnLayParams);
		titleLL.addView(titleLayTV);
		titleLL.addView(btn_close);

		LinearLayout linearLayoutTop = new LinearLayout(context);
		linearLayoutTop.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayoutTop.setOrientation(LinearLayout.HORIZONTAL);
		linearLayoutTop.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayoutTop.setBackgroundColor(Color.rgb(0xff, 0xf0, 0xf0));
		linearLayoutTop.setPadding(0, doubleGap, 0, doubleGap);

		LinearLayout unicomLayout = new LinearLayout(context);
		unicomLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		unicomLayout.setOrientation(LinearLayout.VERTICAL);
		unicomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		unicomLayout.setPadding(0, 0, paddingDp, 0);
		ImageView unicomImage = new ImageView(context);
		unicomImage.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				baseHeight * 8 / 40));

		unicomImage.setImageBitmap(densityUtil.getBitMapDrawable(this, "chinaunicom.png"));
		unicomImage.setAdjustViewBounds(true);
		unicomLayout.addView(unicomImage);

		View textIndexLine = new View(context);
		textIndexLine.setLayoutParams(new LayoutParams(dividerWidth,
				LayoutParams.MATCH_PARENT));
		// Same colour as the row background, so this 1dp view shows as a gap between the two logos
		// rather than a visible line.
		textIndexLine.setBackgroundColor(Color.rgb(0xff, 0xf0, 0xf0));
		textIndexLine.setPadding(gap, 0, gap, 0);

		LinearLayout wostoreLayout = new LinearLayout(context);
		wostoreLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		wostoreLayout.setOrientation(LinearLayout.VERTICAL);
		wostoreLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		wostoreLayout.setPadding(paddingDp, 0, 0, 0);

		ImageView wostoreImage = new ImageView(context);
		wostoreImage.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, baseHeight * 8 / 40));
		wostoreImage.setAdjustViewBounds(true);
		wostoreImage.setImageBitmap(densityUtil.getBitMapDrawable(this, "wostore_logo.png"));
		wostoreLayout.addView(wostoreImage);
		linearLayoutTop.addView(unicomLayout);
		linearLayoutTop.addView(textIndexLine);
		linearLayoutTop.addView(wostoreLayout);

		View dividerLine = new View(context);
		dividerLine.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				dividerWidth));
		dividerLine.setBackgroundColor(Color.rgb(0x74, 0x74, 0x74));

		LinearLayout payparamsLayout = new LinearLayout(context);
		payparamsLayout.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		payparamsLayout.setPadding(doubleGap, doubleGap, doubleGap, 0);

		TextView payparamsTV = new TextView(context);
		payparamsTV.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		// The tab separates the service phrase from the cost phrase, and the trailing space keeps
		// the number apart from the preceding text.
		String tip1 = "您将选择使用『" + config_title + "』业务\t" + "共需花费人民币 ";
		// config_price holds the price in fen; shown in yuan
		SpannableString spanString = new SpannableString(tip1
				+ Float.valueOf(Integer.parseInt(config_price) / 100f) + " 元");
		// Grey covers the fixed prefix; the red span runs from the end of tip1 to length minus 2,
		// so it colours only the number and leaves the two-character suffix " 元" uncoloured.
		spanString.setSpan(new ForegroundColorSpan(Color.rgb(100, 100, 100)),
				0, tip1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(new ForegroundColorSpan(Color.RED), tip1.length(),
				spanString.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		payparamsTV.setText(spanString);
		payparamsTV.setTextSize(12);
		payparamsTV.setGravity(Gravity.CENTER);
		payparamsLayout.addView(payparamsTV);

		LinearLayout payMobileLayout = new LinearLayout(context);
		payMobileLayout.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		payMobileLayout.setOrientation(LinearLayout.HORIZONTAL);
		payMobileLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		payMobileLayout.setPadding(0, doubleGap, 0, 0);
		
		 TextView embTV = new TextView(context);
		 embTV.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
		payButtonSize));
		 embTV.setText("兑换码");
		 embTV.setGravity(Gravity.RIGHT);
		 embTV.setTextColor(Color.BLACK);
		 embTV.setTextSize(18);
		 embTV.setPadding(0, 0, paddingDp, 0);

		EditText edit_exchangeCode = new EditText(context);
		edit_exchangeCode.setLayoutParams(new LayoutParams(
				dialogWidth * 5 / 10, payButtonSize));
		// Digits-only input limited to 6 characters keeps any entry at or below 999999, so the
		// later Integer.parseInt cannot overflow an int.
		edit_exchangeCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		edit_exchangeCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		edit_exchangeCode.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
				| EditorInfo.IME_ACTION_DONE);

		payMobileLayout.addView(embTV);
		payMobileLayout.addView(edit_exchangeCode);

		LinearLayout buttonsLayout = new LinearLayout(context);
		buttonsLayout.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonsLayout.setPadding(0, doubleGap, 0, gap);
		buttonsLayout.setGravity(Gravity.CENTER);

		Button btn_commitBuy = new Button(context);
		// Confirm and cancel are each a quarter of dialogWidth with an eighth-width spacer between
		// them; for a 648 px dialog that is 162, 81 and 162 px.
		btn_commitBuy.setLayoutParams(new LayoutParams(dialogWidth / 4,
				payButtonSize));
		btn_commitBuy.setText("确认");
		btn_commitBuy.setTextColor(Color.WHITE);
		// try-with-resources closes the asset stream once the drawable has been decoded; on any
		// failure the button keeps its default background.
		try (InputStream in = context.getAssets().open("unicom_base/exchanageCode.png")) {
			btn_commitBuy
					.setBackgroundDrawable(BitmapDrawable.createFromStream(
							in,
							"exchanageCode.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		View sView1 = new View(context);
		sView1.setLayoutParams(new LayoutParams(dialogWidth / 8,
				titleItemHeight));
		Button btn_cancel = new Button(context);
		btn_cancel.setLayoutParams(new LayoutParams(dialogWidth / 4,
				payButtonSize));
		btn_cancel.setText("取消");
		btn_cancel.setTextColor(Color.WHITE);
		try (InputStream in = context.getAssets().open("unicom_base/exchanageCode.png")) {
			btn_cancel
					.setBackgroundDrawable(BitmapDrawable.createFromStream(
							in,
							"exchanageCode.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		btn_cancel.setTextSize(12);

		buttonsLayout.addView(btn_commitBuy);
		buttonsLayout.addView(sView1);
		buttonsLayout.addView(btn_cancel);

		LinearLayout line = new LinearLayout(context);
		line.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		line.setGravity(Gravity.CENTER_HORIZONTAL);
		line.setOrientation(LinearLayout.VERTICAL);
		line.setPadding(0, gap, 0, 0);
		View dl = new View(context);
		// The inner rule is 80% of the dialog width, truncated to int, for example 518 px for 648.
		dl.setLayoutParams(new LayoutParams((int) (dialogWidth * 0.8),
				dividerWidth));
		dl.setBackgroundColor(Color.rgb(150, 150, 150));
		line.addView(dl);

		LinearLayout faceLayout = new LinearLayout(context);
		faceLayout.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		faceLayout.setOrientation(LinearLayout.VERTICAL);
		faceLayout.setPadding(0, gap, 0, gap);

		TextView moneyTV = new TextView(context);
		moneyTV.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		moneyTV.setGravity(Gravity.CENTER);
		// the stored encrypted IMSI must match the current SIM
		boolean canDecrypt = false;
		// Both values come from the "vacmsg" preference file under keys "i" and "p"; either is ""
		// when never stored.
		String vacmsg_imsi = readPreference(context, "vacmsg", "i");
		String vacmsg_pass = readPreference(context, "vacmsg", "p");
		// The stored IMSI is decrypted with the configured auth key and must equal the current
		// SIM's IMSI before the stored "p" value is considered at all.
		if (!vacmsg_imsi.equals("")) {
			String desimsi = CryptUtil.decryptBy3DesAndBase64(vacmsg_imsi,
					MultimodeConfig.getAuthKeyStr());
			if (desimsi.equals(PhoneInfoTools.getIMSI(context))) {
				canDecrypt = true;
			}
		}
		// The first message appears only when the IMSI matches and a "p" value exists; every other
		// combination shows the notice about a first-time SMS fee.
		if (canDecrypt) {
			if (!vacmsg_pass.equals("")) {
				moneyTV.setText("感谢支持正版游戏，轻松点击获得更多乐趣！");
			} else {
				moneyTV.setText("感谢支持正版游戏(首次使用需0.1元短信费)");
			}
		} else {
			moneyTV.setText("感谢支持正版游戏(首次使用需0.1元短信费)");
		}
		moneyTV.setTextColor(Color.rgb(100, 100, 100));
		moneyTV.setTextSize(12);

		TextView textView = new TextView(context);
		textView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		textView.setGravity(Gravity.CENTER);
		String tip = "客服电话:" + config_servephone;
		SpannableString spanString2 = new SpannableString(tip);
		spanString2.setSpan(new ForegroundColorSpan(Color.rgb(100, 100, 100)),
				0, "客服电话:".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The label "客服电话:" stays grey and only the phone number that follows is blue.
		spanString2.setSpan(
				new ForegroundColorSpan(Color.rgb(0x0E, 0x24, 0xF1)), "客服电话:"
						.length(), spanString2.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spanString2);
		textView.setTextSize(12);
		faceLayout.addView(moneyTV);
		faceLayout.addView(textView);

		// Rows are added top to bottom in this order: title bar, logos, divider, price text, code
		// input, buttons, thin rule, footer texts.
		layout.addView(titleLL);
		layout.addView(linearLayoutTop);
		layout.addView(dividerLine);
		layout.addView(payparamsLayout);
		layout.addView(payMobileLayout);
		layout.addView(buttonsLayout);
		layout.addView(line);
		layout.addView(faceLayout);
		scrollView.addView(layout);

		// The touch listener does all the work for confirm; no click listener is set, so the
		// action happens on finger release.
		btn_commitBuy.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// On press the pressed-state image is shown; it is swapped back on release or on
				// any other action.
				case MotionEvent.ACTION_DOWN:
					try (InputStream in = context.getAssets()
							.open("unicom_base/exchanageCode_click.png")) {
						btn_commitBuy
								.setBackgroundDrawable(BitmapDrawable
										.createFromStream(
												in,
												"exchanageCode_click.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_UP:
					try (InputStream in = context.getAssets()
							.open("unicom_base/exchanageCode.png")) {
						btn_commitBuy
								.setBackgroundDrawable(BitmapDrawable
										.createFromStream(
												in,
												"exchanageCode.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Clickable is cleared while the release is handled and restored only when the
					// input is empty, so the user can try again after the toast.
					btn_commitBuy.setClickable(false);
					// A blank or whitespace-only entry is rejected with a toast and the dialog
					// stays open; the listener is not called.
					if (edit_exchangeCode.getText().toString() == null
							|| "".equals(edit_exchangeCode.getText().toString()
									.trim())) {
						btn_commitBuy.setClickable(true);
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(context, "请输入兑换码",
										1000).show();
							}
						});
						// Returning false here, unlike the true at the end, leaves the empty-input
						// release unconsumed.
						return false;
					}

					// The code reaches the listener as an int, so leading zeros are lost: an entry
					// of "000123" is delivered as 123.
					listener.OneSure(EXCHANGECODE, Integer.parseInt(edit_exchangeCode.getText().toString().trim()));
					dismiss();
					break;
				default:
					try (InputStream in = context.getAssets()
							.open("unicom_base/exchanageCode.png")) {
						btn_commitBuy
								.setBackgroundDrawable(BitmapDrawable
										.createFromStream(
												in,
												"exchanageCode.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				// Returning true consumes press, release and other events, so the button's own
				// click handling does not run.
				return true;
			}
		});

		btn_cancel.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					try (InputStream in = context.getAssets()
							.open("unicom_base/exchanageCode_click.png")) {
						btn_cancel
								.setBackgroundDrawable(BitmapDrawable
										.createFromStream(
												in,
												"exchanageCode_click.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_UP:
					// Cancel reports CANCEL with 0 as the value and then dismisses; the value
					// carries no meaning for this result.
					btn_cancel.setClickable(false);
					try (InputStream in = context.getAssets()
							.open("unicom_base/exchanageCode.png")) {
						btn_cancel
								.setBackgroundDrawable(BitmapDrawable
										.createFromStream(
												in,
												"exchanageCode.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					listener.OneSure(CANCEL, 0);
					dismiss();
				// Without a break, the release case continues into default and loads the normal
				// background a second time.
				default:
					try (InputStream in = context.getAssets()
							.open("unicom_base/exchanageCode.png")) {
						btn_cancel
								.setBackgroundDrawable(BitmapDrawable
										.createFromStream(
												in,
												"exchanageCode.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				// Returning false lets the button's default touch handling still see each event.
				return false;
			}
		});

		btn_close.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// A release on the close button reports the same CANCEL result as the cancel
				// button, then falls into default and breaks.
				case MotionEvent.ACTION_UP:
					btn_close.setClickable(false);
					listener.OneSure(CANCEL, 0);
					dismiss();
				default:
					break;
				}

				return false;
			}
		});
		// The ScrollView lets the content scroll when the screen-relative heights exceed the
		// available space.
		setContentView(scrollView);

		// The window attributes were read before the views were built; the width is set to 90% of
		// the screen now and applied with setAttributes.
		lp.width = dialogWidth;
		getWindow().setAttributes(lp);

		// Touches outside the dialog do not close it, so the user leaves only through confirm,
		// cancel, close or the back key.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Returns the default display width in pixels for the given Activity.
	 */
	public int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) reports CANCEL, so holding the key does not
		// notify the listener repeatedly.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			listener.OneSure(CANCEL, 0);
			dismiss();
		}
		// The superclass still receives every key, including back after this dialog has been
		// dismissed.
		return super.onKeyDown(keyCode, event);
	}
}
