/*
 * Shows a login dialog, built entirely in code, that asks for an 11-digit phone number and a
 * password and reports the user's choice through LoadDialogListener. Both constructors create the
 * HTTP helpers and then call buildLayout. That method sizes the window from the display width and
 * requested orientation, assembles the title bar and four form rows, and attaches touch listeners
 * that swap asset images between pressed and normal states. On release, the login button validates
 * both fields and passes LOAD with the number and the PhoneInfoTools.Md5 result of the password;
 * the close button and the Back key pass CANCEL. The fetch-password button fills requestParams
 * through putPhoneNumber and sends an asynchronous GET, whose reply GetPasswdRequestListener
 * parses and turns into toasts on the UI thread.
 */
package com.teltavik.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.net.AsyncMultimode;
import com.teltavik.net.HttpNet;
import com.teltavik.net.Parameters;
import com.teltavik.tools.DensityUtil;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.wostore.tabledata.DataAdapter;
import com.teltavik.wostore.tabledata.DataParser;
import com.teltavik.wostore.tabledata.DataUtil;
import com.teltavik.wostore.tabledata.WoRowData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Each exit path calls the listener exactly once and then dismisses. Login and cancel are decided
 * on ACTION_UP in touch listeners rather than in click listeners.
 */
public class LoadDialog extends Dialog {

	/**
	 * Flag values passed as the first argument of LoadDialogListener.opearation: LOAD after a
	 * login that passed validation, CANCEL from the close button or the Back key.
	 */
	public static final int LOAD = 1;// 加载
	public static final int CANCEL = 2;// 取消
	/**
	 * Every use casts this to Activity: window metrics, requested orientation and runOnUiThread. A
	 * Context that is not an Activity therefore fails with ClassCastException while buildLayout
	 * runs in the constructor.
	 */
	private Context context;
	/**
	 * Receives the dialog's result; it is called right before dismiss() in each exit path.
	 */
	private LoadDialogListener listener;
	private DensityUtil densityUtil;

	private HttpNet httpNet;
	/**
	 * Wraps httpNet and sends the fetch-password request; each dialog instance creates its own
	 * pair.
	 */
	private AsyncMultimode asyncMultimode;
	/**
	 * Shared by every fetch-password request. putPhoneNumber resets and refills it before each
	 * send, so only the latest number goes out.
	 */
	private Parameters requestParams = new Parameters();
	/**
	 * Optional number used to prefill the phone field; it stays null with the two-argument
	 * constructor, which leaves the field empty.
	 */
	private String phoneNumber;

	/**
	 * Kept as a field, unlike the other buttons, so GetPasswdRequestListener can disable it after
	 * the server reports success.
	 */
	private Button fetchPasswdButton;

	/**
	 * buildLayout must run last, because it reads phoneNumber and densityUtil, which have to be
	 * set first.
	 */
	public LoadDialog(Context context, LoadDialogListener listener, String phone) {
		super(context, android.R.style.Theme_Dialog);
		this.phoneNumber = phone;
		this.context = context;
		this.listener = listener;
		densityUtil = new DensityUtil(context);
		httpNet = new HttpNet();
		asyncMultimode = new AsyncMultimode(httpNet);
		buildLayout();
	}

	/**
	 * Same as the three-argument constructor but with no number to prefill, so phoneNumber stays
	 * null.
	 */
	public LoadDialog(Context context, LoadDialogListener listener) {
		super(context, android.R.style.Theme_Dialog);
		this.context = context;
		this.listener = listener;
		densityUtil = new DensityUtil(context);
		httpNet = new HttpNet();
		asyncMultimode = new AsyncMultimode(httpNet);
		buildLayout();
	}

