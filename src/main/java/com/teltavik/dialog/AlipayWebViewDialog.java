/*
 * Builds a full-screen dialog that shows a web page in a WebView under a custom title bar, and
 * reports how the user left it through an AilpayWebListener. The constructor calls initContent,
 * which measures the display and builds the title bar. The bar has a back button on the left, a
 * centered title and a close button on the right, all sized from the screen height according to
 * the owner activity's requested orientation. initContent then sets up the WebView, starts loading
 * the URL and sizes the window. The title-bar back button reports BACK, while the close button and
 * the hardware back key report CANCEL, each followed by dismiss; page progress drives UniPay's
 * progress dialog. getBitMapDrawable and readInputStream load downsampled bitmaps from the
 * unicom_base asset folder.
 */
package com.teltavik.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.teltavik.tools.DensityUtil;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.unipay_sdk.UniPay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The context must be an Activity: the constructor and initContent cast it to Activity for the
 * owner, the display metrics and the requested orientation, so any other Context fails with a
 * ClassCastException.
 */
public class AlipayWebViewDialog extends Dialog {

    /**
     * Callback supplied by the caller; opearation receives CANCEL or BACK from the handlers in
     * this class, always just before the dialog dismisses itself.
     */
    public interface AilpayWebListener {
        void opearation(int action);
    }

    /**
     * Must be non-null, since the touch handlers and onKeyDown call it without a check.
     */
    private AilpayWebListener listener;

    /**
     * Kept as a Context, but every use that needs the activity casts it back to Activity.
     */
    private Context context;

    private WebView webview;

    /**
     * 用户取消操作
     */
    public static final int CANCEL = 1;
    /**
     * 返回
     */
    public static final int BACK = 2;
    /**
     * 提交
     */
    public static final int COMMIT = 3;


