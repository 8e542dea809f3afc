/*
 * Builds an exit confirmation dialog entirely in code, with its window width taken from the host
 * activity's screen metrics and its images loaded from the app's assets under unicom_base. The
 * constructor stores the context and callback, then CreateView assembles a title bar with a close
 * button, a content row with two tappable images, and an exit button. Touch listeners swap between
 * pressed and normal images. The close and exit buttons report through CuccExitCallback before
 * dismissing, while the two images launch a game client or a web page and then dismiss. The
 * context must be an Activity, because CreateView casts it to read display metrics and requested
 * orientation.
 */
package com.teltavik.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teltavik.tools.DensityUtil;
import com.teltavik.tools.PhoneInfoTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A plain Dialog using the platform Theme_Dialog style; all content is created in code, with no
 * layout resource.
 */
public class CuccExitPortraitDialog extends Dialog{

    /**
     * The touch listeners and getBitMapDrawable read this field when they run, not when they are
     * built, so a later setMyContext changes which context they use for assets, package lookup and
     * startActivity.
     */
    private Context context;

    public static final int ENSURE = 1;
    public static final int CANCEL = 2;

    public static final int OTHERPAY = 5;

    private DensityUtil densityUtil;

    /**
     * May be null; both callback invocations below check for null first.
     */
    private CuccExitCallback callback;

    public interface PSmsOneSureListener{
        void OneSure(int flag);
    }

    /**
     * The whole view tree is built here, so the dialog is ready as soon as it is constructed; a
     * non-Activity context fails with a ClassCastException inside CreateView.
     */
    public CuccExitPortraitDialog(Context context, CuccExitCallback callback) {
        super(context, android.R.style.Theme_Dialog);
        this.context=context;
        this.callback = callback;
        this.densityUtil = new DensityUtil(this.context);

        // Must run after context and callback are assigned, because CreateView reads the context
        // immediately and the listeners it installs read callback later.
        CreateView();

    }


