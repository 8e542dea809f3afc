/*
 * Builds, entirely in code, a full-screen Android dialog that collects a prepaid phone-card
 * payment: three card-type tabs, a line comparing the card value with the amount due, card number
 * and password fields, a confirm button and a footer. The constructor stores the amounts and the
 * listener, then calls buildLayout, which sizes each view from the Activity's display metrics and
 * requested orientation. Releasing a tab writes a type code into the shared params bean and a
 * prefix into a label, and the confirm handler later reads that label as proof that a type was
 * chosen. The close button, the back arrow, the hardware back key and a successful confirm each
 * report to ShenzhouFuListener with an operation code and then dismiss the dialog.
 */
package com.teltavik.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.beans.ShenzhouParamsBean;
import com.teltavik.tools.DensityUtil;
import com.teltavik.tools.PhoneInfoTools;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * Dialog whose whole view tree is created in buildLayout during construction, so it is ready
 * before show() is called.
 */
public class ShenzhouFuDialog extends Dialog{
	
	/**
	 * Kept only as an instance; buildLayout converts every dp value through the static
	 * DensityUtil.dip2px.
	 */
	private DensityUtil densityUtil;
	/**
	 * Must be an Activity: buildLayout casts it to read display metrics and the requested
	 * orientation, so any other Context throws ClassCastException there.
	 */
	private Context ownerContext;
	/**
	 * Amount due as given by the caller; shown in red in the summary line and copied into the bean
	 * on confirm.
	 */
	private String payMoney;
	/**
	 * Called on every exit path and never null-checked, so callers must pass a non-null listener.
	 */
	private ShenzhouFuListener listener;
	/**
	 * Shared result object filled in stages: card amount in the constructor, card type on tab
	 * release, and number, password and amount due on confirm; the same instance is handed to the
	 * listener.
	 */
	private ShenzhouParamsBean paramsBean;
	
	/**
	 * Operation codes passed to ShenzhouFuListener: CANCEL and BACK come with a null bean, COMMIT
	 * with the filled paramsBean.
	 */
	public final static int CANCEL = 1;
	public final static int BACK   = 2;
	public final static int COMMIT = 3;
	
	/**
	 * Stores the inputs and builds the views; the full-screen light theme without a title bar
	 * makes the dialog cover the whole screen.
	 */
	@SuppressWarnings("deprecation")
	public ShenzhouFuDialog(Context context, String payMoney, String cardMoney, ShenzhouFuListener listener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
	    ownerContext = context;
	    densityUtil = new DensityUtil(context);
	    this.payMoney = payMoney;
	    this.listener = listener;
	    paramsBean = new ShenzhouParamsBean();
	    // Must run before buildLayout, because the summary line reads the card amount back from
	    // the bean and uses its length to place the red span.
	    paramsBean.setCardMoney(cardMoney);
	    
	    // Building in the constructor means every listener created inside buildLayout captures
	    // views and state that already exist when the dialog first shows.
	    buildLayout();
	}
	
	
	
