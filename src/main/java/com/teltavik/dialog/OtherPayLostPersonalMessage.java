/*
 * Builds a full-screen payment-choice dialog entirely in code and reports the user's choice to a
 * callback. initLayout creates one of two view trees, picked by whether the owning Activity asked
 * for landscape. Each tree has a header with back and close buttons, a logo row, an order summary
 * (account, app name, provider, item, amount, hotline) and a row of payment images. Touching a
 * payment image, close, back or the hardware back key passes one of the int constants to the
 * OtherPaySelectedListener and then dismisses the dialog. The 完善资料 and 登录 buttons open
 * PersonalMessage and LoadDialog, whose callbacks send registration or login requests through
 * AsyncMultimode using the shared requestParams. A successful registration goes straight on to
 * login with the stored phoneNumber and password, and a successful login calls initLayout again
 * with the returned Usertype, which replaces the whole view tree.
 */
package com.teltavik.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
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
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.beans.LoginRsp;
import com.teltavik.beans.RegisterBean;
import com.teltavik.net.AsyncMultimode;
import com.teltavik.net.HttpNet;
import com.teltavik.net.Parameters;
import com.teltavik.tools.DensityUtil;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.unipay_sdk.UniPay;
import com.teltavik.wostore.tabledata.DataAdapter;
import com.teltavik.wostore.tabledata.DataUtil;
import com.teltavik.wostore.tabledata.WoRowData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The dialog keeps views as fields only where code outside initLayout needs them: the request
 * listeners re-enable infoButton, loginButton, alipayImage and shenzhouImage. initLayout assigns
 * all of these fields again on every rebuild. The context has to be an Activity, because it is
 * cast for setOwnerActivity, for the display metrics, for the requested orientation and for every
 * runOnUiThread call.
 */
public class OtherPayLostPersonalMessage extends Dialog {

	/**
	 * initLayout always sets completeInfoButton to the same Button object as infoButton, so
	 * enabling or disabling either field changes one view; loginButton is a separate Button.
	 */
	private Button infoButton, completeInfoButton, loginButton;
	private DensityUtil densityUtil;
	/**
	 * Receives one of ALIPAY, SHENZHOU, PHONE, CANCEL, BACK or UPOMP just before the dialog
	 * dismisses itself. It stays null when the one-argument constructor is used, and every handler
	 * that reports a choice calls it without a null check.
	 */
	private OtherPaySelectedListener payListener;
	private ImageView alipayImage, shenzhouImage,upompImage;
	/**
	 * asyncMultimode is built around this HttpNet instance in the constructor, and both the login
	 * and the registration requests go through it, each with its own RequestListener.
	 */
	private HttpNet httpNet;
	private AsyncMultimode asyncMultimode;
	/**
	 * A single Parameters object is reused for every request. buildLoginParams and
	 * buildRegisterParams both clear it before adding fields, so requestWithHead only ever sees
	 * the fields of the request built most recently.
	 */
	private Parameters requestParams = new Parameters();
	/**
	 * Built from the login response, then handed to UniPay.setLoginRsp inside the runnable that
	 * runs on the UI thread.
	 */
	private LoginRsp loginRsp;
	/**
	 * The order details are kept in fields so the login success handler can call initLayout again
	 * with the same texts, changing only the account and the mode.
	 */
	private String amount;
	private String account;
	private String appName;
	private String provider;
	private String purchaseItem;
	private String serviceHotline;
	private Context context;
	/**
	 * phoneNumber and password are set by PersonalMessageListener before the registration request
	 * is sent. RegisterUserListener reads them back when result 0 starts the automatic login, so
	 * they have to be assigned before sendRegisterRequest runs.
	 */
	private String phoneNumber;
	private String password;
	/**
	 * Holds the result code, desc and Usertype of the last parsed registration response.
	 */
	private RegisterBean registerBean;
	/**
	 * The layout mode given to initLayout: 0 and 1 hide the info and login buttons, and any other
	 * value shows them. After a login it is replaced by the Usertype from the server.
	 */
	private int mode;
	/**
	 * Codes passed to OtherPaySelect: ALIPAY from alipayImage, SHENZHOU from shenzhouImage, PHONE
	 * from img_caifutong, UPOMP from upompImage, CANCEL from the close button, and BACK from the
	 * back button or the back key.
	 */
	public static final int ALIPAY = 1;
	public static final int SHENZHOU = 2;
	public static final int PHONE = 3;
	public static final int CANCEL = 4;
	public static final int BACK = 5;
	public static final int UPOMP = 6;

	/**
	 * Stores only the context. No layout is built and payListener, httpNet and asyncMultimode stay
	 * null, so a dialog made this way has none of the views or handlers that initLayout creates.
	 */
	public OtherPayLostPersonalMessage(Context context) {
		// Theme_Light_NoTitleBar_Fullscreen makes the dialog window cover the whole screen with no
		// title bar, which is why all sizes below are fractions of the full display.
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.context = context;
	}

	public OtherPayLostPersonalMessage(Context context, int mode,
			String account, String appName, String provider,
			String purchaseItem, String amount, String serviceHotline,
			OtherPaySelectedListener listener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException here, before any view is built.
		setOwnerActivity((Activity) context);
		this.context = context;
		this.payListener = listener;

		this.mode = mode;
		this.account = account;
		this.appName = appName;
		this.provider = provider;
		this.purchaseItem = purchaseItem;
		this.amount = amount;
		this.serviceHotline = serviceHotline;

		// These helpers are created before initLayout because initLayout is the only place that
		// builds views, and request sending depends on asyncMultimode already existing.
		densityUtil = new DensityUtil(this.context);
		httpNet = new HttpNet();
		asyncMultimode = new AsyncMultimode(httpNet);
		// requestFeature must come before any content is added to the window, and initLayout ends
		// with setContentView. Swapping these two calls would make the window throw instead of
		// accepting the feature.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// The arguments are the same values just stored in fields. They are passed as parameters
		// so the login handler can supply a new mode and account while reusing the other fields.
		initLayout(mode, account, appName, provider, purchaseItem, amount,
				serviceHotline);
	}

