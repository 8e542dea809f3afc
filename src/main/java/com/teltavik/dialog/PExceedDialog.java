/*
 * Builds, entirely in code, a dialog that asks for a typed verification code next to an image made
 * by VerificationCode, and reports the outcome through the listener. initLayout sizes every view
 * from the screen metrics (90% of screen width) and from dp conversions. It loads button images
 * from assets and wires touch listeners that swap pressed and normal images. Releasing the confirm
 * button rejects empty input, then asks ExceedingTools.checkRan4Num; acceptance reports SUCCESS
 * and dismisses. The close button and the back key report CANCEL and dismiss. The context must be
 * an Activity, because it is cast to read screen size and orientation.
 */
package com.teltavik.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.teltavik.tools.DensityUtil;
import com.teltavik.tools.ExceedingTools;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.tools.VerificationCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 支付次数过多时要求输入验证码的对话框
 */
public class PExceedDialog extends Dialog {

	private Context context;
	private DensityUtil densityUtil;
	private Button confirmButton;

	/**
	 * Result codes passed to resultListener: SUCCESS when the entered code is accepted, CANCEL
	 * when the close button or back key ends the dialog.
	 */
	public static final int SUCCESS = 1;
	public static final int CANCEL = 4;
	private boolean submitted = false;

	private ExceedingTools exceedingTools;
	private ExceedDialog.ExceedingResultListener resultListener;

	public PExceedDialog(Context context, ExceedDialog.ExceedingResultListener resultListener) {
		super(context, android.R.style.Theme_Dialog);
		this.context = context;
		densityUtil = new DensityUtil(this.context);
		exceedingTools=new ExceedingTools(this.context);
		this.resultListener = resultListener;
		// The whole view tree is built here, so the dialog is ready to show as soon as it is
		// constructed.
		initLayout();
	}

	/**
	 * Returns the string stored under key in the private preferences file named sp, or an empty
	 * string when the key is absent.
	 */
	private String readPreference(Context context, String sp, String key) {
		SharedPreferences read = context.getSharedPreferences(sp,
				Context.MODE_PRIVATE);
		return read.getString(key, "");
	}

	private void initLayout() {
		// requestWindowFeature must be called before setContentView at the end of initLayout, or
		// the window throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// dip2px converts dp values to pixels for this device's density.
		int gridpadding_1 = densityUtil.dip2px(1.0f);
		int gridpadding_2 = densityUtil.dip2px(2.0f);
		int gridpadding_3 = densityUtil.dip2px(3.0f);
		int gridpadding_5 = densityUtil.dip2px(5);
		int gridpadding_20 = densityUtil.dip2px(20);
		int gridpadding_30 = densityUtil.dip2px(30);
		int gridpadding_40 = densityUtil.dip2px(40);
		int gridpadding_10 = densityUtil.dip2px(10);
		int gridpadding_50 = densityUtil.dip2px(50);
		int gridpadding_70 = densityUtil.dip2px(70);
		int gridpadding_70_2 = densityUtil.dip2px(70);
		int gridpadding_110 = densityUtil.dip2px(110);
		int gridpadding_150 = densityUtil.dip2px(150);
		int gridpadding_200 = densityUtil.dip2px(200);

		WindowManager.LayoutParams wl = getWindow().getAttributes();

		DisplayMetrics dm = new DisplayMetrics();
		// 为获取屏幕宽、高

		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		// 布局宽度
		int dip_with = (int) (dm.widthPixels * 0.9);
		// Worked example on a 1080x1920 screen: dip_with 972, margin_top 48, margin_colour 96,
		// line_margin_top 144, line_margin_top_sp 192, line_margin_with_10 162,
		// line_margin_with_110 432 (972*4=3888, /3=1296, /3=432), layout_auth_width 486.
		int margin_top = dm.heightPixels / 40;
		int margin_colour = dm.heightPixels * 2 / 40;
		int line_margin_top = dm.heightPixels * 3 / 40;
		int line_margin_top_sp = dm.heightPixels * 1 / 10;
		int line_margin_with_10 = dip_with * 1 / 6;
		int line_margin_with_110 = dip_with * 4 / 3 / 3;

		int layout_auth_width = dip_with * 1 / 2;

		Log.v("xyf", "dm.widthPixels =" + dm.widthPixels + ";dm.heightPixels = "
				+ dm.heightPixels);

		System.out.println("dipwith = " + dip_with);

		// Alpha 0 makes the window background invisible, so only the rounded panel set on
		// mainpannel is seen.
		getWindow().setBackgroundDrawable(
				PhoneInfoTools.GetCorner(0.1f, Color.argb(0, 0xFF, 0xFF, 0xFF)));

		ScrollView sv = new ScrollView(context);
		// The scroll view is as wide as the dialog and as tall as the screen, so the content can
		// scroll on short screens.
		ViewGroup.LayoutParams mLayoutParams_sz = new ViewGroup.LayoutParams(dip_with, dm.heightPixels);
		sv.setLayoutParams(mLayoutParams_sz);
		sv.setPadding(0, line_margin_top, 0, 0);

		// 控件    
		LinearLayout mainpannel = new LinearLayout(context);
		ViewGroup.LayoutParams mLayoutLinerLayout = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mainpannel.setLayoutParams(mLayoutLinerLayout);
		mainpannel.setOrientation(LinearLayout.VERTICAL);
		mainpannel.setBackgroundDrawable(PhoneInfoTools.GetCorner(10.0f, Color.rgb(240, 240, 240)));

		/*************************************** 弹出框头部 *************************************************/
		RelativeLayout titlelayout = new RelativeLayout(context);
		ViewGroup.LayoutParams titlelayoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, gridpadding_40);
		titlelayout.setLayoutParams(titlelayoutparams);
		titlelayout.setPadding(0, gridpadding_3, gridpadding_5, gridpadding_3);
		// Rounds only the top corners of the title bar so it follows the panel's 10-unit corner
		// radius.
		PhoneInfoTools.toCornerTop(titlelayout, 10.0f);

