/*
 * Builds a full-screen dialog in code where the user picks a recharge amount: three preset buttons
 * (30, 50, 100) or a numeric field, with a red confirmation hint that follows the typed value.
 * Every size is computed from the Activity's display pixels, and the branches depend on the
 * orientation the Activity has requested. initLayout runs once from the constructor and builds the
 * fixed title bar, the scrolling amount panel, the confirm row and the bottom bar, then installs
 * the whole tree with setContentView. Each exit path reports through the MoneySeletedDialog
 * callback with a type code and dismisses: close gives CANCEL, the back button or Back key gives
 * BACK, and confirm gives COMMIT with the entered digits. The touch listeners swap asset images by
 * hand to show a pressed state, and the two helpers at the bottom load a logo image from assets.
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
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.tools.DensityUtil;
import com.teltavik.tools.PhoneInfoTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Every view is built in Java with no XML layout, so any change to sizes or structure happens
 * inside initLayout.
 */
public class ShenzhouFuMoneySeletedDialog extends Dialog {
    /**
     * Must be an Activity: the constructor, initLayout and the touch handlers all cast it to
     * Activity or use it to open assets and show toasts.
     */
    private Context context;
    /**
     * Gets exactly one SeletedMoney call for each close, back or confirm before the dialog
     * dismisses itself. A Back key press that repeats is consumed without a call.
     */
    private MoneySeletedDialog listener;
    /**
     * The first argument passed to SeletedMoney. CANCEL and BACK always arrive with an empty money
     * string, and COMMIT arrives with the field's text.
     */
    public final static int CANCEL = 1;
    public final static int BACK = 2;
    public final static int COMMIT = 3;
    private DensityUtil densityUtil;
    /**
     * The listener is stored before initLayout runs because the touch handlers built there capture
     * it. Passing a Context that is not an Activity fails at the setOwnerActivity cast with a
     * ClassCastException.
     */
    public ShenzhouFuMoneySeletedDialog(Context context,MoneySeletedDialog listener)
    {
        // A full-screen theme with no title bar, so the custom top bar built in initLayout is the
        // only header shown.
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.setOwnerActivity((Activity)context);
        this.context=context;
        this.listener=listener;
        densityUtil = new DensityUtil(context);
        // Builds and installs the complete view tree, so the dialog is ready to show as soon as
        // the constructor returns.
        initLayout();
    }
    