	/**
	 * Reads the whole stream into memory in 1024-byte chunks and then hands the bytes to
	 * DataParser.parser. An IOException while reading makes it return null, which the caller
	 * reports as a parse failure. The input stream is closed in the finally block in every case,
	 * so the caller must not reuse it.
	 */
	private DataAdapter readDataAdapter(InputStream is) {
		DataAdapter dataAdapter = null;
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			int len = -1;
			byte[] buffer = new byte[1024];
			while ((len = is.read(buffer, 0, buffer.length)) != -1) {
				bos.write(buffer, 0, len);
			}
			dataAdapter = DataParser.parser(bos.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dataAdapter;
	}

	/**
	 * Handles the fetch-password reply. All UI work is posted through runOnUiThread on the
	 * Activity, so these callbacks do not need to arrive on the UI thread.
	 */
	class GetPasswdRequestListener implements AsyncMultimode.RequestListener {
		@Override
		public void onComplete(InputStream is) {
			// A null stream means no body was received; the user sees a failure toast and nothing
			// is parsed.
			if (is == null) {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "获取数据失败!",
								1000).show();
					}
				});
			} else {
				// readDataAdapter consumes and closes the stream; a null result leads to the
				// parse-failure toast below.
				DataAdapter dataAdapter = readDataAdapter(is);
				if (dataAdapter == null) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "解析数据失败!",
									1000).show();
						}
					});
				} else {
					// Any exception in this block, such as a missing userpwd table or an empty row
					// list, is caught below and shown as a parse failure.
					try {
						// Only the first row of the userpwd table is read. Its result field
						// decides the outcome, and desc carries the server's message.
						WoRowData row = DataUtil.getTableData(
								dataAdapter, "userpwd").rows.elementAt(0);
						int result = DataUtil.getInt(row, "result");
						// desc is final so the anonymous Runnable in the failure branch can
						// capture it.
						final String desc = DataUtil.getString(row, "desc");
						// A result of 0 means the password was sent, and the fetch button is then
						// disabled. Any other value shows desc as the toast text, and the button
						// stays enabled.
						if (result == 0) {
							// 下发成功
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									fetchPasswdButton.setEnabled(false);
									Toast.makeText(context, "密码已下发",
											1000).show();
								}
							});
						} else {
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(context, desc,
											1000).show();
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, "解析数据失败!",
										1000).show();
							}
						});
					}
				}
			}
		}

		/**
		 * Request errors show a toast and leave fetchPasswdButton enabled, so the user can tap it
		 * again to retry.
		 */
		@Override
		public void onError(Exception e) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "解析密码数据失败!", 1000)
							.show();
				}
			});
		}
	}

	private void buildLayout() {
		final Button btn_load, btn_cancel;
		// Must come before setContentView further down, since a window feature cannot be requested
		// after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Fixed sizes converted from dip to pixels through densityUtil. topBarHigth,
		// cancelButtonW_H, smallPadding, topBottomPading and rightPading size the views built
		// below.
		int widthOfLeftRightMergin = densityUtil.dip2px(1.0F);
		int widthOfTopBottomMergin = densityUtil.dip2px(2.0F);
		int topBottomPading = densityUtil.dip2px(3.0F);
		int rightPading = densityUtil.dip2px(5.0F);
		int topPading = densityUtil.dip2px(20.0F);
		int cancelButtonW_H = densityUtil.dip2px(30.0F);
		int topBarHigth = densityUtil.dip2px(40.0F);

		int smallPadding = densityUtil.dip2px(10.0F);
		int spaceOfRow = densityUtil.dip2px(50.0F);
		int rowHigth = densityUtil.dip2px(70.0F);
		int mediumRowHigth = densityUtil.dip2px(70.0F);
		int buttonWidth = densityUtil.dip2px(110.0F);
		int picWidth = densityUtil.dip2px(150.0F);
		densityUtil.dip2px(200.0F);

		// Only lp.width is changed, and it is written back with setAttributes after setContentView
		// near the end.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// Full display size in pixels from the Activity's default display; the dialog width
		// boxwidth is derived from widthPixels.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		int dipWidth = densityUtil.dip2px(dm.widthPixels);
		int dipHeight = densityUtil.dip2px(dm.heightPixels);

		widthOfLeftRightMergin = densityUtil.dip2px(2.0F);
		widthOfTopBottomMergin = densityUtil.dip2px(5.0F);
		densityUtil.dip2px(8.0F);

		int boxwidth = 0;

		// Any requested orientation other than landscape uses 90% of the screen width, and
		// landscape uses two thirds; integer division truncates. For example, a 1080-pixel-wide
		// portrait screen gives 1080*9/10 = 972, and a 1920-pixel landscape screen gives 1920*2/3
		// = 1280.
		if (((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			boxwidth = dm.widthPixels * 9 / 10;
		} else {
			boxwidth = dm.widthPixels * 2 / 3;
		}

		Log.v("LoadDialog", "dm.widthPixels =" + dm.widthPixels + ";dm.heightPixels = "
				+ dm.heightPixels);

		Log.v("LoadDialog", "dipwith = " + dipWidth);

		if (dm.widthPixels <= 480) {
			widthOfLeftRightMergin = densityUtil.dip2px(2.0F);
			widthOfTopBottomMergin = densityUtil.dip2px(5.0F);
			densityUtil.dip2px(8.0F);
		} else if (dm.widthPixels <= 569) {
			widthOfLeftRightMergin = densityUtil.dip2px(5.0F);
			widthOfTopBottomMergin = densityUtil.dip2px(8.0F);
			densityUtil.dip2px(10.0F);
		} else if (dm.widthPixels <= 640) {
			widthOfLeftRightMergin = densityUtil.dip2px(5.0F);
			widthOfTopBottomMergin = densityUtil.dip2px(10.0F);
			densityUtil.dip2px(25.0F);
		} else if (dm.widthPixels <= 960) {
			widthOfLeftRightMergin = densityUtil.dip2px(5.0F);
			widthOfTopBottomMergin = densityUtil.dip2px(15.0F);
			densityUtil.dip2px(10.0F);
			widthOfTopBottomMergin = densityUtil
					.dip2px((int) (dm.widthPixels * 0.5));
		} else if (dm.widthPixels <= 1280) {
			widthOfLeftRightMergin = densityUtil.dip2px(5.0F);
			widthOfTopBottomMergin = densityUtil.dip2px(15.0F);
			densityUtil.dip2px(10.0F);
			widthOfTopBottomMergin = densityUtil
					.dip2px((int) (dm.widthPixels * 0.5));
		} else if (dm.widthPixels <= 1920) {
			widthOfLeftRightMergin = densityUtil.dip2px(5.0F);
			widthOfTopBottomMergin = densityUtil.dip2px(15.0F);
			densityUtil.dip2px(10.0F);
			widthOfTopBottomMergin = (int) (dm.widthPixels * 0.8);
		} else {
			widthOfLeftRightMergin = densityUtil.dip2px(5.0F);
			widthOfTopBottomMergin = densityUtil.dip2px(15.0F);
			densityUtil.dip2px(10.0F);
			widthOfTopBottomMergin = densityUtil
					.dip2px((int) (dm.widthPixels * 0.5));
		}

		// A transparent window background means the window frame itself draws nothing behind the
		// layouts built below.
		this.getWindow().setBackgroundDrawable(
				PhoneInfoTools.getWindowsBackGround(Color.TRANSPARENT));
		// 总layout
		LinearLayout layout = new LinearLayout(this.context);
		LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(layoutP);
		layout.setOrientation(LinearLayout.VERTICAL);

		// The ScrollView lets the form scroll when the keyboard or a short screen leaves too
		// little height for all rows.
		ScrollView scorllView = new ScrollView(context);
		ScrollView.LayoutParams layoutSC = new ScrollView.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		scorllView.setLayoutParams(layoutSC);
		// 小融合layout
		LinearLayout layout_merge = new LinearLayout(this.context);
		LinearLayout.LayoutParams merge_layoutP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layout_merge.setLayoutParams(merge_layoutP);
		layout_merge.setOrientation(LinearLayout.VERTICAL);
		PhoneInfoTools.toCorner(layout_merge, 10.0F);

		// layout标头
		RelativeLayout relativeLayout_top = new RelativeLayout(this.context);
		LinearLayout.LayoutParams layout1P = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, topBarHigth);
		relativeLayout_top.setLayoutParams(layout1P);
		relativeLayout_top.setPadding(0, topBottomPading, rightPading,
				topBottomPading);
		PhoneInfoTools.toCornerTop(relativeLayout_top, 10.0F);

		// The close button is a cancelButtonW_H square pinned to the bar's right edge and centred
		// vertically, while the title is centred in the bar on its own.
		RelativeLayout.LayoutParams btRightViewP = new RelativeLayout.LayoutParams(
				cancelButtonW_H, cancelButtonW_H);
		btRightViewP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btRightViewP.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams title_right_layoutP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		title_right_layoutP.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView tv_title = new TextView(context);
		tv_title.setText("使用已有帐号登录");
		tv_title.setTextColor(Color.WHITE);
		tv_title.setLayoutParams(title_right_layoutP);

		// The close image is loaded from assets here; if loading fails, the button keeps its
		// default background and still works.
		btn_cancel = new Button(this.context);
		try {
			btn_cancel.setBackgroundDrawable(Drawable.createFromStream(
					context.getAssets().open("unicom_base/close.png"),
					"close.png"));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		btn_cancel.setLayoutParams(btRightViewP);
		btn_cancel.setPadding(smallPadding, smallPadding, smallPadding,
				smallPadding);

		relativeLayout_top.addView(tv_title);
		relativeLayout_top.addView(btn_cancel);

		// layout 第一行 text|editview:手机号码
		LinearLayout merge_layoutRow1 = new LinearLayout(this.context);
		LinearLayout.LayoutParams merge_col_layoutP1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		merge_layoutRow1.setLayoutParams(merge_col_layoutP1);
		merge_layoutRow1.setOrientation(LinearLayout.HORIZONTAL);
		merge_layoutRow1.setPadding(0, smallPadding, 0, smallPadding);

		TextView tv_text1 = new TextView(context);
		// Label columns are a quarter of boxwidth in landscape and a third otherwise, and edit
		// fields are half. For example, boxwidth 972 gives labels 324 and fields 486 pixels.
		if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			LinearLayout.LayoutParams text_col_layoutP = new LinearLayout.LayoutParams(
					boxwidth / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv_text1.setLayoutParams(text_col_layoutP);
		} else {
			LinearLayout.LayoutParams text_col_layoutP = new LinearLayout.LayoutParams(
					boxwidth / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv_text1.setLayoutParams(text_col_layoutP);
		}
		tv_text1.setText("输入手机号");
		tv_text1.setGravity(Gravity.RIGHT);
		tv_text1.setTextColor(Color.BLACK);

		final EditText edit_username = new EditText(this.context);
		LinearLayout.LayoutParams view_col_layoutP1 = new LinearLayout.LayoutParams(
				boxwidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
		edit_username.setLayoutParams(view_col_layoutP1);
		// A numeric keyboard and an 11-character limit match the login check, which requires
		// exactly 11 characters after trimming.
		edit_username.setInputType(InputType.TYPE_CLASS_NUMBER);
		edit_username.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });
		// IME_FLAG_NO_EXTRACT_UI keeps the keyboard from replacing the screen with a full-screen
		// editor, so the dialog stays visible while typing.
		edit_username.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
				| EditorInfo.IME_ACTION_DONE);
		// 预填传入的手机号
		if (phoneNumber != null && !"".equals(phoneNumber)) {
			// Prefills only a non-empty number; null or empty leaves the field blank.
			edit_username.setText(phoneNumber);
		}
		merge_layoutRow1.addView(tv_text1);
		merge_layoutRow1.addView(edit_username);

		// layout 第二行 text|editview:密码
		LinearLayout merge_layoutRow2 = new LinearLayout(this.context);
		LinearLayout.LayoutParams merge_col_layoutP2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		merge_layoutRow2.setLayoutParams(merge_col_layoutP2);
		merge_layoutRow2.setOrientation(LinearLayout.HORIZONTAL);
		merge_layoutRow2.setPadding(0, 0, 0, smallPadding);

		TextView tv_text2 = new TextView(context);
		if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			LinearLayout.LayoutParams text_col_layoutP2 = new LinearLayout.LayoutParams(
					boxwidth / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv_text2.setLayoutParams(text_col_layoutP2);
		} else {
			LinearLayout.LayoutParams text_col_layoutP2 = new LinearLayout.LayoutParams(
					boxwidth / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv_text2.setLayoutParams(text_col_layoutP2);
		}
		tv_text2.setText("输入密码");
		tv_text2.setGravity(Gravity.RIGHT);
		tv_text2.setTextColor(Color.BLACK);

		final EditText edit_passwd = new EditText(this.context);
		LinearLayout.LayoutParams view_col_layoutP2 = new LinearLayout.LayoutParams(
				boxwidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
		edit_passwd.setLayoutParams(view_col_layoutP2);
		// Masked text input. The length is not limited while typing; it is checked against 6 to 18
		// characters only when login is released.
		edit_passwd
				.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edit_passwd.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
				| EditorInfo.IME_ACTION_DONE);
		merge_layoutRow2.addView(tv_text2);
		merge_layoutRow2.addView(edit_passwd);

		// layout第三行 text|获取密码
		LinearLayout merge_layoutRow3 = new LinearLayout(this.context);
		LinearLayout.LayoutParams merge_col_layoutP3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		merge_layoutRow3.setLayoutParams(merge_col_layoutP3);
		merge_layoutRow3.setPadding(0, 0, 0, rightPading);
		merge_layoutRow3.setGravity(Gravity.CENTER);
		merge_layoutRow3.setOrientation(LinearLayout.HORIZONTAL);

		TextView tv_text = new TextView(context);
		if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			LinearLayout.LayoutParams text_row_layoutP = new LinearLayout.LayoutParams(
					boxwidth / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv_text.setLayoutParams(text_row_layoutP);
		} else {
			LinearLayout.LayoutParams text_row_layoutP = new LinearLayout.LayoutParams(
					boxwidth / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv_text.setLayoutParams(text_row_layoutP);
		}
		tv_text.setText("忘记密码了？请点击");
		tv_text.setGravity(Gravity.LEFT);
		tv_text.setTextColor(Color.BLACK);
		tv_text.setTextSize(10);

		// A fifth of boxwidth wide and cancelButtonW_H tall; the touch listener swaps its
		// background between passwd.png and passwddown.png.
		fetchPasswdButton = new Button(this.context);
		LinearLayout.LayoutParams view_row_layoutP = new LinearLayout.LayoutParams(
				boxwidth / 5, cancelButtonW_H);
		fetchPasswdButton.setLayoutParams(view_row_layoutP);
		fetchPasswdButton.setText("获取密码");
		fetchPasswdButton.setTextSize(10);
		fetchPasswdButton.setTextColor(Color.WHITE);
		fetchPasswdButton.setGravity(Gravity.CENTER);
		try {
			fetchPasswdButton
					.setBackgroundDrawable(Drawable.createFromStream(context
							.getAssets().open("unicom_extend/passwd.png"),
							"passwd.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		merge_layoutRow3.addView(tv_text);
		merge_layoutRow3.addView(fetchPasswdButton);

		// layout第四行 登录
		LinearLayout merge_layoutRow4 = new LinearLayout(this.context);
		LinearLayout.LayoutParams merge_row_layoutP4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		merge_layoutRow4.setLayoutParams(merge_row_layoutP4);
		merge_layoutRow4.setPadding(0, 0, 0, 5);
		merge_layoutRow4.setGravity(Gravity.CENTER);

		// Login button, a third of boxwidth wide and as tall as the title bar.
		btn_load = new Button(this.context);
		LinearLayout.LayoutParams view_row_layoutP3 = new LinearLayout.LayoutParams(
				boxwidth / 3, topBarHigth);
		btn_load.setLayoutParams(view_row_layoutP3);
		btn_load.setText("登录");
		btn_load.setTextColor(Color.WHITE);
		btn_load.setGravity(Gravity.CENTER);
		try {
			btn_load.setBackgroundDrawable(Drawable.createFromStream(context
					.getAssets().open("unicom_extend/bt_sure_normal.9.png"),
					"bt_sure_normal.9.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		merge_layoutRow4.addView(btn_load);

		// 添加进小融合layout
		layout_merge.addView(merge_layoutRow1);
		layout_merge.addView(merge_layoutRow2);
		layout_merge.addView(merge_layoutRow3);
		layout_merge.addView(merge_layoutRow4);

		// 组装总layout
		layout.addView(relativeLayout_top);
		layout.addView(layout_merge);

		scorllView.addView(layout);
		// setContentView comes after requestWindowFeature above and before the window width is
		// applied below.
		setContentView(scorllView);
		// 点击外部不可取消
		setCanceledOnTouchOutside(false);

		// Applied after setContentView so that boxwidth replaces the dialog theme's default width.
		lp.width = boxwidth;
		this.getWindow().setAttributes(lp);
		
		/** 设置按钮的触摸事件 */
		btn_load.setOnTouchListener(new View.OnTouchListener() {
			// DOWN and MOVE show the pressed image, UP restores the normal image and then
			// validates, and any other action only restores. Returning false lets the button's own
			// touch handling run as well.
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					// try-with-resources closes each asset stream once the drawable has been
					// decoded from it.
					try (InputStream in = context.getAssets()
							.open("unicom_extend/bt_sure_press.9.png")) {
						btn_load.setBackgroundDrawable(Drawable
								.createFromStream(in,
										"bt_sure_press.9.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_UP:
					try (InputStream in = context.getAssets()
							.open("unicom_extend/bt_sure_normal.9.png")) {
						btn_load.setBackgroundDrawable(Drawable
								.createFromStream(in,
										"bt_sure_normal.9.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The checks run in order and stop at the first failure: empty number, number
					// not 11 characters, empty password, password shorter than 6 or longer than 18
					// characters. For example, a 5-character password shows the length toast and
					// the dialog stays open.
					if (edit_username.getText().toString().trim().equals("")) {
						Toast.makeText(context, "请输入手机号", 1000).show();
					} else if (edit_username.getText().toString().trim()
							.length() != 11) {
						Toast.makeText(context, "手机号位数不对", 1000)
								.show();
					} else if (edit_passwd.getText().toString().trim()
							.equals("")) {
						Toast.makeText(context, "请输入密码", 1000)
								.show();
					} else if (edit_passwd.getText().toString().trim()
							.length() < 6
							|| edit_passwd.getText().toString().trim()
									.length() > 18) {
						Toast.makeText(context, "密码位数不对", 1000)
								.show();
					} else {
						// On success the listener gets LOAD, the trimmed number and
						// PhoneInfoTools.Md5 of the trimmed password, and only then does the
						// dialog close.
						listener.opearation(LOAD, edit_username.getText()
								.toString().trim(),
								PhoneInfoTools.Md5(edit_passwd.getText()
										.toString().trim()));
						dismiss();
					}
					break;
				case MotionEvent.ACTION_OUTSIDE:
					try (InputStream in = context.getAssets()
							.open("unicom_extend/bt_sure_normal.9.png")) {
						btn_load.setBackgroundDrawable(Drawable
								.createFromStream(in,
										"bt_sure_normal.9.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				default:
					try (InputStream in = context.getAssets()
							.open("unicom_extend/bt_sure_normal.9.png")) {
						btn_load.setBackgroundDrawable(Drawable
								.createFromStream(in,
										"bt_sure_normal.9.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				}
				return false;
			}
		});
		/** 设置按钮的触摸事件 */
		btn_cancel.setOnTouchListener(new View.OnTouchListener() {
			// Same pressed and normal image swap as the login button. On UP it disables the
			// button, reports CANCEL with empty strings and closes the dialog.
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					try (InputStream in = context.getAssets().open("unicom_base/close_press.png")) {
						btn_cancel.setBackgroundDrawable(Drawable
								.createFromStream(in,
										"close_press.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_UP:
					try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
						btn_cancel.setBackgroundDrawable(Drawable
								.createFromStream(in, "close.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					btn_cancel.setEnabled(false);
					listener.opearation(CANCEL, "", "");
					dismiss();
					break;
				case MotionEvent.ACTION_OUTSIDE:
					try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
						btn_cancel.setBackgroundDrawable(Drawable
								.createFromStream(in, "close.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				default:
					try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
						btn_cancel.setBackgroundDrawable(Drawable
								.createFromStream(in, "close.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				}
				return false;
			}
		});

		/** 设置按钮的触摸事件 */
		fetchPasswdButton.setOnTouchListener(new View.OnTouchListener() {
			// A release with a valid phone number starts the fetch-password request; the password
			// field is not looked at. The call returns at once, and the reply arrives later in a
			// new GetPasswdRequestListener.
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					try {
						fetchPasswdButton.setBackgroundDrawable(Drawable
								.createFromStream(context.getAssets().open(
										"unicom_extend/passwddown.png"),
										"passwddown.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_UP:
					try {
						fetchPasswdButton.setBackgroundDrawable(Drawable
								.createFromStream(context.getAssets().open(
										"unicom_extend/passwd.png"),
										"passwd.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The same two phone-number checks as login. Every release that passes them
					// sends a new request, until a success reply disables the button.
					if (edit_username.getText().toString().trim().equals("")) {
						Toast.makeText(context, "请输入手机号", 1000).show();
					} else if (edit_username.getText().toString().trim()
							.length() != 11) {
						Toast.makeText(context, "手机号位数不对", 1000)
								.show();
					} else {
						// Must run before the request, because requestWithHead sends
						// requestParams, which would otherwise carry the previous number or none.
						putPhoneNumber(edit_username.getText().toString()
								.trim());
						asyncMultimode.requestWithHead(MultimodeConfig.GETPASSWD_URL,
								"GET", requestParams, new GetPasswdRequestListener());
					}
					break;
				case MotionEvent.ACTION_OUTSIDE:
					try {
						fetchPasswdButton.setBackgroundDrawable(Drawable
								.createFromStream(context.getAssets().open(
										"unicom_extend/passwd.png"),
										"passwd.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				default:
					try {
						fetchPasswdButton.setBackgroundDrawable(Drawable
								.createFromStream(context.getAssets().open(
										"unicom_extend/passwd.png"),
										"passwd.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Clears before adding, so the shared parameters hold a single phonenumber entry rather than
	 * one per tap.
	 */
	private void putPhoneNumber(String phoneNumber) {
		requestParams.clear();
		requestParams.add("phonenumber", phoneNumber);
	}

	/** 返回键取消登录，所有按键都被消费 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first Back event fires CANCEL. Repeats from holding Back are consumed
			// without calling the listener again.
			if (event.getRepeatCount() == 0) {
				listener.opearation(CANCEL, "", "");
				dismiss();
			}
			return true;
		}
		return true;
	}

	/**
	 * Implemented by the caller. flag is LOAD or CANCEL, and for CANCEL both strings are empty.
	 */
	public interface LoadDialogListener {
		public void opearation(int flag, String username, String password);
	};

}
