/*
 * Builds and shows a fixed-width, non-titled confirmation dialog for a carrier-billed payment,
 * then reports the user's single choice back through PUniPayOneSureListener and dismisses itself.
 * The constructor stores its inputs and calls buildLayout, which assembles the whole view tree in
 * code, sizing it from the screen metrics and choosing labels and buttons from the cost type and
 * the UniPay singleton's flags. Each touch or click handler, and the back key, calls OneSure with
 * one of the public codes and then dismisses, so the listener must be non-null before any input
 * arrives. Images come from the unicom_base asset folder through getBitMapDrawable and
 * readInputStream.
 */
package com.teltavik.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teltavik.crypt.CryptUtil;
import com.teltavik.tools.DensityUtil;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.unipay_sdk.UniPay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PUnipayEnsureOneDialog extends Dialog {
	private Context context;
	/**
	 * Result codes handed to PUniPayOneSureListener.OneSure: ENSURE from the commit button, CANCEL
	 * from the close button or back key, OTHER from the other-payment button, EXCHANGECODE from
	 * the exchange-code link.
	 */
	public static final int ENSURE = 1;
	public static final int CANCEL = 2;
	public static final int OTHER = 3;
	public static final int EXCHANGECODE = 6;
	private PUniPayOneSureListener listener;
	private DensityUtil densityUtil;
	/**
	 * When true and the VAC/SMS path applies, the commit button is left out and the other-payment
	 * button takes the confirm label instead.
	 */
	private boolean confirmOnly = false;

	public PUnipayEnsureOneDialog(Context context, String payName,
			String cost_type, String CostText, String phone,
			Boolean confirmOnly, PUniPayOneSureListener sureBuyListener) {
		// The constructor's parameters are reordered for buildLayout: CostText becomes cost and
		// cost_type becomes costype. Neither may be null, since costype is compared with equals
		// and cost is concatenated into the price text.
		super(context, android.R.style.Theme_Dialog);
		this.context = context;
		this.listener = sureBuyListener;
		densityUtil = new DensityUtil(context);
		this.confirmOnly = confirmOnly;
		buildLayout(payName, CostText, phone, cost_type);
	}

	private String readPreference(Context context, String config, String name) {
		// Mode 0 is MODE_PRIVATE; a missing key yields the empty string, which buildLayout treats
		// as "nothing stored".
		SharedPreferences sp = context.getSharedPreferences(config, 0);
		String data = sp.getString(name, "");
		return data;
	}

	private void buildLayout(String payName, String cost, String phone,
			String costype) {
		// Must run before setContentView at the end of this method, or the window feature request
		// is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int lineWidth = DensityUtil.dip2px(1);
		DensityUtil.dip2px(2);
		int smallPadding = DensityUtil.dip2px(3);
		int rightPadding = DensityUtil.dip2px(5);
		int gapHeight = DensityUtil.dip2px(20);
		int closeSize = DensityUtil.dip2px(30);
		int titleHeight = DensityUtil.dip2px(40);
		int innerPadding = DensityUtil.dip2px(10);
		int buttonHeight = DensityUtil.dip2px(50);
		DensityUtil.dip2px(70);
		DensityUtil.dip2px(70);
		DensityUtil.dip2px(110);
		DensityUtil.dip2px(150);
		DensityUtil.dip2px(200);
		// 设置窗口宽度
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// 获取手机屏幕的宽度,设置对话框的显示宽度
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// The dialog takes 90% of the screen width; with a 1080 px wide screen width is 972, the
		// commit button gets 486, the other-payment button 324 and the footer rule 777.
		int width = (int) (dm.widthPixels * 0.9);
		// Vertical spacing is scaled from 60% of the screen height in fortieths; for a 1920 px
		// screen addWh is 1152, so addWh2 is 28, addWh3 is 57, addWh4 is 86 and each logo is 230
		// px tall.
		int addWh = (int) ((dm.heightPixels * 0.6));
		int addWh2 = addWh / 40;
		int addWh3 = 2 * addWh / 40;
		int addWh4 = 3 * addWh / 40;
		Log.v("xyf", "dm.widthPixels =" + dm.widthPixels + ";dm.heightPixels = "
				+ dm.heightPixels);

		// 头部
		getWindow().setBackgroundDrawable(
				PhoneInfoTools.GetCorner(0.1f, Color.argb(0, 255, 255, 255)));
		ScrollView scrollView = new ScrollView(context);
		LayoutParams dscrollView = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(dscrollView);
		scrollView.setPadding(0, addWh4, 0, 0);
		LinearLayout parent = new LinearLayout(context);
		LayoutParams dparent = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		parent.setLayoutParams(dparent);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setBackgroundDrawable(PhoneInfoTools.GetCorner(10f,
				Color.rgb(240, 240, 240)));
		RelativeLayout titleLayout = new RelativeLayout(context);
		LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
		titleLayout.setLayoutParams(titleParams);
		titleLayout.setPadding(0, smallPadding, rightPadding, smallPadding);
		PhoneInfoTools.toCornerTop(titleLayout, 10f);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				closeSize, closeSize);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView titleText = new TextView(context);
		titleText.setText("中国联通沃商店统一支付");
		titleText.setTextColor(Color.WHITE);
		titleText.setLayoutParams(textParams);
		Button btn_cancle = new Button(context);
		try {
			Drawable cancle = Drawable
					.createFromStream(context.getAssets().open(
							"unicom_base/close.png"), "close.png");
			btn_cancle.setBackgroundDrawable(cancle);
		} catch (IOException e) {
			e.printStackTrace();
		}

		btn_cancle.setLayoutParams(closeParams);
		btn_cancle.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
		titleLayout.addView(titleText);
		titleLayout.addView(btn_cancle);
		// logo
		LinearLayout middle = new LinearLayout(context);
		LayoutParams dmiddle = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		middle.setLayoutParams(dmiddle);
		middle.setOrientation(LinearLayout.HORIZONTAL);
		middle.setGravity(Gravity.CENTER_HORIZONTAL);
		middle.setBackgroundColor(Color.rgb(255, 240, 240));
		middle.setPadding(0, addWh3, 0, addWh3);
		LinearLayout leftLayout = new LinearLayout(context);
		LayoutParams dleftLayout = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftLayout.setLayoutParams(dleftLayout);
		leftLayout.setOrientation(LinearLayout.VERTICAL);
		leftLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		leftLayout.setPadding(0, 0, innerPadding, 0);
		ImageView leftView = new ImageView(context);
		leftView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				addWh * 8 / 40));
		// getBitMapDrawable returns null when the asset cannot be opened, leaving the ImageView
		// empty rather than failing.
		leftView.setImageBitmap(getBitMapDrawable("chinaunicom.png"));
		leftView.setAdjustViewBounds(true);
		leftLayout.addView(leftView);
		View divintView = new View(context);
		divintView.setLayoutParams(new LayoutParams(lineWidth,
				LayoutParams.MATCH_PARENT));
		divintView.setBackgroundColor(Color.rgb(255, 240, 240));
		divintView.setPadding(addWh2, 0, addWh2, 0);
		LinearLayout rightLayout = new LinearLayout(context);
		LayoutParams drightLayout = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightLayout.setLayoutParams(drightLayout);
		rightLayout.setOrientation(LinearLayout.VERTICAL);
		rightLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		rightLayout.setPadding(innerPadding, 0, 0, 0);
		ImageView rightView = new ImageView(context);
		rightView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				addWh * 8 / 40));
		rightView.setAdjustViewBounds(true);
		rightView.setImageBitmap(getBitMapDrawable("wostore_logo.png"));
		rightLayout.addView(rightView);
		middle.addView(leftLayout);
		middle.addView(divintView);
		middle.addView(rightLayout);
		// 支付必需知道的内容
		View div = new View(context);
		LayoutParams ddiv = new LayoutParams(LayoutParams.MATCH_PARENT, lineWidth);
		div.setLayoutParams(ddiv);
		div.setBackgroundColor(Color.rgb(116, 116, 116));
		LinearLayout content = new LinearLayout(context);
		LayoutParams dcontent = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		content.setLayoutParams(dcontent);
		content.setPadding(addWh3, smallPadding, addWh3, smallPadding);
		TextView costText = new TextView(context);
		costText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		String prefix = "您将选择使用『" + payName + "』业务\t共需花费人民币 ";
		// Cost type "10" switches to the monthly-subscription wording and "11" to the unsubscribe
		// wording; any other value keeps the one-off payment text.
		if (costype.equals("10")) {
			prefix = "您将选择使用包月『" + payName + "』业务\t   每月共需花费人民币 ";
		} else if (costype.equals("11")) {
			prefix = "您将选择使用退订包月『" + payName + "』业务  每月取消支付人民币 ";
		}

		String text = prefix + cost + " 元";
		SpannableString styledText = new SpannableString(text);
		styledText.setSpan(new ForegroundColorSpan(Color.rgb(100, 100, 100)),
				0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The red span runs from the end of the prefix to two characters before the end, which
		// skips the trailing space and currency character; for cost "5" only "5" turns red.
		styledText.setSpan(new ForegroundColorSpan(Color.RED), prefix.length(),
				styledText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		costText.setText(styledText);
		costText.setTextSize(12);
		costText.setGravity(Gravity.CENTER);
		content.addView(costText);
		// 确定按钮界面
		final LinearLayout bottomLayout = new LinearLayout(context);
		LayoutParams dbottomLayout = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		bottomLayout.setLayoutParams(dbottomLayout);
		bottomLayout.setOrientation(LinearLayout.VERTICAL);
		bottomLayout.setPadding(0, addWh3, 0, addWh2);
		bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		final Button btn_commitBuy = new Button(context);
		btn_commitBuy.setLayoutParams(new LayoutParams(width / 2, buttonHeight));
		btn_commitBuy.setText("确认话费支付");
		// The button label follows the same cost-type mapping as the price text above.
		if (costype.equals("10")) {
			btn_commitBuy.setText("确认订购包月");
		} else if (costype.equals("11")) {
			btn_commitBuy.setText("确认取消包月");
		}
		btn_commitBuy.setTextColor(Color.WHITE);
		try {
			Drawable ac = BitmapDrawable.createFromStream(context
					.getAssets().open("unicom_base/btn_ac.png"), "btn_ac.png");
			btn_commitBuy.setBackgroundDrawable(ac);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 中间的间隔
		View mjg = new View(context);
		mjg.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, gapHeight));
		// 其他支付方式
		final Button other_pay = new Button(context);
		other_pay.setLayoutParams(new LayoutParams(width / 3, buttonHeight));
		other_pay.setText("其他支付方式");
		other_pay.setTextColor(Color.rgb(100, 100, 100));
		try {
			// When other payment is unsupported the button gets a different background and is
			// disabled, but it may still be added to the layout below.
			if (UniPay.getInstance().isSupportOtherPay() == false) {
				Drawable an = BitmapDrawable.createFromStream(context
						.getAssets().open("unicom_base/btn_an.jpg"),
						"btn_an.jpg");
				other_pay.setBackgroundDrawable(an);
				other_pay.setEnabled(false);
			} else {
				Drawable an = BitmapDrawable.createFromStream(context
						.getAssets().open("unicom_base/btn_an.png"),
						"btn_an.png");
				other_pay.setBackgroundDrawable(an);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The commit button is only ever added inside this branch, so without a VAC code the
		// dialog shows no commit button. With VAC or SMS support it is added unless confirmOnly,
		// in which case the other-payment button is relabelled as the confirm action instead.
		if (UniPay.getInstance().isVacCode()) {
			other_pay.setTextSize(12);
			if (UniPay.getInstance().isSupportVacPay() == true
					|| UniPay.getInstance().isSupportSms() == true) {
				if (!confirmOnly) {
					bottomLayout.addView(btn_commitBuy);
				} else {
					other_pay.setText("确认支付");
				}
			} else {
				other_pay.setText("确认支付");
			}
		}
		other_pay.setTextColor(Color.WHITE);
		// The gap view is always added, keeping the spacing whether one, both or neither button
		// appears.
		bottomLayout.addView(mjg);
		// The other-payment button is shown only for customer codes, and when VAC pay is supported
		// it is further hidden for monthly cost types as judged by isVacMonth.
		if (UniPay.getInstance().isCustomerCode()) {
			if (UniPay.getInstance().isSupportVacPay()) {
				if (!UniPay.getInstance().isVacMonth(costype)) {
					bottomLayout.addView(other_pay);
				}
			} else {
				bottomLayout.addView(other_pay);
			}
		}
		// 尾部
		LinearLayout two_layout = new LinearLayout(context);
		LayoutParams dtwo_layout = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		two_layout.setLayoutParams(dtwo_layout);
		two_layout.setGravity(Gravity.CENTER_HORIZONTAL);
		two_layout.setOrientation(LinearLayout.VERTICAL);
		two_layout.setPadding(0, addWh2, 0, 0);
		View ding = new View(context);
		ding.setLayoutParams(new LayoutParams((int) (width * 0.8), lineWidth));
		ding.setBackgroundColor(Color.rgb(150, 150, 150));
		two_layout.addView(ding);
		LinearLayout linearLayout2 = new LinearLayout(context);
		LayoutParams dlinearLayout2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		linearLayout2.setLayoutParams(dlinearLayout2);
		linearLayout2.setOrientation(LinearLayout.VERTICAL);
		linearLayout2.setPadding(0, addWh2, 0, addWh2);
		LinearLayout l_2 = new LinearLayout(context);
		l_2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		l_2.setOrientation(LinearLayout.HORIZONTAL);
		l_2.setGravity(Gravity.CENTER);
		final TextView bu = new TextView(context);
		bu.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		bu.setGravity(Gravity.CENTER);
		// Two entries from the "vacmsg" preferences choose the footer hint: the full thank-you
		// text appears only when "i" decrypts to the current IMSI and "p" is also non-empty; every
		// other case, including an empty "i", shows the first-use SMS fee notice.
		String ksphone = readPreference(context, "vacmsg", "i");
		String kspId = readPreference(context, "vacmsg", "p");
		if (!ksphone.equals("")) {
			// Decryption uses 3DES with Base64 and the key from MultimodeConfig, and its result is
			// compared directly with the value PhoneInfoTools reports for this device.
			String phone1 = CryptUtil.decryptBy3DesAndBase64(ksphone,
					MultimodeConfig.getAuthKeyStr());
			if (phone1.equals(PhoneInfoTools.getIMSI(context))) {
				if (!kspId.equals("")) {
					bu.setText("感谢支持正版游戏及应用，轻松点击获得更多乐趣！");
				} else {
					bu.setText("感谢支持正版游戏及应用(首次使用需0.1元短信费)");
				}
			} else {
				bu.setText("感谢支持正版游戏及应用(首次使用需0.1元短信费)");
			}
		} else {
			bu.setText("感谢支持正版游戏及应用(首次使用需0.1元短信费)");
		}
		final TextView exchangeCodeTextView = new TextView(context);
		exchangeCodeTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		exchangeCodeTextView.setText("兑换码");
		exchangeCodeTextView.setTextColor(Color.RED);
		exchangeCodeTextView.setTextSize(9);

		bu.setTextSize(8);
		bu.setTextColor(Color.rgb(100, 100, 100));
		TextView servicePhoneText = new TextView(context);
		servicePhoneText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		servicePhoneText.setGravity(Gravity.CENTER);
		String txkeyString = "客服电话:" + phone;
		SpannableString styledText4 = new SpannableString(txkeyString);
		styledText4.setSpan(new ForegroundColorSpan(Color.rgb(100, 100, 100)),
				0, "客服电话:".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText4.setSpan(new ForegroundColorSpan(Color.rgb(14, 36, 241)),
				"客服电话:".length(), styledText4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		servicePhoneText.setText(styledText4);
		servicePhoneText.setTextSize(12);
		l_2.addView(bu);
		// The exchange-code link is added beside the hint only when SMS payment is supported;
		// otherwise its click handler can never fire.
		if (UniPay.getInstance().isSupportSms()) {
			l_2.addView(exchangeCodeTextView);
		}
		linearLayout2.addView(l_2);
		linearLayout2.addView(servicePhoneText);
		// 尾部结束

		parent.addView(titleLayout);
		parent.addView(middle);
		parent.addView(div);
		parent.addView(content);
		parent.addView(bottomLayout);
		parent.addView(two_layout);
		parent.addView(linearLayout2);
		scrollView.addView(parent);
		exchangeCodeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Making the link unclickable before notifying prevents a second EXCHANGECODE from
				// a quick repeat tap before dismissal completes.
				exchangeCodeTextView.setClickable(false);
				listener.OneSure(EXCHANGECODE);
				dismiss();
			}
		});
		// Returning true consumes every event, so the button's default pressed state never
		// applies; the handler swaps the pressed and normal images itself.
		btn_commitBuy.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					try {
						Drawable ac_click = BitmapDrawable
								.createFromStream(context.getAssets().open(
										"unicom_base/btn_ac_click.png"),
										"btn_ac_click.png");
						btn_commitBuy.setBackgroundDrawable(ac_click);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					break;
				// Any ACTION_UP confirms, with no check that the finger is still over the button.
				// The button is disabled first so a second gesture cannot send ENSURE twice.
				case MotionEvent.ACTION_UP:
					btn_commitBuy.setEnabled(false);
					try {
						Drawable ac = BitmapDrawable
								.createFromStream(context.getAssets().open(
										"unicom_base/btn_ac.png"),
										"btn_ac.png");
						btn_commitBuy.setBackgroundDrawable(ac);
					} catch (Exception e) {
						e.printStackTrace();
					}
					listener.OneSure(ENSURE);
					dismiss();
					break;
				// Other actions, such as a move or cancel, restore the normal image.
				default:
					try {
						Drawable ac = BitmapDrawable
								.createFromStream(context.getAssets().open(
										"unicom_base/btn_ac.png"),
										"btn_ac.png");
						btn_commitBuy.setBackgroundDrawable(ac);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}

				return true;
			}
		});
		// Returning false here and for other_pay lets the Button's own touch handling continue
		// after this handler reacts to ACTION_UP.
		btn_cancle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					btn_cancle.setEnabled(false);
					listener.OneSure(CANCEL);
					dismiss();
					break;

				default:
					break;
				}
				return false;
			}
		});
		other_pay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					other_pay.setEnabled(false);
					listener.OneSure(OTHER);
					dismiss();
					break;
				default:
					break;
				}
				return false;
			}
		});
		setContentView(scrollView);
		// The width is applied to the window attributes after the content is set, overriding the
		// dialog theme's default width.
		params.width = width;
		window.setAttributes(params);
		// Touching outside does not cancel, so the dialog closes only through a button, the
		// exchange-code link or the back key.
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * Loads an asset from unicom_base and decodes it downsampled toward 200 px tall, returning
	 * null if the asset cannot be opened.
	 */
	public Bitmap getBitMapDrawable(String string) {
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(
					"unicom_base/" + string);
			byte[] byteData = readInputStream(inputStream);

			// 先通过BitmapFactory.Options设置inJustDecodeBounds为true，获得图片分辨率
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode with inJustDecodeBounds only fills outHeight and outWidth, without
			// allocating pixels, so the sample size can be chosen before the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(byteData, 0, byteData.length,
					options);
			options.inJustDecodeBounds = false;
			// The ratio truncates toward zero; a 450 px tall image gives 2, while any image under
			// 200 px gives 0, which is raised to 1 so it decodes at full size.
			int ratio = (int) (options.outHeight / 200f);
			options.inSampleSize = (ratio <= 0) ? 1 : ratio;
			return BitmapFactory.decodeByteArray(byteData, 0,
					byteData.length, options);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed here even though readInputStream has already closed it; any
			// IOException from closing is only printed.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Returns the default display's width in pixels using the same DisplayMetrics lookup as
	 * buildLayout.
	 */
	public int getScreenWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/**
	 * Callback receiving exactly one of the result codes each time the dialog closes through its
	 * own controls or the back key.
	 */
	public interface PUniPayOneSureListener {
		public void OneSure(int params);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press notifies CANCEL, since auto-repeat events have a non-zero
		// repeat count; super still receives every key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			listener.OneSure(CANCEL);
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Copies the whole stream into a byte array in 1 KB chunks and closes the given stream, so the
	 * caller gives up ownership of it.
	 */
	public byte[] readInputStream(InputStream inStream) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		try {
			// If a read fails partway, the error is printed and the bytes gathered so far are
			// still returned, possibly an empty array.
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			outStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

		byte[] data = outStream.toByteArray();
		try {
			inStream.close();
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
}
