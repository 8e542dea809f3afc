/*
 * Builds a payment confirmation dialog in code and reports the user's choice to one listener as
 * one of four int codes. The constructor stores the context and listener and calls build. build
 * lays out a title bar with a close button, two logo images, a price sentence, a row of action
 * buttons, and an SMS notice with a service phone line and an optional exchange-code link. Which
 * buttons appear, and their labels and widths, depend on payType, skipPayChoice and flags read
 * from the UniPay singleton. Each action handler switches off its control, calls the listener and
 * dismisses the dialog, and the back key reports CANCEL the same way.
 */
package com.teltavik.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

public class UniPayEnSureDialog extends Dialog{
	/**
	 * When true, the confirm button is left out of the action row. The second button then takes
	 * the wider confirm-payment label and width instead of the other-payment one.
	 */
	private boolean skipPayChoice = false;
	/**
	 * Kept as a field so its touch listener can swap the background image and disable it after
	 * reporting ENSURE.
	 */
	private Button confirmButton;
	private DensityUtil densityUtil;
	/**
	 * Result codes passed to UniPayEnsureListenr: ENSURE from the confirm button, CANCEL from the
	 * close button or back key, OTHER from the second action button, EXCHANGECODE from the
	 * exchange-code link.
	 */
	public static final int ENSURE = 1; // 确认
	public static final int CANCEL = 2; // 取消
	public static final int OTHER = 3; // 其他支付方式
	public static final int EXCHANGECODE = 6;
	/**
	 * Used for views, asset loading and shared preferences. build casts it to Activity to read
	 * display metrics, so it must be an Activity.
	 */
	private Context context;
	private UniPayEnsureListenr listener;

	/**
	 * Receives one result code per user action, and the dialog dismisses itself right after the
	 * call.
	 */
	public interface UniPayEnsureListenr {
		public void UniPayEnSureResult(int result);
	}