    private DensityUtil densityUtil;
    
    
    /**
     * All setup happens here, including the start of the page load, so the page begins loading
     * before show() is called. The theme passed to super makes the dialog a full-screen window
     * with no title bar.
     */
    public AlipayWebViewDialog(Context context, String url, AilpayWebListener listener) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.setOwnerActivity((Activity) context);
        this.context = context;
        this.listener = listener;
        densityUtil = new DensityUtil(this.context);
        initContent(url);
    }

	private void initContent(String url) {
		
		// Must run before setContentView at the end of this method, because Android rejects window
		// features requested after content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int margin = 0;
        int minor_margin = 0;

        margin = DensityUtil.dip2px(1);
        minor_margin = DensityUtil.dip2px(2);
        minor_margin = DensityUtil.dip2px(3);
        int med_margin = DensityUtil.dip2px(5);
        int topMenuIcon_size  = DensityUtil.dip2px(20);
        int margin2Img = DensityUtil.dip2px(30);
        int margin3Img = DensityUtil.dip2px(40);
        int borderWith = DensityUtil.dip2px(50);
        int greater_margin = DensityUtil.dip2px(10);
        int greater_height = DensityUtil.dip2px(50);
        int portBtnWidth = DensityUtil.dip2px(70);
        int portBtnHeight = DensityUtil.dip2px(70);
        int landBtnWidth = DensityUtil.dip2px(110);
        int landBtnHeight = DensityUtil.dip2px(150);
        int maxWidth  = DensityUtil.dip2px(200);
        
        // This attribute object is kept and edited at the end of the method, after the content
        // view is set, to size the window to the display.
        WindowManager.LayoutParams params1 = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Raw pixel size of the default display at construction time; these locals are read once,
        // so the window keeps this size for the life of the dialog.
        int dipWith = dm.widthPixels;
        int dipHeight = dm.heightPixels;

        int in_left = DensityUtil.dip2px(2);
        int in_right = DensityUtil.dip2px(5);
        int in_top = DensityUtil.dip2px(8);
        int spaceWidth = dipWith/5;
        Log.v("xyf", "dm.widthPixels =" + dm.widthPixels + ";dm.heightPixels = " + dm.heightPixels);


        System.out.println("dipwith = " + dipWith);
        LinearLayout webviewLL = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        webviewLL.setLayoutParams(params);
        webviewLL.setOrientation(LinearLayout.VERTICAL);

        ScrollView scrollView = new ScrollView(context);
        LayoutParams lp3 = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        scrollView.setLayoutParams(lp3);


        LinearLayout formLayout = new LinearLayout(context);
        LayoutParams lp2 = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        formLayout.setLayoutParams(lp2);
        formLayout.setOrientation(LinearLayout.VERTICAL);
        formLayout.setGravity(Gravity.CENTER_HORIZONTAL);


        RelativeLayout titleLayout = new RelativeLayout(context);
        // 顶部导航栏按屏幕方向适配
        if (((Activity)context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
        	
        	// Landscape branch: the title bar is 7/66 of the screen height and each icon button is
        	// a 6/66 square. Multiplication happens before integer division, so a 720 px tall
        	// screen gives a 76 px bar (5040/66) and 65 px buttons (4320/66).
        	titleLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,(dm.heightPixels * 7/66)));
            PhoneInfoTools.FullScreenCornerTop(titleLayout);
            // The right and left rules pin close and back to opposite ends of the bar, both
            // centered vertically, with med_margin keeping them off the edges.
            RelativeLayout.LayoutParams lpCancel = new RelativeLayout.LayoutParams(dm.heightPixels * 6/66, dm.heightPixels * 6/66);
            lpCancel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpCancel.addRule(RelativeLayout.CENTER_VERTICAL); 
            lpCancel.rightMargin = med_margin;

            RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
            // CENTER_IN_PARENT keeps the title centered in the bar regardless of the widths of the
            // buttons on either side.
            lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
            
            RelativeLayout.LayoutParams lpBack = new RelativeLayout.LayoutParams(dm.heightPixels * 6/66, dm.heightPixels * 6/66);
            lpBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lpBack.addRule(RelativeLayout.CENTER_VERTICAL); 
            lpBack.leftMargin = med_margin;
            
            
            
            LinearLayout topMenuLL = new LinearLayout(context);
            topMenuLL.setLayoutParams(lpTitle);
            topMenuLL.setOrientation(LinearLayout.HORIZONTAL);

            TableRow tableRow = new TableRow(context);
            tableRow.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
            tableRow.setGravity(Gravity.CENTER);
            tableRow.setOrientation(LinearLayout.HORIZONTAL);
            tableRow.setWeightSum(2.0f);
            tableRow.setPadding(0, minor_margin, 0, minor_margin);



            TableRow.LayoutParams params2Img = new TableRow.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
            params2Img.weight = 1.0f;

            ImageView img_unicom_down = new ImageView(context);
            img_unicom_down.setLayoutParams(params2Img);
            img_unicom_down.setImageBitmap(getBitMapDrawable("chinaunicom.png"));
            img_unicom_down.setAdjustViewBounds(true);
            img_unicom_down.setPadding(0, 0, minor_margin, 0);

            ImageView img_wostore_down = new ImageView(context);
            img_wostore_down.setLayoutParams(params2Img);
            img_wostore_down.setImageBitmap(getBitMapDrawable("wostore_logo.png"));
            img_wostore_down.setAdjustViewBounds(true);

            tableRow.addView(img_unicom_down);
            tableRow.addView(img_wostore_down);

            TextView payinfo = new TextView(context);
            payinfo.setText("中国联通沃商店统一支付-支付宝");
            payinfo.setTextColor(Color.WHITE);
            payinfo.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
            payinfo.setGravity(Gravity.CENTER_VERTICAL);
            payinfo.setPadding(med_margin, 0, 0, 0);
            payinfo.getPaint().setFakeBoldText(true); // 导航文字加粗
            // The title text is the only child of topMenuLL, so it is the bar's only centered
            // content.
            topMenuLL.addView(payinfo);

            final Button btn_cancel = new Button(context);
            // try-with-resources closes the asset stream once the drawable is built; if the asset
            // cannot be opened, the exception is printed and the button keeps its default
            // background.
            try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
                btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in, "close.png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            btn_cancel.setLayoutParams(lpCancel);
            btn_cancel.setPadding(greater_margin, greater_margin, greater_margin, greater_margin);

            // 顶部导航栏返回按钮
            final Button btn_back = new Button(context);
            btn_back.setLayoutParams(lpBack);
            try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
            	btn_back.setBackgroundDrawable(Drawable.createFromStream(in, "back.png"));
            } catch (Exception e) {
				e.printStackTrace();
			}
            
            // RelativeLayout places children by their rules, so this order only decides drawing
            // order: the close button, added last, draws above the title if the two overlap.
            titleLayout.addView(btn_back);
            titleLayout.addView(topMenuLL);
            titleLayout.addView(btn_cancel);
            // Handles the raw touch sequence itself and returns true for every event, so the
            // button's own press handling never sees them. Down and move swap in the pressed
            // image, a lift restores the normal image and closes, and any other action restores
            // the normal image. getAction is not masked, so a second finger's pointer codes fall
            // to default.
            btn_cancel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_DOWN:
                            try (InputStream in = context.getAssets().open("unicom_base/close_press.png")) {
                                btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in,"close_press.png") );
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
                                btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in,"close.png") );
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // A lift closes wherever the finger ends up, since no bounds are
                            // checked. Disabling comes before the report because a disabled view
                            // stops passing touches to its OnTouchListener, so a later event
                            // cannot report CANCEL a second time.
                            btn_cancel.setEnabled(false);
                            listener.opearation(CANCEL);
                            AlipayWebViewDialog.this.dismiss();
                            break;
                        case MotionEvent.ACTION_OUTSIDE:
                            try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
                                btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in,"close.png") );
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
                                btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in,"close.png") );
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    return true;
                }
            });
            // 返回按钮事件处理
            btn_back.setOnTouchListener(new View.OnTouchListener() {
    			
    			@Override
    			public boolean onTouch(View v, MotionEvent event) {
    				// Mirrors the close handler, using the back images from unicom_extend, but a
    				// lift reports BACK instead of CANCEL.
    				switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        try (InputStream in = context.getAssets().open("unicom_extend/back_press.png")) {
                        	btn_back.setBackgroundDrawable(Drawable.createFromStream(in,"back_press.png") );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
                        	btn_back.setBackgroundDrawable(Drawable.createFromStream(in,"back.png") );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // As with the close button, disabling first stops further touches from
                        // reaching this listener, so BACK is reported at most once.
                        btn_back.setEnabled(false);
                        listener.opearation(BACK);
                        AlipayWebViewDialog.this.dismiss();
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
                        	btn_back.setBackgroundDrawable(Drawable.createFromStream(in,"back.png") );
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
                        	btn_back.setBackgroundDrawable(Drawable.createFromStream(in,"back.png") );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
    				return true;
    			}
    		});

        } else {

            // Every other requested orientation takes this branch, including unspecified or
            // sensor-driven ones. The bar is 7/110 of the screen height and the buttons are 6/110
            // squares, so a 1920 px tall screen gives a 122 px bar (13440/110) and 104 px buttons
            // (11520/110).
            titleLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,(dm.heightPixels * 7/110)));
            PhoneInfoTools.FullScreenCornerTop(titleLayout);
            RelativeLayout.LayoutParams lpCancel = new RelativeLayout.LayoutParams(dm.heightPixels * 6/110, dm.heightPixels * 6/110);
            lpCancel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpCancel.addRule(RelativeLayout.CENTER_VERTICAL); 
            lpCancel.rightMargin = med_margin;

            RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
            lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
            
            RelativeLayout.LayoutParams lpBack = new RelativeLayout.LayoutParams(dm.heightPixels * 6/110, dm.heightPixels * 6/110);
            lpBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lpBack.addRule(RelativeLayout.CENTER_VERTICAL); 
            lpBack.leftMargin = med_margin;
            
            
            
            LinearLayout topMenuLL = new LinearLayout(context);
            topMenuLL.setLayoutParams(lpTitle);
            topMenuLL.setOrientation(LinearLayout.HORIZONTAL);

            TableRow tableRow = new TableRow(context);
            tableRow.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
            tableRow.setGravity(Gravity.CENTER);
            tableRow.setOrientation(LinearLayout.HORIZONTAL);
            tableRow.setWeightSum(2.0f);
            tableRow.setPadding(0, minor_margin, 0, minor_margin);



            TableRow.LayoutParams params2Img = new TableRow.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
            params2Img.weight = 1.0f;

            ImageView img_unicom_down = new ImageView(context);
            img_unicom_down.setLayoutParams(params2Img);
            img_unicom_down.setImageBitmap(getBitMapDrawable("chinaunicom.png"));
            img_unicom_down.setAdjustViewBounds(true);
            img_unicom_down.setPadding(0, 0, minor_margin, 0);

            ImageView img_wostore_down = new ImageView(context);
            img_wostore_down.setLayoutParams(params2Img);
            img_wostore_down.setImageBitmap(getBitMapDrawable("wostore_logo.png"));
            img_wostore_down.setAdjustViewBounds(true);

            tableRow.addView(img_unicom_down);
            tableRow.addView(img_wostore_down);

            TextView payinfo = new TextView(context);
            payinfo.setText("中国联通沃商店统一支付-支付宝");
            payinfo.setTextColor(Color.WHITE);
            payinfo.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
            payinfo.setGravity(Gravity.CENTER_VERTICAL);
            payinfo.setPadding(med_margin, 0, 0, 0);
            payinfo.getPaint().setFakeBoldText(true); // 导航文字加粗
            topMenuLL.addView(payinfo);

            final Button btn_cancel = new Button(context);
            try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
                btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in, "close.png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            btn_cancel.setLayoutParams(lpCancel);
            btn_cancel.setPadding(greater_margin, greater_margin, greater_margin, greater_margin);

            // 顶部导航栏返回按钮
            final Button btn_back = new Button(context);
            btn_back.setLayoutParams(lpBack);
            try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
            	btn_back.setBackgroundDrawable(Drawable.createFromStream(in, "back.png"));
            } catch (Exception e) {
			}
            
            titleLayout.addView(btn_back);
            titleLayout.addView(topMenuLL);
            titleLayout.addView(btn_cancel);
            // Same sequence as the landscape close handler: pressed image on down or move, then on
            // lift the normal image, disable, CANCEL and dismiss.
            btn_cancel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_DOWN:
                            try (InputStream in = context.getAssets().open("unicom_base/close_press.png")) {
                                btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in,"close_press.png") );
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
                                btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in,"close.png") );
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            btn_cancel.setEnabled(false);
                            listener.opearation(CANCEL);
                            AlipayWebViewDialog.this.dismiss();
                            break;
                        case MotionEvent.ACTION_OUTSIDE:
                            try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
                                btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in,"close.png") );
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            try (InputStream in = context.getAssets().open("unicom_base/close.png")) {
                                btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in,"close.png") );
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    return true;
                }
            });
            // 返回按钮事件处理
            btn_back.setOnTouchListener(new View.OnTouchListener() {
    			
    			@Override
    			public boolean onTouch(View v, MotionEvent event) {
    				// Same sequence as the landscape back handler, reporting BACK on lift.
    				switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        try (InputStream in = context.getAssets().open("unicom_extend/back_press.png")) {
                        	btn_back.setBackgroundDrawable(Drawable.createFromStream(in,"back_press.png") );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
                        	btn_back.setBackgroundDrawable(Drawable.createFromStream(in,"back.png") );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        btn_back.setEnabled(false);
                        listener.opearation(BACK);
                        AlipayWebViewDialog.this.dismiss();
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
                        	btn_back.setBackgroundDrawable(Drawable.createFromStream(in,"back.png") );
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
                        	btn_back.setBackgroundDrawable(Drawable.createFromStream(in,"back.png") );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
    				return true;
    			}
    		});
        }
        
        // Nesting: formLayout stacks titleLayout above scrollView, which holds containLayout,
        // which holds the WebView.
        LinearLayout containLayout = new LinearLayout(context);
        LayoutParams lp6 = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        containLayout.setLayoutParams(lp6);
        containLayout.setOrientation(LinearLayout.VERTICAL);
        
        webview = new WebView(context);
        webview.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // JavaScript must be on for the page's scripts, including the window.alert calls that
        // onJsAlert below takes over.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view,String url ){
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Every certificate error takes this path; nothing is reported to the listener, so the
            // dialog stays open on the unloaded page until the user closes it.
            @Override
            public void onReceivedSslError(WebView view,
                    android.webkit.SslErrorHandler handler,
                    android.net.http.SslError error) {
                // 证书无效时中止加载
                handler.cancel();
            }

            // Loading the URL in the same view and returning true keeps each link and redirect
            // inside this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            /*
             * 覆盖默认的window.alert展示界面
             */
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result){
                // Returning true tells the WebView the alert is handled here, and the page's
                // script waits until result.confirm() runs from the OK button.
                // setCancelable(false) removes back-key and outside-tap dismissal, so the alert
                // can only end through confirm.
                Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Called repeatedly while a page loads: each value below 100 calls
                // showProgressDialog with a loading message, and 100 calls DismissProgressDialog.
                // The progress dialog therefore follows every page, including links loaded through
                // shouldOverrideUrlLoading.
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 100) {
                    UniPay.getInstance().DismissProgressDialog();                                   
                }else{
                    UniPay.getInstance().showProgressDialog("正在加载...");
                }
            }
        }
        );
        // Loading starts inside the constructor, before the view is attached or the dialog is
        // shown.
        webview.loadUrl(url);
        containLayout.addView(webview);
        scrollView.addView(containLayout);
        formLayout.addView(titleLayout);
        formLayout.addView(scrollView);
        this.setContentView(formLayout);
        

        // Sets the window to the pixel size measured from the display at the start, so the dialog
        // covers the whole screen.
        params1.width = dipWith;
        params1.height = dipHeight;
        this.getWindow().setAttributes(params1);
	}
    
    /**
     * Closing the dialog stops a page still loading, and its progress dialog goes with it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // webview is assigned in initContent, which the constructor always runs, so it is non-null
        // here.
        webview.stopLoading();
        UniPay.getInstance().DismissProgressDialog();
    }

    /**
     * Only the first back-key press (repeat count 0) reports CANCEL and dismisses. Held-key
     * repeats and every other key also return true, so they are consumed without effect while the
     * dialog has focus.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            this.listener.opearation(CANCEL);
            AlipayWebViewDialog.this.dismiss();
            return true;
        }
        return true;
    }

    /**
     * Copies the stream into a byte array in 1024-byte chunks until read returns -1; an empty
     * stream gives a zero-length array. If a read fails, the error is printed and the bytes read
     * so far are returned, so the array can be shorter than the source. The method closes the
     * passed stream itself, so callers must not read from it afterwards.
     */
    public byte[] readInputStream(InputStream instream) {
        byte[] data = null;
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = instream.read(buffer)) != -1) {
                outSteam.write(buffer, 0, len);
            }
            outSteam.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        data = outSteam.toByteArray();

        try {
            instream.close();
            outSteam.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Opens the named file under unicom_base/ in the assets, reads it fully and decodes it twice:
     * first only its bounds, then its pixels with a sample size derived from its height. Returns
     * null when the asset cannot be opened, and bytes that are not an image decode to null.
     */
    public Bitmap getBitMapDrawable(String filename) {
        InputStream in = null;
        try {
            in = context.getAssets().open("unicom_base/" + filename);
            byte[] data = readInputStream(in);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight without
            // allocating pixels; the flag is cleared so the second decode produces the bitmap.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            opts.inJustDecodeBounds = false;
            // The height is divided by 200 and truncated, so an image 450 px tall gives 2 and one
            // 150 px tall gives 0, which the check below raises to 1 (full size).
            int ratio = (int) (opts.outHeight / 200f);

            if (ratio <= 0)
                ratio = 1;

            // BitmapFactory rounds the sample size down to a power of two, so a 1000 px image
            // (ratio 5) decodes at a quarter of its size, the same as a 900 px one (ratio 4).
            opts.inSampleSize = ratio;
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return null;
    }

}
