/*
 * Builds a modal result dialog entirely in code: a title bar with a close button, two logo images,
 * the caller's message, confirm and cancel buttons, and a footer with a notice and a support phone
 * number. The constructor stores the context and listener and then calls initView. initView sizes
 * everything from the screen metrics of the Activity that the context must be, and picks the
 * notice text from two values in the "vacmsg" shared preferences. The confirm, cancel and close
 * buttons and the back key each report one result code to the listener through OneSure and then
 * dismiss the dialog. Button images are loaded from assets, and a failed load only prints a stack
 * trace, leaving the button without its image.
 */
package com.teltavik.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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

import java.io.IOException;
import java.io.InputStream;

public class PExchangeCodeSuccess extends Dialog{

	/**
	 * Kept for asset access and layout inflation after construction; initView casts it to
	 * Activity, so it must be one.
	 */
	private Context context;
	/**
	 * Receives exactly one OneSure call for each exit the dialog wires up: confirm, cancel, close
	 * or back key.
	 */
	private ExchangeCodeSuccess.ExchangeCodeSuccessListener listener;
	private DensityUtil densityUtil;
	
	/**
	 * Result codes for OneSure: confirm sends EXCHANGECODE, while cancel, close and the back key
	 * send CANCEL.
	 */
	public final static int ENSURE = 1;
	public final static int CANCEL = 2;
	public final static int OTHERPAY = 5;
	public final static int EXCHANGECODE = 6;
	
	/**
	 * Reads a private preference file and returns an empty string when the key is absent, so
	 * callers can compare with "" instead of checking for null.
	 */
	private String getPrefString(Context prefContext, String prefsName, String prefKey) {
		SharedPreferences sp = prefContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		String prefValue = "";
		prefValue = sp.getString(prefKey, "");
		return prefValue;
	}
	
	/**
	 * Builds the whole view tree here, so the dialog is ready to show as soon as it is
	 * constructed; the empty string passed as the first initView argument is never read there.
	 */
	public PExchangeCodeSuccess(final Context context, String phone, String msg, ExchangeCodeSuccess.ExchangeCodeSuccessListener listener)
	{
		super(context,android.R.style.Theme_Dialog);
		this.context = context;
		this.listener = listener;
		this.densityUtil = new DensityUtil(this.context);
		initView("", msg, phone);
	}
	
