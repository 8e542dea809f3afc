/*
 * Builds and runs a modal dialog that asks the user to type a code shown as a generated image,
 * then reports SUCCESS or CANCEL through ExceedingResultListener. The constructor builds the whole
 * view tree in code, so the dialog is ready to show once created. Sizes come from the hosting
 * Activity's display metrics and its requested orientation. Touch listeners on the confirm and
 * close buttons swap asset images for pressed states. On release, the confirm button checks the
 * typed code through ExceedingTools and the close button cancels; the Back key also cancels, and
 * every path that reports a result then dismisses the dialog.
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
import android.text.InputType;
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

import com.teltavik.tools.DensityUtil;
import com.teltavik.tools.ExceedingTools;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.tools.VerificationCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExceedDialog extends Dialog {
	private ExceedingResultListener resultListener;
	/**
	 * Result codes handed to ExceedingResultListener.result: SUCCESS after checkRan4Num accepts
	 * the typed code, CANCEL from the close button or the Back key.
	 */
	public static final int SUCCESS = 1;
	public static final int CANCEL = 4;
	private Context context; 
	private boolean pending = false;
	private ExceedingTools exceedingTools; 
	private DensityUtil densityUtil;
	private Button confirmButton;

	/**
	 * Needs an Activity as context, since buildLayout casts it, and a non-null listener, because
	 * every result path calls it without a check. Uses the platform dialog theme and builds all
	 * views here, before show.
	 */
	public ExceedDialog(Context context, ExceedingResultListener listener) {
		super(context, android.R.style.Theme_Dialog);
		this.context = context; 
		densityUtil = new DensityUtil(this.context);
		exceedingTools = new ExceedingTools(this.context);
		resultListener = listener;
		buildLayout();
	}
 
	/**
	 * Reads a string from a private preferences file and returns an empty string when the key is
	 * absent.
	 */
	private String readPreference(Context context, String prefFileName, String key) {
		SharedPreferences preferences = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
		return preferences.getString(key, "");
	}

	private void buildLayout() {
		// The feature must be requested before setContentView, which buildLayout calls later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		
		// Fixed sizes from densityUtil feed the paddings, margins and heights below;
		// exceedingNameTextSize becomes the title bar height and activateHeight the confirm button
		// height.
		int exceedingTextTop  = densityUtil.dip2px(1F);
		int exceedingHeightTop  = densityUtil.dip2px(2F);
		int padding = densityUtil.dip2px(3F);
		int hideViewWidth = densityUtil.dip2px(5F);
		int titleMarginTop  = densityUtil.dip2px(20F);
		int closeButtonHeight  = densityUtil.dip2px(30F);
		int exceedingNameTextSize  = densityUtil.dip2px(40F);
		int exceedingTextMargin  = densityUtil.dip2px(10F);
		int activateHeight  = densityUtil.dip2px(50F);
		int rightMargin  = densityUtil.dip2px(70F);
		int leftMargin  = densityUtil.dip2px(70F);
		int checkCodeViewMarginTop  = densityUtil.dip2px(110F);
		int loginHeightTop  = densityUtil.dip2px(150F);
        int introductionHeightTop  = densityUtil.dip2px(200F);   
		// Window attributes are read now and written back at the end, once width is known, so the
		// window takes the computed size.
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		
		final DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
		// The context must be an Activity, since it is cast here and again below; any other
		// Context throws ClassCastException while the dialog is still being constructed. Requested
		// orientation SCREEN_ORIENTATION_LANDSCAPE narrows the dialog to 80% of the display width
		// instead of 90%. For example, 1080 px wide gives 972, and 1920 px gives 1536.
		int width = (int)(dm.widthPixels*0.9);
		Activity activity=(Activity) context;
		if(activity.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{
			width = (int)(dm.widthPixels*0.8);
		}
		int viewWidth = width;
		// Vertical spacing scales with display height: for 1920 px, loginViewLeft is 48,
		// loginViewWidth 144 and tipWidth 192.
		int loginViewLeft = dm.heightPixels/40;
		int loginViewTop = 2*dm.heightPixels/40;
		int loginViewWidth = 3*dm.heightPixels/40;
		int tipWidth = dm.heightPixels/10;
		Log.v("xyf", "dm.widthPixels ="+dm.widthPixels+ ";dm.heightPixels = "+ dm.heightPixels);
		System.out.println("dipwith = "+viewWidth);
		// The scroll view and the window both take the full display height, so the panel scrolls
		// if its rows are taller than the screen.
		int viewHight = dm.heightPixels;
		{
			// Passes a fully transparent colour (alpha 0), so only the rounded grey panel built
			// below shows against the screen.
			getWindow().setBackgroundDrawable(PhoneInfoTools.GetCorner(0.1F, Color.argb(0, 255, 255, 255)));
			ScrollView scrollView = new ScrollView(context);
			LayoutParams scrollViewlayout = new LayoutParams(viewWidth, viewHight);
			scrollView.setLayoutParams(scrollViewlayout);
			// Top padding of 3/40 of the display height pushes the panel down inside the
			// full-height scroll view.
			scrollView.setPadding(0, loginViewWidth, 0, 0);
			 
			LinearLayout layout = new LinearLayout(context);
			LayoutParams infoLayout = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			layout.setLayoutParams(infoLayout);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundDrawable(PhoneInfoTools.GetCorner(10F, Color.rgb(240, 240, 240)));

			// Title bar of height exceedingNameTextSize: the label is centred, and the close
			// button is pinned to the right edge and centred vertically.
			RelativeLayout relativeLayout = new RelativeLayout(context);
			LayoutParams layoutParamsTitle = new LayoutParams(
					LayoutParams.MATCH_PARENT, exceedingNameTextSize); 
			relativeLayout.setLayoutParams(layoutParamsTitle);

			relativeLayout.setPadding(0, padding, hideViewWidth,
					padding);
			PhoneInfoTools.toCornerTop(relativeLayout, 10F);

			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
					closeButtonHeight, closeButtonHeight); 
			  closeParams
			.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 
			 closeParams
			.addRule(RelativeLayout.CENTER_VERTICAL);

			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			  titleParams
			  .addRule(RelativeLayout.CENTER_IN_PARENT); 
			 TextView labelTextView = new TextView(context);
			labelTextView.setId(1000);
			labelTextView.setText("支 付 安 全 提 示");
			labelTextView.setTextColor(Color.WHITE);
			labelTextView.setTextSize(18F);
			labelTextView.setLayoutParams(titleParams);  
			 
			 
			// The close button background comes from an asset; if it can't be opened, the stack
			// trace is printed and the button keeps its default look.
			final Button closeButton = new Button(context);
			 try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
				closeButton.setBackgroundDrawable(Drawable.createFromStream(in, "close.png"));
			} catch (IOException e) { 
				e.printStackTrace();
			}
			closeButton.setLayoutParams(closeParams); 
			closeButton.setPadding(exceedingTextMargin, exceedingTextMargin,
					exceedingTextMargin, exceedingTextMargin);
 			relativeLayout.addView(labelTextView); 
			relativeLayout.addView(closeButton); 
 
			LinearLayout layout2 = new LinearLayout(context);
			LayoutParams layoutParams6 = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layout2.setLayoutParams(layoutParams6);
			// The prompt row sits tipWidth below the title bar.
			layout2.setPadding(padding, tipWidth, padding, 0);
			
			TextView textView=new TextView(context);
			
			LayoutParams layoutParams7 = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(layoutParams7);
			textView.setTypeface(Typeface.create("黑体", Typeface.NORMAL));
            SharedPreferences pref = context.getSharedPreferences("exceeding_name", Context.MODE_PRIVATE);
        	int number=pref.getInt("exceeding_money", 0);
        	textView.setText("您今日已多次支付，继续支付请输入验证码!");
        	textView.setGravity(Gravity.CENTER);
			layout2.addView(textView);
			
			// Built but never attached to the dialog
			LinearLayout codelayout = new LinearLayout(context);
			LayoutParams infoCodeLayout = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			codelayout.setLayoutParams(infoCodeLayout);
			codelayout.setOrientation(LinearLayout.HORIZONTAL);
			codelayout.setGravity(Gravity.CENTER_HORIZONTAL);
			codelayout.setBackgroundColor(Color.rgb(255, 240, 240));
			
			codelayout.setPadding(0, loginViewLeft, 0, loginViewLeft);
			LinearLayout codelayout2 = new LinearLayout(context);
			LayoutParams infoCodeLayout2 = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			codelayout2.setLayoutParams(infoCodeLayout2);
			codelayout2.setOrientation(LinearLayout.HORIZONTAL);
			codelayout2.setGravity(Gravity.CENTER_HORIZONTAL); 
			codelayout2.setPadding(0, tipWidth, 0, 0);
			
			final String codeText="输入验证码";  
			TextView codeTextView = new TextView(context);
			LayoutParams codeTextLayout = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			codeTextView.setLayoutParams(codeTextLayout);
			codeTextView.setText(codeText);
			codeTextView.setTypeface(Typeface.create("", Typeface.BOLD));
			codeTextView.setGravity(Gravity.RIGHT);
			codeTextView.setTextColor(Color.BLACK); 
			// Landscape uses text size 18 for the prompt and the code label; every other requested
			// orientation uses 12.
			if(activity.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			{
				textView.setTextSize(18F);
				codeTextView.setTextSize(18F);
			} else
			{
				textView.setTextSize(12F);
				codeTextView.setTextSize(12F);
			}
			codeTextView.setPadding(0, 0, exceedingTextMargin, 0);
			// 输入
			final EditText codeEdit = new EditText(context);
			// The input field is 3/10 of the dialog width, so 291 px for a 972 px dialog.
			// LengthFilter caps entry at four characters, and NO_EXTRACT_UI keeps the keyboard
			// from opening a full-screen editor.
			LayoutParams codeEditLayout = new LayoutParams(
					viewWidth * 3 / 10, LayoutParams.WRAP_CONTENT);
			codeEdit.setLayoutParams(codeEditLayout);
 			codeEdit.setInputType(InputType.TYPE_CLASS_TEXT);// 设置输入类型为文本
			codeEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
			codeEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE); 
			LinearLayout checkcodeLayout = new LinearLayout(context);
			LayoutParams checkcodeInfoLayout = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			checkcodeLayout.setLayoutParams(checkcodeInfoLayout);
			checkcodeLayout.setOrientation(LinearLayout.HORIZONTAL);
			checkcodeLayout.setGravity(Gravity.CENTER_VERTICAL); 
			
			final ImageView codeImage = new ImageView(context);
			// The image size derives from viewWidth: for 972 px, portrait passes 194, 97 and 72.
			// In landscape a second image replaces the first, so 1536 px passes 230, 115 and 115.
			codeImage.setImageBitmap(VerificationCode.getInstance(
					viewWidth * 2 / 10, viewWidth * 1 / 10, viewWidth * 3 / 4 / 10).createBitmap());
			 if(activity.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				{
				codeImage.setImageBitmap(VerificationCode.getInstance(
							viewWidth * 3 / 2 / 10, viewWidth * 3 / 4 / 10, viewWidth * 3 / 4 / 10).createBitmap());
				}
			LayoutParams imcodeInfoLayout = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			codeImage.setLayoutParams(imcodeInfoLayout);
			codeImage.setPadding(exceedingTextMargin, 0, 0, 0);
 
			
			checkcodeLayout.addView(codeImage);
			
			// The code row holds, left to right, the label, the text field and the image, centred
			// horizontally.
			codelayout2.addView(codeTextView);
			codelayout2.addView(codeEdit);
			codelayout2.addView(checkcodeLayout);

			LinearLayout layout4 = new LinearLayout(context);
			LayoutParams layoutParams5 = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layout4.setLayoutParams(layoutParams5);
			layout4.setOrientation(LinearLayout.HORIZONTAL);
			layout4.setPadding(0, tipWidth, 0, tipWidth);
			layout4.setGravity(Gravity.CENTER);

			// The confirm button is 3/10 of the dialog width, the same as the input field, so the
			// two line up in width.
			confirmButton = new Button(context);
			LayoutParams loginButtonLayout = new LayoutParams(viewWidth * 3 / 10,
					activateHeight);
			confirmButton.setLayoutParams(loginButtonLayout);
			confirmButton.setText("确认支付");
			confirmButton.setTextColor(Color.WHITE);
			confirmButton.setTextSize(19F); 
			try (InputStream in = context.getAssets().open("unicom_base/btn_ac.png")) {
				confirmButton
						.setBackgroundDrawable(BitmapDrawable
								.createFromStream(in,
										"btn_ac.png"));
			} catch (Exception e) { 
				e.printStackTrace();
			} 
			layout4.addView(confirmButton);

			// The panel stacks its rows top to bottom: title bar, prompt, code row, then confirm
			// button.
			layout.addView(relativeLayout);
			layout.addView(layout2);
			layout.addView(codelayout2);
			layout.addView(layout4);
			
			scrollView.addView(layout); 
			{
				// Returning true at the end consumes every event, so the button's own click and
				// pressed handling never runs. This listener alone swaps the background images and
				// acts on release.
				confirmButton.setOnTouchListener(new View.OnTouchListener() { 
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						// ACTION_DOWN and ACTION_MOVE show the pressed image.
						case MotionEvent.ACTION_DOWN: 
						case MotionEvent.ACTION_MOVE: 
							try (InputStream in = context.getAssets().open("unicom_base/btn_ac_click.png")) {
								confirmButton
										.setBackgroundDrawable(BitmapDrawable
												.createFromStream(in,
																"btn_ac_click.png"));
							} catch (Exception e) { 
								e.printStackTrace();
							}
							break;

						case MotionEvent.ACTION_UP: 
							// Disabling first stops a second release from checking again while
							// this one is handled; each failing path enables it again.
							confirmButton.setEnabled(false);
							String code = codeEdit.getText().toString().trim();
							// Empty input enables the button again, shows a toast and returns
							// early, before the image restore further down.
							if ("".equals(code)) {
								confirmButton.setEnabled(true);
								Toast.makeText(context, "请输入验证码",
										1000).show();
								return false;
							}
							// checkRan4Num decides acceptance. On success the listener gets
							// SUCCESS before dismiss, so the callback runs while the dialog is
							// still showing.
							if(!exceedingTools.checkRan4Num(code)){ 
												confirmButton.setEnabled(true);
									Toast.makeText(context,
											"输入验证码错误，请重新输入",
											1000).show();
							}else{
								
								resultListener.result(SUCCESS);  
								 
								dismiss();
							}
							 

							// Both outcomes fall through to restoring the normal image, including
							// after dismiss.
							try (InputStream in = context.getAssets().open("unicom_base/btn_ac.png")) {
								confirmButton
										.setBackgroundDrawable(BitmapDrawable
												.createFromStream(in,
																"btn_ac.png"));
							} catch (Exception e) { 
								e.printStackTrace();
							}
							break;
						// ACTION_OUTSIDE and any other action restore the normal image.
						case MotionEvent.ACTION_OUTSIDE: 
							try (InputStream in = context.getAssets().open("unicom_base/btn_ac.png")) {
								confirmButton
										.setBackgroundDrawable(BitmapDrawable
												.createFromStream(in,
																"btn_ac.png"));
							} catch (Exception e) { 
								e.printStackTrace();
							}
							break;

						default:
							try (InputStream in = context.getAssets().open("unicom_base/btn_ac.png")) {
								confirmButton
										.setBackgroundDrawable(BitmapDrawable
												.createFromStream(in,
																"btn_ac.png"));
							} catch (Exception e) { 
								e.printStackTrace();
							}
							break;
						}
						return true;
					}

				});

				 

				// Unlike the confirm listener, this one returns false, so the button's default
				// touch handling still runs after each image swap.
				closeButton.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							try (InputStream in = context.getAssets().open("unicom_base/close_press.png")) {
								closeButton.setBackgroundDrawable(BitmapDrawable
										.createFromStream(in,
												"close_press.png"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						// Release restores the normal image, then disables the button before
						// reporting CANCEL, so a later release can't report again.
						case MotionEvent.ACTION_UP:
							try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
								closeButton.setBackgroundDrawable(BitmapDrawable
										.createFromStream(in,
												"close.png"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							closeButton.setEnabled(false);
							resultListener.result(CANCEL);
							dismiss();
							break;
						case MotionEvent.ACTION_MOVE:
							try (InputStream in = context.getAssets().open("unicom_base/close_press.png")) {
								closeButton.setBackgroundDrawable(BitmapDrawable
										.createFromStream(in,
												"close_press.png"));
							} catch (Exception e) { 
								e.printStackTrace();
							}
							break;
						case MotionEvent.ACTION_OUTSIDE:
							try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
								closeButton.setBackgroundDrawable(BitmapDrawable.createFromStream(in,
										"close.png"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						default:
							try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
								closeButton.setBackgroundDrawable(BitmapDrawable
										.createFromStream(in,
												"close.png"));
							} catch (Exception e) { 
								e.printStackTrace();
							}
							break;
						}
						return false;
					}

				});
				setContentView(scrollView);
			}
		}
		// Applies the computed width and full display height to the window. The outside-touch flag
		// stops a tap outside from closing the dialog without a result reaching the listener.
		layoutParams.width = width; 
		layoutParams.height = dm.heightPixels;
		getWindow().setAttributes(layoutParams);
		setCanceledOnTouchOutside(false); 
	}
  
	   
	   
	/**
	 * Loads an asset from unicom_base and decodes it scaled down toward about 200 px tall; returns
	 * null if the asset can't be opened.
	 */
	public Bitmap getBitMapDrawable(String fileName) 
	    {
			 
			InputStream is = null;
			try {
				is = context.getAssets().open("unicom_base/"+fileName);
				byte[] data = readInputStream(is); 
				Bitmap bitmap = null;
				BitmapFactory.Options options = new BitmapFactory.Options(); 
				// The first pass only fills options.outHeight and allocates no pixels. The ratio
				// then sets inSampleSize: 450 px tall gives 2, and anything under 400 px decodes
				// at full size.
				options.inJustDecodeBounds = true;
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options); 
				options.inJustDecodeBounds = false;
				int ratio = (int) (options.outHeight / 200f);
				options.inSampleSize = (ratio <= 0) ? 1 : ratio;
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options); 
				return bitmap;
			} catch (IOException e) { 
				e.printStackTrace();
			}finally {
				if(is != null){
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
	 * Returns the default display width in pixels for the given activity, regardless of this
	 * dialog's own width.
	 */
	public int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels; 
	}
 	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{ 
		// A repeat count of 0 limits this to the first Back event, not the repeats of a held key;
		// super.onKeyDown still runs after dismiss.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			resultListener.result(CANCEL);
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	 
	  /**
	   * Copies the stream into memory in 1024-byte chunks until read returns -1, then closes the
	   * stream. An IOException during reading is printed, and the bytes read so far are returned.
	   */
	  public byte[] readInputStream(InputStream inputStream)  { 
          byte[] buffer = new byte[1024]; 
          int len = -1; 
          ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
          try {
			while ((len = inputStream.read(buffer)) != -1) { 
			    baos.write(buffer, 0, len); 
			  }
			  baos.flush();  
		} catch (IOException e) { 
			e.printStackTrace();
		} 
          byte[] data = baos.toByteArray();  
          try {
			inputStream.close();
			baos.close();
		} catch (IOException e) { 
			e.printStackTrace();
		} 
  
          return data; 
      }

	/**
	 * Callback for the dialog's outcome; resultCode is SUCCESS or CANCEL.
	 */
	public interface ExceedingResultListener {
		void result(int resultCode);
	}
}