	/**
	 * Builds the entire view tree from scratch and installs it with setContentView, replacing
	 * whatever was shown before. It runs once from the constructor and again after each successful
	 * login. Every size is an integer fraction of the screen's pixel width or height, computed as
	 * multiply first and divide second. Both orientation branches assign infoButton, loginButton,
	 * alipayImage, shenzhouImage and upompImage, so the shared listeners attached after the branch
	 * always find the views they need.
	 */
	private void initLayout(int mode, String account, String appName,
			String provider, String purchaseItem, String amount,
			String serviceHotline) {

		// Keeps the field matching the layout being built. This matters on the rebuild, where mode
		// is the Usertype returned by login rather than the caller's value.
		this.mode = mode;

		DensityUtil.dip2px(1);
		DensityUtil.dip2px(2);
		// paddingPix, paddingPix5 and buttonPaddingPix are the 3, 5 and 10 dp paddings converted
		// to pixels; both branches reuse them for padding, margins and the 5 dp spacer.
		int paddingPix = DensityUtil.dip2px(3f);
		int paddingPix5 = DensityUtil.dip2px(5f);
		DensityUtil.dip2px(20);
		DensityUtil.dip2px(30);
		DensityUtil.dip2px(40);
		DensityUtil.dip2px(50);
		int buttonPaddingPix = DensityUtil.dip2px(10f);
		DensityUtil.dip2px(50);
		DensityUtil.dip2px(70);
		DensityUtil.dip2px(70);
		DensityUtil.dip2px(110);
		DensityUtil.dip2px(150);
		DensityUtil.dip2px(200);

		this.getWindow().getAttributes();

		// The metrics come from the owning Activity's default display, not from the dialog window,
		// so widthPixels and heightPixels are the full screen size, for example 1280 by 720 in
		// landscape. All the worked sizes below use those numbers for landscape and 720 by 1280
		// for portrait.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int width = dm.widthPixels;
		int height = DensityUtil.dip2px(dm.heightPixels);

		int topPix = DensityUtil.dip2px(2);
		int bottomPix = DensityUtil.dip2px(5);

		int inPaddingPix = DensityUtil.dip2px(8);

		int fifth = width / 5;
		Log.v("OtherPay", "dm.widthPixels =" + dm.widthPixels + ";dm.heightPixels = "
				+ dm.heightPixels);
		System.out.println("dipwith = " + width);
		// Vertical stack that puts the header bar (relLayout) above contentLayout. It is wrapped
		// in scrollView at the end, so content taller than the screen can scroll instead of being
		// cut off.
		LinearLayout container = new LinearLayout(context);
		container.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		container.setOrientation(LinearLayout.VERTICAL);

		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		// Horizontally centred column that receives the logo row and then the main body in
		// whichever branch runs.
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView textView;

		RelativeLayout relLayout = new RelativeLayout(context);

		// Only an exact SCREEN_ORIENTATION_LANDSCAPE request selects this branch. Any other
		// requested value, including unspecified or sensor-driven landscape, gets the portrait
		// layout in the else branch, whatever shape the screen actually has.
		if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

			// Header height is 7/66 of the screen height in integer arithmetic: at 720 pixels,
			// 720*7 = 5040 and 5040/66 = 76 pixels after truncation.
			relLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					dm.heightPixels * 7 / 66));

			relLayout.setPadding(0, paddingPix, paddingPix5, paddingPix);

			PhoneInfoTools.FullScreenCornerTop(relLayout);// 设置上角角背景

			// The close button is a square 6/66 of the screen height on each side, 4320/66 = 65
			// pixels at a height of 720, pinned to the right and centred vertically. btnParams0
			// places the back button the same way on the left, with a paddingPix5 left margin.
			RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
					dm.heightPixels * 6 / 66, dm.heightPixels * 6 / 66);
			btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnParams.addRule(RelativeLayout.CENTER_VERTICAL);

			RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			RelativeLayout.LayoutParams btnParams0 = new RelativeLayout.LayoutParams(
					dm.heightPixels * 6 / 66, dm.heightPixels * 6 / 66);
			btnParams0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			btnParams0.addRule(RelativeLayout.CENTER_VERTICAL);

			btnParams0.leftMargin = paddingPix5;

			// Title drawn in white with fake bold, centred in the header by textParams.
			textView = new TextView(context);
			textView.setText("中国联通沃商店统一支付");
			textView.setTextColor(Color.WHITE);
			textView.setLayoutParams(textParams);
			textView.getPaint().setFakeBoldText(true);

			// Declared final so the anonymous touch listener below can refer to it.
			final Button btn_cancel = new Button(context);

			// try-with-resources closes the asset stream once the drawable has been decoded. If
			// the asset cannot be opened, the IOException is printed and the button keeps its
			// default background.
			try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
				btn_cancel.setBackgroundDrawable(Drawable.createFromStream(
						in,
						"close.png"));
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			btn_cancel.setLayoutParams(btnParams);
			btn_cancel.setPadding(buttonPaddingPix, buttonPaddingPix,
					buttonPaddingPix, buttonPaddingPix);

			// Shows close_press.png during DOWN and MOVE and close.png for every other action. The
			// listener returns true for every event, so the button's own click handling never runs
			// and this listener alone decides what a release does.
			btn_cancel.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					// 按下
					case MotionEvent.ACTION_DOWN:
						try (InputStream in = context.getAssets().open("unicom_base/close_press.png")) {
							btn_cancel
									.setBackgroundDrawable(Drawable
											.createFromStream(in,
													"close_press.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					// 抬起
					case MotionEvent.ACTION_UP:

						try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
							btn_cancel
									.setBackgroundDrawable(Drawable
											.createFromStream(in,
													"close.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}

						// A disabled view does not pass touches to its OnTouchListener, so
						// disabling it before reporting keeps CANCEL from being sent a second time
						// while the dialog closes.
						btn_cancel.setEnabled(false);

						// The choice is reported first and the dialog is dismissed second.
						// payListener is non-null only when the multi-argument constructor was
						// used.
						payListener.OtherPaySelect(CANCEL);
						OtherPayLostPersonalMessage.this.dismiss();
						break;
					case MotionEvent.ACTION_MOVE:

						try (InputStream in = context.getAssets().open("unicom_base/close_press.png")) {
							btn_cancel
									.setBackgroundDrawable(Drawable
											.createFromStream(in,
													"close_press.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_OUTSIDE:

						try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
							btn_cancel
									.setBackgroundDrawable(BitmapDrawable
											.createFromStream(in,
													"close.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					default:
						try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
							btn_cancel.setBackgroundDrawable(Drawable
									.createFromStream(
											in,
											"close.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;

					}
					return true;
				}
			});

			// Built like the close button, but with back.png and back_press.png and the BACK code.
			// It sits on the left through btnParams0.
			final Button btn_back = new Button(context);

			btn_back.setLayoutParams(btnParams0);

			try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
				btn_back.setBackgroundDrawable(Drawable.createFromStream(
						in,
						"back.png"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			btn_back.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					// 按下
					case MotionEvent.ACTION_DOWN:
						try (InputStream in = context.getAssets().open("unicom_extend/back_press.png")) {
							btn_back.setBackgroundDrawable(Drawable
									.createFromStream(
											in,
											"back_press.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// 抬起
					case MotionEvent.ACTION_UP:

						try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
							btn_back.setBackgroundDrawable(Drawable
									.createFromStream(in,
											"back.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Disabled before reporting, for the same reason as the close button: no
						// further touches reach this listener.
						btn_back.setEnabled(false);

						payListener.OtherPaySelect(BACK);
						OtherPayLostPersonalMessage.this.dismiss();
						break;
					case MotionEvent.ACTION_MOVE:

						try (InputStream in = context.getAssets().open("unicom_extend/back_press.png")) {
							btn_back.setBackgroundDrawable(Drawable
									.createFromStream(
											in,
											"back_press.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case MotionEvent.ACTION_OUTSIDE:

						try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
							btn_back
									.setBackgroundDrawable(BitmapDrawable
											.createFromStream(
													in,
													"back.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;

					default:
						try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
							btn_back.setBackgroundDrawable(Drawable
									.createFromStream(
											in,
											"back.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					}
					return true;
				}
			});
			// In a RelativeLayout, where each child ends up comes from the rules on its
			// LayoutParams, not from the order of these addView calls.
			relLayout.addView(btn_back);
			relLayout.addView(textView);
			relLayout.addView(btn_cancel);

			// A TableRow used as a plain horizontal row. Its weightSum of 2, with weight 1 on each
			// logo, gives each logo half the row. Logo height is 5/38 of the screen height,
			// 3600/38 = 94 pixels at 720.
			TableRow logoRow = new TableRow(context);
			logoRow.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.FILL_PARENT));
			logoRow.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			logoRow.setOrientation(TableRow.HORIZONTAL);
			logoRow.setWeightSum(2);
			TableRow.LayoutParams logoParams = new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, dm.heightPixels * 5 / 38);

			// The top padding is one 38th of the screen height, 720/38 = 18 pixels.
			logoRow.setPadding(0, dm.heightPixels / 38, 0, 0);
			logoParams.weight = 1;

			ImageView chinaunicomLogo = new ImageView(context);
			chinaunicomLogo.setLayoutParams(logoParams);
			// getBitMapDrawable downsamples the logo by its height. If the asset cannot be read it
			// returns null, and the ImageView then shows no image.
			chinaunicomLogo.setImageBitmap(getBitMapDrawable("chinaunicom.png"));
			chinaunicomLogo.setPadding(buttonPaddingPix, 0, paddingPix5, 0);
			// Lets the ImageView change its bounds to keep the bitmap's aspect ratio within the
			// fixed row height.
			chinaunicomLogo.setAdjustViewBounds(true);

			ImageView wostoreLogo = new ImageView(context);
			wostoreLogo.setLayoutParams(logoParams);
			wostoreLogo.setImageBitmap(getBitMapDrawable("wostore_logo.png"));

			wostoreLogo.setPadding(paddingPix5, 0, buttonPaddingPix, 0);
			wostoreLogo.setAdjustViewBounds(true);

			logoRow.addView(chinaunicomLogo);
			logoRow.addView(wostoreLogo);

			// Body column stacking, in order, the summary card (topLayout), the payment choices
			// (payMethodLayout) and the help row.
			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
			layout.setOrientation(LinearLayout.VERTICAL);

			// The summary area is fixed at 14/38 of the screen height, 10080/38 = 265 pixels at
			// 720. Below, a top padding of 1/38 (18 pixels) and the 10 dp side padding are
			// applied.
			LinearLayout topLayout = new LinearLayout(context);
			topLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					dm.heightPixels * 14 / 38));

			topLayout.setOrientation(LinearLayout.HORIZONTAL);

			topLayout.setPadding(buttonPaddingPix, dm.heightPixels / 38,
					buttonPaddingPix, 0);

			// A horizontal card: leftLayout with account, app name and provider, then a 2-pixel
			// grey divider, then rightLayout with item, amount and hotline.
			LinearLayout infoLayout = new LinearLayout(context);
			infoLayout.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			infoLayout.setOrientation(LinearLayout.HORIZONTAL);

			infoLayout.setBackgroundDrawable(PhoneInfoTools.GetCornerWithLine(
					2, Color.LTGRAY, 10.0f, Color.rgb(255, 250, 236)));// 圆角背景

			LinearLayout leftLayout = new LinearLayout(context);
			leftLayout
					.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
			leftLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout leftSecondTwo = new LinearLayout(context);
			// Each summary row is heightPixels*8/2/38 tall, half of 8/38 of the height: 720*8 =
			// 5760, /2 = 2880, /38 = 75 pixels. Multiplying first matters: in integer arithmetic
			// 8/2/38 alone is 0.
			leftSecondTwo.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, dm.heightPixels * 8 / 2 / 38));
			leftSecondTwo.setOrientation(LinearLayout.HORIZONTAL);
			// 当前账号
			leftSecondTwo.setPadding(paddingPix5, 0, paddingPix5, 0);
			leftSecondTwo.setGravity(Gravity.CENTER_VERTICAL);
			// The minimum width is half the screen minus the side padding, so the account row, and
			// with it leftLayout, takes about half of the card.
			leftSecondTwo.setMinimumWidth(dm.widthPixels / 2 - buttonPaddingPix);

			// 用户信息
			TextView accountTextView = new TextView(context);
			accountTextView.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// The label 当前账户： is five characters, so the grey span covers 0 to 5 and the black
			// span covers the account from 5 to the end; for an account of abc the spans are 0-5
			// and 5-8. A null account is joined in as the text null.
			SpannableString accountSs = new SpannableString("当前账户：" + account);
			ForegroundColorSpan lgraySpan = new ForegroundColorSpan(
					Color.rgb(151, 151, 151));
			accountSs.setSpan(lgraySpan, 0, "当前账户：".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.rgb(
					0, 0, 0));
			accountSs.setSpan(blackSpan, "当前账户：".length(), accountSs.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			accountTextView.setText(accountSs);
			accountTextView.setPadding(0, 0, paddingPix5, 0);

			// 按钮
			LinearLayout.LayoutParams infoBtnParams = new LinearLayout.LayoutParams(
					dm.widthPixels * 8 / 65, dm.heightPixels / 12);

			infoButton = new Button(context);
			// Wrapping infoBtnParams in a plain ViewGroup LayoutParams copies only its width and
			// height.
			infoButton.setLayoutParams(new LayoutParams(infoBtnParams));
			infoButton.setText("完善资料");
			infoButton.setTextSize(10);

			// Both fields now name the same Button. The listener attached later through
			// completeInfoButton therefore handles touches on infoButton.
			completeInfoButton = infoButton;

			// A 5 dp spacer painted in the card's background colour, so it shows as a gap between
			// the info and login buttons.
			View vline = new View(context);
			vline.setLayoutParams(new LayoutParams(paddingPix5, dm.heightPixels / 12));
			vline.setBackgroundColor(Color.rgb(255, 250, 236));

			loginButton = new Button(context);
			loginButton.setLayoutParams(new LayoutParams(infoBtnParams));
			loginButton.setText("登录");
			loginButton.setTextSize(10);

			// Starts out GONE. The mode branches below only ever set it to GONE again, so the text
			// never shows.
			TextView alreadyLoginTv = new TextView(context);
			alreadyLoginTv.setLayoutParams(new LayoutParams(infoBtnParams));
			alreadyLoginTv.setText("您已登录");
			alreadyLoginTv.setGravity(Gravity.CENTER_VERTICAL);
			alreadyLoginTv.setTextColor(Color.rgb(151, 151, 151));
			alreadyLoginTv.setVisibility(View.GONE);

			leftSecondTwo.addView(accountTextView);
			leftSecondTwo.addView(completeInfoButton);
			leftSecondTwo.addView(vline);
			leftSecondTwo.addView(loginButton);

			leftSecondTwo.addView(alreadyLoginTv);

			// The 2-pixel light grey rules separate the summary rows stacked in leftLayout.
			View horizontal0 = new View(context);
			horizontal0.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					2));
			horizontal0.setBackgroundColor(Color.LTGRAY);

			LinearLayout leftSecondOne = new LinearLayout(context);
			leftSecondOne.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, dm.heightPixels * 8 / 2 / 38));
			leftSecondOne.setOrientation(LinearLayout.HORIZONTAL);
			// 应用名称：
			leftSecondOne.setPadding(paddingPix5, 0, paddingPix5, 0);
			leftSecondOne.setGravity(Gravity.CENTER_VERTICAL);
			TextView appName0 = new TextView(context);
			appName0.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			// 应用名称： is five characters, so the app name's black span starts at index 5 and runs to
			// the end of the text.
			SpannableString appName_ss = new SpannableString("应用名称：" + appName);
			ForegroundColorSpan lgraySpan_appName = new ForegroundColorSpan(
					Color.rgb(151, 151, 151));
			appName_ss.setSpan(lgraySpan_appName, 0, "应用名称：".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan blackSpan_appName = new ForegroundColorSpan(
					Color.rgb(0, 0, 0));
			appName_ss.setSpan(blackSpan_appName, "应用名称：".length(),
					appName_ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			appName0.setText(appName_ss);
			leftSecondOne.addView(appName0);

			View horizontal1 = new View(context);
			horizontal1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					2));
			horizontal1.setBackgroundColor(Color.LTGRAY);

			LinearLayout leftSecondTwo_provider = new LinearLayout(context);
			leftSecondTwo_provider
					.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
							dm.heightPixels * 8 / 2 / 38));
			leftSecondTwo_provider.setOrientation(LinearLayout.HORIZONTAL);
			// 应用提供商：
			leftSecondTwo_provider.setPadding(paddingPix5, 0, paddingPix5,
					0);
			leftSecondTwo_provider.setGravity(Gravity.CENTER_VERTICAL);
			TextView provider0 = new TextView(context);
			provider0.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			// 应用提供商： is six characters, so the grey span is 0-6 and the provider's black span
			// starts at index 6.
			SpannableString provider_ss = new SpannableString("应用提供商："
					+ provider);
			ForegroundColorSpan lgraySpan_provider = new ForegroundColorSpan(
					Color.rgb(151, 151, 151));
			provider_ss.setSpan(lgraySpan_provider, 0, "应用提供商：".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan blackSpan_provider = new ForegroundColorSpan(
					Color.rgb(0, 0, 0));
			provider_ss.setSpan(blackSpan_provider, "应用提供商：".length(),
					provider_ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			provider0.setText(provider_ss);
			leftSecondTwo_provider.addView(provider0);

			// The account row with its buttons comes first, then app name and provider, with a
			// grey rule between each pair.
			leftLayout.addView(leftSecondTwo);
			leftLayout.addView(horizontal0);
			leftLayout.addView(leftSecondOne);
			leftLayout.addView(horizontal1);
			leftLayout.addView(leftSecondTwo_provider);

			// A 2-pixel grey divider that fills the card's height between the two columns.
			View vverticalLine = new View(context);
			vverticalLine.setLayoutParams(new LayoutParams(2, LayoutParams.FILL_PARENT));
			vverticalLine.setBackgroundColor(Color.LTGRAY);

			LinearLayout rightLayout = new LinearLayout(context);
			rightLayout.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			rightLayout.setOrientation(LinearLayout.VERTICAL);

			LinearLayout purchaseItemLayout = new LinearLayout(context);
			purchaseItemLayout
					.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
							dm.heightPixels * 8 / 2 / 38));
			purchaseItemLayout.setOrientation(LinearLayout.HORIZONTAL);
			purchaseItemLayout.setGravity(Gravity.CENTER_VERTICAL);
			purchaseItemLayout.setPadding(paddingPix5, 0, 0, 0);
			// 您的购买项目：
			TextView purchaseItem0 = new TextView(context);
			purchaseItem0.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// 您即将购买： is six characters, so the item name is coloured black from index 6 to the
			// end.
			SpannableString purchaseItem_ss = new SpannableString("您即将购买："
					+ purchaseItem);
			ForegroundColorSpan lgraySpan_purchaseItem = new ForegroundColorSpan(
					Color.rgb(151, 151, 151));
			purchaseItem_ss.setSpan(lgraySpan_purchaseItem, 0,
					"您即将购买：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan blackSpan_purchaseItem = new ForegroundColorSpan(
					Color.rgb(0, 0, 0));
			purchaseItem_ss.setSpan(blackSpan_purchaseItem, "您即将购买：".length(),
					purchaseItem_ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			purchaseItem0.setText(purchaseItem_ss);

			purchaseItemLayout.addView(purchaseItem0);

			View horizontal00 = new View(context);
			horizontal00.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					2));
			horizontal00.setBackgroundColor(Color.LTGRAY);

			LinearLayout amountLayout = new LinearLayout(context);
			amountLayout.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, dm.heightPixels * 8 / 2 / 38));
			amountLayout.setOrientation(LinearLayout.HORIZONTAL);
			amountLayout.setGravity(Gravity.CENTER_VERTICAL);
			amountLayout.setPadding(paddingPix5, 0, 0, 0);
			TextView amount0 = new TextView(context);
			amount0.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			// The amount text gets three spans: grey over the eight-character label 共需支付人民币：, red
			// over the amount, and black over the trailing 元. For an amount of 12.5 the text is 13
			// characters and the spans are 0-8, 8-12 and 12-13. The red span's end is measured
			// with a label written with an ASCII colon, which is also eight characters, so the
			// bounds line up. amount must not be null, because its length() is read.
			SpannableString amount_ss = new SpannableString("共需支付人民币："
					+ amount + "元");
			ForegroundColorSpan lgraySpan_amount = new ForegroundColorSpan(
					Color.rgb(151, 151, 151));
			amount_ss.setSpan(lgraySpan_amount, 0, "共需支付人民币：".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan redSpan_amount = new ForegroundColorSpan(
					Color.RED);
			amount_ss.setSpan(redSpan_amount, "共需支付人民币：".length(),
					"共需支付人民币:".length() + amount.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan blackSpan_amount = new ForegroundColorSpan(
					Color.rgb(0, 0, 0));
			amount_ss.setSpan(blackSpan_amount,
					"共需支付人民币：".length() + amount.length(), amount_ss.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			amount0.setText(amount_ss);
			amountLayout.addView(amount0);

			View horizontal000 = new View(context);
			horizontal000.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					2));
			horizontal000.setBackgroundColor(Color.LTGRAY);

			LinearLayout serviceHotline0Layout = new LinearLayout(context);
			serviceHotline0Layout
					.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
							dm.heightPixels * 8 / 2 / 38));
			serviceHotline0Layout.setOrientation(LinearLayout.HORIZONTAL);
			serviceHotline0Layout.setGravity(Gravity.CENTER_VERTICAL);
			serviceHotline0Layout.setPadding(paddingPix5, 0, 0, 0);

			TextView serviceHotline0 = new TextView(context);
			serviceHotline0.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// 客服电话： is five characters, so the hotline value is coloured black from index 5 on.
			SpannableString serviceHotline_ss = new SpannableString("客服电话："
					+ serviceHotline);
			ForegroundColorSpan lgraySpan_serviceHotline = new ForegroundColorSpan(
					Color.rgb(151, 151, 151));
			serviceHotline_ss.setSpan(lgraySpan_serviceHotline, 0,
					"客服电话：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan blackSpan_serviceHotline = new ForegroundColorSpan(
					Color.rgb(0, 0, 0));
			serviceHotline_ss.setSpan(blackSpan_serviceHotline, "客服电话：".length(),
					serviceHotline_ss.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			serviceHotline0.setText(serviceHotline_ss);
			serviceHotline0Layout.addView(serviceHotline0);

			// Item, amount and hotline are stacked with grey rules in the same way as the left
			// column, so the rows of the two columns line up in height.
			rightLayout.addView(purchaseItemLayout);
			rightLayout.addView(horizontal00);
			rightLayout.addView(amountLayout);
			rightLayout.addView(horizontal000);
			rightLayout.addView(serviceHotline0Layout);

			infoLayout.addView(leftLayout);
			infoLayout.addView(vverticalLine);
			infoLayout.addView(rightLayout);

			topLayout.addView(infoLayout);

			// Full-width column for the payment choices, inset by the 10 dp side padding.
			LinearLayout payMethodLayout = new LinearLayout(context);
			payMethodLayout.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			payMethodLayout.setOrientation(LinearLayout.VERTICAL);

			payMethodLayout.setPadding(buttonPaddingPix, 0, buttonPaddingPix,
					0);

			// The payment card is 10/38 of the screen height, 7200/38 = 189 pixels at 720, and
			// holds the prompt above the image row.
			LinearLayout layPay = new LinearLayout(context);
			layPay.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					dm.heightPixels * 10 / 38));
			layPay.setOrientation(LinearLayout.VERTICAL);
			layPay.setBackgroundDrawable(PhoneInfoTools.GetCornerWithLine(2,
					Color.LTGRAY, 10.0f, Color.rgb(255, 250, 236)));// 圆角背景

			// 支付方式
			TextView choseMethod = new TextView(context);
			choseMethod.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			choseMethod.setText("请选择支付方式:");
			choseMethod.setTextColor(Color.rgb(151, 151, 151));

			choseMethod.setPadding(buttonPaddingPix, 0, 0, 0);

			// A TableRow of equal-weight payment images. Side padding of 14/65 of the screen
			// width, 17920/65 = 275 pixels on each side at 1280, pulls the row toward the centre.
			TableRow layout4alipay = new TableRow(context);
			LayoutParams lp_t = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

			layout4alipay.setLayoutParams(lp_t);

			layout4alipay.setPadding(dm.widthPixels * 14 / 65, 0,
					dm.widthPixels * 14 / 65, 0);

			// All four images share these params: weight 1 each and a height of 8/38 of the screen
			// height, 5760/38 = 151 pixels at 720.
			TableRow.LayoutParams imageParams = new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					dm.heightPixels * 8 / 38);
			imageParams.weight = 1;

			alipayImage = new ImageView(context);
			alipayImage.setLayoutParams(imageParams);
			alipayImage.setAdjustViewBounds(true);

			// shenzhouImage gets its pic_card.png background here, before the mode branch, because
			// none of the mode branches sets it.
			shenzhouImage = new ImageView(context);
			shenzhouImage.setLayoutParams(imageParams);
			try {
				shenzhouImage.setBackgroundDrawable(Drawable.createFromStream(
						context.getAssets().open("unicom_extend/pic_card.png"),
						"pic_card.png"));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			shenzhouImage.setAdjustViewBounds(true);

			// setClickable(false) does not block the OnTouchListener attached later. That listener
			// still receives touches as long as the view is enabled.
			shenzhouImage.setClickable(false);

			// Declared final so its touch listener can change its background and disable it.
			final ImageView img_caifutong = new ImageView(context);
			img_caifutong.setLayoutParams(imageParams);
			img_caifutong.setAdjustViewBounds(true);

			upompImage = new ImageView(context);
			upompImage.setLayoutParams(imageParams);
			upompImage.setAdjustViewBounds(true);

			// When UniPay reports SMS support, img_caifutong and shenzhouImage are added but
			// INVISIBLE, so they keep their weighted slots and alipayImage sits in the middle of
			// three equal slots. upompImage is GONE and takes no space. Otherwise alipayImage,
			// img_caifutong and shenzhouImage are all visible in three slots, and upompImage is
			// not added to the row.
			if (UniPay.getInstance().isSupportSms() == true) {
				layout4alipay.addView(img_caifutong);

				img_caifutong.setVisibility(View.INVISIBLE);

				layout4alipay.addView(alipayImage);
				layout4alipay.addView(shenzhouImage);

				shenzhouImage.setVisibility(View.INVISIBLE);

				layout4alipay.addView(upompImage);
				upompImage.setVisibility(View.GONE);

			} else {
				layout4alipay.addView(alipayImage);
				layout4alipay.addView(img_caifutong);

				layout4alipay.addView(shenzhouImage);
			}

			// Mode 0 hides both account buttons and gives infoButton the bt_info_unclick.png
			// background with setEnabled(false). The payment images get their normal backgrounds
			// and are enabled, and upompImage reuses pic_phone.png.
			if (mode == 0) {
				infoButton.setVisibility(View.GONE);
				try {
					infoButton
							.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/bt_info_unclick.png"),
									"bt_info_unclick.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				infoButton.setEnabled(false);

				loginButton.setVisibility(View.GONE);

				try {
					alipayImage
							.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/pic_alipay.png"),
									"pic_alipay.png"));

				} catch (IOException e1) {
					e1.printStackTrace();
				}

				try {
					img_caifutong
							.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/pic_phone.png"),
									"pic_phone.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					upompImage.setBackgroundDrawable(Drawable.createFromStream(
							context.getAssets().open("unicom_extend/pic_phone.png"),
							"pic_phone.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}

				img_caifutong.setEnabled(true);
				alipayImage.setEnabled(true);
				upompImage.setEnabled(true);

			} else if (mode == 1) {
				infoButton.setVisibility(View.GONE);
				try {
					infoButton.setBackgroundDrawable(Drawable.createFromStream(
							context.getAssets().open("unicom_extend/bt_info.png"),
							"bt_info.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				infoButton.setEnabled(true);

				loginButton.setVisibility(View.GONE);

				try {
					loginButton.setBackgroundDrawable(Drawable
							.createFromStream(context.getAssets().open(
									"unicom_extend/bt_info.png"),
									"bt_info.png"));
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				loginButton.setEnabled(true);
				alreadyLoginTv.setVisibility(View.GONE);

				try {
					alipayImage
							.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/pic_alipay.png"),
									"pic_alipay.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					img_caifutong
							.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/pic_phone.png"),
									"pic_phone.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					upompImage.setBackgroundDrawable(Drawable.createFromStream(
							context.getAssets().open("unicom_extend/pic_phone.png"),
							"pic_phone.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				alipayImage.setEnabled(true);
				img_caifutong.setEnabled(true);
				upompImage.setEnabled(true);
			} else {// 完善、登陆、直接支付
				infoButton.setVisibility(View.VISIBLE);
				try {
					infoButton.setBackgroundDrawable(Drawable.createFromStream(
							context.getAssets().open("unicom_extend/bt_info.png"),
							"bt_info.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				infoButton.setEnabled(true);

				loginButton.setVisibility(View.VISIBLE);

				try {
					loginButton.setBackgroundDrawable(Drawable
							.createFromStream(context.getAssets().open(
									"unicom_extend/bt_info.png"),
									"bt_info.png"));
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				loginButton.setEnabled(true);
				alreadyLoginTv.setVisibility(View.GONE);

				try {
					alipayImage
							.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/pic_alipay.png"),
									"pic_alipay.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					img_caifutong
							.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/pic_phone.png"),
									"pic_phone.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					upompImage.setBackgroundDrawable(Drawable.createFromStream(
							context.getAssets().open("unicom_extend/pic_phone.png"),
							"pic_phone.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				alipayImage.setEnabled(true);
				img_caifutong.setEnabled(true);
				upompImage.setEnabled(true);

			}

			// Prompt first, then the image row, inside the rounded payment card.
			layPay.addView(choseMethod);
			layPay.addView(layout4alipay);

			payMethodLayout.addView(layPay);

			// 帮助 && 客服电话
			LinearLayout helpLayout = new LinearLayout(context);
			helpLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			helpLayout.setOrientation(LinearLayout.HORIZONTAL);
			helpLayout.setGravity(Gravity.BOTTOM);
			helpLayout.setPadding(buttonPaddingPix, dm.heightPixels / 88, 0, 0);

			Button helpBtn = new Button(context);
			// The help button is 10/66 of the width by heightPixels*7/2/38 tall. At 1280 by 720
			// that is 12800/66 = 193 by 2520/38 = 66 pixels.
			helpBtn.setLayoutParams(new LayoutParams(dm.widthPixels * 10 / 66,
					dm.heightPixels * 7 / 2 / 38));
			helpBtn.setText("帮助");
			helpBtn.setTextColor(Color.rgb(0, 0, 0));

			// The landscape help button gets no touch listener, so it keeps this bt_help.9.png
			// background in every state.
			try {
				helpBtn.setBackgroundDrawable(Drawable.createFromStream(
						context.getAssets().open("unicom_extend/bt_help.9.png"),
						"bt_help.9.png"));
			} catch (IOException e) {
				e.printStackTrace();
			}

			TextView servicePhoneTv = new TextView(context);
			servicePhoneTv.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			servicePhoneTv.setText("客服电话：400 000 0000");
			servicePhoneTv.setGravity(Gravity.RIGHT);
			servicePhoneTv.setTextSize(15);

			helpLayout.addView(helpBtn);

			// Summary, payment choices and help row, top to bottom.
			layout.addView(topLayout);
			layout.addView(payMethodLayout);
			layout.addView(helpLayout);

			contentLayout.addView(logoRow);
			contentLayout.addView(layout);

			// DOWN and MOVE show pic_card_press.png. UP disables the image, restores pic_card.png,
			// reports SHENZHOU and dismisses. OUTSIDE and any other action restore the normal
			// image. Returning true consumes every event.
			shenzhouImage.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					// 按下
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						try {
							Log.v("OtherPay", "action down");
							shenzhouImage
									.setBackgroundDrawable(Drawable
											.createFromStream(
													context.getAssets().open(
															"unicom_extend/pic_card_press.png"),
													"pic_card_press.png"));

						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_OUTSIDE:
						try {
							shenzhouImage
									.setBackgroundDrawable(Drawable
											.createFromStream(context
													.getAssets()
													.open("unicom_extend/pic_card.png"),
													"pic_card.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					// 抬起
					case MotionEvent.ACTION_UP:
						// Disabled before reporting so that later touches no longer reach this
						// listener while the dialog closes; PersonalMessageListener and
						// RegisterUserListener are the only places that enable it again.
						shenzhouImage.setEnabled(false);

						try {
							shenzhouImage.setBackgroundDrawable(Drawable
									.createFromStream(
											context.getAssets().open(
													"unicom_extend/pic_card.png"),
											"pic_card.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}

						payListener.OtherPaySelect(SHENZHOU);

						OtherPayLostPersonalMessage.this.dismiss();

						break;
					default:
						try {
							shenzhouImage.setBackgroundDrawable(Drawable
									.createFromStream(
											context.getAssets().open(
													"unicom_extend/pic_card.png"),
											"pic_card.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					}
					return true;
				}
			});

			// Same press and release pattern as shenzhouImage, using pic_alipay_press.png and
			// pic_alipay.png, and reporting ALIPAY on release.
			alipayImage.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						try {
							Log.v("OtherPay", "action down");
							alipayImage
									.setBackgroundDrawable(Drawable.createFromStream(
											context.getAssets().open("unicom_extend/pic_alipay_press.png"),
											"pic_alipay_press.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_OUTSIDE:
						try {
							alipayImage.setBackgroundDrawable(Drawable
									.createFromStream(
											context.getAssets().open(
													"unicom_extend/pic_alipay.png"),
											"pic_alipay.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					// 抬起
					case MotionEvent.ACTION_UP:
						// Disabled first so that no second release can send ALIPAY again.
						alipayImage.setEnabled(false);
						try {
							alipayImage.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/pic_alipay.png"),
									"pic_alipay.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}

						payListener.OtherPaySelect(ALIPAY);
						OtherPayLostPersonalMessage.this.dismiss();

						break;

					default:
						// The second argument to createFromStream is only a source name for the
						// drawable. The image loaded here is pic_alipay.png, the normal state.
						try {
							alipayImage.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/pic_alipay.png"),
									"pic_alipay_press.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					}
					return true;
				}
			});

			// Only DOWN shows pic_phone_press.png. MOVE is not listed, so it falls to the default
			// case and shows pic_phone.png. UP disables the image, reports PHONE and dismisses.
			img_caifutong.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					// 按下
					case MotionEvent.ACTION_DOWN:
						try {
							img_caifutong
									.setBackgroundDrawable(Drawable.createFromStream(
											context.getAssets().open(
													"unicom_extend/pic_phone_press.png"),
											"pic_phone_press.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;

					case MotionEvent.ACTION_OUTSIDE:

						try {
							img_caifutong
									.setBackgroundDrawable(BitmapDrawable
											.createFromStream(context
													.getAssets()
													.open("unicom_extend/pic_phone.png"),
													"pic_phone.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;

					// 抬起
					case MotionEvent.ACTION_UP:
						img_caifutong.setEnabled(false);
						try {
							img_caifutong.setBackgroundDrawable(Drawable
									.createFromStream(
											context.getAssets().open(
													"unicom_extend/pic_phone.png"),
											"pic_phone.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}

						payListener.OtherPaySelect(PHONE);
						OtherPayLostPersonalMessage.this.dismiss();
						break;

					default:
						try {
							img_caifutong
									.setBackgroundDrawable(Drawable.createFromStream(
											context.getAssets().open(
													"unicom_extend/pic_phone.png"),
											"pic_phone.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					}
					return true;
				}
			});

			// Uses the pic_phone images like img_caifutong and reports UPOMP on release. The view
			// only takes part in layout as a child added in the SMS-support case, where it is
			// GONE.
			upompImage.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						try {
							upompImage.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open("unicom_extend/pic_phone_press.png"),
									"pic_phone_press.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_UP:
						upompImage.setEnabled(false);
						try {
							upompImage.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open("unicom_extend/pic_phone.png"),
									"pic_phone.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}

						payListener.OtherPaySelect(UPOMP);
						OtherPayLostPersonalMessage.this.dismiss();
						break;

					case MotionEvent.ACTION_OUTSIDE:
						try {
							upompImage.setBackgroundDrawable(BitmapDrawable.createFromStream(
									context.getAssets().open("unicom_extend/pic_phone.png"),
									"pic_phone.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						try {
							upompImage.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open("unicom_extend/pic_phone.png"),
									"pic_phone.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					}
					return true;
				}
			});
		} else {
			// The portrait header is 7/110 of the screen height: at 1280 pixels, 8960/110 = 81
			// pixels. The dividers are larger than in landscape because the height figure is
			// larger.
			relLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					dm.heightPixels * 7 / 110));

			relLayout.setPadding(0, paddingPix, paddingPix5, paddingPix);

			PhoneInfoTools.FullScreenCornerTop(relLayout);// 设置上角角背景

			// The close and back buttons are squares 6/110 of the screen height on each side,
			// 7680/110 = 69 pixels at 1280. The rules match the landscape branch: close on the
			// right, back on the left with a 5 dp margin.
			RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
					dm.heightPixels * 6 / 110, dm.heightPixels * 6 / 110);
			btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnParams.addRule(RelativeLayout.CENTER_VERTICAL);

			RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			RelativeLayout.LayoutParams btnParams0 = new RelativeLayout.LayoutParams(
					dm.heightPixels * 6 / 110, dm.heightPixels * 6 / 110);
			btnParams0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			btnParams0.addRule(RelativeLayout.CENTER_VERTICAL);

			btnParams0.leftMargin = paddingPix5;

			textView = new TextView(context);
			textView.setText("中国联通沃商店统一支付");
			textView.setTextColor(Color.WHITE);
			textView.setLayoutParams(textParams);
			textView.getPaint().setFakeBoldText(true);

			// Same close button as the landscape branch: close.png and close_press.png, reporting
			// CANCEL on release.
			final Button btn_cancel = new Button(context);

			try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
				btn_cancel.setBackgroundDrawable(Drawable.createFromStream(
						in,
						"close.png"));
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			btn_cancel.setLayoutParams(btnParams);
			btn_cancel.setPadding(buttonPaddingPix, buttonPaddingPix,
					buttonPaddingPix, buttonPaddingPix);

			// Returns true for every action, so only this listener reacts. UP disables the button,
			// reports CANCEL and dismisses; DOWN and MOVE show the pressed image.
			btn_cancel.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					// 按下
					case MotionEvent.ACTION_DOWN:
						try (InputStream in = context.getAssets().open("unicom_base/close_press.png")) {
							btn_cancel
									.setBackgroundDrawable(Drawable
											.createFromStream(in,
													"close_press.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					// 抬起
					case MotionEvent.ACTION_UP:

						try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
							btn_cancel
									.setBackgroundDrawable(Drawable
											.createFromStream(in,
													"close.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}

						btn_cancel.setEnabled(false);

						payListener.OtherPaySelect(CANCEL);
						OtherPayLostPersonalMessage.this.dismiss();
						break;
					case MotionEvent.ACTION_MOVE:

						try (InputStream in = context.getAssets().open("unicom_base/close_press.png")) {
							btn_cancel
									.setBackgroundDrawable(Drawable
											.createFromStream(in,
													"close_press.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_OUTSIDE:

						try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
							btn_cancel
									.setBackgroundDrawable(BitmapDrawable
											.createFromStream(in,
													"close.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					default:
						try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
							btn_cancel.setBackgroundDrawable(Drawable
									.createFromStream(
											in,
											"close.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					}
					return true;
				}
			});

			// Same back button as the landscape branch, reporting BACK on release.
			final Button btn_back = new Button(context);

			btn_back.setLayoutParams(btnParams0);

			try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
				btn_back.setBackgroundDrawable(Drawable.createFromStream(
						in,
						"back.png"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Mirrors the landscape back listener: pressed image on DOWN and MOVE, and on UP
			// restore, disable, report BACK, then dismiss.
			btn_back.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					// 按下
					case MotionEvent.ACTION_DOWN:
						try (InputStream in = context.getAssets().open("unicom_extend/back_press.png")) {
							btn_back.setBackgroundDrawable(Drawable
									.createFromStream(
											in,
											"back_press.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// 抬起
					case MotionEvent.ACTION_UP:

						try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
							btn_back.setBackgroundDrawable(Drawable
									.createFromStream(in,
											"back.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						btn_back.setEnabled(false);

						payListener.OtherPaySelect(BACK);
						OtherPayLostPersonalMessage.this.dismiss();

						break;
					case MotionEvent.ACTION_MOVE:

						try (InputStream in = context.getAssets().open("unicom_extend/back_press.png")) {
							btn_back.setBackgroundDrawable(Drawable
									.createFromStream(
											in,
											"back_press.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case MotionEvent.ACTION_OUTSIDE:

						try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
							btn_back
									.setBackgroundDrawable(BitmapDrawable
											.createFromStream(
													in,
													"back.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					default:
						try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
							btn_back.setBackgroundDrawable(Drawable
									.createFromStream(
											in,
											"back.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
					return true;
				}
			});

			relLayout.addView(btn_back);
			relLayout.addView(textView);
			relLayout.addView(btn_cancel);

			// Same two-logo row. Its height is 5/38 of the screen height, 6400/38 = 168 pixels at
			// 1280, and its top padding is 1/66, 1280/66 = 19 pixels.
			TableRow logoRow = new TableRow(context);
			logoRow.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.FILL_PARENT));
			logoRow.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			logoRow.setOrientation(TableRow.HORIZONTAL);
			logoRow.setWeightSum(2);
			TableRow.LayoutParams logoParams = new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, dm.heightPixels * 5 / 38);

			logoRow.setPadding(0, dm.heightPixels / 66, 0, 0);
			logoParams.weight = 1;

			ImageView chinaunicomLogo = new ImageView(context);
			chinaunicomLogo.setLayoutParams(logoParams);
			chinaunicomLogo.setImageBitmap(getBitMapDrawable("chinaunicom.png"));
			chinaunicomLogo.setPadding(buttonPaddingPix, 0, paddingPix5, 0);
			chinaunicomLogo.setAdjustViewBounds(true);

			ImageView wostoreLogo = new ImageView(context);
			wostoreLogo.setLayoutParams(logoParams);
			wostoreLogo.setImageBitmap(getBitMapDrawable("wostore_logo.png"));

			wostoreLogo.setPadding(paddingPix5, 0, buttonPaddingPix, 0);
			wostoreLogo.setAdjustViewBounds(true);

			logoRow.addView(chinaunicomLogo);
			logoRow.addView(wostoreLogo);

			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
			layout.setOrientation(LinearLayout.VERTICAL);

			// In portrait the summary area wraps its content, with a 5 dp top padding instead of a
			// fixed fraction of the height.
			LinearLayout topLayout = new LinearLayout(context);
			topLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));

			topLayout.setOrientation(LinearLayout.HORIZONTAL);

			topLayout.setPadding(buttonPaddingPix, paddingPix5, buttonPaddingPix,
					0);

			// A single vertical card 28/66 of the screen height, 35840/66 = 543 pixels at 1280,
			// holding all six summary rows in one column.
			LinearLayout infoLayout = new LinearLayout(context);
			infoLayout.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, dm.heightPixels * 28 / 66));
			infoLayout.setOrientation(LinearLayout.VERTICAL);

			infoLayout.setBackgroundDrawable(PhoneInfoTools.GetCornerWithLine(
					2, Color.LTGRAY, 10.0f, Color.rgb(255, 250, 236)));// 圆角背景

			// Each row is one sixth of the card height: 543/6 = 90 pixels at 1280, computed from
			// the same 28/66 fraction so the six rows share the card.
			LinearLayout leftSecondTwo = new LinearLayout(context);
			leftSecondTwo.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, dm.heightPixels * 28 / 66 / 6));
			leftSecondTwo.setOrientation(LinearLayout.HORIZONTAL);
			// 当前账号
			leftSecondTwo.setPadding(paddingPix5, 0, paddingPix5, 0);
			leftSecondTwo.setGravity(Gravity.CENTER_VERTICAL);

			// 用户信息
			TextView accountTextView = new TextView(context);
			accountTextView.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			SpannableString accountSs = new SpannableString("当前账户：" + account);
			ForegroundColorSpan lgraySpan = new ForegroundColorSpan(
					Color.rgb(151, 151, 151));
			accountSs.setSpan(lgraySpan, 0, "当前账户：".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.rgb(
					0, 0, 0));
			accountSs.setSpan(blackSpan, "当前账户：".length(), accountSs.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			accountTextView.setText(accountSs);

			// 按钮
			LinearLayout.LayoutParams infoBtnParams = new LinearLayout.LayoutParams(
					dm.widthPixels * 7 / 45, dm.heightPixels * 20 / 66 / 6);
			infoBtnParams.leftMargin = paddingPix5;

			// infoButton is wider, 9/45 of the width or 144 pixels at 720, and gets a plain
			// LayoutParams, so it has no left margin.
			infoButton = new Button(context);
			infoButton.setLayoutParams(new LayoutParams(dm.widthPixels * 9 / 45,
					dm.heightPixels * 20 / 66 / 6));
			infoButton.setText("完善资料");
			infoButton.setTextSize(9);

			completeInfoButton = infoButton;

			loginButton = new Button(context);
			// loginButton uses infoBtnParams directly and keeps its left margin, which separates
			// it from the info button; alreadyLoginTv below gets a copy that drops the margin.
			loginButton.setLayoutParams(infoBtnParams);
			loginButton.setText("登录");
			loginButton.setTextSize(9);

			TextView alreadyLoginTv = new TextView(context);
			alreadyLoginTv.setLayoutParams(new LayoutParams(infoBtnParams));
			alreadyLoginTv.setText("您已登录");
			alreadyLoginTv.setGravity(Gravity.CENTER_VERTICAL);
			alreadyLoginTv.setTextColor(Color.rgb(151, 151, 151));
			alreadyLoginTv.setVisibility(View.GONE);

			leftSecondTwo.addView(accountTextView);
			leftSecondTwo.addView(completeInfoButton);
			leftSecondTwo.addView(loginButton);

			// Five 2-pixel grey rules separate the six portrait rows.
			View horizontal1_0 = new View(context);
			horizontal1_0.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					2));
			horizontal1_0.setBackgroundColor(Color.LTGRAY);

			LinearLayout leftSecondOne = new LinearLayout(context);
			leftSecondOne.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, dm.heightPixels * 28 / 66 / 6));
			leftSecondOne.setOrientation(LinearLayout.HORIZONTAL);
			// 应用名称：
			leftSecondOne.setPadding(paddingPix5, 0, paddingPix5, 0);
			leftSecondOne.setGravity(Gravity.CENTER_VERTICAL);
			TextView appName0 = new TextView(context);
			appName0.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			SpannableString appName_ss = new SpannableString("应用名称：" + appName);
			ForegroundColorSpan lgraySpan_appName = new ForegroundColorSpan(
					Color.rgb(151, 151, 151));
			appName_ss.setSpan(lgraySpan_appName, 0, "应用名称：".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan blackSpan_appName = new ForegroundColorSpan(
					Color.rgb(0, 0, 0));
			appName_ss.setSpan(blackSpan_appName, "应用名称：".length(),
					appName_ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			appName0.setText(appName_ss);
			leftSecondOne.addView(appName0);

			View horizontal2_0 = new View(context);
			horizontal2_0.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					2));
			horizontal2_0.setBackgroundColor(Color.LTGRAY);

			LinearLayout leftSecondTwo_provider = new LinearLayout(context);
			leftSecondTwo_provider
					.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
							dm.heightPixels * 28 / 66 / 6));
			leftSecondTwo_provider.setOrientation(LinearLayout.HORIZONTAL);
			// 应用提供商：
			leftSecondTwo_provider.setPadding(paddingPix5, 0, paddingPix5,
					0);
			leftSecondTwo_provider.setGravity(Gravity.CENTER_VERTICAL);
			TextView provider0 = new TextView(context);
			provider0.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			SpannableString provider_ss = new SpannableString("应用提供商："
					+ provider);
			ForegroundColorSpan lgraySpan_provider = new ForegroundColorSpan(
					Color.rgb(151, 151, 151));
			provider_ss.setSpan(lgraySpan_provider, 0, "应用提供商：".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan blackSpan_provider = new ForegroundColorSpan(
					Color.rgb(0, 0, 0));
			provider_ss.setSpan(blackSpan_provider, "应用提供商：".length(),
					provider_ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			provider0.setText(provider_ss);
			leftSecondTwo_provider.addView(provider0);

			View horizontal3_0 = new View(context);
			horizontal3_0.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					2));
			horizontal3_0.setBackgroundColor(Color.LTGRAY);

			LinearLayout purchaseItemLayout = new LinearLayout(context);
			purchaseItemLayout
					.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
							dm.heightPixels * 28 / 66 / 6));
			purchaseItemLayout.setOrientation(LinearLayout.HORIZONTAL);
			purchaseItemLayout.setGravity(Gravity.CENTER_VERTICAL);
			purchaseItemLayout.setPadding(paddingPix5, 0, 0, 0);
			// 您的购买项目：
			TextView purchaseItem0 = new TextView(context);
			purchaseItem0.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			SpannableString purchaseItem_ss = new SpannableString("您即将购买："
					+ purchaseItem);
			ForegroundColorSpan lgraySpan_purchaseItem = new ForegroundColorSpan(
					Color.rgb(151, 151, 151));
			purchaseItem_ss.setSpan(lgraySpan_purchaseItem, 0,
					"您即将购买：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan blackSpan_purchaseItem = new ForegroundColorSpan(
					Color.rgb(0, 0, 0));
			purchaseItem_ss.setSpan(blackSpan_purchaseItem, "您即将购买：".length(),
					purchaseItem_ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			purchaseItem0.setText(purchaseItem_ss);

			purchaseItemLayout.addView(purchaseItem0);

			View horizontal4_0 = new View(context);
			horizontal4_0.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					2));
			horizontal4_0.setBackgroundColor(Color.LTGRAY);

			LinearLayout amountLayout = new LinearLayout(context);
			amountLayout.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, dm.heightPixels * 28 / 66 / 6));
			amountLayout.setOrientation(LinearLayout.HORIZONTAL);
			amountLayout.setGravity(Gravity.CENTER_VERTICAL);
			amountLayout.setPadding(paddingPix5, 0, 0, 0);
			TextView amount0 = new TextView(context);
			amount0.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			// Same three-span colouring as in landscape: the eight-character label is grey, the
			// amount red and 元 black; for 12.5 the spans are 0-8, 8-12 and 12-13.
			SpannableString amount_ss = new SpannableString("共需支付人民币："
					+ amount + "元");
			ForegroundColorSpan lgraySpan_amount = new ForegroundColorSpan(
					Color.rgb(151, 151, 151));
			amount_ss.setSpan(lgraySpan_amount, 0, "共需支付人民币：".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan redSpan_amount = new ForegroundColorSpan(
					Color.RED);
			amount_ss.setSpan(redSpan_amount, "共需支付人民币：".length(),
					"共需支付人民币:".length() + amount.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan blackSpan_amount = new ForegroundColorSpan(
					Color.rgb(0, 0, 0));
			amount_ss.setSpan(blackSpan_amount,
					"共需支付人民币：".length() + amount.length(), amount_ss.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			amount0.setText(amount_ss);
			amountLayout.addView(amount0);

			View horizontal5_0 = new View(context);
			horizontal5_0.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					2));
			horizontal5_0.setBackgroundColor(Color.LTGRAY);

			LinearLayout serviceHotline0Layout = new LinearLayout(context);
			serviceHotline0Layout
					.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
							dm.heightPixels * 28 / 66 / 6));
			serviceHotline0Layout.setOrientation(LinearLayout.HORIZONTAL);
			serviceHotline0Layout.setGravity(Gravity.CENTER_VERTICAL);
			serviceHotline0Layout.setPadding(paddingPix5, 0, 0, 0);

			TextView serviceHotline0 = new TextView(context);
			serviceHotline0.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			SpannableString serviceHotline_ss = new SpannableString("客服电话："
					+ serviceHotline);
			ForegroundColorSpan lgraySpan_serviceHotline = new ForegroundColorSpan(
					Color.rgb(151, 151, 151));
			serviceHotline_ss.setSpan(lgraySpan_serviceHotline, 0,
					"客服电话：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan blackSpan_serviceHotline = new ForegroundColorSpan(
					Color.rgb(0, 0, 0));
			serviceHotline_ss.setSpan(blackSpan_serviceHotline, "客服电话：".length(),
					serviceHotline_ss.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			serviceHotline0.setText(serviceHotline_ss);
			serviceHotline0Layout.addView(serviceHotline0);

			// Account row, app name, provider, item, amount and hotline, top to bottom, each
			// followed by a rule except the last.
			infoLayout.addView(leftSecondTwo);
			infoLayout.addView(horizontal1_0);
			infoLayout.addView(leftSecondOne);
			infoLayout.addView(horizontal2_0);
			infoLayout.addView(leftSecondTwo_provider);
			infoLayout.addView(horizontal3_0);
			infoLayout.addView(purchaseItemLayout);
			infoLayout.addView(horizontal4_0);
			infoLayout.addView(amountLayout);
			infoLayout.addView(horizontal5_0);
			infoLayout.addView(serviceHotline0Layout);

			topLayout.addView(infoLayout);

			LinearLayout payMethodLayout = new LinearLayout(context);
			payMethodLayout.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			payMethodLayout.setOrientation(LinearLayout.VERTICAL);

			// Top padding of 1/66 of the screen height, 19 pixels at 1280, with a 5 dp bottom
			// padding.
			payMethodLayout.setPadding(buttonPaddingPix, dm.heightPixels / 66,
					buttonPaddingPix, paddingPix5);

			LinearLayout layPay = new LinearLayout(context);
			// The payment card is 17/66 of the screen height, 21760/66 = 329 pixels at 1280.
			layPay.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					dm.heightPixels * 17 / 66));
			layPay.setOrientation(LinearLayout.VERTICAL);
			layPay.setBackgroundDrawable(PhoneInfoTools.GetCornerWithLine(2,
					Color.LTGRAY, 10.0f, Color.rgb(255, 250, 236)));// 圆角背景

			// 支付方式
			TextView choseMethod = new TextView(context);
			choseMethod.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			choseMethod.setText("请选择支付方式:");
			choseMethod.setTextColor(Color.rgb(151, 151, 151));

			choseMethod.setPadding(buttonPaddingPix, 0, 0, 0);

			// In portrait the image row fills the card and uses only the 10 dp side padding
			// instead of a width fraction.
			TableRow layout4alipay = new TableRow(context);
			LayoutParams lp_t = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

			layout4alipay.setLayoutParams(lp_t);
			layout4alipay.setPadding(buttonPaddingPix, 0, buttonPaddingPix, 0);

			// The portrait images are 10/66 of the screen height, 12800/66 = 193 pixels at 1280,
			// centred vertically, with weight 1 each.
			TableRow.LayoutParams imageParams = new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, dm.heightPixels * 10 / 66);
			imageParams.weight = 1;
			imageParams.gravity = Gravity.CENTER_VERTICAL;

			alipayImage = new ImageView(context);
			alipayImage.setLayoutParams(imageParams);
			alipayImage.setAdjustViewBounds(true);

			shenzhouImage = new ImageView(context);
			shenzhouImage.setLayoutParams(imageParams);

			upompImage = new ImageView(context);
			upompImage.setLayoutParams(imageParams);
			upompImage.setAdjustViewBounds(true);

			// As in landscape, shenzhouImage's background is set here because the mode branches
			// below do not touch it.
			try {
				shenzhouImage.setBackgroundDrawable(Drawable.createFromStream(
						context.getAssets().open("unicom_extend/pic_card.png"),
						"pic_card.png"));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			shenzhouImage.setAdjustViewBounds(true);

			shenzhouImage.setClickable(false);

			final ImageView img_caifutong = new ImageView(context);
			img_caifutong.setLayoutParams(imageParams);
			img_caifutong.setAdjustViewBounds(true);

			// Same visibility scheme as landscape: with SMS support only alipayImage shows, in the
			// middle of three weighted slots, and upompImage is GONE; otherwise the three main
			// images all show.
			if (UniPay.getInstance().isSupportSms() == true) {
				layout4alipay.addView(img_caifutong);

				img_caifutong.setVisibility(View.INVISIBLE);

				layout4alipay.addView(alipayImage);
				layout4alipay.addView(shenzhouImage);

				shenzhouImage.setVisibility(View.INVISIBLE);
				layout4alipay.addView(upompImage);
				upompImage.setVisibility(View.GONE);
			} else {
				layout4alipay.addView(alipayImage);
				layout4alipay.addView(img_caifutong);

				layout4alipay.addView(shenzhouImage);
			}

			// The mode rules match the landscape branch: 0 hides and disables infoButton, 1 hides
			// both buttons but leaves them enabled, and anything else shows both.
			if (mode == 0) {
				infoButton.setVisibility(View.GONE);
				try {
					infoButton
							.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/bt_info_unclick.png"),
									"bt_info_unclick.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				infoButton.setEnabled(false);

				loginButton.setVisibility(View.GONE);

				try {
					alipayImage
							.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/pic_alipay.png"),
									"pic_alipay.png"));

				} catch (IOException e1) {
					e1.printStackTrace();
				}

				try {
					img_caifutong
							.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/pic_phone.png"),
									"pic_phone.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					upompImage.setBackgroundDrawable(Drawable.createFromStream(
							context.getAssets().open("unicom_extend/pic_phone.png"),
							"pic_phone.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				img_caifutong.setEnabled(true);
				alipayImage.setEnabled(true);
				upompImage.setEnabled(true);
			} else if (mode == 1) {
				infoButton.setVisibility(View.GONE);
				try {
					infoButton.setBackgroundDrawable(Drawable.createFromStream(
							context.getAssets().open("unicom_extend/bt_info.png"),
							"bt_info.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				infoButton.setEnabled(true);

				loginButton.setVisibility(View.GONE);

				try {
					loginButton.setBackgroundDrawable(Drawable
							.createFromStream(context.getAssets().open(
									"unicom_extend/bt_info.png"),
									"bt_info.png"));
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				loginButton.setEnabled(true);
				alreadyLoginTv.setVisibility(View.GONE);

				try {
					alipayImage
							.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/pic_alipay.png"),
									"pic_alipay.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					img_caifutong
							.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/pic_phone.png"),
									"pic_phone.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					upompImage.setBackgroundDrawable(Drawable.createFromStream(
							context.getAssets().open("unicom_extend/pic_phone.png"),
							"pic_phone.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				img_caifutong.setEnabled(true);
				alipayImage.setEnabled(true);
				upompImage.setEnabled(true);
			} else {// 完善、登陆、直接支付
				infoButton.setVisibility(View.VISIBLE);
				try {
					infoButton.setBackgroundDrawable(Drawable.createFromStream(
							context.getAssets().open("unicom_extend/bt_info.png"),
							"bt_info.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				infoButton.setEnabled(true);

				loginButton.setVisibility(View.VISIBLE);

				try {
					loginButton.setBackgroundDrawable(Drawable
							.createFromStream(context.getAssets().open(
									"unicom_extend/bt_info.png"),
									"bt_info.png"));
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				loginButton.setEnabled(true);
				alreadyLoginTv.setVisibility(View.GONE);

				try {
					alipayImage
							.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/pic_alipay.png"),
									"pic_alipay.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					img_caifutong
							.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/pic_phone.png"),
									"pic_phone.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					upompImage.setBackgroundDrawable(Drawable.createFromStream(
							context.getAssets().open("unicom_extend/pic_phone.png"),
							"pic_phone.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				img_caifutong.setEnabled(true);
				alipayImage.setEnabled(true);
				upompImage.setEnabled(true);
			}

			layPay.addView(choseMethod);
			layPay.addView(layout4alipay);

			payMethodLayout.addView(layPay);

			// 帮助 && 客服电话
			LinearLayout helpLayout = new LinearLayout(context);
			helpLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			helpLayout.setOrientation(LinearLayout.HORIZONTAL);
			helpLayout.setGravity(Gravity.BOTTOM);
			helpLayout.setPadding(buttonPaddingPix, 0, 0, 0);

			// Declared final because its touch listener below swaps its background.
			final Button helpBtn = new Button(context);
			// The help button is 15/66 of the width by 27/66/6 of the height. At 720 by 1280 that
			// is 10800/66 = 163 by 523/6 = 87 pixels.
			helpBtn.setLayoutParams(new LayoutParams(dm.widthPixels * 15 / 66,
					dm.heightPixels * 27 / 66 / 6));
			helpBtn.setText("帮助");
			helpBtn.setTextColor(Color.rgb(0, 0, 0));
			helpBtn.setTextSize(15);

			try {
				helpBtn.setBackgroundDrawable(Drawable.createFromStream(
						context.getAssets().open("unicom_extend/bt_help.9.png"),
						"bt_help.9.png"));
			} catch (IOException e) {
				e.printStackTrace();
			}

			TextView servicePhoneTv = new TextView(context);
			servicePhoneTv.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			servicePhoneTv.setText("客服电话：400 000 0000");
			servicePhoneTv.setGravity(Gravity.RIGHT);
			servicePhoneTv.setTextSize(15);

			helpLayout.addView(helpBtn);

			layout.addView(topLayout);
			layout.addView(payMethodLayout);
			layout.addView(helpLayout);

			contentLayout.addView(logoRow);
			contentLayout.addView(layout);

			// Only swaps between bt_help_press.9.png and bt_help.9.png. Release neither reports a
			// choice nor dismisses the dialog.
			helpBtn.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					// 按下
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						try {
							Log.v("OtherPay", "action down");
							helpBtn.setBackgroundDrawable(Drawable
									.createFromStream(context.getAssets().open(
											"unicom_extend/bt_help_press.9.png"),
											"bt_help_press.9.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}

						break;
					// 抬起
					case MotionEvent.ACTION_UP:
						try {
							helpBtn.setBackgroundDrawable(Drawable
									.createFromStream(context.getAssets().open(
											"unicom_extend/bt_help.9.png"),
											"bt_help.9.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}

						break;
					case MotionEvent.ACTION_OUTSIDE:
						try {
							helpBtn.setBackgroundDrawable(BitmapDrawable
									.createFromStream(
											context.getAssets().open(
													"unicom_extend/bt_help.9.png"),
											"bt_help.9.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					default:
						try {
							helpBtn.setBackgroundDrawable(Drawable
									.createFromStream(context.getAssets().open(
											"unicom_extend/bt_help.9.png"),
											"bt_help.9.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					}
					return true;
				}
			});

			// Same behaviour as the landscape shenzhouImage listener: pressed image on DOWN and
			// MOVE, and on UP disable, restore, report SHENZHOU and dismiss.
			shenzhouImage.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					// 按下
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						try {
							Log.v("OtherPay", "action down");
							shenzhouImage
									.setBackgroundDrawable(Drawable
											.createFromStream(
													context.getAssets().open(
															"unicom_extend/pic_card_press.png"),
													"pic_card_press.png"));

						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					// 抬起
					case MotionEvent.ACTION_UP:
						shenzhouImage.setEnabled(false);

						try {
							shenzhouImage.setBackgroundDrawable(Drawable
									.createFromStream(
											context.getAssets().open(
													"unicom_extend/pic_card.png"),
											"pic_card.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}

						payListener.OtherPaySelect(SHENZHOU);

						OtherPayLostPersonalMessage.this.dismiss();

						break;

					case MotionEvent.ACTION_OUTSIDE:
						try {
							shenzhouImage
									.setBackgroundDrawable(BitmapDrawable
											.createFromStream(context
													.getAssets()
													.open("unicom_extend/pic_card.png"),
													"pic_card.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					default:
						try {
							shenzhouImage.setBackgroundDrawable(Drawable
									.createFromStream(
											context.getAssets().open(
													"unicom_extend/pic_card.png"),
											"pic_card.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					}
					return true;
				}
			});

			// On UP the normal image is restored before the view is disabled, then ALIPAY is
			// reported and the dialog dismissed. The default case again loads pic_alipay.png under
			// a pressed-state source name.
			alipayImage.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						try {
							Log.v("OtherPay", "action down");
							alipayImage
									.setBackgroundDrawable(Drawable.createFromStream(
											context.getAssets().open("unicom_extend/pic_alipay_press.png"),
											"pic_alipay_press.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					// 抬起
					case MotionEvent.ACTION_UP:
						try {
							alipayImage.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/pic_alipay.png"),
									"pic_alipay.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						alipayImage.setEnabled(false);

						payListener.OtherPaySelect(ALIPAY);
						OtherPayLostPersonalMessage.this.dismiss();

						break;
					case MotionEvent.ACTION_OUTSIDE:
						try {
							alipayImage.setBackgroundDrawable(BitmapDrawable
									.createFromStream(
											context.getAssets().open(
													"unicom_extend/pic_alipay.png"),
											"pic_alipay.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					default:
						try {
							alipayImage.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/pic_alipay.png"),
									"pic_alipay_press.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					}
					return true;
				}
			});

			// DOWN, MOVE, OUTSIDE and the default case all show pic_phone_press.png here. Only UP
			// restores pic_phone.png, disables the image, reports PHONE and dismisses.
			img_caifutong.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					// 按下
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						try {
							img_caifutong
									.setBackgroundDrawable(Drawable.createFromStream(
											context.getAssets().open(
													"unicom_extend/pic_phone_press.png"),
											"pic_phone_press.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_OUTSIDE:
						try {
							img_caifutong
									.setBackgroundDrawable(BitmapDrawable
											.createFromStream(
													context.getAssets().open(
															"unicom_extend/pic_phone_press.png"),
													"pic_phone_press.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					// 抬起
					case MotionEvent.ACTION_UP:
						img_caifutong.setEnabled(false);
						try {
							img_caifutong.setBackgroundDrawable(Drawable
									.createFromStream(
											context.getAssets().open(
													"unicom_extend/pic_phone.png"),
											"pic_phone.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}

						payListener.OtherPaySelect(PHONE);
						OtherPayLostPersonalMessage.this.dismiss();
						break;

					default:
						try {
							img_caifutong
									.setBackgroundDrawable(Drawable.createFromStream(
											context.getAssets().open(
													"unicom_extend/pic_phone_press.png"),
											"pic_phone_press.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					}
					return true;
				}
			});
			// Pressed image on DOWN, MOVE, OUTSIDE and other actions; UP disables, restores
			// pic_phone.png, reports UPOMP and dismisses.
			upompImage.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						try {
							upompImage.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/pic_phone_press.png"),
									"pic_phone_press.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					// 抬起
					case MotionEvent.ACTION_UP:

						upompImage.setEnabled(false);
						try {
							upompImage.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/pic_phone.png"),
									"pic_phone.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}

						payListener.OtherPaySelect(UPOMP);

						OtherPayLostPersonalMessage.this.dismiss();
						break;
					case MotionEvent.ACTION_OUTSIDE:
						try {
							upompImage.setBackgroundDrawable(BitmapDrawable
									.createFromStream(
											context.getAssets().open(
													"unicom_extend/pic_phone_press.png"),
													"pic_phone_press.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					default:
						try {
							upompImage.setBackgroundDrawable(Drawable.createFromStream(
									context.getAssets().open(
											"unicom_extend/pic_phone_press.png"),
									"pic_phone_press.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					}
					return true;
				}
			});
		}
		// Both branches filled relLayout and contentLayout, so the final assembly is shared:
		// header first, then the content column.
		container.addView(relLayout);
		container.addView(contentLayout);

		scrollView.addView(container);

		// setContentView replaces any earlier tree. That is how the rebuild after login discards
		// the old views, and afterwards every view field refers to the new instances.
		this.setContentView(scrollView);

		// Attached after the branch because both branches assign completeInfoButton. Because it is
		// the same object as infoButton, this listener governs the 完善资料 button. Pressing shows
		// bt_info_press.png, and release opens the registration dialog.
		completeInfoButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// 按下
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:

					try {
						completeInfoButton
								.setBackgroundDrawable(Drawable
										.createFromStream(
												context.getAssets().open(
														"unicom_extend/bt_info_press.png"),
												"bt_info_press.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				// 抬起
				case MotionEvent.ACTION_UP:

					// Disabled so that further touches do nothing while PersonalMessage is open.
					// PersonalMessageListener's CANCEL case and the failure paths of
					// RegisterUserListener enable it again.
					completeInfoButton.setEnabled(false);

					try {
						completeInfoButton
								.setBackgroundDrawable(Drawable
										.createFromStream(context.getAssets()
												.open("unicom_extend/bt_info.png"),
												"bt_info.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}

					// A new PersonalMessage is shown on every release, with a fresh
					// PersonalMessageListener that calls back into this dialog's fields and
					// request methods.
					new PersonalMessage(context,
							new PersonalMessageListener()).show();

					break;
				case MotionEvent.ACTION_OUTSIDE:

					try {
						completeInfoButton
								.setBackgroundDrawable(Drawable
										.createFromStream(context.getAssets()
												.open("unicom_extend/bt_info.png"),
												"bt_info.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				default:
					try {
						completeInfoButton
								.setBackgroundDrawable(Drawable
										.createFromStream(context.getAssets()
												.open("unicom_extend/bt_info.png"),
												"bt_info.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				}
				return true;
			}
		});

		// The same pressed and normal swap for the login button. Release disables it and opens
		// LoadDialog; LoginDialogListener's CANCEL case and the login failure paths enable it
		// again.
		loginButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// 按下
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:

					try {
						loginButton
								.setBackgroundDrawable(Drawable
										.createFromStream(
												context.getAssets().open(
														"unicom_extend/bt_info_press.png"),
												"bt_info_press.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				// 抬起
				case MotionEvent.ACTION_UP:
					try {
						loginButton.setEnabled(false);
						loginButton
								.setBackgroundDrawable(Drawable
										.createFromStream(context.getAssets()
												.open("unicom_extend/bt_info.png"),
												"bt_info.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}

					// LoadDialog reports LOAD or CANCEL to LoginDialogListener, which either sends
					// the login request or re-enables the buttons.
					new LoadDialog(context,
							new LoginDialogListener()).show();

					break;
				case MotionEvent.ACTION_OUTSIDE:
					try {
						loginButton
								.setBackgroundDrawable(Drawable
										.createFromStream(context.getAssets()
												.open("unicom_extend/bt_info.png"),
												"bt_info.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				default:
					try {
						loginButton
								.setBackgroundDrawable(Drawable
										.createFromStream(context.getAssets()
												.open("unicom_extend/bt_info.png"),
												"bt_info.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				}
				return true;
			}
		});
	}

	/**
	 * 组装登录请求参数
	 * 
	 * @param password
	 */
	private void buildLoginParams(String password) {
		// The Parameters object is shared with the registration builder, so clearing it first
		// keeps registration fields out of the login request.
		requestParams.clear();
		requestParams.add("serviceid", "login");
		// Only serviceid and password go into the parameters. The phone number is handed over
		// separately through MultimodeConfig.setHandphone in sendLoginRequest.
		requestParams.add("password", password);
	}

	/**
	 * Shows a progress dialog, stores the phone number in MultimodeConfig, rebuilds requestParams
	 * and sends a GET to MultimodeConfig.CLIENT_URL. UserLoginListener dismisses the progress
	 * dialog on every outcome. It is called from LoginDialogListener, and from
	 * RegisterUserListener after a successful registration.
	 */
	private void sendLoginRequest(String phoneNumber, String password) {

		UniPay.getInstance().showProgressDialog("正在登录，请稍后...");

		// Runs before requestWithHead so the phone number is stored by the time the request is
		// issued.
		MultimodeConfig.setHandphone(phoneNumber);

		buildLoginParams(password);

		asyncMultimode.requestWithHead(MultimodeConfig.CLIENT_URL, "GET",
				requestParams, new UserLoginListener());
	}

	/**
	 * 组装注册请求参数
	 * 
	 * @param phoneNumber
	 */
	private void buildRegisterParams(String phoneNumber, String password,
			String verifyCode) {
		// Cleared first, for the same reason as in buildLoginParams: the shared Parameters must
		// carry only registration fields.
		requestParams.clear();
		requestParams.add("serviceid", "register");
		requestParams.add("phonenumber", phoneNumber);
		// The single password is sent as both loginpass and confirmpass, and nickname is always
		// the empty string.
		requestParams.add("loginpass", password);
		requestParams.add("confirmpass", password);
		requestParams.add("verifycode", verifyCode);
		requestParams.add("nickname", "");
	}

	/**
	 * Shows a progress dialog, builds the registration parameters and sends a GET to
	 * MultimodeConfig.CLIENT_URL. RegisterUserListener dismisses the dialog and decides whether to
	 * log in next.
	 */
	private void sendRegisterRequest(String phoneNumber, String password,
			String verifyCode) {

		UniPay.getInstance().showProgressDialog("正在请求数据，请稍后...");

		buildRegisterParams(phoneNumber, password, verifyCode);

		asyncMultimode.requestWithHead(MultimodeConfig.CLIENT_URL, "GET",
				requestParams, new RegisterUserListener());
	}

	/**
	 * 返回用户选择的操作
	 */
	public interface OtherPaySelectedListener {
		/**
		 * Receives one of the class's int constants. Every caller in this class invokes it just
		 * before dismissing the dialog.
		 */
		public void OtherPaySelect(int select);
	}
	// ====================================Listener=================================//

	/**
	 * 完善资料界面的listener
	 */
	class PersonalMessageListener implements
			PersonalMessage.PersonalRegisterLister {

		/**
		 * REGISTER stores phoneNum and password in the fields before sending, because
		 * RegisterUserListener reads them for the follow-up login. CANCEL re-enables the views
		 * that touch handlers disabled. GETPASSWD_LOGIN opens LoadDialog, passing phoneNum to its
		 * three-argument constructor. Any other type does nothing.
		 */
		@Override
		public void operation(int type, String phoneNum, String password,
				String verifyCode) {
			if (type == PersonalMessage.REGISTER) {
				phoneNumber = phoneNum;
				// this. is needed because the parameter named password hides the field of the same
				// name.
				OtherPayLostPersonalMessage.this.password = password;
				sendRegisterRequest(phoneNum, password, verifyCode);
			} else if (type == PersonalMessage.CANCEL) {

				completeInfoButton.setEnabled(true);
				alipayImage.setEnabled(true);
				shenzhouImage.setEnabled(true);

			} else if (type == PersonalMessage.GETPASSWD_LOGIN) {
				new LoadDialog(context,
						new LoginDialogListener(), phoneNum).show();
			}
		}
	}

	/**
	 * 登录界面的listener
	 */
	class LoginDialogListener implements LoadDialog.LoadDialogListener {

		/**
		 * LOAD sends the login request with the entered number and password. CANCEL re-enables
		 * loginButton and infoButton, and since infoButton is the same object as
		 * completeInfoButton, that button is enabled too.
		 */
		@Override
		public void opearation(int type, String phoneNum, String password) {
			if (LoadDialog.LOAD == type) {
				sendLoginRequest(phoneNum, password);
			} else if (LoadDialog.CANCEL == type) {

				loginButton.setEnabled(true);
				infoButton.setEnabled(true);

			}
		}

	}

	/**
	 * 用于监听用户登录的请求
	 */
	class UserLoginListener implements AsyncMultimode.RequestListener {
		/**
		 * A null stream, a null adapter or any exception while reading the login table all end the
		 * same way: the 登录失败 toast and loginButton enabled again. On success, phonenum and
		 * Usertype from the first row become the logged-in state, and initLayout rebuilds the
		 * dialog using Usertype as the mode and the returned number as the account.
		 */
		@Override
		public void onComplete(final InputStream is) {

			// Dismissed before any branch, so the progress dialog closes whether the response is
			// usable or not.
			UniPay.getInstance().DismissProgressDialog();

			// Every view and toast change is posted with runOnUiThread, so it runs on the
			// Activity's main thread whatever thread delivers this callback.
			if (is == null) {
				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(context, "登录失败!", 1000).show();

						loginButton.setEnabled(true);

					}
				});

			} else {

				// ========================开始解析数据================
				DataAdapter adapter = UniPay.getInstance().getDataFromInputStream(is);
				// getDataFromInputStream returning null is treated as a failed login, with the
				// same toast and re-enable as a null stream.
				if (adapter == null) {
					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(context, "登录失败!", Toast.LENGTH_SHORT).show();

							loginButton.setEnabled(true);

						}
					});
				} else {
					// Any exception from the table lookup or the field reads falls through to the
					// catch below, which reports failure instead of rebuilding the layout.
					try {
						// 取出第0个元素
						final WoRowData data = DataUtil.getTableData(adapter,
								"login").rows.elementAt(0);
						final String phoneNum = DataUtil.getString(data,
								"phonenum");

						// Usertype decides the layout mode of the rebuild: 0 and 1 hide the
						// account buttons, other values show them.
						final int Usertype = DataUtil.getInt(data, "Usertype");
						// Stored on UniPay right away, from this callback, and then set again as
						// UniPay's usertype field inside the UI-thread runnable.
						UniPay.getInstance().setUsertype(Usertype);

						loginRsp = new LoginRsp(phoneNum, Usertype);

						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								UniPay.getInstance().DismissProgressDialog();

								Toast.makeText(context, "登录成功！", Toast.LENGTH_SHORT)
										.show();
								UniPay.getInstance().usertype = Usertype;
								UniPay.getInstance().setLoginRsp(loginRsp);
								// Rebuilds with Usertype as the mode. A Usertype of 0 or 1 hides
								// the info and login buttons, so the user then sees only the
								// payment choices, and phoneNum replaces the original account in
								// the summary.
								initLayout(Usertype, phoneNum, appName,
										provider, purchaseItem, amount,
										serviceHotline);
							}
						});

					} catch (Exception e) {
						e.printStackTrace();
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(context, "登录失败!", 1000).show();

								loginButton.setEnabled(true);
							}
						});
					}

				}
			}
		}

		/**
		 * Network errors end like a null response: the progress dialog is closed and, on the UI
		 * thread, the failure toast is shown and loginButton enabled again.
		 */
		@Override
		public void onError(Exception e) {

			UniPay.getInstance().DismissProgressDialog();

			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context, "登录失败!", 1000).show();

					loginButton.setEnabled(true);
				}
			});
		}

	}

	/**
	 * 用于监听用户注册的请求
	 */
	class RegisterUserListener implements AsyncMultimode.RequestListener {
		/**
		 * The progress dialog is dismissed on the UI thread first, then the response is handled
		 * like the login response. Result 0 goes straight to sendLoginRequest with the stored
		 * phoneNumber and password, 13 reopens the login dialog with a hint, and any other result
		 * shows the failure toast. Every failure path enables completeInfoButton, alipayImage and
		 * shenzhouImage again.
		 */
		@Override
		public void onComplete(final InputStream is) {

			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					UniPay.getInstance().DismissProgressDialog();
				}
			});

			if (is == null) {
				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(context, "注册失败！", 1000).show();

						// These are the views that the info button and payment handlers disable,
						// enabled again so the user can retry or pick a payment.
						completeInfoButton.setEnabled(true);
						alipayImage.setEnabled(true);
						shenzhouImage.setEnabled(true);
					}
				});
			} else {

				DataAdapter adapter = UniPay.getInstance().getDataFromInputStream(is);
				// A null adapter counts as a failed registration, with the same toast and
				// re-enabling as a null stream.
				if (adapter == null) {
					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(context, "注册失败！", 1000).show();

							completeInfoButton.setEnabled(true);
							alipayImage.setEnabled(true);
							shenzhouImage.setEnabled(true);
						}
					});
				} else {
					try {

						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								UniPay.getInstance().DismissProgressDialog();
							}
						});

						// 取出第0个元素
						final WoRowData data = DataUtil.getTableData(adapter,
								"register").rows.elementAt(0);
						// result is the server's registration outcome; desc and Usertype are only
						// logged and stored in registerBean.
						final int result = DataUtil.getInt(data, "result");
						String desc = DataUtil.getString(data, "desc");
						final int usertype = DataUtil.getInt(data, "Usertype");

						Log.v("OtherPay", "result:" + result + ";desc:" + desc
								+ ";Usertype:" + usertype);

						// The bean is replaced on every parsed response, whatever its result.
						registerBean = new RegisterBean(result, desc, usertype);
						if (result == 0) {

							// The automatic login runs from inside this callback, using the fields
							// PersonalMessageListener set before the registration request. The
							// progress dialog it shows is dismissed by UserLoginListener.
							sendLoginRequest(phoneNumber, password);

						} else if (result == 13) {

							((Activity) context).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Result 13 is handled as an account that is already
									// registered: the views are enabled again, a hint toast is
									// shown, and a fresh LoadDialog opens so the user can log in
									// by hand.
									completeInfoButton.setEnabled(true);
									alipayImage.setEnabled(true);
									shenzhouImage.setEnabled(true);
									Toast.makeText(context, "您已注册，请直接登录！",
											1000).show();
									new LoadDialog(
											context, new LoginDialogListener()).show();
								}
							});

						} else {

							((Activity) context).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Any other non-zero result is a plain failure with the same
									// re-enabling as the error paths.
									completeInfoButton.setEnabled(true);
									alipayImage.setEnabled(true);
									shenzhouImage.setEnabled(true);
									Toast.makeText(context, "注册失败！", 1000).show();
								}
							});
						}

					} catch (Exception e) {
						e.printStackTrace();
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(context, "注册失败！", 1000).show();

								completeInfoButton.setEnabled(true);
								alipayImage.setEnabled(true);
								shenzhouImage.setEnabled(true);
							}
						});
					}

				}
			}
		}

		@Override
		public void onError(Exception e) {
			// Same ending as the other registration failures: progress dialog closed, failure
			// toast shown, and the three disabled views enabled again on the UI thread.
			UniPay.getInstance().DismissProgressDialog();

			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context, "注册失败！", 1000).show();

					completeInfoButton.setEnabled(true);
					alipayImage.setEnabled(true);
					shenzhouImage.setEnabled(true);
				}
			});
		}
	}

	// ===========================公用方法===============================//
	public Bitmap getBitMapDrawable(String icon) {

		// Loads the named image from the base asset folder and decodes it twice: a bounds-only
		// pass reads its height, then the real decode subsamples by height/200. Returns null if
		// the asset cannot be opened or read.
		InputStream is = null;
		Bitmap bmp;
		try {

			is = context.getAssets().open("unicom_base/" + icon);
			// readInputStream closes the stream itself. The finally block below closes it again,
			// which only prints a trace if that second close fails.
			byte[] bytes = readInputStream(is);

			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, this pass only fills outWidth and outHeight and
			// allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

			// 计算缩放比例，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
			int scale = (int) (options.outHeight / (float) 200);
			// Example: a 450-pixel-tall image gives 450/200 = 2.25, truncated to 2, so each side
			// is decoded at half size. Any height under 200 gives 0, which is raised to 1 for a
			// full-size decode.
			if (scale <= 0) {
				scale = 1;
			}
			options.inSampleSize = scale;// 设置缩放比例
			// Must be reset, or the second decode would again return only bounds and no bitmap.
			options.inJustDecodeBounds = false;
			// 注意这次要把options.inJustDecodeBounds 设为 false,这次图片是要读取出来的。
			bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			return bmp;

		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			// Runs on both the success return and the IOException path, so the asset stream is
			// released either way.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return null;
	}

	/**
	 * Only the first event of a held back key reports BACK and dismisses; repeats have a repeat
	 * count above zero. The event is still passed to Dialog's own handling afterwards, and other
	 * keys go straight through.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			payListener.OtherPaySelect(BACK);
			OtherPayLostPersonalMessage.this.dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Copies the whole stream into memory in 1024-byte chunks until read returns -1. If an
	 * IOException happens mid-read, the bytes read so far are still returned, and an empty stream
	 * gives a zero-length array. The method closes instream itself, so the caller's stream is
	 * already closed when it returns.
	 */
	public byte[] readInputStream(InputStream instream) {
		ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		try {
			// read returns the number of bytes filled, and only that many are written, so a short
			// final read does not copy stale bytes from the buffer.
			while ((len = instream.read(buffer)) != -1) {
				outputstream.write(buffer, 0, len);
			}
			outputstream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Taken after the loop, so a failed read still produces whatever was collected up to that
		// point.
		byte[] data = outputstream.toByteArray();
		try {
			instream.close();
			outputstream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
}