		// 构造布局参数
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
				gridpadding_30, gridpadding_30);
		// 设置显示在父布局的右侧
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// 设置与更新标题在一排
		rightParams.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout.LayoutParams titleleftParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置显示在父布局的中心
		titleleftParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		TextView tv_title = new TextView(context);
		tv_title.setId(1000);
		tv_title.setText("支 付 安 全 提 示");
		tv_title.setTextColor(Color.WHITE);
		tv_title.setTextSize(18);
		tv_title.setLayoutParams(titleleftParams);
		Button btn_cancel = new Button(context);// 点击关闭，对话框回消失
		// The close image stream is closed by try-with-resources; on failure the button keeps its
		// default background.
		try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
			btn_cancel.setBackgroundDrawable(Drawable.createFromStream(
					in,
					"close.png"));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		btn_cancel.setLayoutParams(rightParams);
		btn_cancel.setPadding(gridpadding_10, gridpadding_10, gridpadding_10,gridpadding_10);
		titlelayout.addView(tv_title);
		titlelayout.addView(btn_cancel);

		
		LinearLayout exceed_layout = new LinearLayout(context);
		ViewGroup.LayoutParams mLayoutExceedLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		exceed_layout.setLayoutParams(mLayoutExceedLayoutParams);
		exceed_layout.setPadding(gridpadding_3, line_margin_top_sp, gridpadding_3, 0);

		// 消息内容
		TextView textview_msg = new TextView(context);
		ViewGroup.LayoutParams mLayoutExceedtextParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textview_msg.setLayoutParams(mLayoutExceedtextParams);
		// 使用系统自带或者用户自定义字体
		textview_msg.setTypeface(Typeface.create("黑体", Typeface.NORMAL));

		SharedPreferences read = context.getSharedPreferences("exceeding_name",
				Context.MODE_PRIVATE);
		// Reads an int from the "exceeding_name" preferences, defaulting to 0 when it was never
		// stored.
		int exceeding = read.getInt("exceeding_money", 0);

		textview_msg.setText("您今日已多次支付，继续支付请输入验证码!");
		textview_msg.setPadding(line_margin_with_10, 0, line_margin_with_10, 0);

		textview_msg.setGravity(Gravity.CENTER);

		exceed_layout.addView(textview_msg);

		// 一行中的控件区域
		LinearLayout hlayout = new LinearLayout(context);
		ViewGroup.LayoutParams hlayoutparams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		hlayout.setLayoutParams(hlayoutparams);

		hlayout.setOrientation(LinearLayout.HORIZONTAL);
		hlayout.setGravity(Gravity.CENTER_HORIZONTAL);
		hlayout.setBackgroundColor(Color.rgb(0xFF, 0xF0, 0xF0));
		hlayout.setPadding(0, margin_top, 0, margin_top);

		// 验证码输入区域
		LinearLayout hlayout_mobile = new LinearLayout(context);
		hlayout_mobile.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		hlayout_mobile.setOrientation(LinearLayout.VERTICAL);
		hlayout_mobile.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout hlayoutname_mobile = new LinearLayout(context);
		hlayoutname_mobile.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		hlayoutname_mobile.setOrientation(LinearLayout.HORIZONTAL);
		hlayoutname_mobile.setGravity(Gravity.CENTER_HORIZONTAL);
		hlayoutname_mobile.setPadding(0, line_margin_top_sp, 0, 0);

		TextView tv_name_mobile = new TextView(context);
		ViewGroup.LayoutParams mLayoutParams_name_mobile = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tv_name_mobile.setLayoutParams(mLayoutParams_name_mobile);
		tv_name_mobile.setText("输入验证码");
		tv_name_mobile.setTypeface(Typeface.create("", Typeface.BOLD));
		tv_name_mobile.setGravity(Gravity.RIGHT);
		tv_name_mobile.setTextColor(Color.BLACK);
		textview_msg.setTextSize(16);
		tv_name_mobile.setTextSize(17);
		tv_name_mobile.setPadding(0, 0, gridpadding_10, 0);

		final EditText edit_code = new EditText(context);

		ViewGroup.LayoutParams mLayoutEditText = new ViewGroup.LayoutParams(dip_with * 4 / 10,ViewGroup.LayoutParams.WRAP_CONTENT);

		edit_code.setLayoutParams(mLayoutEditText);
		edit_code.setInputType(EditorInfo.TYPE_CLASS_TEXT);

		// The length filter stops input after four characters.
		edit_code.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		// 完成键并取消输入框的全屏模式
		edit_code.setImeOptions(EditorInfo.IME_ACTION_DONE| EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		hlayoutname_mobile.addView(tv_name_mobile);
		hlayoutname_mobile.addView(edit_code);

		// 验证码
		LinearLayout hlayoutname_Pwd = new LinearLayout(context);
		hlayoutname_Pwd.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		hlayoutname_Pwd.setOrientation(LinearLayout.HORIZONTAL);
		hlayoutname_Pwd.setGravity(Gravity.CENTER_VERTICAL);

		ImageView codeImage = new ImageView(context);
        // With dip_with 972 the portrait arguments are 194, 97 and 72. In landscape the next line
        // replaces this bitmap with one built from 145, 72 and 72. The check uses the orientation
        // the Activity requested, not the current rotation.
        codeImage.setImageBitmap(VerificationCode.getInstance(dip_with * 2 / 10, dip_with * 1 / 10, dip_with * 3 / 4 / 10).createBitmap());
		if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			codeImage.setImageBitmap(VerificationCode.getInstance(dip_with * 3 / 2 / 10, dip_with * 3 / 4 / 10, dip_with * 3 / 4 / 10).createBitmap());
		}
		codeImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		// The left padding pushes the image right by line_margin_with_110, which is 432 px on a
		// 1080 px screen.
		codeImage.setPadding(line_margin_with_110, gridpadding_10, 0, 0);

		hlayoutname_Pwd.addView(codeImage);

		hlayout_mobile.addView(hlayoutname_mobile);
		hlayout_mobile.addView(hlayoutname_Pwd);

		LinearLayout hlayout_button = new LinearLayout(context);
		ViewGroup.LayoutParams mLayoutButtonLayout = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		hlayout_button.setLayoutParams(mLayoutButtonLayout);
		hlayout_button.setOrientation(LinearLayout.HORIZONTAL);
		hlayout_button.setPadding(0, line_margin_top_sp, 0, line_margin_top_sp);
		hlayout_button.setGravity(Gravity.CENTER);

		confirmButton = new Button(context);
		ViewGroup.LayoutParams mLayoutReset = new ViewGroup.LayoutParams(
				layout_auth_width, gridpadding_50);
		confirmButton.setLayoutParams(mLayoutReset);
		confirmButton.setText("确认支付");
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setTextSize(18);
		// If the asset cannot be opened, the exception is printed and the button keeps its default
		// background.
		try {
			confirmButton.setBackgroundDrawable(BitmapDrawable.createFromStream(
					context.getAssets().open("unicom_base/btn_ac.png"),
					"btn_ac.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		hlayout_button.addView(confirmButton);

		mainpannel.addView(titlelayout);
		mainpannel.addView(exceed_layout);
		mainpannel.addView(hlayout_mobile);
		mainpannel.addView(hlayout_button);

		sv.addView(mainpannel);

		// This listener returns true for every action, so it consumes all touches. The button's
		// own press handling and any click listener never run; all behaviour lives here.
		confirmButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					try (InputStream in = context.getAssets()
							.open("unicom_base/btn_ac_click.png")) {
						confirmButton.setBackgroundDrawable(BitmapDrawable.createFromStream(
										in,
										"btn_ac_click.png"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					break;

				case MotionEvent.ACTION_UP:
					 
					// Disabling the button stops further touch-listener calls while the code is
					// checked. Empty or wrong input re-enables it; on success it stays disabled
					// because the dialog is dismissed.
					confirmButton.setEnabled(false);
					// 对输入的信息经行解析
					String authcode = edit_code.getText().toString().trim();
					// Input is trimmed first, so whitespace-only input counts as empty and never
					// reaches checkRan4Num.
					if ("".equals(authcode)) {
						confirmButton.setEnabled(true);
						Toast.makeText(context, "请输入验证码", 1000).show();
						return false;
					}
					if (!exceedingTools.checkRan4Num(authcode)) {
						confirmButton.setEnabled(true);
						Toast.makeText(context, "输入验证码错误，请重新输入", 1000).show();
					} else {
						// The listener is notified before dismiss, so it receives the result while
						// the dialog is still attached.
						resultListener.result(SUCCESS);
						dismiss();
					}
					// The normal image is restored after both a failed and a successful check.
					try (InputStream in = context.getAssets().open("unicom_base/btn_ac.png")) {
						confirmButton.setBackgroundDrawable(BitmapDrawable
								.createFromStream(in,
										"btn_ac.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					try (InputStream in = context.getAssets().open("unicom_base/btn_ac.png")) {
						confirmButton.setBackgroundDrawable(BitmapDrawable
								.createFromStream(in,
										"btn_ac.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					try (InputStream in = context.getAssets().open("unicom_base/btn_ac.png")) {
						confirmButton.setBackgroundDrawable(BitmapDrawable
								.createFromStream(in,
										"btn_ac.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			}
		});

		// This listener returns false, so touch events also reach the button's default handling
		// after the image swap.
		btn_cancel.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					try (InputStream in = context.getAssets().open("unicom_base/close_press.png")) {
						btn_cancel.setBackgroundDrawable(BitmapDrawable
								.createFromStream(in,
										"close_press.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_UP:
					try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
						btn_cancel.setBackgroundDrawable(BitmapDrawable
								.createFromStream(in,
										"close.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Disabling the close button means the touch listener is no longer called for
					// it, so CANCEL is reported once per tap.
					btn_cancel.setEnabled(false);
					resultListener.result(CANCEL);
					dismiss();
					break;
				case MotionEvent.ACTION_CANCEL:
					try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
						btn_cancel.setBackgroundDrawable(BitmapDrawable
								.createFromStream(in,
										"close.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
						btn_cancel.setBackgroundDrawable(BitmapDrawable
								.createFromStream(in,
										"close.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});

		setContentView(sv);

		// Sets the window width to the same 90% width used for the layout, so the window and its
		// content line up.
		wl.width = dip_with;

		getWindow().setAttributes(wl);

		// Touches outside do not close the dialog, so only the close button or back key end it,
		// and both report CANCEL first.
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * Loads an image from the asset folder under the given name. It first decodes bounds only,
	 * then subsamples so the height lands near 200 px. Example: a 1000 px tall image gives ratio
	 * 5; a 150 px one gives 0, which is raised to 1 (no scaling). Returns null if the asset cannot
	 * be opened or read.
	 */
	public Bitmap getBitMapDrawable(String bitmap_path) {
		InputStream is = null;
		String file = "unicom_base/" + bitmap_path;
		Bitmap bitmap = null;

		try {
			is = context.getAssets().open((file));
			// The bytes are read into memory once so they can be decoded twice: once for bounds
			// and once for pixels.
			byte[] data = readInputStream(is);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			opts.inJustDecodeBounds = false;
			int ratio = (int) (opts.outHeight / (200.0f));
			if (ratio <= 0) {
				ratio = 1;
			}
			opts.inSampleSize = ratio;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

	/**
	 * Returns the Activity's default display width in pixels.
	 */
	public int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reports CANCEL only for the first back event, not for auto-repeats
		// while the key is held; the event still goes on to the default dialog handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			resultListener.result(CANCEL);
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Copies the whole stream into a byte array in 1 KB chunks and closes the stream. If a read
	 * fails, the bytes gathered so far are returned.
	 */
	public byte[] readInputStream(InputStream is) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			baos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] bytes = baos.toByteArray();
		try {
			is.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bytes;
	}
}