    /**
     * 创建界面布局
     */
    private void initLayout()
    {
        /***************************尺寸设定************************************/
        //预留
        int border1dip = DensityUtil.dip2px(1);
        int border2dip = DensityUtil.dip2px(2);
        int border3dip = DensityUtil.dip2px(3);
        int border5dip = DensityUtil.dip2px(5);
        int border8dip = DensityUtil.dip2px(8);


        // Window features must be requested before content is set. setContentView is only called
        // at the very end of initLayout, so this order holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        int fullScreenTopLayoutHeightdip = DensityUtil.dip2px(20);
        int cornerTopLayoutHeightdip = DensityUtil.dip2px(30);

        int btnHeight = DensityUtil.dip2px(40); //金额按钮高度
        int corner_landscape_topLayoutHeightdip = DensityUtil.dip2px(45);
        int landscape_formLayoutHeightdip = DensityUtil.dip2px(50);

        int buttonSinglePadding = DensityUtil.dip2px(10);//button的内边距

        int full_portrait_topLayoutHeightdip = DensityUtil.dip2px(50);
        int corner_portrait_topLayoutHeightdip = DensityUtil.dip2px(70);
        int full_portrait_formLayoutHeightdip = DensityUtil.dip2px(70);
        int corner_portrait_titleWidthdip = DensityUtil.dip2px(110);
        int corner_portrait_inputWidthdip = DensityUtil.dip2px(150);
        int textMaxdip = DensityUtil.dip2px(200);

        // 取得窗口属性
        WindowManager.LayoutParams wl_params = getWindow().getAttributes();
        
        //DisplayMetrics获取当前屏幕大小
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        //窗口宽度
        int dipwidth = dm.widthPixels;
        // All of the proportions below work on raw pixel counts, not dip, so the same fractions
        // scale the dialog to any screen.
        int dipheight = dm.heightPixels;
        
        //账户栏风格设定，个数
        int mLayoutCount = 5;  
        int gridLeftDis = dipwidth / mLayoutCount;   
        
        Log.v("ShenzhouFu", "dm.widthPixels =" + dm.widthPixels + ";dm.heightPixels = " + dm.heightPixels);
        System.out.println("dipwith = " + dipwidth);
        
        // These defaults are overwritten in both branches below, except
        // corner_portrait_commitHeight, which only the portrait branch sets, and to the same 5/88
        // value. The landscape branch differs from the defaults only in tableMarginTopdip (12/88
        // instead of 10/88).
        int landscape_formLayoutHeight = dm.heightPixels * 50 / 88;  //背景区域高度
        int landscape_formLayoutWidth = dm.widthPixels * 22 / 33; //背景区域宽度
        int tableMarginTopdip = dm.heightPixels * 10 / 88; //确认栏和底部栏高度
        int corner_portrait_titleWidth = dm.widthPixels * 30 / 120;  //标题宽度
        int corner_portrait_inputWidth = dm.widthPixels * 15 / 120;  // 输入框宽度
        int corner_portrait_commitWidth = dm.widthPixels * 30 / 120;   //输入框最大宽度
        int corner_portrait_commitHeight = dm.heightPixels * 5 / 88; //竖屏确认按钮高度
        
        // This checks the requested orientation, not the measured one. Any request other than
        // LANDSCAPE, including unspecified or sensor-driven, takes the portrait branch.
        if((((Activity) context).getRequestedOrientation()) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { //横屏   
             // Example on a 1920x1080 landscape screen: the panel is 1080*50/88 = 613 px tall and
             // the button row is 1920*22/33 = 1280 px wide. The confirm and bottom bars are
             // 1080*12/88 = 147 px, and the amount field can grow to 1920*30/120 = 480 px.
             landscape_formLayoutHeight = dm.heightPixels * 50 / 88;
             landscape_formLayoutWidth = dm.widthPixels * 22 / 33;
             tableMarginTopdip = dm.heightPixels * 12 / 88;
             corner_portrait_titleWidth = dm.widthPixels * 30 / 120;
             corner_portrait_inputWidth = dm.widthPixels * 15 / 120;
             corner_portrait_commitWidth = dm.widthPixels * 30 / 120;
        }else{      //竖屏
             // Example on a 1080x1920 portrait screen: the panel is 1920*60/88 = 1309 px tall and
             // the row is 1080*25/33 = 818 px wide. The bars are 1920*9/88 = 196 px, and the
             // field's maximum width is 1080*40/120 = 360 px. Integer division truncates each
             // result.
             landscape_formLayoutHeight = dm.heightPixels * 60 / 88;
             landscape_formLayoutWidth = dm.widthPixels * 25 / 33;
             tableMarginTopdip = dm.heightPixels * 9 / 88;
             corner_portrait_titleWidth = dm.widthPixels * 35 / 120;
             corner_portrait_inputWidth = dm.widthPixels * 20 / 120;
             corner_portrait_commitWidth = dm.widthPixels * 40 / 120;
             corner_portrait_commitHeight = dm.heightPixels * 5 / 88;
        }
        
        
        /***********************父布局**********************************/
       LinearLayout pareLL = new  LinearLayout(context);  //布局容器
       // The root is vertical: the title bar goes first and stays fixed, and the ScrollView below
       // it takes the remaining height.
       pareLL.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));     
       pareLL.setOrientation(LinearLayout.VERTICAL);           //设置线性排列方向 
     