	/**
	 * Creates the view tree top-down (title bar, tabs, summary, card fields, confirm button,
	 * notes, footer), wires the touch listeners, and ends with setContentView on a ScrollView
	 * root.
	 */
	private void buildLayout(){
		// Android requires requestFeature before any content is set, so this has to stay ahead of
		// the setContentView call at the end.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		DensityUtil.dip2px(1);
		DensityUtil.dip2px(2);
		// Tiny, Small and Normal are pixel sizes converted from 3, 5 and 10 dp and are reused
		// below for padding and margins.
		int Tiny = DensityUtil.dip2px(3);
		int Small = DensityUtil.dip2px(5);
		DensityUtil.dip2px(20);
		DensityUtil.dip2px(30);
		DensityUtil.dip2px(40);
		int Normal = DensityUtil.dip2px(10);
		DensityUtil.dip2px(60);
		DensityUtil.dip2px(50);
		DensityUtil.dip2px(70);
		DensityUtil.dip2px(70);
		DensityUtil.dip2px(110);
		DensityUtil.dip2px(150);
		DensityUtil.dip2px(200);
		this.getWindow().getAttributes();
		// Reads the real display size in pixels; the cast requires ownerContext to be an Activity.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) ownerContext).getWindowManager().getDefaultDisplay().getMetrics(dm);  
		
		int screenWith = DensityUtil.dip2px(dm.widthPixels);//屏幕宽度  
		DensityUtil.dip2px(dm.heightPixels);
		// These raw pixel sizes, not dp values, drive the proportional heights and widths below.
		int screenWith1 = dm.widthPixels;//屏幕宽度  
		int screenHigh1 = dm.heightPixels;//屏幕高度
		Log.v("xyf", "dm.widthPixels =" + dm.widthPixels + ";dm.heightPixels = " + dm.heightPixels);
		System.out.println("dipwith = " + screenWith);
		
		// Outer vertical column holding the title bar and then the body; it is later placed inside
		// the ScrollView so tall content can scroll.
		LinearLayout LL_OutBg = new LinearLayout(ownerContext);
		LL_OutBg.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LL_OutBg.setOrientation(LinearLayout.VERTICAL);
		
		
		// Pixel heights set by the orientation branch below; each is a fraction of screen height
		// measured in 88ths.
		int resHidthDes = 0;
		int resBodyHidthDes = 0;
		int resFootHidthDes = 0;
		int resNormalDes = 0;
		int resButtonDes = 0;
		int resFootButtonDes = 0;
		int resTabButtonDes = 0;
		int resArrowDesOne = 0;
		
		// Only an exact SCREEN_ORIENTATION_LANDSCAPE request takes this branch; portrait,
		// unspecified or any other value falls to the portrait sizes. Multiplying before dividing
		// keeps integer truncation to the last step, e.g. a 1080 px tall landscape screen gives
		// header 10800/88 = 122, body 73440/88 = 834, footer 98, icon 98 and tab 122.
		if(((Activity) ownerContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)//横屏
		{
			resHidthDes = screenHigh1 * 10/88;
			resBodyHidthDes = screenHigh1 * 68/88;
			resFootHidthDes = screenHigh1 * 8/88;
			resNormalDes = screenHigh1 * 8 / 88;
			resButtonDes = screenHigh1 / 88;
			resFootButtonDes = screenHigh1 * 12/88;
			resTabButtonDes = screenHigh1 * 10/88;
			resArrowDesOne = screenHigh1*2/88;
		}
		else//竖屏
		{
			// Example for a 1920 px tall portrait screen: header 11520/88 = 130, body 140160/88 =
			// 1592, footer 130, icon 87, padding unit 21, confirm row 261, arrow 3840/150 = 25.
			resHidthDes = screenHigh1 * 6 / 88;//标题头
			resBodyHidthDes = screenHigh1 * 73 / 88;//文本
			resFootHidthDes = screenHigh1 * 6 / 88;//尾部
			resNormalDes = screenHigh1 * 4 / 88;//Normal 
			resButtonDes = screenHigh1 /88;
			resFootButtonDes =  screenHigh1 * 12/88;
			resTabButtonDes = screenHigh1*12/88;
			resArrowDesOne = screenHigh1*2/150;
		}
		
		/**
		 * Title Branch
		 * -------------------
		 */		
		LinearLayout LinMatchPaWaC = new LinearLayout(ownerContext);
		// Holds the scrollable card panel and, below it, the help/phone footer.
		LinMatchPaWaC.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinMatchPaWaC.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout RLMatchPaWaC = new RelativeLayout(ownerContext);
		// Title bar with a height of resHidthDes; the right padding keeps the close icon off the
		// edge.
		RLMatchPaWaC.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, resHidthDes));
		RLMatchPaWaC.setPadding(0, 0, resButtonDes, 0);
		
		//设置背景的圆角
		PhoneInfoTools.FullScreenCornerTop(RLMatchPaWaC);
		
		
		// Square of resNormalDes pixels pinned to the right and centred vertically, used by the
		// close button.
		RelativeLayout.LayoutParams ReLayout1 = new RelativeLayout.LayoutParams(resNormalDes, resNormalDes);
		ReLayout1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ReLayout1.addRule(RelativeLayout.CENTER_VERTICAL);
		ReLayout1.rightMargin = Small;
		
		// Wrap-content, centred in the bar; used by the title text.
		RelativeLayout.LayoutParams ReLayout2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ReLayout2.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		// Mirror of ReLayout1 on the left side, used by the back arrow.
		RelativeLayout.LayoutParams ReLayoutBack = new RelativeLayout.LayoutParams(resNormalDes, resNormalDes);
		ReLayoutBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ReLayoutBack.addRule(RelativeLayout.CENTER_VERTICAL);
		ReLayoutBack.leftMargin= Small;
		
		TextView titleText = new TextView(ownerContext);
		titleText.setText("中国联通沃商店统一支付—手机充值卡");
		titleText.setTextColor(Color.WHITE);
		titleText.setLayoutParams(ReLayout2);
		
		// Fake bold draws heavier strokes through the Paint and needs no bold typeface.
		titleText.getPaint().setFakeBoldText(true);
		
