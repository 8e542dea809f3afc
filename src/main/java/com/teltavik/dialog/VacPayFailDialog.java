/*
 * Builds a full-screen, scrollable payment-failure screen entirely in code: a title bar, two logo
 * images, a failure banner, the notice and advice text from an ErrorMsgBean, and a row holding a
 * back button. The constructor stores the context, listener and bean, then calls buildLayout,
 * which reads images from the app's assets and sets the finished tree as the content view. Leaving
 * the screen, by releasing the back button or pressing the hardware back key, reports CANCEL to
 * the VacPayFailListener before dismissing. The context must be an Activity, since it is cast to
 * one for the owner and for the display metrics.
 */
package com.teltavik.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.teltavik.errormsg.ErrorMsgBean;
import com.teltavik.tools.DensityUtil;
import com.teltavik.tools.PhoneInfoTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class VacPayFailDialog extends Dialog {

	// 失败处理的 其它付费方式
	public static final int OTHER = 0;
	// 重新支付
	public static final int REPAY = 1;
	// 取消支付
	public static final int CANCEL = 2;

	// 全局上下文
	private Context context;
	// 操作回调
	private VacPayFailListener listener;
	// 提示信息
	private ErrorMsgBean errorMsgBean;
	private DensityUtil densityUtil;

	/**
	 * The fields are assigned before buildLayout runs because the layout code reads context and
	 * errorMsgBean, and the back button's touch handler reads listener. Passing a Context that is
	 * not an Activity throws ClassCastException here.
	 */
	public VacPayFailDialog(Context context, ErrorMsgBean errorMsgBean,
			VacPayFailListener listener) {
		// 设置全屏代码 ：定义样式
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.setOwnerActivity((Activity) context); // 让对话框持有主动进程上下文
		this.context = context;
		this.listener = listener;
		this.errorMsgBean = errorMsgBean;
		densityUtil = new DensityUtil(this.context);
		buildLayout();
	}

	/**
	 * Builds each section as a detached view first and attaches them to the vertical root only at
	 * the end, so the order of the final addView calls sets the on-screen order. Sizes are
	 * converted from dp once at the top, and the display metrics supply the real screen size for
	 * the divider, the button width and the portrait check.
	 */
	private void buildLayout() {

		// Pixel sizes are computed once from dp values.
		int tiaowen = DensityUtil.dip2px(1);
		int two = DensityUtil.dip2px(2);
		int three = DensityUtil.dip2px(3);
		int five = DensityUtil.dip2px(5);
		DensityUtil.dip2px(20);
		int thirty = DensityUtil.dip2px(30);
		int ten = DensityUtil.dip2px(10);
		int change_small = DensityUtil.dip2px(40);
		int change_logo = DensityUtil.dip2px(60);
		DensityUtil.dip2px(120);
		DensityUtil.dip2px(200);

		// Filled from the owning Activity's default display; widthPixels and heightPixels are the
		// only screen measurements used below.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		ScrollView scrollView = new ScrollView(this.context);
		scrollView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		scrollView.setBackgroundColor(Color.WHITE);

		LinearLayout layout = new LinearLayout(this.context);
		layout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		// //////////////////////////////////////////////////////标题栏
		RelativeLayout rl_title = new RelativeLayout(this.context);
		rl_title.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		rl_title.setPadding(0, three, 0, three);
		PhoneInfoTools.toCornerTop(rl_title, 0);
		RelativeLayout.LayoutParams tv_layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView tv_title = new TextView(this.context);
		tv_title.setText("手机话费支付");
		tv_title.setTextColor(Color.WHITE);
		tv_title.setTextSize(20);
		tv_title.setLayoutParams(tv_layoutParams);
		rl_title.addView(tv_title);

		// /////////////////////////////////////////////logo
		// /////////////////////////////////////////中国联通Logo
		LinearLayout linearLayout_logo = new LinearLayout(this.context);
		linearLayout_logo.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout_logo.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout_logo.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout_logo.setPadding(0, ten, 0, ten);
		LinearLayout linearLayout_logo_unicom = new LinearLayout(this.context);
		linearLayout_logo_unicom.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		linearLayout_logo_unicom.setOrientation(LinearLayout.VERTICAL);
		linearLayout_logo_unicom.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout_logo_unicom.setPadding(0, 0, ten, 0);

		ImageView iv_logo_unicom = new ImageView(this.context);
		iv_logo_unicom.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, change_logo));
		// getBitMapDrawable returns a reduced bitmap that the 60 dp tall view then scales, or null
		// if the asset cannot be read.
		iv_logo_unicom.setImageBitmap(getBitMapDrawable("unicom_base/chinaunicom.png"));

		linearLayout_logo_unicom.addView(iv_logo_unicom);

		View view_tiao = new View(this.context);
		view_tiao.setLayoutParams(new LayoutParams(tiaowen, change_logo));
		// Alpha 0 makes this a transparent 1 dp by 60 dp spacer between the two logos.
		view_tiao.setBackgroundColor(Color.argb(0, 255, 240, 240));
		view_tiao.setPadding(thirty, 0, thirty, 0);

		// //////////////////////////////////////////中国联通商城Logo
		LinearLayout linearLayout_logo_wostore = new LinearLayout(this.context);
		linearLayout_logo_wostore.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		linearLayout_logo_wostore.setOrientation(LinearLayout.VERTICAL);
		linearLayout_logo_wostore.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout_logo_wostore.setPadding(ten, 0, 0, 0);

		ImageView iv_logo_wostore = new ImageView(this.context);
		iv_logo_wostore.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, change_logo));
		iv_logo_wostore.setImageBitmap(getBitMapDrawable("unicom_base/wostore_logo.png"));

		linearLayout_logo_wostore.addView(iv_logo_wostore);

		// ///////////////////////////////////////////////////
		linearLayout_logo.addView(linearLayout_logo_unicom);
		linearLayout_logo.addView(view_tiao);
		linearLayout_logo.addView(linearLayout_logo_wostore);

		// //////////////////////////////////////////////logo

		View view_two = new View(this.context);
		// Divider spanning 90% of the screen width, truncated to int; on a 720 px wide display it
		// is 648 px long and 2 dp tall.
		view_two.setLayoutParams(new LayoutParams((int) (dm.widthPixels * 0.9), two));
		view_two.setBackgroundColor(Color.GRAY);

		// //////////////////////////////////////////////////////支付失败
		LinearLayout ll_payFail = new LinearLayout(this.context);
		ll_payFail.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		ll_payFail.setGravity(Gravity.CENTER);
		ll_payFail.setPadding(0, five, 0, five);
		ImageView iv_fail = new ImageView(this.context);
		iv_fail.setLayoutParams(new LayoutParams(change_small, change_small));
		// try-with-resources closes the asset stream once the Drawable is built; if the asset is
		// missing the trace is printed and the icon keeps no background.
		try (InputStream in = context.getAssets().open("unicom_extend/chahao.jpg")) {
			iv_fail.setBackgroundDrawable(Drawable.createFromStream(
					in,
					"chahao.jpg"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		TextView tv_fail = new TextView(this.context);
		tv_fail.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT));
		tv_fail.setGravity(Gravity.CENTER_VERTICAL);
		// //// 支付失败文字
		tv_fail.setText("啊哦，支付失败了……");
		tv_fail.setTextColor(Color.RED);
		tv_fail.setTextSize(20);

		ll_payFail.addView(iv_fail);
		ll_payFail.addView(tv_fail);

		// //////////////////////////////////////////////////////////////////
		LinearLayout ll_fail = new LinearLayout(this.context);
		ll_fail.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		ll_fail.setOrientation(LinearLayout.VERTICAL);
		ll_fail.setGravity(Gravity.CENTER);
		ll_fail.setPadding(0, ten, 0, 0);
		// ///// 详细问题
		TextView tv_fail_msg = new TextView(this.context);
		tv_fail_msg.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		tv_fail_msg.setText(errorMsgBean.getNotice());
		tv_fail_msg.setGravity(Gravity.CENTER);
		tv_fail_msg.setPadding(0, 0, 0, ten);
		TextView tv_suggestion = new TextView(this.context);
		tv_suggestion.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		tv_suggestion.setGravity(Gravity.CENTER);
		TextView tv_suggestion1 = new TextView(this.context);
		tv_suggestion1.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		tv_suggestion1.setGravity(Gravity.CENTER);
		ll_fail.addView(tv_fail_msg);
		ll_fail.addView(tv_suggestion);
		ll_fail.addView(tv_suggestion1);

		// Advice arrives as one string whose items are separated by ";:;". With two or more parts
		// both lines are filled as a numbered list, e.g. "A;:;B" gives "建议您:1.A" and "      2.B",
		// and any parts after the second are not shown. With no separator, or "A;:;" whose
		// trailing empty part split drops, only the first line is set and the second TextView
		// stays empty. getAdv must return non-null, because split is called on it directly.
		String[] strsuggestion = errorMsgBean.getAdv().split(";:;");
		if (strsuggestion.length > 1) {

			tv_suggestion.setText("建议您:1." + strsuggestion[0]);
			tv_suggestion1.setText("      2." + strsuggestion[1]);
		} else {
			tv_suggestion.setText("建议您:" + strsuggestion[0]);
		}

		// //////////////////////////////////////////////按钮布局
		TableLayout tableLayout = new TableLayout(this.context);
		tableLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		tableLayout.setPadding(0,ten, 0, 0);	
		
		TableRow tableRow = new TableRow(this.context);
		tableRow.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		tableRow.setWeightSum(4);
		tableRow.setGravity(Gravity.CENTER);

		// This one LayoutParams object is shared by both buttons. Its width is a fifth of the
		// screen, e.g. 144 px on a 720 px display, with 10 dp margins on each side.
		TableRow.LayoutParams btn_layout = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btn_layout.weight = 1;
		btn_layout.width = dm.widthPixels / 5;
		btn_layout.setMargins(ten, 0, ten, 0);

		// ////////////////////////////////////其它支付方式
		Button btn_other = new Button(this.context);
		btn_other.setLayoutParams(btn_layout);
		// A display narrower than it is tall counts as portrait, where the label is split over two
		// lines to fit the narrow button.
		if(dm.widthPixels < dm.heightPixels){
			btn_other.setText("其它\r\n支付方式");	
		}else{
			btn_other.setText("其它支付方式");
		}
		
		btn_other.setTextColor(Color.rgb(100, 100, 100));
		try (InputStream in = context.getAssets().open("unicom_extend/btn_an.jpg")) {
			btn_other.setBackgroundDrawable(Drawable.createFromStream(
					in,
					"btn_an.jpg"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// //////////////////////////////////返回应用
		final Button btn_back = new Button(this.context);
		btn_back.setLayoutParams(btn_layout);
		if(dm.widthPixels < dm.heightPixels){
			btn_back.setText("返回应用");
		}else{
			btn_back.setText("返回应用");
		}
		btn_back.setTextColor(Color.WHITE);
		try (InputStream in = context.getAssets().open("unicom_extend/vac_back.png")) {
			btn_back.setBackgroundDrawable(Drawable.createFromStream(in,
					"vac_back.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// ///////////////////////////////////////////按钮点击
		btn_back.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					try (InputStream in = context.getAssets()
							.open("unicom_extend/vac_back_click.png")) {
						btn_back.setBackgroundDrawable(Drawable
								.createFromStream(in,
										"vac_back_click.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					try (InputStream in = context.getAssets().open("unicom_extend/vac_back.png")) {
						btn_back.setBackgroundDrawable(Drawable
								.createFromStream(in,
										"vac_back.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_UP:
					try (InputStream in = context.getAssets().open("unicom_extend/vac_back.png")) {
						btn_back.setBackgroundDrawable(Drawable
								.createFromStream(in,
										"vac_back.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					btn_back.setClickable(false);
					// The listener is told before dismiss, so it runs while the dialog is still
					// showing.
					listener.VacFailOperation(VacPayFailDialog.CANCEL);
					VacPayFailDialog.this.dismiss();
					break;
				default:
					try (InputStream in = context.getAssets().open("unicom_extend/vac_back.png")) {
						btn_back.setBackgroundDrawable(Drawable
								.createFromStream(in,
										"vac_back.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				}

				return false;
			}
		});

		tableRow.addView(btn_back);
		tableLayout.addView(tableRow);
		
		layout.addView(rl_title);
		layout.addView(linearLayout_logo);
		layout.addView(view_two);
		layout.addView(ll_payFail);
		layout.addView(ll_fail);
		layout.addView(tableLayout);
		scrollView.addView(layout);
		// The ScrollView wraps everything so the content can still be reached when it is taller
		// than the screen, as in landscape.
		this.setContentView(scrollView);
	}

	/**
	 * Reads the whole asset into memory and decodes it twice. The first pass, with
	 * inJustDecodeBounds, only fills outHeight. The second uses a sample size of outHeight / 200,
	 * truncated and raised to at least 1. Example: a 900 px tall image gives ratio 4, so about 225
	 * px tall comes back; a 150 px image gives 0, raised to 1, so it decodes at full size. Returns
	 * null if opening the asset fails or the bytes cannot be decoded.
	 */
	public Bitmap getBitMapDrawable(String url) {
		Bitmap ret = null;
		InputStream in = null;
		try {
			in = context.getAssets().open(url);
			byte[] data = readInputStream(in);
			BitmapFactory.Options bmFactoryOptions = new BitmapFactory.Options();
			// 设置inJustDecodeBounds为true后，decodeByteArray并不分配空间，此时计算原始图片的长度和宽度
			bmFactoryOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length,
					bmFactoryOptions);
			// 从options中获取图片的分辨率

			bmFactoryOptions.inJustDecodeBounds = false;
			// Dividing by a float then casting truncates toward zero, so any image under 200 px
			// tall yields 0 here.
			int ratio = (int) (bmFactoryOptions.outHeight / 200f);
			if (ratio <= 0)
				ratio = 1;
			bmFactoryOptions.inSampleSize = ratio;
			ret = BitmapFactory.decodeByteArray(data, 0, data.length,
					bmFactoryOptions);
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
		return ret;
	}

	/**
	 * For the back key, only the first event of a press (repeat count 0) reports CANCEL and
	 * dismisses, so holding the key does not call the listener again. The back key and every other
	 * key are all passed on to Dialog.onKeyDown, and its result is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) { // 响应某个属性事件中的某一次事件

				listener.VacFailOperation(VacPayFailDialog.CANCEL);
				VacPayFailDialog.this.dismiss();
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns -1, then closes both
	 * streams. If a read throws, the trace is printed and the bytes gathered so far are returned,
	 * so the result can be shorter than the asset. An empty stream yields a zero-length array.
	 */
	public byte[] readInputStream(InputStream inStream) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		try {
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

	/**
	 * Implemented by the caller; it is invoked on the UI thread from the touch and key handlers,
	 * just before the dialog is dismissed.
	 */
	public interface VacPayFailListener {
		/**
		 * 操作回调接口
		 */
		public void VacFailOperation(int type);
	}

}