	private void initView(String url, String msg, String phone)
	{
		// Must run before setContentView at the end of this method, because Android rejects window
		// features requested after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		
		int lineWidth = DensityUtil.dip2px(1);
		int margin3 = DensityUtil.dip2px(2);
		int smallPadding = DensityUtil.dip2px(3);
		int rightPadding = DensityUtil.dip2px(5);
		int gapHeight = DensityUtil.dip2px(20);
		int closeSize = DensityUtil.dip2px(30);
		int titleHeight = DensityUtil.dip2px(40);
		int logoPadding = DensityUtil.dip2px(10);
		int buttonHeight = DensityUtil.dip2px(50);
		int margin11 = DensityUtil.dip2px(70);
		int margin12 = DensityUtil.dip2px(70);
		int margin13 = DensityUtil.dip2px(110);
		int margin14 = DensityUtil.dip2px(150);
		int margin15 = DensityUtil.dip2px(200);
		
		// lp is read now but only changed and written back after setContentView, when the width is
		// applied.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        // The dialog width is 90% of the screen and baseHeight is 60% of its height. On a 1080x1920
        // screen, width = 972 and baseHeight = 1152, so padding = 28, padding2 = 57, padding3 = 86
        // and padding4 = 115 pixels.
        int width = (int)(dm.widthPixels * 0.9);
        int baseHeight = (int) (dm.heightPixels * 0.6);
        int padding = baseHeight/40;
        
        // The multiplication comes before the division so the integer result keeps its precision.
        // For baseHeight = 1152, baseHeight*2/40 = 57, while baseHeight/40*2 would give 56.
        int padding2 = baseHeight*2/40;
        int padding3 = baseHeight*3/40;
        int padding4 = baseHeight*4/40;
      
		Log.v("xyf","dm.widthPixels ="+dm.widthPixels+";dm.heightPixels = " + dm.heightPixels);
        
        // The colour has zero alpha, so the window itself is invisible and only the rounded grey
        // background of content_layout shows.
        getWindow().setBackgroundDrawable(PhoneInfoTools.GetCorner(0.1f, Color.argb(0, 255, 255, 255)));
		
		ScrollView all_layout = new ScrollView(context);
		LayoutParams all_layout_LP = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
		all_layout.setLayoutParams(all_layout_LP);
		// The top padding of padding3 (86 pixels in the 1080x1920 example) moves the card down
		// from the top of the scroll area.
		all_layout.setPadding(0, padding3, 0, 0);
		
		LinearLayout content_layout = new LinearLayout(context);
		LayoutParams content_layout_LP = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
		content_layout.setLayoutParams(content_layout_LP);
		content_layout.setOrientation(LinearLayout.VERTICAL);
	    content_layout.setBackgroundDrawable(PhoneInfoTools.GetCorner(10, Color.rgb(240, 240, 240)));
		
	    RelativeLayout toplinear = new RelativeLayout(context);
		LayoutParams toplinear_LP = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                titleHeight);
		toplinear.setLayoutParams(toplinear_LP);
		toplinear.setPadding(0, smallPadding, rightPadding, smallPadding);
		// Rounds only the top corners so the title bar follows the top edge of the rounded content
		// card.
		PhoneInfoTools.toCornerTop(toplinear, 10);
		
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeSize,closeSize);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams toptv_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toptv_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
	    final TextView toptv = new TextView(context); 
	    toptv.setText("中国联通沃商店统一支付");  
	    toptv.setTextColor(Color.WHITE);
	    toptv.setLayoutParams(toptv_lp); 
		
        final Button btn_close = new Button(context);
		// try-with-resources closes the asset stream even when decoding fails; on IOException the
		// close button keeps the default button background.
		try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
			btn_close.setBackgroundDrawable(Drawable.createFromStream(in, "close.png"));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		btn_close.setLayoutParams(closeParams);

		toplinear.addView(toptv);
		toplinear.addView(btn_close);
		
		LinearLayout logolinear = new LinearLayout(context);
		LayoutParams logolinear_LP = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
		logolinear.setLayoutParams(logolinear_LP);
		logolinear.setOrientation(LinearLayout.HORIZONTAL);
        logolinear.setGravity(Gravity.CENTER_HORIZONTAL);
		logolinear.setBackgroundColor(Color.rgb(255, 240, 240));
		logolinear.setPadding(0, padding2, 0, padding2);

		LinearLayout logolinear_left = new LinearLayout(context);
		LayoutParams logolinear_leftLP = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
		logolinear_left.setLayoutParams(logolinear_leftLP);
		logolinear_left.setOrientation(LinearLayout.VERTICAL);
        logolinear_left.setGravity(Gravity.CENTER_HORIZONTAL);
		logolinear_left.setPadding(0, 0, logoPadding, 0);
		
		ImageView im_left = new ImageView(context);
		LayoutParams im_LP = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				baseHeight*8/40);
		im_left.setLayoutParams(im_LP);
		im_left.setImageBitmap(densityUtil.getBitMapDrawable(this, "chinaunicom.png"));
		im_left.setAdjustViewBounds(true);
	    
		logolinear_left.addView(im_left);
		
		View center_view = new View(context);
		LayoutParams center_view_LP = new LayoutParams(
				lineWidth,
                LayoutParams.MATCH_PARENT);
		center_view.setLayoutParams(center_view_LP);
		center_view.setBackgroundColor(Color.rgb(255, 240, 240));
		// A divider one dip wide, sitting between the two logos and painted in the same colour as
		// the logo row.
		center_view.setPadding(padding, 0, padding, 0); 
	    
		LinearLayout logolinear_right = new LinearLayout(context);
		LayoutParams logolinear_rightLP = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
		logolinear_right.setLayoutParams(logolinear_rightLP);
		logolinear_right.setOrientation(LinearLayout.VERTICAL);
        logolinear_right.setGravity(Gravity.CENTER_HORIZONTAL);
		logolinear_right.setPadding(logoPadding, 0, 0, 0);
		
		ImageView im_right = new ImageView(context);
		LayoutParams im_LP2 = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				baseHeight*8/40);
		im_right.setLayoutParams(im_LP2);
		im_right.setAdjustViewBounds(true);
		im_right.setImageBitmap(densityUtil.getBitMapDrawable(this, "wostore_logo.png"));
		
		logolinear_right.addView(im_right);
		
		logolinear.addView(logolinear_left);
		logolinear.addView(center_view);
		logolinear.addView(logolinear_right);
				
        View hr1 = new View(context);
        LayoutParams hr1_LP = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                lineWidth);
        hr1.setLayoutParams(hr1_LP);
        hr1.setBackgroundColor(Color.rgb(116, 116, 116));
        
        LinearLayout topTvLayout = new LinearLayout(context);
        LayoutParams topTvLayout_lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        topTvLayout.setLayoutParams(topTvLayout_lp);
        topTvLayout.setOrientation(LinearLayout.HORIZONTAL);
        topTvLayout.setGravity(Gravity.CENTER);
        // padding4 above and below (115 pixels in the example) sets the space around the caller's
        // message.
        topTvLayout.setPadding(0, padding4, 0, padding4); 
	    final TextView toptv2 = new TextView(context); 
	    LayoutParams toptv2_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,buttonHeight);
	    toptv2.setLayoutParams(toptv2_lp);
	    toptv2.setText(msg); 
	    toptv2.setTextColor(Color.BLACK);
	    // The message uses a fixed 24sp size in a row only buttonHeight (50 dip) tall, so long or
	    // multi-line messages may be clipped.
	    toptv2.setTextSize(24);
	    topTvLayout.addView(toptv2);
        
	    LinearLayout buy_pay =  new LinearLayout(context);
        LayoutParams buy_pay_LP = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        buy_pay.setLayoutParams(buy_pay_LP);
        buy_pay.setOrientation(LinearLayout.HORIZONTAL);
	    buy_pay.setPadding(0, 0, 0, padding);
	    buy_pay.setGravity(Gravity.CENTER);
        
		final Button btn_commitBuy = new Button(context);
		// Each button is a quarter of the dialog width, and the hr0 spacer between them is an
		// eighth. For width = 972 that gives two 243-pixel buttons with a 121-pixel gap.
		btn_commitBuy.setLayoutParams(new LayoutParams(width/4, buttonHeight));
		btn_commitBuy.setText("确认");
		btn_commitBuy.setTextColor(Color.WHITE);
		try (InputStream in = context.getAssets().open("unicom_base/exchanageCode.png")) {
			btn_commitBuy.setBackgroundDrawable(
					BitmapDrawable.createFromStream(in,
							"exchanageCode.png"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
	    View hr0 = new View(context);
        LayoutParams hr0_LP = new LayoutParams(
                width/8,
                gapHeight);
        hr0.setLayoutParams(hr0_LP);
        
	    final Button btn_cancel = new Button(context);
	    btn_cancel.setLayoutParams(new LayoutParams(width/4, buttonHeight));
	    btn_cancel.setText("取消");
	    btn_cancel.setTextColor(Color.WHITE);
		try (InputStream in = context.getAssets().open("unicom_base/exchanageCode.png")) {
			btn_cancel.setBackgroundDrawable(
					BitmapDrawable.createFromStream(in,
							"exchanageCode.png"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Only the cancel button sets 12sp text; the confirm button keeps the default size.
		btn_cancel.setTextSize(12);
		
		buy_pay.addView(btn_commitBuy);
		buy_pay.addView(hr0);
		buy_pay.addView(btn_cancel);
		
		LinearLayout introduceMsgLayout = new LinearLayout(context);
		LayoutParams ims_lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		introduceMsgLayout.setLayoutParams(ims_lp);
		introduceMsgLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		introduceMsgLayout.setOrientation(LinearLayout.VERTICAL);
		introduceMsgLayout.setPadding(0, padding, 0, 0);
		   
		View subhr = new View(context);
        LayoutParams subhr_LP = new LayoutParams(
                (int)(width*0.8),
                lineWidth);
        subhr.setLayoutParams(subhr_LP);
        subhr.setBackgroundColor(Color.rgb(150, 150, 150));
	    
	    introduceMsgLayout.addView(subhr);
	    
	    
		LinearLayout layout_msg = new LinearLayout(context);
		LayoutParams layoutmsg_lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout_msg.setLayoutParams(layoutmsg_lp);
		layout_msg.setOrientation(LinearLayout.VERTICAL);
		layout_msg.setPadding(0, padding, 0, padding);
		
		TextView tip = new TextView(context);
		LayoutParams tip_lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		tip.setLayoutParams(tip_lp);
		tip.setGravity(Gravity.CENTER);
		
		// "i" and "p" are read from the same preference file; a missing key comes back as "",
		// which the checks below treat as not set.
		String I = getPrefString(context, "vacmsg", "i");
		String Pe = getPrefString(context, "vacmsg", "p");
		
		// the stored "i" value must decrypt to the current IMSI
		if(I.equals("")||!CryptUtil.decryptBy3DesAndBase64(I, MultimodeConfig.getAuthKeyStr()).equals(PhoneInfoTools.getIMSI(context)))
		{
			tip.setText("感谢支持正版应用(首次使用需0.1元短信费)");
		}else
		{
			// With a matching "i", a non-empty "p" selects the second notice; an empty "p" falls
			// back to the first-use notice.
			if(!Pe.equals(""))
				tip.setText("感谢支持正版应用，轻松点击获得更多乐趣！");
			else
				tip.setText("感谢支持正版应用(首次使用需0.1元短信费)");
		}
		tip.setTextColor(Color.rgb(100, 100, 100));
		tip.setTextSize(12);
		
		TextView tv1 = new TextView(context);
		LayoutParams tv1_lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		tv1.setLayoutParams(tv1_lp);
		tv1.setGravity(Gravity.CENTER);
		
		// String concatenation turns a null phone into the text "null" instead of failing.
		SpannableString msp = new SpannableString("客服电话:"+phone);
		String msg1 = "客服电话:";
        // The prefix is five characters long, so indices 0 to 5 are grey and the phone number from
        // index 5 to the end is blue.
        msp.setSpan(new ForegroundColorSpan(Color.rgb(100, 100, 100)),0,msg1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.rgb(14, 36, 241)), msg1.length(), msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        tv1.setText(msp);
        tv1.setTextSize(12);
        
		layout_msg.addView(tip);
		layout_msg.addView(tv1);
        
        // The order of addView calls sets the vertical order of the card, from the title bar at
        // the top to the footer at the bottom.
        content_layout.addView(toplinear);
        content_layout.addView(logolinear);
        content_layout.addView(hr1);
        content_layout.addView(topTvLayout);
        content_layout.addView(buy_pay);
        content_layout.addView(introduceMsgLayout);
        content_layout.addView(layout_msg);
	    
        all_layout.addView(content_layout);
        
        // Returning true consumes the whole gesture, so this listener sees every event; the
        // pressed image is shown on DOWN and the normal image is restored on UP or any other
        // action, such as MOVE.
        btn_commitBuy.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						try (InputStream in = context.getAssets()
								.open("unicom_base/exchanageCode_click.png")) {
							btn_commitBuy.setBackgroundDrawable(
									BitmapDrawable.createFromStream(in,
											"exchanageCode_click.png"));
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_UP:
						try (InputStream in = context.getAssets()
								.open("unicom_base/exchanageCode.png")) {
							btn_commitBuy.setBackgroundDrawable(
									BitmapDrawable.createFromStream(in,
											"exchanageCode.png"));
						} catch (Exception e1) {
							e1.printStackTrace();
						}

						// The confirm result fires on any ACTION_UP, even when the finger is
						// lifted outside the button, and the listener is told before the dialog is
						// dismissed.
						btn_commitBuy.setClickable(false);
						listener.OneSure(EXCHANGECODE);
						PExchangeCodeSuccess.this.dismiss();
						break;
					default:
						try (InputStream in = context.getAssets()
								.open("unicom_base/exchanageCode.png")) {
							btn_commitBuy.setBackgroundDrawable(
									BitmapDrawable.createFromStream(in,
											"exchanageCode.png"));
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						break;
				}
				return true;
			}
		});
        
        // Swaps images the same way as the confirm button, but returns false, so the button's own
        // touch handling also runs on every event.
        btn_cancel.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						try (InputStream in = context.getAssets()
								.open("unicom_base/exchanageCode_click.png")) {
							btn_cancel.setBackgroundDrawable(
									BitmapDrawable.createFromStream(in,
											"exchanageCode_click.png"));
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_UP:
						btn_cancel.setClickable(false);
						try (InputStream in = context.getAssets()
								.open("unicom_base/exchanageCode.png")) {
							btn_cancel.setBackgroundDrawable(
									BitmapDrawable.createFromStream(in,
											"exchanageCode.png"));
						} catch (Exception e1) {
							e1.printStackTrace();
						}
	
						// The listener is notified before dismiss, so it runs while the dialog is
						// still showing.
						listener.OneSure(CANCEL);
						PExchangeCodeSuccess.this.dismiss();
					default :
						try (InputStream in = context.getAssets()
								.open("unicom_base/exchanageCode.png")) {
							btn_cancel.setBackgroundDrawable(
									BitmapDrawable.createFromStream(in,
											"exchanageCode.png"));
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						break;
				}
				
				
				
				return false;
			}
		});
        
        // Only ACTION_UP is handled here: there is no pressed-image swap, and it reports CANCEL
        // like the cancel button.
        btn_close.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction())
				{
					case MotionEvent.ACTION_UP:
						btn_close.setClickable(false);
						listener.OneSure(CANCEL);
						PExchangeCodeSuccess.this.dismiss();
						break;
				}
				return false;
			}
		});
        
        
        // The width is written back after setContentView; the height stays as the theme sets it,
        // and the ScrollView lets tall content scroll.
        setContentView(all_layout);
        lp.width = width;
        getWindow().setAttributes(lp);
        // Blocks dismissal by an outside tap, which would close the dialog without any OneSure
        // call.
        setCanceledOnTouchOutside(false);
        
	}
	
	/**
	 * Uses the same display measurement as initView and returns the full screen width in pixels,
	 * not the 90% dialog width.
	 */
	public int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();  
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
        return dm.widthPixels;	
	}
	

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of zero limits this to the first key-down, so holding the back key sends
		// CANCEL only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			listener.OneSure(CANCEL);
			PExchangeCodeSuccess.this.dismiss();
		}
			
		// The back key event is still passed on after CANCEL is sent and the dialog is dismissed.
		return super.onKeyDown(keyCode, event);
	}
}