       /********ScrollView***********************************/
        ScrollView mScrollView = new ScrollView(context);
        // Only the content below the title bar scrolls, so the panel can be taller than the screen
        // (60/88 of the height in portrait) and still be reached.
        mScrollView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT)); // 设置宽高

        /************************LinearLayout*********************************/
        LinearLayout mLinearLayout = new LinearLayout(context);
        mLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);     //设置方向：垂直
        mLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);   // 设置控件显示的位置:水平居中
        
        /************************************TopLayout**************************************/
       // 顶部标题栏
       RelativeLayout mTopLayout = new RelativeLayout(context);
       
       //判断横屏和竖屏
       //顶部LinearLayout
       if(((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { //横屏
           // The title bar height is a fraction of the screen height: 1080*7/66 = 114 px on a
           // 1080-high landscape screen, or 1920*7/110 = 122 px on a 1920-high portrait screen.
           // Both branches apply the same corner styling.
           mTopLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, (dm.heightPixels * 7 / 66)));//    
           //设置角落 
           PhoneInfoTools.FullScreenCornerTop(mTopLayout);
       }else{      //竖屏 
           mTopLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, (dm.heightPixels * 7 / 110)));// 
           PhoneInfoTools.FullScreenCornerTop(mTopLayout);   
       }
       
       //关闭按钮布局
       RelativeLayout.LayoutParams rL_right = null;
       // 标题布局
       RelativeLayout.LayoutParams rL_center = null;
       // 返回按钮布局
       RelativeLayout.LayoutParams rL_left = null;
       // 关闭按钮抬起后恢复的背景，横屏和竖屏的路径不同
       final String closeAsset;
       
        //判断横屏和竖屏
       //顶部LinearLayout
       if(((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { //横屏
           // The close and back buttons are square, with sides of 1080*6/66 = 98 px here or
           // 1920*6/110 = 104 px in portrait. Each is centered vertically and inset 5 dip from its
           // edge.
           rL_right = new RelativeLayout.LayoutParams(dm.heightPixels * 6 / 66, dm.heightPixels * 6 / 66);//RelativeLayout
           rL_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
           rL_right.addRule(RelativeLayout.CENTER_VERTICAL);                          
           rL_right.rightMargin = border5dip;               
           
           rL_center = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);//RelativeLayout
           rL_center.addRule(RelativeLayout.CENTER_IN_PARENT);
           
           rL_left = new RelativeLayout.LayoutParams(dm.heightPixels * 6 / 66, dm.heightPixels * 6 / 66);//RelativeLayout
           rL_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
           rL_left.addRule(RelativeLayout.CENTER_VERTICAL);
           rL_left.leftMargin = border5dip; 

           // Used only by the close button's touch handler to restore the unpressed image. The
           // image the button starts with is loaded separately, from the base folder.
           closeAsset = "unicom_base/close.png";
       }else{      //竖屏           
           rL_right = new RelativeLayout.LayoutParams(dm.heightPixels * 6 / 110, dm.heightPixels * 6 / 110);//RelativeLayout
           rL_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
           rL_right.addRule(RelativeLayout.CENTER_VERTICAL);                          
           rL_right.rightMargin = border5dip;               
           
           rL_center = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);//RelativeLayout
           rL_center.addRule(RelativeLayout.CENTER_IN_PARENT);
           
           rL_left = new RelativeLayout.LayoutParams(dm.heightPixels * 6 / 110, dm.heightPixels * 6 / 110);//RelativeLayout
           rL_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
           rL_left.addRule(RelativeLayout.CENTER_VERTICAL);
           rL_left.leftMargin = border5dip; 
 
           closeAsset = "unicom_extend/close.png";
       }
       
       //顶部标题的父布局
       LinearLayout titleTableL = new LinearLayout(context);// 布局管理器
       // rL_center centers the title container in the bar, whatever the width of the buttons on
       // either side.
       titleTableL.setLayoutParams(rL_center);
       titleTableL.setOrientation(LinearLayout.HORIZONTAL);
       
       // 标志布局（未添加到界面）
       TableRow logoTable = new TableRow(context);
       logoTable.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
       logoTable.setGravity(Gravity.CENTER);
       logoTable.setOrientation(LinearLayout.HORIZONTAL);
       logoTable.setWeightSum(2);
       logoTable.setPadding(0, border3dip, 0,border3dip);
       // 运营商标志
       TableRow.LayoutParams layoutParams_c = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
       layoutParams_c.weight = 1;
       ImageView img_chinaunicom = new ImageView(context);
       img_chinaunicom.setLayoutParams(layoutParams_c);
       // getBitMapDrawable always reads from the unicom_extend asset folder and returns null when
       // the read fails. In that case the ImageView is left without an image.
       img_chinaunicom.setImageBitmap(getBitMapDrawable("chinaunicom.png"));
       img_chinaunicom.setAdjustViewBounds(true);
       img_chinaunicom.setPadding(0, 0, border3dip, 0);
       
       // 商店标志
        ImageView img_wostore = new ImageView(context);
        img_wostore.setLayoutParams(layoutParams_c);
        img_wostore.setImageBitmap(getBitMapDrawable("wostore_logo.png"));
        img_wostore.setAdjustViewBounds(true);
        
        // 添加标志到标志布局
        logoTable.addView(img_chinaunicom);
        logoTable.addView(img_wostore);
        
        //设置标题
        final TextView txtTitle = new TextView(context);          
        txtTitle.setText("示例应用市场统一支付-神州付");      
        txtTitle.setTextColor(Color.WHITE);
        txtTitle.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
        txtTitle.setGravity(Gravity.CENTER_VERTICAL);
        txtTitle.setPadding(border5dip, 0, 0, 0);
        // Fake bold draws the glyphs thicker without needing a bold typeface.
        txtTitle.getPaint().setFakeBoldText(true);
        
        titleTableL.addView(txtTitle);
        
        final Button btn_cancel = new Button(context);
        try {
            // The starting close image comes from the base folder in both orientations. If the
            // asset is missing, the button keeps its default background and only the stack trace
            // is printed.
            btn_cancel.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_base/close.png"), "close.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        btn_cancel.setLayoutParams(rL_right);
        btn_cancel.setPadding(buttonSinglePadding, buttonSinglePadding, buttonSinglePadding, buttonSinglePadding);
        
        
       //返回键
        final Button btn_back = new Button(context); 
        btn_back.setLayoutParams(rL_left);
        try {
            btn_back.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/back.png"), "back.png") );
        } catch (Exception e) {
            // 竖屏时不输出错误
            if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                e.printStackTrace();
            }
        }
         
        // RelativeLayout places children by their rules, so this add order only sets drawing
        // order. The title container goes on top of the back button, and the close button on top
        // of both.
        mTopLayout.addView(btn_back);
  
        mTopLayout.addView(titleTableL);
        mTopLayout.addView(btn_cancel);
      
        /***************关闭按钮点击事件*****************************/
        btn_cancel.setOnTouchListener(new OnTouchListener() {
            @Override 
            public boolean onTouch(View v, MotionEvent event) {               
                    switch (event.getAction()) {
                // Only the action is checked, never the finger position, so lifting anywhere after
                // touching the button still cancels.
                case MotionEvent.ACTION_UP : {
                    try (InputStream in = context.getAssets().open(closeAsset)) {
                        btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in, "close.png") );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A disabled view no longer delivers touches to its OnTouchListener, so a
                    // second ACTION_UP before the dismissal completes cannot report CANCEL twice.
                    btn_cancel.setEnabled(false);  
                    listener.SeletedMoney(CANCEL,"");
                    dismiss();
                    
                    break;
                }
                // Press and drag both show the pressed image. A drag that starts on the button
                // keeps it pressed until the finger lifts.
                case MotionEvent.ACTION_DOWN : {
                    try (InputStream in = context.getAssets().open("unicom_base/close_press.png")) {
                        btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in, "close_press.png") );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    try (InputStream in = context.getAssets().open("unicom_base/close_press.png")) {
                        btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in, "close_press.png") );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                }
                case MotionEvent.ACTION_OUTSIDE: {
                    try (InputStream in = context.getAssets().open(closeAsset)) {
                        btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in, "close.png") );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                }
                // Covers ACTION_CANCEL and any other action, restoring the normal image without
                // reporting anything.
                default: {
                    try (InputStream in = context.getAssets().open(closeAsset)) {
                        btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in, "close.png") );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                }
            }
            // Returning true claims the whole gesture, so later MOVE and UP events for this touch
            // keep arriving here.
            return true;
        }    
            
        });
        
        /*************返回事件响应*******************************/
        btn_back.setOnTouchListener(new OnTouchListener() {
            @Override 
            public boolean onTouch(View v, MotionEvent event) {               
                    switch (event.getAction()) {
                case MotionEvent.ACTION_UP : {
                    try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
                        btn_back.setBackgroundDrawable(Drawable.createFromStream(in, "back.png") );

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    btn_back.setEnabled(false);  
                    // BACK is also what onKeyDown reports for the hardware Back key, so the
                    // listener cannot tell which of the two was used.
                    listener.SeletedMoney(BACK,"");
                    dismiss();
                    
                    break;
                }
                case MotionEvent.ACTION_DOWN : {
                    try (InputStream in = context.getAssets().open("unicom_extend/back_press.png")) {
                        btn_back.setBackgroundDrawable(Drawable.createFromStream(in, "back_press.png") );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    try (InputStream in = context.getAssets().open("unicom_extend/back_press.png")) {
                        btn_back.setBackgroundDrawable(Drawable.createFromStream(in, "back_press.png") );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    break;
                }
                case MotionEvent.ACTION_OUTSIDE: {
                    try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
                        btn_back.setBackgroundDrawable(Drawable.createFromStream(in, "back.png") );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                }
                default: {
                    try (InputStream in = context.getAssets().open("unicom_extend/back.png")) {
                        btn_back.setBackgroundDrawable(Drawable.createFromStream(in, "back.png") );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    break;
                }
            }
            return true;
        }    
            
        });
        
   
        
        /*************************FormLayout********************************/  
        LinearLayout mainLinear = new LinearLayout(context);
        // A wrapper that puts a 5 dip horizontal and 10 dip vertical margin around the pink amount
        // panel.
        mainLinear.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
        mainLinear.setPadding(border5dip, buttonSinglePadding, border5dip, buttonSinglePadding);
        // With the default before-descendants focus order, this focusable ancestor can take
        // initial focus ahead of the amount field it contains.
        mainLinear.setFocusable(true);
        mainLinear.setFocusableInTouchMode(true);
        
        //金额选择区域
        LinearLayout titleLinear = new LinearLayout(context);
        // The panel's fixed height comes from the orientation branch above, so its content is
        // clipped or padded rather than wrapped.
        titleLinear.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,landscape_formLayoutHeight));
        // Rounded corners with a radius argument of 10 and a pale pink fill, from the helper's
        // corner drawable.
        titleLinear.setBackgroundDrawable(PhoneInfoTools.GetCorner(10, Color.rgb(255, 240, 240)));  
        titleLinear.setOrientation(LinearLayout.VERTICAL);
    
       //面额提示
       TextView titleBarText =new TextView(context);
       titleBarText.setText("请选择充值卡面额:");
       titleBarText.setPadding(border5dip, border5dip, 0, 0);
       titleBarText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
       
       //30元button的Table
       TableRow moneyGridTable = new TableRow(context);
       // The button row is narrower than the panel (22/33 or 25/33 of the screen width), so the
       // three buttons share that width, not the full screen.
       moneyGridTable.setLayoutParams(new LayoutParams(landscape_formLayoutWidth, LayoutParams.WRAP_CONTENT));
       moneyGridTable.setPadding(0, buttonSinglePadding, 0,0); 
      
       // One params object is shared by all three amount buttons, so editing it changes every
       // button at once. Weight 1 with WRAP_CONTENT width splits the row's spare space evenly
       // among them.
       TableRow.LayoutParams layoutParams_btn = new TableRow.LayoutParams();
       layoutParams_btn.width = LayoutParams.WRAP_CONTENT;
       layoutParams_btn.height = btnHeight; //行高
       layoutParams_btn.weight = 1; 
           layoutParams_btn.leftMargin = border5dip; 

       // The label is only shown; the touch handler below writes its own literal "30" into the
       // field, so label and value must be changed together.
       final Button btn_Money30 = new Button(context);
       btn_Money30.setLayoutParams(layoutParams_btn);
       btn_Money30.setText("30元");
       try {
           btn_Money30.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_info.png"), "bt_info.png") );
       } catch (IOException e) {
           e.printStackTrace();
       }       
      
      //50元
       final Button btn_Money50 = new Button(context);
       btn_Money50.setLayoutParams(layoutParams_btn);
       btn_Money50.setText("50元");
       try {
           btn_Money50.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_info.png"), "bt_info.png") );
       } catch (IOException e) {
           e.printStackTrace();
       }       
       //100元
       final Button btn_Money100 = new Button(context);
       btn_Money100.setLayoutParams(layoutParams_btn);
       btn_Money100.setText("100元");
       try {
           btn_Money100.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_info.png"), "bt_info.png") );
       } catch (IOException e) {
           e.printStackTrace();
       }     
     
   
       //添加button
       moneyGridTable.addView(btn_Money30);
       moneyGridTable.addView(btn_Money50);
       moneyGridTable.addView(btn_Money100);
       
    
       // Holds the amount field with its unit label on the left and the right-aligned hint on the
       // right, matching the button row's width.
       LinearLayout gridNumberLinear = new LinearLayout(context);
       gridNumberLinear.setLayoutParams(new LayoutParams(landscape_formLayoutWidth,LayoutParams.WRAP_CONTENT));
       gridNumberLinear.setOrientation(LinearLayout.HORIZONTAL);
       gridNumberLinear.setPadding(buttonSinglePadding, buttonSinglePadding, 0, 0);

       
        /******************输入框布局********************************/
        LinearLayout titleLinear_H = new LinearLayout(context);
        titleLinear_H.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        titleLinear_H.setOrientation(LinearLayout.HORIZONTAL);
        

       //实体的输入框参数
       final EditText edit_inputMoney =new EditText(context);
       edit_inputMoney.setHint("请输入金额");
       edit_inputMoney.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
       
       // In portrait the field can reach a third of the screen width (40/120); in landscape, a
       // quarter (30/120).
       edit_inputMoney.setMaxWidth(corner_portrait_commitWidth);
      
       edit_inputMoney.setSingleLine();
       edit_inputMoney.setEllipsize(TextUtils.TruncateAt.END);
       edit_inputMoney.setSingleLine(true);
       // Number input offers a digit keyboard, so the text passed on with COMMIT is expected to
       // hold digits.
       edit_inputMoney.setInputType(InputType.TYPE_CLASS_NUMBER ); //数字

       //元标志 
       TextView txtyuan = new TextView(context);
       txtyuan.setText("元");
       txtyuan.setTextColor(Color.BLACK);
       txtyuan.setPadding(border5dip, 0, 0, 0);
       txtyuan.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
      
       titleLinear_H.addView(edit_inputMoney);
       titleLinear_H.addView(txtyuan);
        
        
        LinearLayout txt_bg = new LinearLayout(context);
        txt_bg.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
        txt_bg.setGravity(Gravity.RIGHT);
        txt_bg.setPadding(0, 0, border5dip, 0);  
        // Empty until the first edit. The watcher below is the only code that writes to it.
        final TextView txt_info = new TextView(context); //充值金额提示
       
        
        txt_info.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT));
        txt_info.setGravity(Gravity.CENTER_VERTICAL);

       
       txt_bg.addView(txt_info);

       gridNumberLinear.addView(titleLinear_H);
       gridNumberLinear.addView(txt_bg);
       
       //增加至最终layout
       titleLinear.addView(titleBarText);
       titleLinear.addView(moneyGridTable);
       titleLinear.addView(gridNumberLinear);
       mainLinear.addView(titleLinear);
        /****************金额输入框添加监听事件************************/
        edit_inputMoney.addTextChangedListener(new TextWatcher() {  
            
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
                  
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
                  
            }  
              
            @Override  
            public void afterTextChanged(Editable s) {  
                // Whitespace-only text counts as empty and clears the hint. The commit check
                // below, by contrast, compares the untrimmed text with the empty string.
                if(!edit_inputMoney.getText().toString().trim().equals("")){
                    String hint = ("您将充值"+edit_inputMoney.getText().toString().trim()+"元"); 

                    SpannableString sps = new SpannableString(hint); 
                    // For input 50, the hint is the four-character prefix, then "50", then the
                    // unit character: 7 chars in all. The span runs from index 4 to 6, so only the
                    // "50" turns red.
                    int nEndLen = hint.length() - 1; // 不包含最后的"元"
                    sps.setSpan(new ForegroundColorSpan(Color.RED), "您将充值".length(), nEndLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_info.setText(sps);
                }
                else{
                    txt_info.setText("");
                }
                  
            }  
        });  
        
        /***************按键响应事件*********************************/

           //30元按钮
        btn_Money30.setOnTouchListener(new OnTouchListener() {
            @Override 
            public boolean onTouch(View v, MotionEvent event) {               
                    switch (event.getAction()) {
                // setText replaces whatever was typed and fires the watcher, which refreshes the
                // red hint. The release is handled even if the finger lifted outside the button.
                case MotionEvent.ACTION_UP : {
                    edit_inputMoney.setText("30");
                    try (InputStream in = context.getAssets().open("unicom_extend/bt_info.png")) {
                        btn_Money30.setBackgroundDrawable(Drawable.createFromStream(in, "bt_info.png") );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                }
                // Only the press shows the pressed image. ACTION_MOVE falls into default and
                // restores the normal image, so any movement clears the pressed look at once.
                case MotionEvent.ACTION_DOWN : {
                    try (InputStream in = context.getAssets().open("unicom_extend/bt_info_press.png")) {
                        btn_Money30.setBackgroundDrawable(Drawable.createFromStream(in, "bt_info_press.png") );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    try (InputStream in = context.getAssets().open("unicom_extend/bt_info.png")) {
                        btn_Money30.setBackgroundDrawable(Drawable.createFromStream(in, "bt_info.png") );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                }
                // Handles MOVE, OUTSIDE and any other action besides the three above.
                default: {
                    try (InputStream in = context.getAssets().open("unicom_extend/bt_info.png")) {
                        btn_Money30.setBackgroundDrawable(Drawable.createFromStream(in, "bt_info.png") );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                }
            }
            return true;
        }    
            
        });
        
        
        //50元按钮
        btn_Money50.setOnTouchListener(new OnTouchListener() {
            @Override 
            public boolean onTouch(View v, MotionEvent event) {               
                    switch (event.getAction()) {
                case MotionEvent.ACTION_UP : {
                    edit_inputMoney.setText("50");
                    try (InputStream in = context.getAssets().open("unicom_extend/bt_info.png")) {
                        btn_Money50.setBackgroundDrawable(Drawable.createFromStream(in, "bt_info.png") );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                }
                case MotionEvent.ACTION_DOWN : {
                    try (InputStream in = context.getAssets().open("unicom_extend/bt_info_press.png")) {
                        btn_Money50.setBackgroundDrawable(Drawable.createFromStream(in, "bt_info_press.png") );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    try (InputStream in = context.getAssets().open("unicom_extend/bt_info.png")) {
                        btn_Money50.setBackgroundDrawable(Drawable.createFromStream(in, "bt_info.png") );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                }
                default: {
                    try (InputStream in = context.getAssets().open("unicom_extend/bt_info.png")) {
                        btn_Money50.setBackgroundDrawable(Drawable.createFromStream(in, "bt_info.png") );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                }
            }
            return true;
        }    
            
        });        
           //100元按钮
        btn_Money100.setOnTouchListener(new OnTouchListener() {
            @Override 
            public boolean onTouch(View v, MotionEvent event) {               
                    switch (event.getAction()) {
                case MotionEvent.ACTION_UP : {
                    edit_inputMoney.setText("100");
                    try (InputStream in = context.getAssets().open("unicom_extend/bt_info.png")) {
                        btn_Money100.setBackgroundDrawable(Drawable.createFromStream(in, "bt_info.png") );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                }
                case MotionEvent.ACTION_DOWN : {
                    // The stream read here is the pressed image; the second argument is only the
                    // name given to the drawable.
                    try (InputStream in = context.getAssets().open("unicom_extend/bt_info_press.png")) {
                        btn_Money100.setBackgroundDrawable(Drawable.createFromStream(in, "bt_info.png") );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    try (InputStream in = context.getAssets().open("unicom_extend/bt_info.png")) {
                        btn_Money100.setBackgroundDrawable(Drawable.createFromStream(in, "bt_info.png") );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                }
                default: {
                    try (InputStream in = context.getAssets().open("unicom_extend/bt_info.png")) {
                        btn_Money100.setBackgroundDrawable(Drawable.createFromStream(in, "bt_info.png") );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    break;
                }
            }
            return true;
        }    
            
        });
        /**********************Button**************************************/
        // 确认按钮栏
        LinearLayout BtnLinear = new LinearLayout(context);
        // The row's height is the orientation-dependent tableMarginTopdip: 147 px on a 1080-high
        // landscape screen, 196 px on a 1920-high portrait one.
        BtnLinear.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,tableMarginTopdip));
        BtnLinear.setGravity(Gravity.CENTER_HORIZONTAL);
          
       final Button btn_commit = new Button(context);
       //横屏和竖屏的高度不一样
       if(((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { //竖屏
           // The button is a third of the screen width: 360 px wide and 1920*5/88 = 109 px tall on
           // a 1080x1920 portrait screen.
           btn_commit.setLayoutParams(new LayoutParams(dm.widthPixels / 3, corner_portrait_commitHeight));
       }
       else{
           btn_commit.setLayoutParams(new LayoutParams(dm.widthPixels / 3, LayoutParams.FILL_PARENT));
       }

       
       btn_commit.setText("确认充值");
       btn_commit.setTextColor(Color.WHITE);
       try {
           btn_commit.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_sure_normal.9.png"), "bt_sure_normal.9.png") );
       } catch (IOException e) {
           e.printStackTrace();
       }       
        BtnLinear.addView(btn_commit);
 
        // Only ACTION_UP does anything. There is no pressed image, and since the handler consumes
        // every event, the default button feedback never runs either.
        btn_commit.setOnTouchListener(new OnTouchListener() {
            @Override 
            public boolean onTouch(View v, MotionEvent event) {               
                    switch (event.getAction()) {
                case MotionEvent.ACTION_UP : {

                    // Only a completely empty field is refused. In that case a toast asks for an
                    // amount and the dialog stays open, with the button still enabled for another
                    // try.
                    if (edit_inputMoney == null||"".equals(edit_inputMoney.getText().toString()) )
                    {
                        Toast.makeText(context, "请输入支付金额", 1000).show();
                        btn_commit.setEnabled(true);
                    }
                    else
                    {
                        // Disabling the button first stops further touch events from reaching this
                        // listener, so one dialog reports COMMIT at most once.
                        btn_commit.setEnabled(false);  
                        // The amount goes out as the raw field text, with no trimming or parsing.
                        // Converting and validating it is up to the listener.
                        listener.SeletedMoney(COMMIT,edit_inputMoney.getText().toString());
                        dismiss();
                    }
                    break;
                }
                default:
                    break;
            }
            return true;
        }    
            
        });
        
        //底部栏
        RelativeLayout bottomLinear = new RelativeLayout(context);
        // Same height as the confirm row. The help button sits at the left edge and the service
        // text at the right.
        bottomLinear.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,tableMarginTopdip));
   
       RelativeLayout.LayoutParams rL_bottom_left = null;
       if(((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { //竖屏
           // Portrait help button: 1080*15/66 = 245 px wide and (1920*27/66)/6 = 785/6 = 130 px
           // tall on a 1080x1920 screen.
           rL_bottom_left =new RelativeLayout.LayoutParams(new LayoutParams(dm.widthPixels * 15 / 66, (dm.heightPixels * 27 / 66) / 6));
       }else{ //横屏
           // Landscape help button: 1920*10/66 = 290 px wide and (1080*7/2)/38 = 3780/38 = 99 px
           // tall on a 1920x1080 screen.
           rL_bottom_left =new RelativeLayout.LayoutParams(new LayoutParams(dm.widthPixels * 10 / 66, ((dm.heightPixels * 7 / 2) / 38)));
       }
       rL_bottom_left.leftMargin = border5dip;
       rL_bottom_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
       rL_bottom_left.addRule(RelativeLayout.CENTER_VERTICAL);
       
       RelativeLayout.LayoutParams rL_bottom_center =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
       rL_bottom_center.addRule(RelativeLayout.CENTER_IN_PARENT);
      
       RelativeLayout.LayoutParams rL_bottom_right =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
       rL_bottom_right.rightMargin =  border5dip;
       rL_bottom_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
       rL_bottom_right.addRule(RelativeLayout.CENTER_VERTICAL);
     
       final Button btn_help = new Button(context);
       
       // No listener is attached, so the help button only shows the default press behavior.
       btn_help.setLayoutParams(rL_bottom_left);
       btn_help.setText("帮助");
       try {
           btn_help.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_help.9.png"), "bt_help.9.png") );
       } catch (IOException e) {
           e.printStackTrace();
       }
       
       final TextView txt_bottom = new TextView(context);
       txt_bottom.setLayoutParams(rL_bottom_center);
       txt_bottom.setText("您将转入神州付页面进行充值");
       txt_bottom.setVisibility(View.GONE);
      
       final TextView txt_service = new TextView(context);
       txt_service.setLayoutParams(rL_bottom_right);                
       txt_service.setText("客服电话：400 000 000");
       
      // Only these two views go into the bar. RelativeLayout places them by their left and right
      // rules.
      bottomLinear.addView(btn_help);
      bottomLinear.addView(txt_service);

        /***************添加主体布局*******************************/
        mLinearLayout.addView(mainLinear);     
        mLinearLayout.addView(BtnLinear);
        mLinearLayout.addView(bottomLinear);
 
        //添加顶部标题栏
        pareLL.addView(mTopLayout);
        // A ScrollView holds a single child, so all scrolling content must stay inside
        // mLinearLayout.
        mScrollView.addView(mLinearLayout);
        pareLL.addView(mScrollView);
        // Installing the tree last means every view and listener is ready before the dialog can be
        // shown.
        this.setContentView(pareLL);
         
    }
    
    /**
     * Reads the named file from the unicom_extend asset folder into memory, then decodes it twice.
     * The first pass reads only the size; the second decodes a downsampled bitmap.
     */
    public Bitmap getBitMapDrawable (String file){
        InputStream is = null;
        try {
           
            is = context.getAssets().open("unicom_extend/"+file);
            byte[] input = readInputStream(is);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight; the bitmap
            // it returns is discarded.
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeByteArray(input, 0, input.length, options);
            options.inJustDecodeBounds = false;
            // Sets the scale from the image height with a target of about 200 px. A 450 px image
            // gives 2.25, truncated to 2, and decodes at about half size. A 150 px image gives 0,
            // which the next line clamps to 1, so full size.
            int ratio = (int) (options.outHeight / 200f);
            options.inSampleSize = ratio <= 0?1:ratio;
            bitmap = BitmapFactory.decodeByteArray(input, 0, input.length, options);
            return bitmap;
           
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally
        {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException while opening the asset, so callers must accept a null
        // bitmap.
        return null;
    }
    
    /**
     * 返回键取消选择
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held Back key reports BACK and dismisses. Repeat events are
        // still consumed by the return below, so they do nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            listener.SeletedMoney(BACK,"");
                dismiss();
        }

        // The back key is consumed here; every other key goes on to the default dialog handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
   
    
    /**
     * Callback for the chosen outcome. type is CANCEL, BACK or COMMIT; money is the field text for
     * COMMIT and empty otherwise.
     */
    public interface MoneySeletedDialog{
        public void SeletedMoney(int type,String money);
    }

    /**
     * Copies the whole stream into a byte array in 1024-byte chunks. A read error ends the copy
     * early and returns the bytes read so far, which can be an empty array.
     */
    public byte[] readInputStream(InputStream inStream) {  
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            int len = 0;
            // read returns -1 at end of stream. Only the first len bytes of the buffer are valid
            // on each pass, so only those are written.
            while ((len = inStream.read(buffer)) != -1) {
                bytestream.write(buffer, 0, len);
            }
            bytestream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte data[] = bytestream.toByteArray();
        try {
            // Closes the caller's stream as well. getBitMapDrawable still calls close on the same
            // stream in its finally block.
            inStream.close();
            bytestream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    } 
}
