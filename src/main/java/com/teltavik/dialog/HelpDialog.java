/*
 * Builds a help dialog entirely in code. The constructor runs buildLayout, which reads the
 * Activity's display metrics and picks header sizes by the requested orientation. It then
 * assembles a header with two logos, a title, and back and close buttons, above a scrolling list
 * of up to five numbered help entries. The entries come from MultimodeConfig's help message, split
 * on the ":;:" separator. Images are read from the app's assets, either straight into drawables or
 * through getBitMapDrawable, which uses readInputStream and a two-pass decode to downsample tall
 * images. The dialog closes from either header button, the bottom button or the Back key, but not
 * from a touch outside it.
 */
package com.teltavik.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.teltavik.tools.DensityUtil;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.PhoneInfoTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HelpDialog extends Dialog {
	/**
	 * Used for asset access and, cast to Activity, for display metrics and orientation; the touch
	 * listeners also read it long after construction.
	 */
	private Context context;
	private DensityUtil densityUtil;
	
	/**
	 * The context must be an Activity, because buildLayout casts it to read display metrics and
	 * the requested orientation; any other Context fails with a ClassCastException while the
	 * dialog is being constructed.
	 */
	public HelpDialog(Context context) {
		super(context, android.R.style.Theme_Dialog);
		this.context = context;
		// Set before buildLayout runs, because the whole view tree is built once, inside the
		// constructor.
		densityUtil = new DensityUtil(context);
		buildLayout();
	}

	private void buildLayout() {
		ViewGroup.LayoutParams layoutParams_Match_Parent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		TableRow.LayoutParams tableRow_layoutParams = null;
		RelativeLayout.LayoutParams closeParams = null;
		RelativeLayout.LayoutParams backParams = null;
		
		// Must come before setContentView, which buildLayout calls near its end; requesting a
		// window feature after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding_1 = DensityUtil.dip2px(1.0f);
		int padding_2 = DensityUtil.dip2px(2.0f);
		int padding_3 = DensityUtil.dip2px(3.0f);
		int padding_5 = DensityUtil.dip2px(5.0f);
		int padding_20 = DensityUtil.dip2px(20.0f);
		int padding_30 = DensityUtil.dip2px(30.0f);
		int padding_40 = DensityUtil.dip2px(40.0f);
		int padding_50 = DensityUtil.dip2px(50.0f);
		int padding_10 = DensityUtil.dip2px(10.0f);
		int padding_50_ = DensityUtil.dip2px(50.0f);
		int padding_70 = DensityUtil.dip2px(70.0f);
		int padding_70_ = DensityUtil.dip2px(70.0f);
		int padding_110 = DensityUtil.dip2px(110.0f);
		int padding_150 = DensityUtil.dip2px(150.0f);
		int padding_200 = DensityUtil.dip2px(200.0f);
		
		ImageView img_icon, img_logo;
		final Button close, back;
		
		// The attributes are held here and only written back at the end, after the content is set,
		// carrying the final window size.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int dipwith = dm.widthPixels;
		int dipheight = dm.heightPixels;
		int padding = DensityUtil.dip2px(2.0f);
		int _padding = DensityUtil.dip2px(5.0f);
		int padding_ = DensityUtil.dip2px(8.0f);
		int bt_toplayout_weeidth = dipwith / 5;
		
		Log.v("xyf", "dm.widthPixels =" + dm.widthPixels	+ ";dm.heightPixels = " + dm.heightPixels);
		
		System.out.println("dipwith = " + dipwith);
		
		int top_imgheight=(dm.heightPixels*50)/88;
		int top_imgwidth=(dm.widthPixels*22)/33;
		int _top_imgheight=(dm.heightPixels*10)/88;
		int _top_imgwidth=(dm.widthPixels*30)/120;
		int top_imgright_width=(dm.widthPixels*15)/120;
		int top_backimg_width=(dm.widthPixels*30)/120;
		// Only the exact SCREEN_ORIENTATION_LANDSCAPE request counts; sensor landscape,
		// unspecified and every other value take the portrait branch.
		if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			 top_imgheight=(dm.heightPixels*50)/88;
			 top_imgwidth=(dm.widthPixels*22)/33;
			 _top_imgheight=(dm.heightPixels*10)/88;
			 _top_imgwidth=(dm.widthPixels*30)/120;
			 top_imgright_width=(dm.widthPixels*15)/120;
			 top_backimg_width=(dm.widthPixels*30)/120;
		}else{
			 top_imgheight=(dm.heightPixels*60)/88;
			 top_imgwidth=(dm.widthPixels*25)/33;
			 _top_imgheight=(dm.heightPixels*10)/88;
			 _top_imgwidth=(dm.widthPixels*35)/120;
			 top_imgright_width=(dm.widthPixels*20)/120;
			 top_backimg_width=(dm.widthPixels*40)/120;
		}

		// Replaces the Theme_Dialog window background with the drawable PhoneInfoTools returns for
		// Color.TRANSPARENT.
		getWindow().setBackgroundDrawable(PhoneInfoTools.getWindowsBackGround(Color.TRANSPARENT));
		
		final LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(layoutParams_Match_Parent);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		RelativeLayout widget_top = new RelativeLayout(context);
		// The same orientation test chooses between two full copies of the header. Both build the
		// same views and differ only in the divisor for the heights: 66 here and 110 in the
		// portrait branch.
		if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			// The header height is 7/66 of the screen height; on a landscape screen 1080 pixels
			// high that is 7560/66 = 114 pixels after integer division.
			widget_top.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (dm.heightPixels*7)/66));
			PhoneInfoTools.toCornerTop(widget_top, 10f);
			// The close button is a square of 6/66 of the height, 98 pixels for a 1080-pixel-high
			// screen, so it fits inside the 114-pixel header and can be centered vertically.
			closeParams = new RelativeLayout.LayoutParams((dm.heightPixels*6)/66, (dm.heightPixels*6)/66);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
			closeParams.rightMargin = _padding;
			
			/****** 标题显示*****/
			RelativeLayout.LayoutParams btn_body = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Centering the logo and title block keeps it in the middle of the header, independent
			// of the back and close buttons pinned to the left and right edges.
			btn_body.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			backParams = new RelativeLayout.LayoutParams((dm.heightPixels*6)/66, (dm.heightPixels*6)/66);
			backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			backParams.addRule(RelativeLayout.CENTER_VERTICAL);
			backParams.leftMargin = _padding;
			
			LinearLayout btn_ll = new LinearLayout(context);
			btn_ll.setLayoutParams(btn_body);
			btn_ll.setOrientation(LinearLayout.HORIZONTAL);
			
			TableRow logoRow = new TableRow(context);
			logoRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			logoRow.setGravity(Gravity.CENTER);
			logoRow.setOrientation(LinearLayout.HORIZONTAL);
			// A weight sum of 2, with each image at weight 1, splits the row's width evenly
			// between the two logos.
			logoRow.setWeightSum(2f);
			logoRow.setPadding(0, padding_3, 0, padding_3);
			
			// The same params object is given to both images, so any later change to it changes
			// both.
			tableRow_layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			tableRow_layoutParams.weight = 1f;

			img_icon = new ImageView(context);
			img_icon.setLayoutParams(tableRow_layoutParams);
			// getBitMapDrawable returns null when the asset cannot be read, which leaves this view
			// without an image instead of failing the dialog.
			img_icon.setImageBitmap(getBitMapDrawable("chinaunicom.png"));
			img_icon.setAdjustViewBounds(true);
			img_icon.setPadding(0,0, padding_3, 0);
			
			img_logo = new ImageView(context);
			img_logo.setLayoutParams(tableRow_layoutParams);
			img_logo.setImageBitmap(getBitMapDrawable("wostore_logo.png"));
			img_logo.setAdjustViewBounds(true);
			
			logoRow.addView(img_icon);
			logoRow.addView(img_logo);
			
			TextView titleText = new TextView(context);
			titleText.setText("帮助");
			titleText.setTextColor(Color.BLACK);
			titleText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			titleText.setGravity(Gravity.CENTER_VERTICAL);
			titleText.setPadding(_padding, 0, 0, 0);
			titleText.getPaint().setFakeBoldText(true);

			btn_ll.addView(logoRow);
			btn_ll.addView(titleText);
			
			close = new Button(context);
			// try-with-resources closes the asset stream even when decoding fails; on an
			// IOException the button keeps its default background.
			try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
				close.setBackgroundDrawable(Drawable.createFromStream(in, "close.png"));
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			 
			close.setLayoutParams(closeParams);
			close.setPadding(  padding_10,  padding_10,  padding_10,  padding_10);
			
			back = new Button(context);
			back.setLayoutParams(backParams);
			try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
				back.setBackgroundDrawable(Drawable.createFromStream(in, "back.png"));

			} catch (Exception e) {
				e.printStackTrace();
			}
			 
			// RelativeLayout draws later children on top, so the back and close buttons sit above
			// the centered title block wherever they overlap.
			widget_top.addView(btn_ll);
			widget_top.addView(back);
			widget_top.addView(close);
			
			// Swaps the close image by hand to show a pressed state: down and move show the
			// pressed image, and every other action restores the normal one. Each such event
			// reopens the asset and builds a new drawable.
			close.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						try (InputStream in = context.getAssets().open("unicom_base/close_press.png")) {
							close.setBackgroundDrawable(Drawable.createFromStream(
									in,
											"close_press.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_OUTSIDE:
						try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
							close.setBackgroundDrawable(Drawable.createFromStream(
									in,
									"close.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					// Release dismisses the dialog wherever the finger is lifted, since the
					// listener does not check whether it is still over the button.
					case MotionEvent.ACTION_UP:
						try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
							close.setBackgroundDrawable(Drawable.createFromStream(
									in,
									"close.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						// The framework only calls an OnTouchListener on enabled views, so
						// disabling the button stops further touches from reaching this listener
						// before dismiss.
						close.setEnabled(false);
						dismiss();
						break;
					default:
						try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
							close.setBackgroundDrawable(Drawable.createFromStream(
									in,
									"close.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					}
					// Returning true consumes every event, so the button's own click handling
					// never runs and all closing happens in this listener.
					return true;
				}

			});		
			// Same press and release handling as the close button, using the back images; release
			// also dismisses, so both header buttons close the dialog.
			back.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						try (InputStream in = context.getAssets().open("unicom_extend/back_press.png")) {
							back.setBackgroundDrawable(Drawable.createFromStream(
									in,
											"back_press.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_OUTSIDE:
						try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
							back.setBackgroundDrawable(Drawable.createFromStream(
									in,
									"back.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_UP:
						try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
							back.setBackgroundDrawable(Drawable.createFromStream(
									in,
									"back.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						back.setEnabled(false);
						dismiss();
						break;
					default:
						try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
							back.setBackgroundDrawable(Drawable.createFromStream(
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
		} else {
			// Portrait uses 110 as the divisor: on a 1920-pixel-high screen the header is
			// 13440/110 = 122 pixels and each button 11520/110 = 104 pixels.
			widget_top.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (dm.heightPixels*7)/110));
			PhoneInfoTools.toCornerTop(widget_top, 10f);
			closeParams = new RelativeLayout.LayoutParams((dm.heightPixels*6)/110, (dm.heightPixels*6)/110);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
			closeParams.rightMargin = _padding;
		
			/****** 标题显示*****/
			RelativeLayout.LayoutParams btn_body_ = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			btn_body_.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			backParams = new RelativeLayout.LayoutParams((dm.heightPixels*6)/110, (dm.heightPixels*6)/110);
			backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			backParams.addRule(RelativeLayout.CENTER_VERTICAL);
			backParams.leftMargin = _padding;

			LinearLayout btn_ll_ = new LinearLayout(context);
			btn_ll_.setLayoutParams(btn_body_);
			btn_ll_.setOrientation(LinearLayout.HORIZONTAL);
			
			TableRow logoRow = new TableRow(context);
			logoRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			logoRow.setGravity(Gravity.CENTER);
			logoRow.setOrientation(LinearLayout.HORIZONTAL);
			logoRow.setWeightSum(2f);
			logoRow.setPadding(0, padding_3, 0, padding_3);
			
			tableRow_layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			tableRow_layoutParams.weight = 1f;

			img_icon = new ImageView(context);
			img_icon.setLayoutParams(tableRow_layoutParams);
			img_icon.setImageBitmap(getBitMapDrawable("chinaunicom.png"));
			img_icon.setAdjustViewBounds(true);
			img_icon.setPadding(0,0, padding_3, 0);
			
			img_logo = new ImageView(context);
			img_logo.setLayoutParams(tableRow_layoutParams);
			img_logo.setImageBitmap(getBitMapDrawable("wostore_logo.png"));
			img_logo.setAdjustViewBounds(true);
			
			logoRow.addView(img_icon);
			logoRow.addView(img_logo);
			
			TextView titleText = new TextView(context);
			titleText.setText("帮助");
			titleText.setTextColor(Color.BLACK);
			titleText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			titleText.setGravity(Gravity.CENTER_VERTICAL);
			titleText.setPadding(_padding, 0, 0, 0);
			titleText.getPaint().setFakeBoldText(true);

			btn_ll_.addView(logoRow);
			btn_ll_.addView(titleText);
			
			close = new Button(context);
			try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
				close.setBackgroundDrawable(Drawable.createFromStream(in, "close.png"));
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			 
			close.setLayoutParams(closeParams);
			close.setPadding(  padding_10,  padding_10,  padding_10,  padding_10);
			
			back = new Button(context);
			back.setLayoutParams(backParams);
			try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
				back.setBackgroundDrawable(Drawable.createFromStream(in, "back.png"));

			} catch (Exception e) {
			}
			 
			widget_top.addView(btn_ll_);
			widget_top.addView(back);
			widget_top.addView(close);
			
			// Same as the landscape close listener: pressed image on down and move, normal image
			// otherwise, and dismissal on release.
			close.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						try (InputStream in = context.getAssets().open("unicom_base/close_press.png")) {
							close.setBackgroundDrawable(Drawable.createFromStream(
									in,
											"close_press.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_OUTSIDE:
						try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
							close.setBackgroundDrawable(Drawable.createFromStream(
									in,
									"close.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_UP:
						try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
							close.setBackgroundDrawable(Drawable.createFromStream(
									in,
									"close.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						close.setEnabled(false);
						dismiss();
						break;
					default:
						try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
							close.setBackgroundDrawable(Drawable.createFromStream(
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
			// Same as the landscape back listener, with release disabling the button and
			// dismissing the dialog.
			back.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						try (InputStream in = context.getAssets().open("unicom_extend/back_press.png")) {
							back.setBackgroundDrawable(Drawable.createFromStream(
									in,
											"back_press.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_OUTSIDE:
						try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
							back.setBackgroundDrawable(Drawable.createFromStream(
									in,
									"back.png"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_UP:
						try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
							back.setBackgroundDrawable(Drawable.createFromStream(
									in,
									"back.png"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						back.setEnabled(false);
						dismiss();
						break;
					default:
						try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
							back.setBackgroundDrawable(Drawable.createFromStream(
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
		}
		// Each piece between ":;:" separators becomes a help entry; for example "a:;:b:;:c" yields
		// three entries. split drops trailing empty pieces, and pieces beyond the fifth get no
		// row.
		String[] helpmsg = MultimodeConfig.getHelpMsg().split(":;:");
		
		LinearLayout mainframe = new LinearLayout(context);
		ViewGroup.LayoutParams ll_mainframe = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mainframe.setLayoutParams(ll_mainframe);
		mainframe.setOrientation(LinearLayout.VERTICAL);
		PhoneInfoTools.toCorner(mainframe, 10f);
		
		ScrollView scrollView = new ScrollView(context);
		// The scroll area is 70% of the window's 90% height share. On a 1920-pixel-high screen
		// that is 1920 × 0.9 × 0.7 = 1209.6, truncated to 1209 pixels, which leaves part of the
		// 1728-pixel window for the header and the bottom button.
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) (dm.heightPixels*0.9*0.7)));
		
		LinearLayout info = new LinearLayout(context);
		info.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		info.setOrientation(LinearLayout.VERTICAL);
		
		// Five rows are created hidden up front. Only those with a matching entry are filled and
		// made visible below, so fewer entries leave no blank gaps.
		TextView info1 = new TextView(context);
		info1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		info1.setPadding(_padding, _padding, _padding, _padding);
		info1.setVisibility(View.GONE);
		TextView info2 = new TextView(context);
		info2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		info2.setPadding(_padding, _padding, _padding, _padding);
		info2.setVisibility(View.GONE);
		TextView info3 = new TextView(context);
		info3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		info3.setPadding(_padding, _padding, _padding, _padding);
		info3.setVisibility(View.GONE);
		TextView info4 = new TextView(context);
		info4.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		info4.setPadding(_padding, _padding, _padding, _padding);
		info4.setVisibility(View.GONE);
		TextView info5 = new TextView(context);
		info5.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		info5.setPadding(_padding, _padding, _padding, _padding);
		info5.setVisibility(View.GONE);
		
		info.addView(info1);
		info.addView(info2);
		info.addView(info3);
		info.addView(info4);
		info.addView(info5);
		scrollView.addView(info);
		
		LinearLayout btn = new LinearLayout(context);
		btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		btn.setOrientation(LinearLayout.HORIZONTAL);
		btn.setGravity(Gravity.CENTER);
		
		// A plain click listener closes the dialog here; unlike the header buttons, it has no
		// pressed-image swapping.
		Button back_ = new Button(context);
		back_.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		back_.setText("返回");
		back_.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		btn.addView(back_);
		
		mainframe.addView(scrollView);
		mainframe.addView(btn);
		// Each check guards the array index. With three entries, rows one to three show text
		// prefixed with "1.", "2." and "3.", and rows four and five stay gone.
		if(helpmsg.length > 0){
			info1.setText("1."+helpmsg[0]);
			info1.setVisibility(View.VISIBLE);
		}
		if(helpmsg.length > 1){
			info2.setText("2."+helpmsg[1]);
			info2.setVisibility(View.VISIBLE);
		}
		if(helpmsg.length > 2){
			info3.setText("3."+helpmsg[2]);
			info3.setVisibility(View.VISIBLE);		
		}
		if(helpmsg.length > 3){
			info4.setText("4."+helpmsg[3]);
			info4.setVisibility(View.VISIBLE);
		}
		if(helpmsg.length > 4){
			info5.setText("5."+helpmsg[4]);
			info5.setVisibility(View.VISIBLE);
		}
			
		contentLayout.addView(widget_top);
		contentLayout.addView(mainframe);
		
		// a ScrollView can host only one direct child, so the whole content gets its own container
		ScrollView scrollView_Container = new ScrollView(context);
		scrollView_Container.addView(contentLayout);

		setContentView(scrollView_Container);
		// Touches outside the window do not close the dialog. The close and back buttons, the
		// bottom back button and the Back key handling in onKeyDown then are the ways to dismiss it.
		setCanceledOnTouchOutside(false);

		// The window takes 80% of the screen width and 90% of its height, for example 864 by 1728
		// pixels on a 1080 by 1920 screen; the casts truncate any fraction.
		lp.width = (int) (dm.widthPixels * 0.8);
		lp.height = (int) (dm.heightPixels * 0.9);
		getWindow().setAttributes(lp);
	}
	
	/**
	 * Loads an image from the same asset folder as the close image and decodes it downsampled by a
	 * whole-number factor, so a tall image is reduced but stays at least about 200 pixels high. It
	 * returns null if the asset cannot be opened.
	 */
	public Bitmap getBitMapDrawable(String bitmapString) {

		InputStream fis = null;
		try {
			fis = context.getAssets().open("unicom_base/" + bitmapString);
			// The whole asset is read into memory first, so the same bytes can be decoded twice
			// without reopening it.
			byte[] _data = readInputStream(fis);
			BitmapFactory.Options opts = new BitmapFactory.Options();

			// The first pass only fills the size fields such as outHeight and allocates no pixel
			// memory; the flag is reset before the real decode.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(_data, 0, _data.length, opts);
			opts.inJustDecodeBounds = false;

			// The sample factor is the height divided by 200, truncated: a 500-pixel-high image
			// gives 2.5, then 2. Anything under 200 pixels gives 0, which is raised to 1 so the
			// image keeps full size.
			int scale = (int) (opts.outHeight / (float) 200);
			if (scale <= 0) {
				scale = 1;
			}
			opts.inSampleSize = scale;
			return BitmapFactory.decodeByteArray(_data, 0, _data.length, opts);
		} catch (IOException e2) {
			e2.printStackTrace();
			return null;
		} finally {
			if (fis != null)
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * A repeat count of 0 reacts only to the first press of the Back key, so holding
	 * the key does not dismiss the dialog more than once.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			dismiss();
		}
		// Every key event is reported as handled, so keys other than Back are not passed on to the
		// default dialog handling either.
		return true;
	}

	/**
	 * Copies the stream into a byte array in chunks of up to 1024 bytes until read returns -1,
	 * then closes the stream; a 2500-byte asset needs at least three reads. If a read fails
	 * partway, the bytes gathered so far are returned instead of an exception.
	 */
	public byte[] readInputStream(InputStream inStream) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = inStream.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] data = bos.toByteArray();
		try {
			inStream.close();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
}