		final Button btn_cancel = new Button(ownerContext);
		// try-with-resources closes the asset stream once the drawable has been decoded; if the
		// asset cannot be opened, the trace is printed and the button is still added without a
		// background.
		try (InputStream in = ownerContext.getAssets().open("unicom_base/close.png")) {
			btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in, "close.png"));
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		btn_cancel.setLayoutParams(ReLayout1);
		btn_cancel.setPadding(Normal, Normal, Normal, Normal);
		
		final Button btn_back = new Button(ownerContext);
		btn_back.setLayoutParams(ReLayoutBack);
		try (InputStream in = ownerContext.getAssets().open("unicom_extend/back.png")) {
			btn_back.setBackgroundDrawable(Drawable.createFromStream(in, "back.png"));
		} catch (IOException e) {
		
			e.printStackTrace();
		}
		
		// RelativeLayout places children by their rules, so this order only decides which view is
		// drawn on top where they overlap.
		RLMatchPaWaC.addView(btn_back);
		RLMatchPaWaC.addView(titleText);
		RLMatchPaWaC.addView(btn_cancel);
		
		//停留时图片
		btn_cancel.setOnTouchListener(new View.OnTouchListener(){

			// Close handler: press and move show the pressed image, any other action restores the
			// normal one, and only ACTION_UP closes. Because it returns true for every event, it
			// consumes the gesture, and UP closes even when the finger was lifted off the button.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						try (InputStream in = ownerContext.getAssets().open("unicom_base/close_press.png")) {
							btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in, "close_press.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
					break;
					case MotionEvent.ACTION_UP:
						try (InputStream in = ownerContext.getAssets().open("unicom_base/close.png")) {
							btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in, "close.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Android delivers touch events to an OnTouchListener only while the view
						// is enabled, so disabling here stops a second UP from reporting CANCEL
						// twice before dismissal completes.
						btn_cancel.setEnabled(false);
						listener.opearation(CANCEL, null);
						ShenzhouFuDialog.this.dismiss();
					break;
					// Restores the normal image without closing.
					case MotionEvent.ACTION_OUTSIDE:
						try (InputStream in = ownerContext.getAssets().open("unicom_base/close.png")) {
							btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in, "close.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
					break;
					// Covers ACTION_CANCEL and any other action: the image goes back to normal and
					// nothing is reported.
					default:
						try (InputStream in = ownerContext.getAssets().open("unicom_base/close.png")) {
							btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in, "close.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
					break;
				}
				return true;
			}
			
		});
		
		// Back-arrow handler with the same press/restore pattern as the close button, except that
		// release reports BACK instead of CANCEL.
		btn_back.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					try (InputStream in = ownerContext.getAssets().open("unicom_extend/back_press.png")) {
						btn_back.setBackgroundDrawable(Drawable.createFromStream(in, "back_press.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
				case MotionEvent.ACTION_UP:
					try (InputStream in = ownerContext.getAssets().open("unicom_extend/back.png")) {
						btn_back.setBackgroundDrawable(Drawable.createFromStream(in, "back.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Disabled before the callback so that further touch events no longer reach
					// this listener.
					btn_back.setEnabled(false);
					listener.opearation(BACK, null);
					ShenzhouFuDialog.this.dismiss();
				break;
				case MotionEvent.ACTION_OUTSIDE:
					try (InputStream in = ownerContext.getAssets().open("unicom_extend/back.png")) {
						btn_back.setBackgroundDrawable(Drawable.createFromStream(in, "back.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
				break;
				default:
					try (InputStream in = ownerContext.getAssets().open("unicom_extend/back.png")) {
						btn_back.setBackgroundDrawable(Drawable.createFromStream(in, "back.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
				}
				
			return true;
			}
			
		});
		
		
		/**
		 * CONTENT BRANCH 
		 *---------------------
		 */
		ScrollView SVMatchPaFi = new ScrollView(ownerContext);
		// Root of the content view; everything built below ends up inside it.
		SVMatchPaFi.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		LinearLayout LinMatchPaW = new LinearLayout(ownerContext);
		LinMatchPaW.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		LinMatchPaW.setOrientation(LinearLayout.VERTICAL);
		// Side padding of Normal, with a top gap of two padding units above the card panel.
		LinMatchPaW.setPadding(Normal, resButtonDes * 2, Normal, 0);
		// Being focusable in touch mode lets this container hold focus itself instead of a text
		// field.
		LinMatchPaW.setFocusable(true);
		LinMatchPaW.setFocusableInTouchMode(true);
		//文本行
		LinearLayout LinMatchPaW_TAB = new LinearLayout(ownerContext);
		// Card panel with a fixed height of resBodyHidthDes and a rounded, pale red background; it
		// holds the tabs, summary, fields, confirm row and notes.
		LinMatchPaW_TAB.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, resBodyHidthDes));
		LinMatchPaW_TAB.setOrientation(LinearLayout.VERTICAL);
		LinMatchPaW_TAB.setBackgroundDrawable(PhoneInfoTools.GetCorner(10f, Color.rgb(0xff, 0xf0,0xf0)));
		LinMatchPaW_TAB.setPadding(0, resButtonDes, 0, 0);
		
		
		
		// One params object is shared by all three tab columns: a base width of a quarter of the
		// screen (270 px on a 1080 px wide screen) plus weight 1, so leftover row width is split
		// equally among them.
		TableRow.LayoutParams viewParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		viewParams.weight = 1;
		viewParams.width = dm.widthPixels / 4;//总的长度
		
		// A TableRow is used as a horizontal LinearLayout holding the three tab columns.
		TableRow TableRowMatchPaWatCn = new TableRow(ownerContext);
		TableRowMatchPaWatCn.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		TableRowMatchPaWatCn.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout LLvUnicom = new LinearLayout(ownerContext);
		LLvUnicom.setLayoutParams(viewParams);
		LLvUnicom.setOrientation(LinearLayout.VERTICAL);
		LLvUnicom.setPadding(Normal, 0, 0, 0);
		LLvUnicom.setGravity(Gravity.CENTER_HORIZONTAL);
		// First tab; its release stores card type "1".
		final Button btn_unciom = new Button(ownerContext);
		
		btn_unciom.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, resTabButtonDes));
		btn_unciom.setText("联通充值卡");
		
		// In portrait the tab height is replaced by screenHigh1*5/88 (109 px on a 1920 px screen),
		// and the text drops to 12 sp.
		if(((Activity) ownerContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
		{
			btn_unciom.setTextSize(12);
			btn_unciom.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, screenHigh1 * 5 /88));
						
		}
		
		try (InputStream in = ownerContext.getAssets().open("unicom_extend/bt_info_unclick.png")) {
			btn_unciom.setBackgroundDrawable(Drawable.createFromStream(in, "bt_info_unclick.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		// Arrow under the tab. INVISIBLE keeps its space in the layout, so showing one arrow on
		// press does not shift the row.
		final ImageView img_downunicom = new ImageView(ownerContext);
		img_downunicom.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, resArrowDesOne));
		img_downunicom.setAdjustViewBounds(true);
		try (InputStream in = ownerContext.getAssets().open("unicom_extend/card_btn_down.png")) {
			img_downunicom.setBackgroundDrawable(Drawable.createFromStream(in, "card_btn_down.png"));
			img_downunicom.setVisibility(View.INVISIBLE);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		LLvUnicom.addView(btn_unciom);
		LLvUnicom.addView(img_downunicom);//下面一个箭头
		
		// Second tab column; its button's release stores card type "0".
		LinearLayout LLOpChinamobile = new LinearLayout(ownerContext);
		LLOpChinamobile.setLayoutParams(viewParams);//中国移动
		LLOpChinamobile.setOrientation(LinearLayout.VERTICAL);
		LLOpChinamobile.setPadding(Normal, 0, 0, 0);
		LLOpChinamobile.setGravity(Gravity.CENTER_HORIZONTAL);
		
		final Button btn_chinamobile = new Button(ownerContext);
		btn_chinamobile.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, resTabButtonDes));
		btn_chinamobile.setText("移动充值卡");
		
		if(((Activity) ownerContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
		{
			btn_chinamobile.setTextSize(12);
			btn_chinamobile.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, screenHigh1 * 5 /88));
						
		}
		try (InputStream in = ownerContext.getAssets().open("unicom_extend/bt_info_unclick.png")) {
			btn_chinamobile.setBackgroundDrawable(Drawable.createFromStream(in,
					"bt_info_unclick.png"));
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		final ImageView img_downchinamobile = new ImageView(ownerContext);
		img_downchinamobile.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, resArrowDesOne));
		img_downchinamobile.setAdjustViewBounds(true);
		// Tiny top padding spaces this arrow slightly below its button.
		img_downchinamobile.setPadding(0, Tiny, 0, 0);
		try (InputStream in = ownerContext.getAssets().open("unicom_extend/card_btn_down.png")) {
			img_downchinamobile.setBackgroundDrawable(Drawable.createFromStream(in, "card_btn_down.png"));
			img_downchinamobile.setVisibility(View.INVISIBLE);
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		LLOpChinamobile.addView(btn_chinamobile);
		LLOpChinamobile.addView(img_downchinamobile);//下面一个箭头
		
		// Third column; it is the only one with right padding, which keeps the last tab off the
		// panel edge.
		LinearLayout LLOpTelecom = new LinearLayout(ownerContext);
		LLOpTelecom.setLayoutParams(viewParams);
		LLOpTelecom.setOrientation(LinearLayout.VERTICAL);
		LLOpTelecom.setPadding(Normal, 0, Normal, 0);
		LLOpTelecom.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// Third tab; its release stores card type "2".
		final Button btn_dianxin = new Button(ownerContext);
		btn_dianxin.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, resTabButtonDes));
		btn_dianxin.setText("电信充值卡");
		
		if(((Activity) ownerContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
		{
			btn_dianxin.setTextSize(12);
			btn_dianxin.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, screenHigh1 * 5 /88));
						
		}
		try (InputStream in = ownerContext.getAssets().open("unicom_extend/bt_info_unclick.png")) {
			btn_dianxin.setBackgroundDrawable(Drawable.createFromStream(in, "bt_info_unclick.png"));
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		final ImageView img_downdianxin = new ImageView(ownerContext);
		img_downdianxin.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, resArrowDesOne));
		img_downdianxin.setAdjustViewBounds(true);
		try (InputStream in = ownerContext.getAssets().open("unicom_extend/card_btn_down.png")) {
			img_downdianxin.setBackgroundDrawable(Drawable.createFromStream(in, "card_btn_down.png"));
			img_downdianxin.setVisibility(View.INVISIBLE);
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		LLOpTelecom.addView(btn_dianxin);
		LLOpTelecom.addView(img_downdianxin);//下面一个箭头
		
		// Adding order sets the tabs left to right: first, second, third.
		TableRowMatchPaWatCn.addView(LLvUnicom);
		TableRowMatchPaWatCn.addView(LLOpChinamobile);
		TableRowMatchPaWatCn.addView(LLOpTelecom);
		
		
		/**
		 * 提示信息行
		 * --------------
		 */
		LinearLayout LLMatchPaWatCn = new LinearLayout(ownerContext);
		// Note and summary block, indented by Normal.
		LLMatchPaWatCn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		LLMatchPaWatCn.setOrientation(LinearLayout.VERTICAL);
		LLMatchPaWatCn.setPadding(Normal, resButtonDes, 0, 0);
		//标题行
		TextView txtInfoTitle = new TextView(ownerContext);
		txtInfoTitle.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		txtInfoTitle.setText("注:请确认您的充值卡金额不低于所需充值的数目");
		
		LinearLayout LLMatchPaWatCn_TWO = new LinearLayout(ownerContext);
		LLMatchPaWatCn_TWO.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		LLMatchPaWatCn_TWO.setOrientation(LinearLayout.HORIZONTAL);
		
		// One line only; a long summary is shortened in the middle so both amounts stay partly
		// visible.
		TextView txtSelectInfo = new TextView(ownerContext);
		txtSelectInfo.setSingleLine();
		txtSelectInfo.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		txtSelectInfo.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
		// Reads e.g. 您选择50元面额的充值卡，将充值30元 for card amount "50" and payMoney "30".
		SpannableString sp = new SpannableString("您选择" + paramsBean.getCardMoney() + "元面额的充值卡，将充值"+ payMoney +"元");
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		// Marks the card amount red: with "50" the span covers [3,5), since the prefix 您选择 is 3
		// characters.
		sp.setSpan(span, "您选择".length(), "您选择".length() + paramsBean.getCardMoney().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan span1 = new ForegroundColorSpan(Color.RED);
		// Marks the amount due red up to, but not including, the final 元. With the example above
		// it starts at 3+2+11 = 16 and ends at length 19 minus 1 = 18, covering 30. The offsets
		// come from the literal pieces, so changing the wording means changing both calls.
		sp.setSpan(span1, "您选择".length() + paramsBean.getCardMoney().length() + "元面额的充值卡，将充值".length(), sp.length() - 1 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
		
		
		txtSelectInfo.setText(sp);
		
		// Starts empty and only gets text when a tab is released; the confirm handler treats
		// non-empty text as "a card type is chosen".
		final TextView txt_info = new TextView(ownerContext);
		txt_info.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		txt_info.setGravity(Gravity.CENTER_VERTICAL);
		
		// Placed before the summary, so the chosen card type reads as a prefix to it.
		LLMatchPaWatCn_TWO.addView(txt_info);
		LLMatchPaWatCn_TWO.addView(txtSelectInfo);
		LLMatchPaWatCn.addView(txtInfoTitle);
		LLMatchPaWatCn.addView(LLMatchPaWatCn_TWO);
		
		/**
		 * 充值卡号
		 * --------------------
		 */
		// 充值卡号
		LinearLayout LLMatchPaW_Two = new LinearLayout(ownerContext);
		// Card number and password rows, stacked vertically.
		LLMatchPaW_Two.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LLMatchPaW_Two.setOrientation(LinearLayout.VERTICAL);
		LLMatchPaW_Two.setPadding(Normal, resButtonDes, 0, 0);

		LinearLayout LLMatchPaWa_Tw_Thw = new LinearLayout(ownerContext);
		
		LLMatchPaWa_Tw_Thw.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		LLMatchPaWa_Tw_Thw.setOrientation(LinearLayout.HORIZONTAL);
		
		final TextView txtCardNum = new TextView(ownerContext);
		txtCardNum.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		txtCardNum.setText("卡号:");
		txtCardNum.setPadding(Small, 0, 0, 0);
		
		final EditText edit_cardNumber = new EditText(ownerContext);
		// Field width is two thirds of the screen width in pixels, e.g. 720 on a 1080 px screen;
		// both fields use it so they line up.
		edit_cardNumber.setLayoutParams(new LayoutParams(screenWith1 * 2/ 3, LayoutParams.WRAP_CONTENT));
		edit_cardNumber.setHint("请输入充值卡卡号");
		// Numeric keyboard for the card number.
		edit_cardNumber.setInputType(InputType.TYPE_CLASS_NUMBER);//数字输入类型
		
		LLMatchPaWa_Tw_Thw.addView(txtCardNum);
		LLMatchPaWa_Tw_Thw.addView(edit_cardNumber);
		/*
		 * 充值卡密码
		 * -----------------------
		 */
		// 充值卡密码
		LinearLayout LLMatchPaWa_Tw_Four = new LinearLayout(ownerContext);
		
		LLMatchPaWa_Tw_Four.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LLMatchPaWa_Tw_Four.setOrientation(LinearLayout.HORIZONTAL);
		
		final TextView txtCardSecret = new TextView(ownerContext);
		txtCardSecret.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		txtCardSecret.setText("密码:");
		txtCardSecret.setPadding(Small, 0, 0, 0);
		
		final EditText edit_cardPasswd = new EditText(ownerContext);
		edit_cardPasswd.setLayoutParams(new LayoutParams(screenWith1 * 2/ 3, LayoutParams.WRAP_CONTENT));
		edit_cardPasswd.setHint("请输入充值卡密码");
		// Class TEXT with the PASSWORD variation masks the typed characters.
		edit_cardPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//密码输入类型
		
		LLMatchPaWa_Tw_Four.addView(txtCardSecret);
		LLMatchPaWa_Tw_Four.addView(edit_cardPasswd);
		
		LLMatchPaW_Two.addView(LLMatchPaWa_Tw_Thw);
		LLMatchPaW_Two.addView(LLMatchPaWa_Tw_Four);
		
		/**
		 * 确认充值
		 * ------------------
		 */
		LinearLayout LLMatchPaW_Thr = new LinearLayout(ownerContext);
		// Confirm row with a height of resFootButtonDes, its button centred horizontally.
		LLMatchPaW_Thr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, resFootButtonDes));
		LLMatchPaW_Thr.setOrientation(LinearLayout.HORIZONTAL);
		LLMatchPaW_Thr.setGravity(Gravity.CENTER_HORIZONTAL);// 设置方向为平行方向的中心
		LLMatchPaW_Thr.setPadding(0, resButtonDes, 0, resButtonDes);
		
		//确认充值  
		final Button btn_commit = new Button(ownerContext);
		
		// Width is a third of the screen in both orientations; portrait uses a fixed height of
		// screenHigh1*5/88, while landscape fills the row height.
		if(((Activity) ownerContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
		{
			btn_commit.setLayoutParams(new LayoutParams(dm.widthPixels/ 3,  screenHigh1 * 5 /88));
		}
		else
		{
			btn_commit.setLayoutParams(new LayoutParams(dm.widthPixels/ 3,  LayoutParams.MATCH_PARENT));
		}
		btn_commit.setText("确认充值");
		btn_commit.setTextColor(Color.WHITE);
		
		try (InputStream in = ownerContext.getAssets().open("unicom_extend/bt_sure_normal.9.png")) {
			btn_commit.setBackgroundDrawable(Drawable.createFromStream(in, "bt_sure_normal.9.png"));
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		LLMatchPaW_Thr.addView(btn_commit);
		
		//in background-movement  停留时图片
		btn_chinamobile.setOnTouchListener(new View.OnTouchListener() {

			// Second-tab handler. Press highlights this tab, resets the other two and shows only
			// its arrow; release sets the label prefix and card type "0". Three streams are opened
			// because each decoded drawable needs its own.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					try (InputStream in1 = ownerContext.getAssets().open("unicom_extend/bt_info.png");
							InputStream in2 = ownerContext.getAssets().open("unicom_extend/bt_info_unclick.png");
							InputStream in3 = ownerContext.getAssets().open("unicom_extend/bt_info_unclick.png")) {
						btn_chinamobile.setBackgroundDrawable(Drawable.createFromStream(in1, "bt_info.png"));
						btn_unciom.setBackgroundDrawable(Drawable.createFromStream(in2, "bt_info_unclick.png"));
						btn_dianxin.setBackgroundDrawable(Drawable.createFromStream(in3, "bt_info_unclick.png"));
						
						img_downchinamobile.setVisibility(View.VISIBLE);
						img_downdianxin.setVisibility(View.INVISIBLE);
						img_downunicom.setVisibility(View.INVISIBLE);
						
					} catch (IOException e) {
						
						e.printStackTrace();
					}
				break;
				case MotionEvent.ACTION_UP:
					//专属更改txtinfo:值来源：移动充值卡
					txt_info.setText("移动充值卡用户,");
					// The type code is stored only on release, so pressing without lifting does
					// not choose a type.
					paramsBean.setCardType("0");
					
					try (InputStream in = ownerContext.getAssets().open("unicom_extend/bt_info.png")) {
						btn_chinamobile.setBackgroundDrawable(Drawable.createFromStream(in, "bt_info.png"));
					} catch (IOException e) {
						
						e.printStackTrace();
					}
					
				break;
				default:
					// Covers move, cancel and other actions: the tab keeps its highlighted image
					// and nothing else changes.
					try (InputStream in = ownerContext.getAssets().open("unicom_extend/bt_info.png")) {
						btn_chinamobile.setBackgroundDrawable(Drawable.createFromStream(in, "bt_info.png"));
					} catch (IOException e) {
						
						e.printStackTrace();
					}
					break;
				}
				return true;
			}
		});
		
		
		//in background-movement  停留时图片
		btn_dianxin.setOnTouchListener(new View.OnTouchListener() {

			// Third-tab handler, following the same pattern; release stores card type "2".
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					try (InputStream in1 = ownerContext.getAssets().open("unicom_extend/bt_info.png");
							InputStream in2 = ownerContext.getAssets().open("unicom_extend/bt_info_unclick.png");
							InputStream in3 = ownerContext.getAssets().open("unicom_extend/bt_info_unclick.png")) {
						btn_dianxin.setBackgroundDrawable(Drawable.createFromStream(in1, "bt_info.png"));
						btn_unciom.setBackgroundDrawable(Drawable.createFromStream(in2, "bt_info_unclick.png"));
						btn_chinamobile.setBackgroundDrawable(Drawable.createFromStream(in3, "bt_info_unclick.png"));
						
						img_downdianxin.setVisibility(View.VISIBLE);
						img_downchinamobile.setVisibility(View.INVISIBLE);
						img_downunicom.setVisibility(View.INVISIBLE);
						
					} catch (IOException e) {
						
						e.printStackTrace();
					}
				break;
				case MotionEvent.ACTION_UP:
					//专属更改txtinfo:值来源：电信充值卡
					txt_info.setText("电信充值卡用户,");
					// Last release wins: cardType and the label are overwritten by whichever tab
					// was released most recently.
					paramsBean.setCardType("2");
					
					try (InputStream in = ownerContext.getAssets().open("unicom_extend/bt_info.png")) {
						btn_dianxin.setBackgroundDrawable(Drawable.createFromStream(in, "bt_info.png"));
					} catch (IOException e) {
						
						e.printStackTrace();
					}
					
				break;
				default:
					try (InputStream in = ownerContext.getAssets().open("unicom_extend/bt_info.png")) {
						btn_dianxin.setBackgroundDrawable(Drawable.createFromStream(in, "bt_info.png"));
					} catch (IOException e) {
						
						e.printStackTrace();
					}
					break;
				}
				return true;
			}
		});
		
		//in background-movement  停留时图片
		btn_unciom.setOnTouchListener(new View.OnTouchListener() {

			// First-tab handler. Press shows only its arrow and sets images on all three tabs;
			// release sets the label prefix, card type "1" and this tab's highlighted image.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					try (InputStream in1 = ownerContext.getAssets().open("unicom_extend/bt_info.png");
							InputStream in2 = ownerContext.getAssets().open("unicom_extend/bt_info_unclick.png");
							InputStream in3 = ownerContext.getAssets().open("unicom_extend/bt_info_unclick.png")) {
						btn_unciom.setBackgroundDrawable(Drawable.createFromStream(in1, "bt_info_unclick.png"));
						btn_dianxin.setBackgroundDrawable(Drawable.createFromStream(in2, "bt_info.png"));
						btn_chinamobile.setBackgroundDrawable(Drawable.createFromStream(in3, "bt_info_unclick.png"));
						
						img_downunicom.setVisibility(View.VISIBLE);
						img_downchinamobile.setVisibility(View.INVISIBLE);
						img_downdianxin.setVisibility(View.INVISIBLE);
						
					} catch (IOException e) {
						
						e.printStackTrace();
					}
				break;
				case MotionEvent.ACTION_UP:
					//专属更改txtinfo:值来源：联通充值卡
					txt_info.setText("联通充值卡用户,");
					paramsBean.setCardType("1");
					
					try (InputStream in = ownerContext.getAssets().open("unicom_extend/bt_info.png")) {
						btn_unciom.setBackgroundDrawable(Drawable.createFromStream(in, "bt_info.png"));
					} catch (IOException e) {
						
						e.printStackTrace();
					}
					
				break;
				default:
					try (InputStream in = ownerContext.getAssets().open("unicom_extend/bt_info.png")) {
						btn_unciom.setBackgroundDrawable(Drawable.createFromStream(in, "bt_info.png"));
					} catch (IOException e) {
						
						e.printStackTrace();
					}
					break;
				}
				return true;
			}
		});
		
		
		
		// Confirm handler: only ACTION_UP acts, and every other action is consumed without change.
		// Checks run in order (type chosen, then number and password), and the first failure shows
		// a toast, re-enables the button and stops.
		btn_commit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					case MotionEvent.ACTION_UP:
						// Disabled up front so that no further touch reaches this listener while
						// the submission is processed; each failure path re-enables it.
						btn_commit.setEnabled(false);
						
						// The label text is the only record of a selection here;
						// paramsBean.getCardType is not consulted.
						if(txt_info != null && !"".equals(txt_info.getText().toString())){
						}else{
							Toast.makeText(ownerContext, "请选择充值卡类型", 1000).show();
							btn_commit.setEnabled(true);
							return false;
						}
						
						// Trimmed before checking, so input made only of spaces counts as empty.
						if("".equals(edit_cardNumber.getText().toString().trim()) || "".equals(edit_cardPasswd.getText().toString().trim())){
							btn_commit.setEnabled(true);
							Toast.makeText(ownerContext, "充值卡号或密码不能为空", 1000).show();
							return false;
						}
						
						// Trimmed values go into the bean together with the amount due from the
						// constructor; the card type is already in it from the tab release.
						paramsBean.setCardNo(edit_cardNumber.getText().toString().trim());
						paramsBean.setCardPassWord(edit_cardPasswd.getText().toString().trim());
						paramsBean.setPayMoney(payMoney);
						
						// The listener receives the dialog's own bean instance, then the dialog is
						// dismissed.
						listener.opearation(COMMIT, paramsBean);
						ShenzhouFuDialog.this.dismiss();
					break;
				}
				return true;
			}
			
		});
		/**
		 * 说明文字
		 * -------------------------
		 */
		LinearLayout LinMatchPaW_Fuo = new LinearLayout(ownerContext);
		// Numbered notes below the confirm button, in 12 sp text.
		LinMatchPaW_Fuo.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		LinMatchPaW_Fuo.setOrientation(LinearLayout.VERTICAL);
		LinMatchPaW_Fuo.setPadding(Normal, 0, 0, 0);
		
		TextView txtRule = new TextView(ownerContext);
		txtRule.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		SpannableString rulesCard = new SpannableString("1.请您选择正确的充值卡面额，以免造成损失。由此所造成的损失由用户自行承担，本公司不承担任何责任！");
		ForegroundColorSpan spRules = new ForegroundColorSpan(Color.RED);
		// Colours characters [6,14) red, the eight characters after 1.请您选择; like the summary line,
		// the offsets come from literal prefixes.
		rulesCard.setSpan(spRules, "1.请您选择".length(), "1.请您选择正确的充值卡面额".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtRule.setText(rulesCard);
		txtRule.setTextSize(12);
		TextView txtSupport = new TextView(ownerContext);
		txtSupport.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		txtSupport.setText("2.支持中国联通发行的手机话费充值卡，中国移动发行的手机话费充值卡，中国电信发行的手机话费充值卡。");
		txtSupport.setTextSize(12);
		
		LinMatchPaW_Fuo.addView(txtRule);
		LinMatchPaW_Fuo.addView(txtSupport);
		
		/**
		 * BOTTOM BRANCH Help Add / Service Phone
		 * -----------------------
		 * */
		//help
		LinearLayout LLMatchPaWatCn_W = new LinearLayout(ownerContext);
		// Footer of height resFootHidthDes, outside the card panel, holding the help button and
		// the phone line.
		LLMatchPaWatCn_W.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, resFootHidthDes));
		LLMatchPaWatCn_W.setGravity(Gravity.CENTER_VERTICAL);
		
		final Button btn_help = new Button(ownerContext);
		
		LinearLayout.LayoutParams paramsHelp;
		// The help button size is a fraction of the screen. On a 1080x1920 portrait screen: width
		// 16200/66 = 245 and height 1920*27/66/6 = 130. On a 1920x1080 landscape screen: 19200/66
		// = 290 and 1080*7/2/38 = 99.
		if(((Activity) ownerContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
		{
			paramsHelp = new LinearLayout.LayoutParams(new LayoutParams(dm.widthPixels * 15 / 66, dm.heightPixels * 27 / 66 / 6));
		}
			
		else
		{
			paramsHelp = new LinearLayout.LayoutParams(new LayoutParams(dm.widthPixels * 10 / 66, dm.heightPixels * 7 /2/ 38));
		}
	
		paramsHelp.leftMargin = Normal;
				
				
		btn_help.setLayoutParams(paramsHelp);
		btn_help.setText("帮助");
		
		try (InputStream in = ownerContext.getAssets().open("unicom_extend/bt_help.9.png")) {
			btn_help.setBackgroundDrawable(Drawable.createFromStream(in, "bt_help.9.png"));
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		TextView txt_phone = new TextView(ownerContext);
		// MATCH_PARENT after the fixed-width button gives this text the rest of the row, and right
		// gravity pushes the number to the far edge.
		txt_phone.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		txt_phone.setText("客服电话:000 000 000");
		txt_phone.setGravity(Gravity.RIGHT);
		txt_phone.setPadding(0, 0, Normal, 0);
		LLMatchPaWatCn_W.addView(btn_help);
		LLMatchPaWatCn_W.addView(txt_phone);
		
		// Vertical order inside the card panel: tabs, summary, card fields, confirm row, notes.
		LinMatchPaW_TAB.addView(TableRowMatchPaWatCn);//tab切换页
		LinMatchPaW_TAB.addView(LLMatchPaWatCn);//txtinfo
		LinMatchPaW_TAB.addView(LLMatchPaW_Two);//卡号密码部分
		LinMatchPaW_TAB.addView(LLMatchPaW_Thr);//确认充值
		LinMatchPaW_TAB.addView(LinMatchPaW_Fuo);//文本说明部分
		
		/**
		 * 完成填充各部分   
		 * ------------------------
		 * **/
		LinMatchPaW.addView(LinMatchPaW_TAB);
		
		/**
		 * 连接到SCROLLVIEW
		 * 
		 * */
		LinMatchPaWaC.addView(LinMatchPaW);
		// The footer sits below the padded body column, not inside the tinted card panel.
		LinMatchPaWaC.addView(LLMatchPaWatCn_W);
		// Title bar first, then body; the title bar is therefore part of the scrolling content.
		LL_OutBg.addView(RLMatchPaWaC);
		LL_OutBg.addView(LinMatchPaWaC);
		SVMatchPaFi.addView(LL_OutBg);
		// Setting the content last installs the finished tree in one call, after requestFeature at
		// the top.
		this.setContentView(SVMatchPaFi);
	}
	
	
	/**
	 * Accepts an optional sign followed by digits with an optional fraction, or by an optional
	 * lone fraction. So "12.5", ".5" and "-3" match, and so do "", "+" and "-", because the second
	 * alternative may be empty; "1." does not match.
	 */
	private static boolean isNumeric(String str){
		Pattern pattern = Pattern.compile("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
		return pattern.matcher(str).matches();
	}
	
	//onback事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/**
		 * Back事件处理
		 */
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Only the first back event of a press (repeat count 0) reports BACK and dismisses, so
			// holding the key does not report it again.
			listener.opearation(BACK, null);
			ShenzhouFuDialog.this.dismiss();
		}
		// Returns true for every key, so the dialog consumes all key events, including ones it
		// ignores.
		return true;
	}
	
	/**
	 * Single callback for all outcomes: the int is CANCEL, BACK or COMMIT, and the bean is
	 * non-null only for COMMIT. It runs from touch or key handlers just before the dialog
	 * dismisses.
	 */
	public interface ShenzhouFuListener{
		public void opearation(int operation, ShenzhouParamsBean params);
	}
}