    private void CreateView(){
        // The platform requires this call before setContentView, which happens near the end of
        // this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Fixed dp sizes are converted to pixels once; lineWidth is the thickness of every divider
        // line.
        int lineWidth = DensityUtil.dip2px(1);
        DensityUtil.dip2px(2);

        int tView = DensityUtil.dip2px(3);
        int lPadding1 = DensityUtil.dip2px(5);
        DensityUtil.dip2px(20);

        int cloWidth = DensityUtil.dip2px(30);
        int titleH = DensityUtil.dip2px(40);

        int spacing = DensityUtil.dip2px(10);
        int buttonHeight = DensityUtil.dip2px(50);


        DensityUtil.dip2px(70);
        DensityUtil.dip2px(70);
        DensityUtil.dip2px(110);
        DensityUtil.dip2px(150);
        DensityUtil.dip2px(200);

        int width = 0;
        int baseHeight = 0;

        // The window attributes are fetched now but only changed and written back with
        // setAttributes after the content view is set.
        WindowManager.LayoutParams wl = getWindow().getAttributes();

        // Reads the activity's default display, so the sizes follow the whole screen rather than
        // the activity's own window.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Every requested orientation other than SCREEN_ORIENTATION_LANDSCAPE, including
        // unspecified, gets the portrait proportions.
        if(((Activity)context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){//竖屏
            // For example, a 1080 x 1920 portrait screen gives width = 972 and baseHeight = 1152.
            width = (int) (dm.widthPixels * 0.90);
            baseHeight = (int) (dm.heightPixels * 0.60);
        }else{
            // Landscape swaps the proportions, so a 1920 x 1080 screen gives width 1152 and
            // baseHeight 972.
            width = (int) (dm.widthPixels * 0.60);
            baseHeight = (int) (dm.heightPixels * 0.90);
        }
        // Spacing is derived from baseHeight. With 1152 this gives padding 28, text 57, scroll 86,
        // picture 230 and button area 354 px. Integer division truncates each value.
        int sDivPadding = baseHeight / 40;
        int sTextHeight = baseHeight * 2 / 40;
        int sScrollHeight = baseHeight * 3 / 40;
        int sPicHeight = baseHeight * 8 / 40;
        int sOpHeight = baseHeight * 4 / 13;

        // Logs the raw screen size at verbose level under the tag xyf.
        Log.v("xyf", "dm.widthPixels =" + dm.widthPixels + ";dm.heightPixels = " + dm.heightPixels);


        // The colour passed here has alpha 0, so the grey rounded background set on linearLayout
        // is the visible dialog shape.
        getWindow().setBackgroundDrawable(PhoneInfoTools.GetCorner(0.1f, Color.argb(0, 255, 255, 255)));

        // The scroll view is the root content view, and its top padding of sScrollHeight leaves a
        // gap above the title bar.
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setPadding(0, sScrollHeight, 0, 0);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Background of the whole card; rTitle, mainContentLayout, divV2 and przButtonLayout are
        // stacked inside it, top to bottom.
        linearLayout.setBackgroundDrawable(PhoneInfoTools.GetCorner(10f, Color.rgb(240, 240, 240)));


        // The title bar is titleH pixels tall; the close button sits at the right edge, centred
        // vertically, and the title text is centred in the bar.
        RelativeLayout rTitle = new RelativeLayout(context);
        ViewGroup.LayoutParams lTitle = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleH);
        rTitle.setLayoutParams(lTitle);
        rTitle.setPadding(0, tView, lPadding1, tView);
        PhoneInfoTools.toCornerTop(rTitle, 10f);

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(cloWidth, cloWidth);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        TextView textView = new TextView(context);
        textView.setText("中国联通沃商店统一支付");
        textView.setTextColor(Color.WHITE);
        textView.setLayoutParams(titleParams);

        final Button btn_cancel = new Button(context);
        // try-with-resources closes the asset stream; if the asset cannot be opened, the button
        // keeps its default background and the dialog still builds.
        try (InputStream in = context.getAssets().open("unicom_base/exit_close.png")) {
            btn_cancel.setBackgroundDrawable(Drawable.createFromStream(in, "exit_close.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        btn_cancel.setLayoutParams(closeParams);
        rTitle.addView(textView);
        rTitle.addView(btn_cancel);

        // Horizontal row: a left column with the client icon and caption, a thin vertical divider,
        // and a right column with the game image.
        LinearLayout mainContentLayout = new LinearLayout(context);
        ViewGroup.LayoutParams lMainParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainContentLayout.setLayoutParams(lMainParams);
        mainContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainContentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The vertical divider divV is given this same colour, so against the row it does not show
        // as a contrasting line.
        mainContentLayout.setBackgroundColor(Color.rgb(255, 240, 240));
        mainContentLayout.setPadding(0, sScrollHeight, 0, sScrollHeight);

        LinearLayout leftMainLayout = new LinearLayout(context);
        ViewGroup.LayoutParams leftParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftMainLayout.setLayoutParams(leftParams);
        leftMainLayout.setOrientation(LinearLayout.VERTICAL);
        leftMainLayout.setGravity(Gravity.CENTER);
        leftMainLayout.setPadding(0, 0, spacing, 0);

        final ImageView icon_img = new ImageView(context);
        ViewGroup.LayoutParams iconParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        icon_img.setLayoutParams(iconParams);
        // getBitMapDrawable returns null when the asset cannot be read, and setImageBitmap then
        // shows no image.
        icon_img.setImageBitmap(getBitMapDrawable("client_link.png"));
        icon_img.setAdjustViewBounds(true);

        LinearLayout subMainLayout = new LinearLayout(context);
        ViewGroup.LayoutParams subMainParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subMainLayout.setLayoutParams(subMainParams);
        subMainLayout.setPadding(sTextHeight, tView, sTextHeight, tView);

        TextView goGameTextClient = new TextView(context);
        ViewGroup.LayoutParams gameTextParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        goGameTextClient.setLayoutParams(gameTextParams);
        // The grey span covers the full string, trailing space included, because its end index is
        // the string's own length.
        SpannableString sp = new SpannableString("更多游戏请点这里 ");
        ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(100, 100, 100));
        sp.setSpan(span, 0, "更多游戏请点这里 ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        goGameTextClient.setText(sp);
        goGameTextClient.setTextSize(12);
        goGameTextClient.setGravity(Gravity.CENTER);


        subMainLayout.addView(goGameTextClient);
        leftMainLayout.addView(icon_img);
        leftMainLayout.addView(subMainLayout);

        View divV = new View(context);
        // Fixed width of lineWidth and the full height of the row.
        ViewGroup.LayoutParams _divParams = new ViewGroup.LayoutParams(lineWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        divV.setLayoutParams(_divParams);
        divV.setBackgroundColor(Color.rgb(255, 240, 240));
        divV.setPadding(sDivPadding, 0, sDivPadding, 0);

        LinearLayout rightMainLayout = new LinearLayout(context);
        ViewGroup.LayoutParams rightParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightMainLayout.setLayoutParams(rightParams);
        rightMainLayout.setOrientation(LinearLayout.VERTICAL);
        rightMainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rightMainLayout.setPadding(spacing, 0, 0, 0);

        final ImageView icon_wo = new ImageView(context);
        // The height is fixed at sPicHeight; adjustViewBounds lets the width follow the image's
        // aspect ratio.
        ViewGroup.LayoutParams iconParamsWo = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, sPicHeight);
        icon_wo.setLayoutParams(iconParamsWo);
        icon_wo.setAdjustViewBounds(true);
        icon_wo.setImageBitmap(getBitMapDrawable("wo_game.png"));

        rightMainLayout.addView(icon_wo);

        mainContentLayout.addView(leftMainLayout);
        mainContentLayout.addView(divV);
        mainContentLayout.addView(rightMainLayout);

        // A full-width horizontal line separating the content row from the button area.
        View divV2 = new View(context);
        ViewGroup.LayoutParams _divParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineWidth);
        divV2.setLayoutParams(_divParams2);
        divV2.setBackgroundColor(Color.rgb(200, 200, 200));

        // The button area is sOpHeight tall and centres its children: the exit button, then a
        // spacer one spacing high.
        LinearLayout przButtonLayout = new LinearLayout(context);
        ViewGroup.LayoutParams przButtonLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sOpHeight);
        przButtonLayout.setLayoutParams(przButtonLayoutParams);
        przButtonLayout.setOrientation(LinearLayout.VERTICAL);
        przButtonLayout.setPadding(0, sTextHeight, 0, sDivPadding);
        przButtonLayout.setGravity(Gravity.CENTER);

        final Button btn_commitBuy = new Button(context);
        // Half the dialog width, so for example a width of 972 gives a 486 px button that is 50 dp
        // tall.
        ViewGroup.LayoutParams btnParams = new ViewGroup.LayoutParams(width / 2, buttonHeight);
        btn_commitBuy.setLayoutParams(btnParams);
        btn_commitBuy.setText("退出");
        btn_commitBuy.setTextColor(Color.WHITE);

        try (InputStream in = context.getAssets().open("unicom_base/exit_button.png")) {
            btn_commitBuy.setBackgroundDrawable(BitmapDrawable.createFromStream(in, "exit_button.png"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        View divVButton = new View(context);
        ViewGroup.LayoutParams _divParamsb = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, spacing);
        divVButton.setLayoutParams(_divParamsb);

        przButtonLayout.addView(btn_commitBuy);
        przButtonLayout.addView(divVButton);

        LinearLayout bLayout = new LinearLayout(context);
        bLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        bLayout.setOrientation(LinearLayout.VERTICAL);
        bLayout.setPadding(0, sDivPadding, 0, 0);

        View bottomDiv = new View(context);
        bottomDiv.setLayoutParams(new ViewGroup.LayoutParams((int)(width * 0.8), lineWidth));
        bottomDiv.setBackgroundColor(Color.rgb(150, 150, 150));

        bLayout.addView(bottomDiv);

        // The order of these addView calls sets the top-to-bottom order of the sections.
        linearLayout.addView(rTitle);
        linearLayout.addView(mainContentLayout);
        linearLayout.addView(divV2);
        linearLayout.addView(przButtonLayout);

        scrollView.addView(linearLayout);
        // Returning true consumes the whole gesture. DOWN and MOVE show the pressed image, while
        // UP, and any other action such as CANCEL, restore the normal one.
        icon_wo.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        try {
                            icon_wo.setImageBitmap(getBitMapDrawable("wo_game.png"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // UP always tries the installed client first and falls back to the web
                        // page; dismiss runs afterwards whether or not either launch succeeded.
                        PackageManager packageManager = context.getPackageManager();
                        try {
                            // getLaunchIntentForPackage returns null when the package is not
                            // installed; any exception from the lookup or from startActivity sends
                            // control to the web fallback.
                            Intent intent = packageManager.getLaunchIntentForPackage("com.unicom.android.game");
                            context.startActivity(intent);
                        } catch (final Exception e) {
                            // 未安装客户端时打开网页
                            try {
                                // An ACTION_VIEW intent for a fixed web address; if no app can
                                // open it, the exception is printed and ignored.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri
                                        .parse("http://wostore.cn/game"));
                                context.startActivity(intent);
                            } catch (final Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        dismiss();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN: {
                        try {
                            icon_wo.setImageBitmap(getBitMapDrawable("wo_game_down.png"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    default: {
                        try {
                            icon_wo.setImageBitmap(getBitMapDrawable("wo_game.png"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                return true;
            }
        });

        // Same behaviour as the icon_wo listener, with the client_link images; both images launch
        // the same package or fall back to the same web address.
        icon_img.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        try {
                            icon_img.setImageBitmap(getBitMapDrawable("client_link.png"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PackageManager packageManager = context.getPackageManager();
                        try {
                            Intent intent = packageManager.getLaunchIntentForPackage("com.unicom.android.game");
                            context.startActivity(intent);
                        } catch (final Exception e) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri
                                        .parse("http://wostore.cn/game"));
                                context.startActivity(intent);
                            } catch (final Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        dismiss();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN: {
                        try {
                            icon_img.setImageBitmap(getBitMapDrawable("client_link_down.png"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    default: {
                        try {
                            icon_img.setImageBitmap(getBitMapDrawable("client_link.png"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                return true;
            }
        });

        // Unlike the two images, only DOWN shows the pressed background here; MOVE falls through
        // to default, which restores the normal background while the finger is still down.
        btn_commitBuy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        try (InputStream in = context.getAssets().open("unicom_base/exit_button.png")) {
                            btn_commitBuy.setBackgroundDrawable(BitmapDrawable.createFromStream(in, "exit_button.png"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clickability is turned off before the callback runs. onConfirmExit is
                        // called before dismiss, so the callback still runs while the dialog is
                        // showing.
                        btn_commitBuy.setClickable(false);
                        if (callback != null) {
                            callback.onConfirmExit();
                        }
                        dismiss();
                        break;
                    }
                    case MotionEvent.ACTION_DOWN: {
                        try (InputStream in = context.getAssets().open("unicom_base/exit_button_down.png")) {
                            btn_commitBuy.setBackgroundDrawable(BitmapDrawable.createFromStream(in, "exit_button_down.png"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    default: {
                        try (InputStream in = context.getAssets().open("unicom_base/exit_button.png")) {
                            btn_commitBuy.setBackgroundDrawable(BitmapDrawable.createFromStream(in, "exit_button.png"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                return true;
            }
        });

        // Mirrors the exit button, but on UP it calls onCancleExit instead of onConfirmExit.
        btn_cancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        try (InputStream in = context.getAssets().open("unicom_base/exit_close.png")) {
                            btn_cancel.setBackgroundDrawable(BitmapDrawable.createFromStream(in, "exit_close.png"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        btn_cancel.setClickable(false);
                        if (callback != null) {
                            callback.onCancleExit();
                        }
                        dismiss();
                        break;
                    }
                    case MotionEvent.ACTION_DOWN: {
                        try (InputStream in = context.getAssets().open("unicom_base/exit_close_down.png")) {
                            btn_cancel.setBackgroundDrawable(BitmapDrawable.createFromStream(in, "exit_close_down.png"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    default: {
                        try (InputStream in = context.getAssets().open("unicom_base/exit_close.png")) {
                            btn_cancel.setBackgroundDrawable(BitmapDrawable.createFromStream(in, "exit_close.png"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                // Returning false lets the Button's own touch handling process each event as well.
                return false;
            }
        });

        // Set only after every view and listener is in place; the width change below is applied
        // after the content is set.
        this.setContentView(scrollView);

        // Only the width is set. The height stays as the theme and content make it, and
        // baseHeight serves only for proportions.
        wl.width = width;

        getWindow().setAttributes(wl);

        // Touches outside the dialog do not close it; the back key is handled separately in
        // onKeyDown.
        setCanceledOnTouchOutside(false);

    }


    // 读取assets下图片的方法
    public Bitmap getBitMapDrawable(String iconName) {

        InputStream inputStream = null;
        try {
            // Reads the whole asset into memory first, so the same bytes can be decoded twice:
            // once for dimensions and once for pixels.
            inputStream = context
                    .getAssets().open("unicom_base/" + iconName);
            byte[] data = readInputStream(inputStream);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this pass fills only outWidth and outHeight and returns
            // no bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inJustDecodeBounds = false;
            // The sample size is derived from height alone: a 450 px tall image gives 2, while
            // anything under 200 px gives 0, which the check below raises to 1.
            int ratio = (int) (options.outHeight / (float) 200);
            if (ratio <= 0)
                ratio = 1;
            options.inSampleSize = ratio;
            return BitmapFactory.decodeByteArray(data, 0, data.length,
                    options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }finally {
            // readInputStream has already closed this stream; this close covers the path where the
            // exception occurs before that call completes.
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * 得到屏幕的宽度
     */
    public int getScreenWidth(Activity activity) {
        // Reads the pixel width of the given activity's default display; it does not use this
        // dialog's context.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    /**
     * Returns the context currently held in the field, which setMyContext may have replaced.
     */
    public Context getMyContext() {
        return context;
    }

    public void setMyContext(Context myContext) {
        // Views already built keep the original context; only later reads of this field by the
        // listeners and by getBitMapDrawable see the new one.
        this.context = myContext;
    }


    /**
     * 点击返回键时关闭对话框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key-down, with repeat count 0, dismisses the dialog; neither
        // callback method is called on this path.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismiss();
        }
        // Returns true for every key, so all key-down events are consumed, including keys other
        // than back.
        return true;
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1.
     */
    public byte[] readInputStream(InputStream in) {
        ByteArrayOutputStream outStream = null;
        try {
            outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns a copy of everything written so far; for an empty stream this is a zero-length
        // array.
        byte[] data = outStream.toByteArray();
        try {
            // Closes the caller's input stream as well, so callers must not expect to read from it
            // afterwards.
            in.close();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Implemented by the caller. onCancleExit comes from the close button's UP and onConfirmExit
     * from the exit button's UP, each before dismiss; the back key and the two image taps call
     * neither.
     */
    public interface CuccExitCallback {

        /**
         * 点击取消退出
         */
        public void onCancleExit();

        /**
         * 点击确认退出
         */
        public void onConfirmExit();
    }

}