	public UniPayEnSureDialog(Context context, String payName, String payType,String price,String service_phone,boolean skipPayChoice,
			UniPayEnsureListenr listenr) {
		// Theme_Dialog gives a floating window; build then replaces its background and sets its
		// size.
		super(context, android.R.style.Theme_Dialog);
		this.context = context;
		this.listener = listenr;
		this.densityUtil = new DensityUtil(context);
		this.skipPayChoice = skipPayChoice;
		// The whole view tree is built during construction. payType must be non-null because build
		// calls equals on it.
		build(payName, price, service_phone,payType);
		
	}
	/**
	 * 获取SharePreferences
	 */
	private String readSharedString(Context cx, String name, String key) {
		// Opens the preferences file in private mode. getString returns the empty string when the
		// key is absent, and build treats that as nothing stored.
		SharedPreferences sPreferences = null;
		sPreferences = cx.getSharedPreferences(name, Context.MODE_PRIVATE);
		return sPreferences.getString(key, "");
	}
	private void build(String payName,String price,String service_phone,String payType){
		// Must come before setContentView, which build calls near its end, because window features
		// cannot be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Fixed sizes are converted from dp to pixels by the static helper, so they scale with
		// screen density.
		int border = DensityUtil.dip2px(1);
		int penWidth = DensityUtil.dip2px(2);
		int smallPadding = DensityUtil.dip2px(3);
		int pading = DensityUtil.dip2px(5);
		
		int sublinearHeight = DensityUtil.dip2px(20);
		int tiLinearHeight = DensityUtil.dip2px(30);
		int centerLinearHeight = DensityUtil.dip2px(40);
		int imagePading = DensityUtil.dip2px(10);
		int tvHeight = DensityUtil.dip2px(50);
		
		int lipenwith = DensityUtil.dip2px(70);
		int tvWith = DensityUtil.dip2px(70);
		int imageWith = DensityUtil.dip2px(110);
		int sublineWith = DensityUtil.dip2px(150);
		int linearWith = DensityUtil.dip2px(200);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Dialog width is 80% of the screen width, truncated: a 1080-pixel-wide screen gives 864.
		// The height is the full screen height.
		int dipwith = (int) ((dm.widthPixels)*0.8);
		int dipheight = dm.heightPixels;
		
		// Vertical spacing is taken as fractions of screen height. On a 1920-pixel-tall screen
		// imageTop is 48, mode10Top 96 and allTop 144.
		int imageTop = dm.heightPixels/40;
		int mode10Top = dm.heightPixels*2/40;
		int allTop = dm.heightPixels*3/40;
		
		Log.v("xyf", "dm.widthPixels ="+dm.widthPixels+";dm.heightPixels = "+dm.heightPixels);
		System.out.println("dipwith = "+dipwith);
		
		
		// A fully transparent window background lets the rounded corners of the inner card show
		// instead of a rectangular frame.
		this.getWindow().setBackgroundDrawable(
				PhoneInfoTools.GetCorner(0.1f, Color.argb(0, 255, 255, 255)));
		// 总滚动
		ScrollView scrollView = new ScrollView(context);
		// The scroll view takes the full dialog size, and its allTop padding offsets the card from
		// the top of the window.
		LayoutParams scrollLayoutParams = new LayoutParams(dipwith, dipheight);
		scrollView.setLayoutParams(scrollLayoutParams);
		scrollView.setPadding(0,allTop, 0, 0);

		LinearLayout linearLayout = new LinearLayout(context);
		LayoutParams linearLayoutparams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		linearLayout.setLayoutParams(linearLayoutparams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// Rounded card background. Children are added later in order: title, logos, divider line,
		// price text, button row, separator, SMS notice.
		linearLayout.setBackgroundDrawable(PhoneInfoTools.GetCorner(10,
				Color.rgb(240, 240, 240)));
		// 标题
		RelativeLayout titleLayout = new RelativeLayout(context);
		LayoutParams titleLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, centerLinearHeight);
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setPadding(0, smallPadding, pading, smallPadding);
		PhoneInfoTools.toCornerTop(titleLayout, 10);
		// The close button is a square of tiLinearHeight pinned to the right and centred
		// vertically, while the title text sits centred in the bar.
		RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
				tiLinearHeight, tiLinearHeight);
		cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cancelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams textLayoutparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView titleView = new TextView(context);
		titleView.setText("中国联通沃商店统一支付");
		titleView.setTextColor(Color.WHITE);
		titleView.setLayoutParams(textLayoutparams);
		// Declared final so its touch listener can change its background and disable it.
		final Button cancel = new Button(context);
		try {
			// If the asset cannot be opened, the button keeps its default background and still
			// responds to touches.
			InputStream is = context.getAssets().open("unicom_base/close.png");
			Drawable d = Drawable.createFromStream(is, "close.png");
			cancel.setBackgroundDrawable(d);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		cancel.setLayoutParams(cancelParams);
		cancel.setPadding(imagePading, imagePading, imagePading, imagePading);
		titleLayout.addView(titleView);
		titleLayout.addView(cancel);
		// Logo band: two logo columns with a thin divider between them, centred horizontally, with
		// imageTop padding above and below.
		LinearLayout linearLayoutLinear1 = new LinearLayout(context);
		LayoutParams linearLayoutLinear1Params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayoutLinear1.setLayoutParams(linearLayoutLinear1Params);
		linearLayoutLinear1.setOrientation(LinearLayout.HORIZONTAL);
		linearLayoutLinear1.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayoutLinear1.setBackgroundColor(Color.rgb(255, 240, 240));
		linearLayoutLinear1.setPadding(0, imageTop, 0, imageTop);
		// left
		LinearLayout linearLayoutLeft = new LinearLayout(context);
		LayoutParams linearLayoutLeftParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearLayoutLeft.setLayoutParams(linearLayoutLeftParams);
		linearLayoutLeft.setOrientation(LinearLayout.VERTICAL);
		linearLayoutLeft.setGravity(Gravity.CENTER_HORIZONTAL);
		
		ImageView unicomLogo = new ImageView(context);
		// Logo height is 8/40 of the screen height (384 pixels on a 1920 screen).
		// setAdjustViewBounds lets the width follow the image's aspect ratio.
		unicomLogo.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, dipheight*8/40));
		unicomLogo.setImageBitmap(getBitMapDrawable("chinaunicom.png"));
		unicomLogo.setAdjustViewBounds(true);
		linearLayoutLeft.addView(unicomLogo);
		// center
		View dividerView = new View(context);
		// One-dp vertical divider between the two logos, filling the band's height.
		LayoutParams dividerParams = new LayoutParams(border,
				LayoutParams.FILL_PARENT);
		dividerView.setLayoutParams(dividerParams);
		dividerView.setBackgroundColor(Color.rgb(255, 240, 240));
		dividerView.setPadding(tiLinearHeight, 0, tiLinearHeight, 0);
		// right
		LinearLayout linearLayoutRight = new LinearLayout(context);
		LayoutParams linearLayoutRightParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearLayoutRight.setLayoutParams(linearLayoutRightParams);
		linearLayoutRight.setOrientation(LinearLayout.VERTICAL);
		linearLayoutRight.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayoutRight.setPadding(imagePading, 0, 0, 0);
		
		
		ImageView wostoreLogo = new ImageView(context);
		wostoreLogo.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT,dipheight*8/40));
		wostoreLogo.setImageBitmap(getBitMapDrawable("wostore_logo.png"));
		wostoreLogo.setAdjustViewBounds(true);
		linearLayoutRight.addView(wostoreLogo);

		linearLayoutLinear1.addView(linearLayoutLeft);
		linearLayoutLinear1.addView(dividerView);
		linearLayoutLinear1.addView(linearLayoutRight);
		
		// Full-width one-dp grey line separating the logo band from the price sentence.
		View lineView = new View(context);
		LayoutParams lineParams = new LayoutParams(
				LayoutParams.FILL_PARENT, border);
		lineView.setLayoutParams(lineParams);
		lineView.setBackgroundColor(Color.rgb(116, 116, 116));

		LinearLayout subLayout = new LinearLayout(context);
		LayoutParams subparamsd = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		subLayout.setLayoutParams(subparamsd);
		subLayout.setPadding(smallPadding, imageTop, smallPadding, mode10Top);
		

		TextView subText = new TextView(context);
		LayoutParams subsubParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		subText.setLayoutParams(subsubParams);
		// Default sentence. payType "10" and "11" swap in the monthly-subscription and unsubscribe
		// wording; any other value keeps the default.
		String textString = "您将选择使用『"+ payName + "』业务\t共需花费人民币 ";
		if(payType.equals("10")){
			textString = "您将选择使用包月『"+ payName + "』业务\t   每月共需花费人民币 ";
		}else if(payType.equals("11")){
			textString = "您将选择使用退订包月『"+ payName + "』业务  每月取消支付人民币";
		}
		// Three colour spans cover textString + price + " 元": grey sentence, red price, grey
		// suffix. The last two characters are always the space and currency sign. With price "2",
		// the red span covers just the "2" between textString.length() and length - 2; an empty
		// price leaves an empty red span.
		SpannableString ss = new SpannableString(textString + price+" 元");
		ss.setSpan(new ForegroundColorSpan(Color.rgb(100, 100, 100)), 0,
				textString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.RED), textString.length(),
				ss.length() - 2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.rgb(100, 100, 100)),
				ss.length() - 2, ss.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		subText.setText(ss);
		subText.setTextSize(12);
		subText.setGravity(Gravity.CENTER);
		subLayout.addView(subText);
		// 按钮
		LinearLayout linearLayout3 = new LinearLayout(context);
		LayoutParams linearLayout3layoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout3.setLayoutParams(linearLayout3layoutParams);
		linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout3.setPadding(0, imageTop, 0, imageTop);
		linearLayout3.setGravity(Gravity.CENTER);
		// Confirm button width is 4/10 of the dialog width, e.g. 345 pixels for an 864-pixel
		// dialog. Its label follows the same payType cases as the sentence.
		confirmButton = new Button(context);
		LayoutParams confirmParmas = new LayoutParams(dipwith*4/10, tvHeight);
		confirmButton.setLayoutParams(confirmParmas);
		confirmButton.setText("确认话费支付");
		if(payType.equals("10")){
			confirmButton.setText("确认订购包月");
		}else if(payType.equals("11")){
			confirmButton.setText("确认取消包月");
		}
		confirmButton.setTextColor(Color.WHITE);
		try {
			InputStream is = context.getAssets().open("unicom_base/btn_ac.png");
			Drawable d = BitmapDrawable
					.createFromStream(is, "btn_ac.png");
			confirmButton.setBackgroundDrawable(d);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Fixed-width spacer placed after the confirm button whenever that button is shown.
		View view = new View(context);
		LayoutParams viewParams = new LayoutParams(tiLinearHeight,	tvHeight);
		view.setLayoutParams(viewParams);
		final Button otherButton = new Button(context);
		// With VAC or SMS pay available and the choice not skipped, this is the narrow
		// other-payment button: 3/13 of the dialog, 199 pixels at 864. Otherwise it becomes a
		// wider confirm-payment button (5/13, 332 pixels) that still reports OTHER when released.
		if (UniPay.getInstance().isSupportVacPay()
				|| UniPay.getInstance().isSupportSms()) {
			if(!skipPayChoice){
				LayoutParams otherParams = new LayoutParams(dipwith*3/13,tvHeight);
				otherButton.setLayoutParams(otherParams);
				otherButton.setText("其他支付方式");
				otherButton.setTextSize(11);
			}else{
				LayoutParams otherParams = new LayoutParams(dipwith*5/13,tvHeight);
				otherButton.setLayoutParams(otherParams);
				otherButton.setText("确认支付");
			}
		}else {
			LayoutParams otherParams = new LayoutParams(dipwith*5/13,tvHeight);
			otherButton.setLayoutParams(otherParams);
			otherButton.setText("确认支付");
		}

		otherButton.setTextColor(Color.WHITE);
		try {
			// Without other-pay support the button gets the jpg background and is disabled. A
			// disabled view does not call its OnTouchListener, so it then never reports OTHER.
			if (UniPay.getInstance().isSupportOtherPay() == false) {
				InputStream is = context.getAssets().open(
						"unicom_base/btn_an.jpg");
				Drawable d = BitmapDrawable
						.createFromStream(is, "btn_an.jpg");
				otherButton.setBackgroundDrawable(d);
				otherButton.setEnabled(false);
			} else {
				InputStream is = context.getAssets().open(
						"unicom_base/btn_an.png");
				Drawable d = BitmapDrawable
						.createFromStream(is, "btn_an.png");
				otherButton.setBackgroundDrawable(d);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The confirm button and spacer are shown only when a VAC code exists, VAC or SMS pay is
		// supported, and the pay choice is not skipped.
		if (UniPay.getInstance().isVacCode()
				&& (UniPay.getInstance().isSupportVacPay() || UniPay.getInstance()
						.isSupportSms()) && (!skipPayChoice)) {
			linearLayout3.addView(confirmButton);
			linearLayout3.addView(view);
		}
		
		// The second button is shown only with a customer code and when isVacMonth(payType) is
		// false. If neither check adds a button, the row stays empty but keeps its padding.
		if(UniPay.getInstance().isCustomerCode() && !UniPay.getInstance().isVacMonth(payType)){
			linearLayout3.addView(otherButton);
		}
		// Notice area: a separator line first, then a container holding the SMS message, the
		// optional exchange-code link and the service phone line.
		LinearLayout smsLinear = new LinearLayout(context);
		LayoutParams smsLinearParam = new LayoutParams(LayoutParams.FILL_PARENT,	LayoutParams.WRAP_CONTENT);
		smsLinear.setLayoutParams(smsLinearParam);
		smsLinear.setGravity(Gravity.CENTER_HORIZONTAL);
		smsLinear.setOrientation(LinearLayout.VERTICAL);
		smsLinear.setPadding(0, imageTop, 0, 0);
		View smsView = new View(context);
		LayoutParams smsViewParam = new LayoutParams((int)(dipwith*0.8),border);
		smsView.setLayoutParams(smsViewParam);
		smsView.setBackgroundColor(Color.rgb(150, 150, 150));
		
		smsLinear.addView(smsView);
		
		// 短信
		LinearLayout smsContainerLinear = new LinearLayout(context);
		LayoutParams smsContainerLinearLayout = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		smsContainerLinear.setLayoutParams(smsContainerLinearLayout);
		smsContainerLinear.setOrientation(LinearLayout.VERTICAL);
		smsContainerLinear.setPadding(0, imageTop, 0, imageTop);
		
		RelativeLayout smsRelativeLayout = new RelativeLayout(context);
		LayoutParams smsRelativeLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		smsRelativeLayout.setLayoutParams(smsRelativeLayoutParams);
		RelativeLayout.LayoutParams smsTextLayoutparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		smsTextLayoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams exchangeCodeParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		exchangeCodeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The exchange-code link sits at the right edge, inset by one eighth of the dialog width
		// (108 pixels at 864).
		exchangeCodeParams.rightMargin = dipwith/4/2;
		final TextView smsText = new TextView(context);
		smsText.setLayoutParams(smsTextLayoutparams);
		smsText.setGravity(Gravity.CENTER);
		
		final TextView exchangeCodeText = new TextView(context);
		exchangeCodeText.setLayoutParams(exchangeCodeParams);
		exchangeCodeText.setText("兑换码");
		exchangeCodeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		exchangeCodeText.setTextColor(Color.RED);
		exchangeCodeText.setTextSize(10);
		exchangeCodeText.setGravity(Gravity.RIGHT);
		
		// Values are read from the vacmsg preferences: key i holds an encrypted value compared
		// with the device IMSI, and key p is read into purchase. The shorter thanks message needs
		// three things: i is stored, i decrypts with the auth key to the current IMSI, and p is
		// non-empty. Every other case shows the message that mentions the first-use SMS charge.
		String imsi = readSharedString(context, "vacmsg", "i");
		String purchase = readSharedString(context, "vacmsg", "p");
		if(!imsi.equals("")&&CryptUtil.decryptBy3DesAndBase64(imsi,MultimodeConfig.getAuthKeyStr()).equals(PhoneInfoTools.getIMSI(context))){
			if(!purchase.equals("")){
				smsText.setText("感谢支持正版应用，轻松点击获得更多乐趣！");
			}else{
				smsText.setText("感谢支持正版应用(首次使用需0.1元短信费)");
			}
		}else{
			smsText.setText("感谢支持正版应用(首次使用需0.1元短信费)");
		}
		
		smsText.setTextColor(Color.rgb(100, 100, 100));
		smsText.setTextSize(10);
		
		
		TextView servicePhoneText = new TextView(context);
		servicePhoneText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		servicePhoneText.setGravity(Gravity.CENTER);
		// The prefix is grey and the phone number after it is blue. Both spans are measured from
		// the prefix length, so the split holds for any service_phone.
		SpannableString spanString = new SpannableString("客服电话:"+service_phone);
		spanString.setSpan(new ForegroundColorSpan(Color.rgb(100, 100, 100)), 0,"客服电话:".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(new ForegroundColorSpan(Color.rgb(14, 36, 241)), "客服电话:".length(), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		servicePhoneText.setText(spanString);
		servicePhoneText.setTextSize(10);
		
		smsRelativeLayout.addView(smsText);
		// The exchange-code link is added only when SMS pay is supported; otherwise it is never on
		// screen and its click handler cannot fire.
		if (UniPay.getInstance().isSupportSms()) {
			smsRelativeLayout.addView(exchangeCodeText);
		}
		smsContainerLinear.addView(smsRelativeLayout);
		smsContainerLinear.addView(servicePhoneText);
		// Sections are added in display order, and scrollView later becomes the dialog content
		// through setContentView.
		linearLayout.addView(titleLayout);
		linearLayout.addView(linearLayoutLinear1);
		linearLayout.addView(lineView);
		linearLayout.addView(subLayout);
		linearLayout.addView(linearLayout3);
		linearLayout.addView(smsLinear);
		linearLayout.addView(smsContainerLinear);
		scrollView.addView(linearLayout);
		// The link makes itself unclickable before reporting EXCHANGECODE, so a quick second tap
		// before dismissal is not reported again.
		exchangeCodeText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exchangeCodeText.setClickable(false);
				listener.UniPayEnSureResult(EXCHANGECODE);
				dismiss();
			}
		});
		// Drives the confirm button by hand. Because it returns true, the button's own click and
		// pressed-state handling never run. DOWN and MOVE show the pressed image, CANCEL and other
		// actions restore the normal one, and UP reports ENSURE wherever the finger was lifted.
		// Disabling the button on UP stops this listener from being called again.
		confirmButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					confirmButton.setEnabled(false);
					try {
						InputStream is = context.getAssets().open("unicom_base/btn_ac.png");
						Drawable d = BitmapDrawable
								.createFromStream(is, "btn_ac.png");
						confirmButton.setBackgroundDrawable(d);
					} catch (Exception e) {
						e.printStackTrace();
					}
					listener.UniPayEnSureResult(ENSURE);
					dismiss();
					break;
				case MotionEvent.ACTION_DOWN:
					try {
						InputStream is = context.getAssets().open("unicom_base/btn_ac_click.png");
						Drawable d = BitmapDrawable
								.createFromStream(is, "btn_ac_click.png");
						confirmButton.setBackgroundDrawable(d);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					try {
						InputStream is = context.getAssets().open("unicom_base/btn_ac.png");
						Drawable d = BitmapDrawable
								.createFromStream(is, "btn_ac.png");
						confirmButton.setBackgroundDrawable(d);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					try {
						InputStream is = context.getAssets().open("unicom_base/btn_ac_click.png");
						Drawable d = BitmapDrawable
								.createFromStream(is, "btn_ac_click.png");
						confirmButton.setBackgroundDrawable(d);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					try {
						InputStream is = context.getAssets().open("unicom_base/btn_ac.png");
						Drawable d = BitmapDrawable
								.createFromStream(is, "btn_ac.png");
						confirmButton.setBackgroundDrawable(d);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				return true;
			}
		});
		// Close button uses the same image swapping with close_press.png and reports CANCEL on UP.
		// Returning false lets the Button's own touch handling run as well.
		cancel.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					try {
						InputStream is = context.getAssets().open("unicom_base/close.png");
						Drawable d = Drawable.createFromStream(is, "close.png");
						cancel.setBackgroundDrawable(d);
					} catch (Exception e) {
						e.printStackTrace();
					}
					cancel.setEnabled(false);
					listener.UniPayEnSureResult(CANCEL);
					dismiss();
					break;
				case MotionEvent.ACTION_DOWN:
					try {
						InputStream is = context.getAssets().open("unicom_base/close_press.png");
						Drawable d = Drawable.createFromStream(is, "close_press.png");
						cancel.setBackgroundDrawable(d);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					try {
						InputStream is = context.getAssets().open("unicom_base/close.png");
						Drawable d = Drawable.createFromStream(is, "close.png");
						cancel.setBackgroundDrawable(d);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					try {
						InputStream is = context.getAssets().open("unicom_base/close_press.png");
						Drawable d = Drawable.createFromStream(is, "close_press.png");
						cancel.setBackgroundDrawable(d);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					try {
						InputStream is = context.getAssets().open("unicom_base/close.png");
						Drawable d = Drawable.createFromStream(is, "close.png");
						cancel.setBackgroundDrawable(d);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				return false;
			}
		});
		// Second button follows the same pattern with btn_an_click.png and reports OTHER on UP. It
		// returns false, so the Button's default touch handling still runs after this listener.
		otherButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					try {
						InputStream is = context.getAssets().open("unicom_base/btn_an.png");
						Drawable d = Drawable.createFromStream(is, "btn_an.png");
						otherButton.setBackgroundDrawable(d);
					} catch (Exception e) {
						e.printStackTrace();
					}
					otherButton.setEnabled(false);
					listener.UniPayEnSureResult(OTHER);
					dismiss();
					break;

				case MotionEvent.ACTION_DOWN:
					try {
						InputStream is = context.getAssets().open("unicom_base/btn_an_click.png");
						Drawable d = Drawable.createFromStream(is,"btn_an_click.png");
						otherButton.setBackgroundDrawable(d);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					try {
						InputStream is = context.getAssets().open("unicom_base/btn_an.png");
						Drawable d = Drawable.createFromStream(is, "btn_an.png");
						otherButton.setBackgroundDrawable(d);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					try {
						InputStream is = context.getAssets().open("unicom_base/btn_an_click.png");
						Drawable d = Drawable.createFromStream(is,
								"btn_an_click.png");
						otherButton.setBackgroundDrawable(d);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					try {
						InputStream is = context.getAssets().open("unicom_base/btn_an.png");
						Drawable d = Drawable.createFromStream(is, "btn_an.png");
						otherButton.setBackgroundDrawable(d);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				return false;
			}
		});
		// Window size is applied after the content is set: width 80% of the screen, height the
		// full screen height.
		setContentView(scrollView);
		lp.width = dipwith; // 宽度
		lp.height = dipheight;

		getWindow().setAttributes(lp);

		// Taps outside the dialog do not close it, so it closes only through a handler that
		// reports a result or through dismiss.
		setCanceledOnTouchOutside(false);
	}
	/**
	 * Loads the named image from the same asset folder as the button images and decodes it
	 * downsampled by height. A first pass with inJustDecodeBounds reads only the size; then
	 * inSampleSize is outHeight / 200, truncated and at least 1. A 450-pixel-tall image gives 2, a
	 * 150-pixel one gives 1. Returns null if the asset cannot be opened.
	 */
	public Bitmap getBitMapDrawable(String name) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = context.getAssets().open("unicom_base/"+name);
			// The whole asset is read into memory once, so both decode passes reuse the same
			// bytes.
			byte[] buffer = readInputStream(in);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
			options.inJustDecodeBounds = false;
			int ratio = (int) (options.outHeight / 200f);
			options.inSampleSize = ratio <= 0 ? 1 : ratio;
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length,
					options);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

		return bitmap;
	}
	
	/**
	 * Returns the width in pixels of the given activity's default display.
	 */
	public int getScreenWidth(Activity activity){
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	/** 监听返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports CANCEL only on the first key-down of a back press, ignoring auto-repeat events,
		// then dismisses. The event still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			listener.UniPayEnSureResult(CANCEL);
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams. If a
	 * read fails, the bytes gathered so far are returned instead of an exception, and an empty
	 * stream gives an empty array.
	 */
	public byte[] readInputStream(InputStream inputStream) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;

		try {
			while ((len = inputStream.read(buffer)) != -1) {
				byteArrayOutputStream.write(buffer, 0, len);
			}
			byteArrayOutputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] data = byteArrayOutputStream.toByteArray();

		try {
			inputStream.close();
			byteArrayOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return data;
	}

}
