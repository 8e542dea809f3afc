/*
 * Builds a scrollable payment dialog entirely in code that shows a price, takes a numeric code of
 * up to six digits and reports the user's choice through ExchangeCodeListener. The constructor
 * runs initView, which sizes every block from the hosting Activity's display metrics, loads logos
 * and button images from the assets folder, and picks a footer tip from SharedPreferences values.
 * The dialog is closed only by the confirm button with a non-empty code, the cancel button, the
 * close button or the back key. Confirm reports EXCHANGECODE with the code, and the other three
 * report CANCEL with 0.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

import com.teltavik.crypt.CryptUtil;
import com.teltavik.tools.DensityUtil;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.PhoneInfoTools;

import java.io.IOException;
import java.io.InputStream;

//商店统一支付对话框
public class ExchangeCodeDialog extends Dialog  {

	/**
	 * Flag values handed to ExchangeCodeListener.OneSure; within this class only CANCEL and
	 * EXCHANGECODE are ever passed.
	 */
	public static final int  ENSURE = 1;
	public static final int  CANCEL = 2;
	public static final int  OTHERPAY = 5;
	public static final int  EXCHANGECODE = 6;
	private Context  context;
	/**
	 * Instance helper used for getBitMapDrawable; the dip2px conversions in initView go through
	 * the static method instead.
	 */
	private DensityUtil densityUtil;

	/**
	 * Kept as a field so the confirm button's touch listener can read the entered code after the
	 * view is built.
	 */
	private EditText exchangeCodeEdit;
	private ExchangeCodeListener listener;

	/**
	 * The context must be an Activity, because initView casts it to read display metrics and to
	 * post the empty-code toast. prizeFee must be an integer string, or Integer.parseInt throws
	 * from this constructor.
	 */
	public ExchangeCodeDialog(Context context, String payName, String prizeFee, String bizPhone, ExchangeCodeListener listener) {
		super(context,android.R.style.Theme_Dialog);
		this.context=context;
		this.listener=listener;
		densityUtil = new DensityUtil(context);
		initView(payName,prizeFee, bizPhone);
	}

	/**
	 * Returns the string stored under countstr in the private preferences file, or "" when the key
	 * is absent, so callers can test with equals("") rather than for null.
	 */
	private String read(Context c ,String filename,String countstr){
		SharedPreferences mShare = c.getSharedPreferences(filename, Activity.MODE_PRIVATE);

		String ff= mShare.getString(countstr,"");
		return ff;
	}

	private void initView(String payName, String prizeFee, String bizPhone){
		// Must come before setContentView at the end of this method, because window features
		// cannot be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		int bottomHeight = DensityUtil.dip2px(1);// 分割线粗细
		int bottomHeight2 = DensityUtil.dip2px(2);
		int padding = DensityUtil.dip2px(3);// padding
		int padding_right= DensityUtil.dip2px(5);// padding
		int logoHeight = DensityUtil.dip2px(20);
		int closeSize = DensityUtil.dip2px(30);// 关闭按钮大小
		int largeSpace = DensityUtil.dip2px(40);

		int smallSpace = DensityUtil.dip2px(10);// 小距离
		int textHeight = DensityUtil.dip2px(50);// 输入框和按钮高度

		int cornerHeight = DensityUtil.dip2px(70);
		int cornerHeight2 = DensityUtil.dip2px(70);
		int cornerWidth = DensityUtil.dip2px(110);
		int cornerWidth2 = DensityUtil.dip2px(150);
		int dlg_width = DensityUtil.dip2px(200);

		// The attributes are fetched here but only written back after setContentView, so the width
		// and height set at the end are the ones that take effect.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		DisplayMetrics dm =new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The dialog is 80% of the screen width, and many widths below derive from it; e.g. on a
		// 1080 px wide screen this gives 864.
		int dipwith =(int) (dm.widthPixels*0.8);
		// Integer division truncates at each step; e.g. a height of 1920 gives 1920/5 = 384, then
		// 384/40 = 9 px of vertical padding.
		int yspace = dm.heightPixels/5/40;
		int y1 = dm.heightPixels*1/40;//计费说明上边距
		int y2 = dm.heightPixels*3/40;//标题上面的
		int y3 = dm.heightPixels*1/50;
		int y4 = dm.heightPixels*2/20;//10%
		int y5 = dm.heightPixels*6/20;
		int y6 = dm.heightPixels*2/20;// 10%
		int y7 = dm.heightPixels*5/30;
		int y8 = dm.heightPixels*5/30;
		// Logo height is one fifth of the screen; for 1920 px this is 1920*8/40 = 384.
		int y9 = dm.heightPixels*8/40;// 20%
		Log.v("xyf", "dm.widthPixels ="+dm.widthPixels+";dm.heightPixels = "+dm.heightPixels);

		System.out.println("dipwith = "+dipwith);

		// The window background is fully transparent (alpha 0), so only the rounded grey Llayout
		// below is visible.
		getWindow().setBackgroundDrawable(PhoneInfoTools.GetCorner(0.1F, Color.argb(0, 255, 255, 255)));
		ScrollView scrollLayout = new ScrollView(context);//计费界面上面的大布局
		// The scroll view fills the full screen height, so content taller than the display can
		// still be scrolled to.
		scrollLayout.setLayoutParams(new ViewGroup.LayoutParams(dipwith, dm.heightPixels));
		// Top padding y2 is 3/40 of the height, e.g. 144 px on a 1920 px screen, leaving space
		// above the card.
		scrollLayout.setPadding(0, y2, 0, 0);//顶部留白

		LinearLayout Llayout = new LinearLayout(context);//计费界面上面的大布局下面的布局
		Llayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Llayout.setOrientation(LinearLayout.VERTICAL);
		Llayout.setBackgroundDrawable(PhoneInfoTools.GetCorner(10, Color.rgb(240, 240, 240)));

		// 计费标题 begin
		RelativeLayout rlLayout = new RelativeLayout(context);//第一个布局，“中国联通沃商店统一支付”界面布局
		// Title bar height y4 is a tenth of the screen height, e.g. 192 px for 1920.
		rlLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, y4));//支付标题高度
		rlLayout.setPadding(0, padding, padding_right, padding);//第一个布局内容的内边距
		PhoneInfoTools.toCornerTop(rlLayout, 10);


		// 右边点击关闭计费窗口的控件 begin
		RelativeLayout.LayoutParams lp_close = new RelativeLayout.LayoutParams(closeSize, closeSize);//构建窗口关闭按钮
		lp_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp_close.addRule(RelativeLayout.CENTER_VERTICAL);
		// 中间标题
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		TextView tv_title = new TextView(context);//界面 中国联通沃商店统一支付的标题
		tv_title.setText("中国联通沃商店统一支付");
		tv_title.setTextColor(Color.WHITE);
		tv_title.setLayoutParams(titleParams);

		Button btn_close = new Button(context);//关闭按钮
		// try-with-resources closes the asset stream; if the image cannot be opened, the stack
		// trace is printed and the button keeps its default background.
		try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
			btn_close.setBackgroundDrawable(Drawable.createFromStream(
					in,"close.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		btn_close.setLayoutParams(lp_close);
		rlLayout.addView(tv_title);
		rlLayout.addView(btn_close);

		// 计费标题 end
		// 计费中标识 begin
		LinearLayout sendFlagLayout = new LinearLayout(context);//计费界面中上方布局中国联通和沃商店布局
		sendFlagLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		sendFlagLayout.setOrientation(LinearLayout.HORIZONTAL);
		sendFlagLayout.setGravity(Gravity.CENTER_HORIZONTAL);//sendflag布局里的控件围绕横向中心
		sendFlagLayout.setBackgroundColor(Color.rgb(255, 240, 240));
		sendFlagLayout.setPadding(0, yspace, 0, yspace);//sendflag布局内容边距

		// logo begin
		LinearLayout unicomLayout = new LinearLayout(context);//sendflag中的中国联通计费标识布局
		unicomLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		unicomLayout.setOrientation(LinearLayout.VERTICAL);
		unicomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView unicomLogo = new ImageView(context);//获取中国联通logo图
		unicomLogo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, y9));
		unicomLogo.setImageBitmap(densityUtil.getBitMapDrawable(this,"chinaunicom.png"));
		// With a fixed height of y9 and WRAP_CONTENT width, adjustViewBounds lets the width follow
		// the image's aspect ratio.
		unicomLogo.setAdjustViewBounds(true);
		unicomLayout.addView(unicomLogo);



		View spliterView = new View(context);// 竖向分隔线布局
		spliterView.setLayoutParams(new ViewGroup.LayoutParams(bottomHeight, ViewGroup.LayoutParams.MATCH_PARENT));
		spliterView.setBackgroundColor(Color.rgb(255, 240, 240));
		spliterView.setPadding(closeSize, 0, closeSize, 0);// 分隔线内容边距

		LinearLayout wostoreLayout = new LinearLayout(context);//沃商店logo布局
		wostoreLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		wostoreLayout.setOrientation(LinearLayout.VERTICAL);
		wostoreLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		wostoreLayout.setPadding(smallSpace, 0, 0, 0);
		ImageView wostoreLogo = new ImageView(context);//获取wostore logo图
		wostoreLogo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, y9));
		wostoreLogo.setImageBitmap(densityUtil.getBitMapDrawable(this,"wostore_logo.png"));
		wostoreLogo.setAdjustViewBounds(true);
		wostoreLayout.addView(wostoreLogo);

		sendFlagLayout.addView(unicomLayout);
		sendFlagLayout.addView(spliterView);
		sendFlagLayout.addView(wostoreLayout);

		// 计费中标识 end

		View spliterView2 = new View(context); //中国联通布局和沃商店界面下一条横向分隔线
		spliterView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomHeight));
		spliterView2.setBackgroundColor(Color.rgb(116, 116, 116));

		LinearLayout message = new LinearLayout(context);//计费说明布局

		message.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, y6));
		message.setPadding(padding, y1, padding, 0);
		TextView messageView = new  TextView(context);
		messageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		String prefix="您将选择使用『"+payName+"』业务\t共需花费人民币 ";
		// prizeFee is read as hundredths of a yuan and printed with Float's toString; e.g. "150"
		// gives 1.5 and "100" gives 1.0.
		String text = prefix+Float.valueOf(Integer.parseInt(prizeFee)/100f)+" 元";
		SpannableString ss = new SpannableString(text);
		ForegroundColorSpan gray = new ForegroundColorSpan(Color.rgb(100, 100, 100));
		ForegroundColorSpan red = new ForegroundColorSpan(Color.RED);
		ForegroundColorSpan grayTail = new ForegroundColorSpan(Color.rgb(100, 100, 100));
		ss.setSpan(gray, 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The red span runs from the end of the prefix up to length-2, which leaves the two
		// trailing characters (a space and the currency unit) for the grey tail span; e.g. "…人民币
		// 1.5 元" colours only "1.5" red.
		ss.setSpan(red, prefix.length(), ss.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(grayTail, ss.length()-2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		messageView.setText(ss);
		messageView.setTextSize(12);
		messageView.setGravity(Gravity.CENTER);
		message.addView(messageView);

		LinearLayout ll_edittext = new LinearLayout(context);//兑换码输入布局
		ll_edittext.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, y7));
		ll_edittext.setOrientation(LinearLayout.HORIZONTAL);
		ll_edittext.setGravity(Gravity.CENTER_HORIZONTAL);
		// 编辑框
		TextView textview_exchangecode = new TextView(context);
		textview_exchangecode.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, textHeight));
		textview_exchangecode.setText("兑换码");
		textview_exchangecode.setGravity(Gravity.RIGHT);
		textview_exchangecode.setTextColor(Color.BLACK);
		textview_exchangecode.setTextSize(18);
		textview_exchangecode.setPadding(0, 0, smallSpace, 0);

		exchangeCodeEdit = new EditText(context);
		// The input box takes half the dialog width, e.g. 432 px when dipwith is 864.
		exchangeCodeEdit.setLayoutParams(new ViewGroup.LayoutParams(dipwith*5/10, textHeight));
		exchangeCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Digit-only input capped at six characters keeps the value at most 999999, so the later
		// Integer.parseInt cannot overflow.
		exchangeCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		exchangeCodeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		ll_edittext.addView(textview_exchangecode);
		ll_edittext.addView(exchangeCodeEdit);

		// 确定和取消的实现 begin
		final LinearLayout btnLayout = new LinearLayout(context);//确定和取消布局
		btnLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, y8));
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		btnLayout.setPadding(0, 0, 0, 0);
		btnLayout.setGravity(Gravity.CENTER);

		final Button btn_commitBuy = new Button(context);//确认按钮
		// Each button is 3/13 of the dialog width, e.g. 864*3/13 = 199 px after integer division.
		btn_commitBuy.setLayoutParams(new ViewGroup.LayoutParams(dipwith*3/13, textHeight));
		btn_commitBuy.setText("确认");
		btn_commitBuy.setTextColor(Color.WHITE);
		try (InputStream in = context.getAssets().open("unicom_base/exchanageCode.png")) {
			btn_commitBuy.setBackgroundDrawable(BitmapDrawable.createFromStream(
					in,"exchanageCode.png"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// A fixed smallSpace-wide empty view keeps the two buttons apart inside the centred row.
		View buttonGap = new View(context);
		buttonGap.setLayoutParams(new ViewGroup.LayoutParams(smallSpace,textHeight));

		final Button btn_cancel = new Button(context);//取消按钮
		btn_cancel.setLayoutParams(new ViewGroup.LayoutParams(dipwith*3/13, textHeight));
		btn_cancel.setText("取消");
		try (InputStream in = context.getAssets().open("unicom_base/exchanageCode.png")) {
			btn_cancel.setBackgroundDrawable(BitmapDrawable.createFromStream(
					in,"exchanageCode.png"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		btn_cancel.setTextColor(Color.WHITE);
		btn_cancel.setTextSize(11);

		btnLayout.addView(btn_commitBuy);
		btnLayout.addView(buttonGap);
		btnLayout.addView(btn_cancel);

		// 确定和取消的实现 end

		// 计费提示 备注
		LinearLayout remark = new LinearLayout(context);//备注界面的布局
		remark.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		remark.setGravity(Gravity.CENTER_HORIZONTAL);
		remark.setOrientation(LinearLayout.VERTICAL);
		remark.setPadding(0, yspace, 0, 0);

		// 水平线
		View remark_hline = new View(context);
		remark_hline.setLayoutParams(new ViewGroup.LayoutParams((int) (dipwith*0.8), bottomHeight));
		remark_hline.setBackgroundColor(Color.rgb(150, 150, 150));
		remark.addView(remark_hline);

		// 提示文字
		LinearLayout remark_tips = new LinearLayout(context);//提示文字布局
		remark_tips.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		remark_tips.setOrientation(LinearLayout.VERTICAL);//提示内容竖直排列
		remark_tips.setPadding(0, yspace, 0, yspace);

		TextView tips = new TextView(context);//感谢提示
		tips.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tips.setGravity(Gravity.CENTER);

		String str="";
		// Both values come from the "vacmsg" preferences file; a missing key yields "".
		String flagi = read(context, "vacmsg", "i");
		String flagp = read(context, "vacmsg", "p");
		// The empty check runs first, so decryption is attempted only on a stored value. The
		// first-use tip appears when "i" is missing or its decrypted form differs from the device
		// IMSI, and also when "p" is missing. Only when both checks pass is the second message
		// shown.
		if(flagi.equals("")||!(CryptUtil.decryptBy3DesAndBase64(flagi,MultimodeConfig.getAuthKeyStr())).equals(PhoneInfoTools.getIMSI(context))
				){
			str = "感谢支持正版应用(首次使用需0.1元短信费)";
		}else {
			if(flagp.equals("")){
				str = "感谢支持正版应用(首次使用需0.1元短信费)";
			}else {
				str = "感谢支持正版应用，轻松点击获得更多乐趣！";
			}
		}
		
		tips.setText(str);
		tips.setTextColor(Color.rgb(100, 100, 100));
		tips.setTextSize(10);

		TextView servicePhoneText = new TextView(context);//客服电话
		servicePhoneText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		servicePhoneText.setGravity(Gravity.CENTER);

		String tips2_label = "客服电话:";
		// bizPhone is appended as is; a null value is rendered as the text "null" by string
		// concatenation.
		SpannableString spannable_tips2 = new SpannableString(tips2_label+bizPhone);
		ForegroundColorSpan tips2_smallColor = new ForegroundColorSpan(Color.rgb(100, 100, 100));
		ForegroundColorSpan tips2_blue = new ForegroundColorSpan(Color.rgb(14, 36, 241));
		spannable_tips2.setSpan(tips2_smallColor, 0, tips2_label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The label keeps the grey span and everything after it, the phone number, is coloured
		// blue.
		spannable_tips2.setSpan(tips2_blue, tips2_label.length(), spannable_tips2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		servicePhoneText.setText(spannable_tips2);
		servicePhoneText.setTextSize(10);

		remark_tips.addView(tips);
		remark_tips.addView(servicePhoneText);
		// The order of these addView calls fixes the vertical order of the card: title, logos,
		// divider, price text, input, buttons, rule, tips.
		Llayout.addView(rlLayout);//将rlLayout这个支付标题层加入到大布局Llayout中
		Llayout.addView(sendFlagLayout);//将sendFlagLayout这个界面加入到大布局Llayout中

		Llayout.addView(spliterView2);
		Llayout.addView(message);
		Llayout.addView(ll_edittext);
		Llayout.addView(btnLayout);
		Llayout.addView(remark);
		Llayout.addView(remark_tips);
		scrollLayout.addView(Llayout);
		// Returning true consumes the touch, so the button's own click handling never runs and all
		// behaviour lives in this switch.
		btn_commitBuy.setOnTouchListener(new View.OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP://点击抬起

					// On release the normal image is restored before the code is validated, so the
					// button does not stay in its pressed look.
					try (InputStream in = context.getAssets().open("unicom_base/exchanageCode.png")) {
						btn_commitBuy.setBackgroundDrawable(BitmapDrawable.createFromStream(
								in,"exchanageCode.png"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
					// Clickability is switched off during submission and turned back on only when
					// the input is empty and the dialog stays open.
					btn_commitBuy.setClickable(false);
					if(!(exchangeCodeEdit.getText().toString() == null || "".equals(exchangeCodeEdit.getText().toString().trim()))){
						
						// The code reaches the listener as an int, so leading zeros are lost:
						// "001234" arrives as 1234.
						listener.OneSure(EXCHANGECODE,Integer.parseInt(exchangeCodeEdit.getText().toString().trim()));
						ExchangeCodeDialog.this.dismiss();
					}else {
						// Re-enables the button so the user can try again after entering a code.
						btn_commitBuy.setClickable(true);
						((Activity)context).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(context, "请输入兑换码", 1000).show();
								
							}
						});

						// An empty input returns false, leaving the ACTION_UP unconsumed.
						return false;

					}

					break;
				// Swaps to the pressed image while the finger is down.
				case MotionEvent.ACTION_DOWN://点击按下

					try (InputStream in = context.getAssets().open("unicom_base/exchanageCode_click.png")) {
						btn_commitBuy.setBackgroundDrawable(BitmapDrawable.createFromStream(
								in,"exchanageCode_click.png"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					break;

				// Any other action, such as a move or a cancel, shows the normal image again.
				default:
					try (InputStream in = context.getAssets().open("unicom_base/exchanageCode.png")) {
						btn_commitBuy.setBackgroundDrawable(BitmapDrawable.createFromStream(
								in,"exchanageCode.png"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					break;
				}

				return true;
			}
		});

		// This listener always returns false, so after this switch runs the button's default touch
		// handling still runs too.
		btn_cancel.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN://点击按钮
					try (InputStream in = context.getAssets().open("unicom_base/exchanageCode_click.png")) {
						btn_cancel.setBackgroundDrawable(BitmapDrawable.createFromStream(
								in,"exchanageCode_click.png"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_UP://抬起按钮
					// On release the listener receives CANCEL with code 0 and the dialog is
					// dismissed; control then falls into default and reloads the normal image once
					// more.
					btn_cancel.setClickable(false);
					try (InputStream in = context.getAssets().open("unicom_base/exchanageCode.png")) {
						btn_cancel.setBackgroundDrawable(BitmapDrawable.createFromStream(
								in,"exchanageCode.png"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					listener.OneSure(CANCEL,0);
					ExchangeCodeDialog.this.dismiss();
					// 继续执行default，恢复背景

				default:
					try (InputStream in = context.getAssets().open("unicom_base/exchanageCode.png")) {
						btn_cancel.setBackgroundDrawable(BitmapDrawable.createFromStream(
								in,"exchanageCode.png"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					break;
				}
				return false;
			}
		});
		// The close image only reacts to release: it reports CANCEL with 0 and dismisses, with no
		// pressed-state image.
		btn_close.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP://取消按钮

					btn_close.setClickable(false);
					listener.OneSure(CANCEL,0);
					ExchangeCodeDialog.this.dismiss();
					break;
				case MotionEvent.ACTION_DOWN:

					break;

				default:
					break;
				}
				return false;
			}
		});
		setContentView(scrollLayout);
		// The window gets the same width as the scroll view and the full screen height, matching
		// the layout parameters set on scrollLayout.
		lp.width = dipwith;
		lp.height = dm.heightPixels;
		this.getWindow().setAttributes(lp);
		// Touches outside the window do not close it, so every exit goes through a path that
		// notifies the listener.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * The flag is CANCEL with code 0, or EXCHANGECODE with the entered code. It is always called
	 * before the dialog is dismissed.
	 */
	public interface ExchangeCodeListener {
		public void OneSure(int flag,int code);

	}

	/**
	 * Returns the given Activity's display width in pixels, read the same way initView reads its
	 * metrics.
	 */
	public   int   getScreenWidth(Activity activity)
	{
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		return dm.widthPixels;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled, since getRepeatCount is 0 only for the initial
		// press; holding the key does not report CANCEL again.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			listener.OneSure(CANCEL,0);
			this.dismiss();
		}
		// After the listener call and dismiss, the key event is still passed to Dialog's own
		// handling.
		return super.onKeyDown(keyCode, event);

	}


}
