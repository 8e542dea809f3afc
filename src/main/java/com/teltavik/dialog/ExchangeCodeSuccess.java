/*
 * Builds, entirely in code, the dialog shown after a redeem code succeeds, then reports the user's
 * choice through ExchangeCodeSuccessListener. The constructor calls initView, which lays out the
 * dialog from top to bottom: a header with a title and a close button, a logo row, a game-name
 * row, a "back to game" button, a thin rule, a notice line and a service-phone line. The window is
 * sized from the display metrics of the hosting Activity. The confirm button, the close button and
 * the back key each call the listener with ENSURE or CANCEL and then dismiss the dialog. Which
 * notice line appears depends on an encrypted IMSI stored in the "vacmsg" preferences.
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
import android.view.ViewGroup;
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

public class ExchangeCodeSuccess extends Dialog {

    /**
     * 成员变量，这里的确定和取消按钮要用
     */
    public static final int ENSURE = 1;
    /**
     * ENSURE and CANCEL are the result codes this class passes to OneSure, for the confirm and
     * close paths respectively.
     */
    public static final int CANCEL = 2;

    public static final int OTHERPAY = 5;

    public static final int EXCHANGECODE = 6;
    /**
     * Used only to load the two logo bitmaps. The dp-to-pixel conversions go through the static
     * DensityUtil.dip2px.
     */
    private DensityUtil densityUtil;

    /**
     * Context 上下文对象，调用dialog时所在的activity
     */
    public Context myContext;

    /**
     * Invoked with no null check from both touch listeners and from onKeyDown, so the constructor
     * must receive a non-null listener.
     */
    private ExchangeCodeSuccessListener listener;

    /**
     * Opens the named preferences file with mode 0 (private) and returns the value stored under
     * the key, or "" when the key is absent. Callers treat "" as "nothing stored".
     */
    private String getPrefString(Context paramContext, String paramString1,
                                 String paramString2) {
        SharedPreferences localSharedPreferences = paramContext
                .getSharedPreferences(paramString1, 0);
        return localSharedPreferences.getString(paramString2, "");
    }

    /**
     * The context must be an Activity, because initView casts it to read the display metrics. Any
     * other context type throws ClassCastException. The phone argument becomes the number shown in
     * the service-phone line, and the first initView argument is always "".
     */
    public ExchangeCodeSuccess(Context context, String phone, String gamename,
                               ExchangeCodeSuccessListener listener) {
        super(context, android.R.style.Theme_Dialog);
        myContext = context;
        this.listener = listener;
        densityUtil = new DensityUtil(myContext);
        initView("", gamename, phone);
    }

    /**
     * Runs once from the constructor. requestWindowFeature has to come before setContentView near
     * the end, because Android rejects window features once content has been added. Views are
     * created first, then nested, then touch listeners are attached. Finally the window size is
     * applied.
     */
    private void initView(String imsi, String gamename, String servicephone) {
        // 去掉Dialog标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int px = 1;
        int px2 = 2;
        int px3 = 3;
        int px5 = 5;
        int px10 = 10;

        int px20 = 20;
        int px30 = 30;
        int px40 = 40;
        int px50 = 50;
        int px70 = 70;
        int px70b = 70;
        int px110 = 110;
        int px150 = 150;
        int px200 = 200;

        // Each value is converted from dp to device pixels before use. px70b starts at 70, so it
        // ends up the same as px70.
        px = DensityUtil.dip2px(px);
        px2 = DensityUtil.dip2px(px2);
        px3 = DensityUtil.dip2px(px3);
        px5 = DensityUtil.dip2px(px5);
        px10 = DensityUtil.dip2px(px10);

        px20 = DensityUtil.dip2px(px20);
        px30 = DensityUtil.dip2px(px30);
        px40 = DensityUtil.dip2px(px40);

        px50 = DensityUtil.dip2px(px50);
        px70 = DensityUtil.dip2px(px70);

        px70b = DensityUtil.dip2px(px70b);
        px110 = DensityUtil.dip2px(px110);
        px150 = DensityUtil.dip2px(px150);
        px200 = DensityUtil.dip2px(px200);
        // The window attributes are fetched here but changed and reapplied only after
        // setContentView.
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // 获取屏幕的宽高
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) myContext).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);

        // The dialog is 80% of the screen width, and the derived heights below are fractions of
        // the full screen height. On a 1080x1920 screen, dipwith = 864, gap = 48, topGap = 144,
        // titleHeight = 192, gameRowHeight = 480, buttonRowHeight = 320, and gameRowPadding = 153
        // (1920*2/25 = 153.6, truncated by integer division).
        int dipwith = (int) (dm.widthPixels * 0.8);
        // Despite the "dip" prefix, this is the raw screen height in pixels, not in dp.
        int dipHeight = dm.heightPixels;

        int gap = (dipHeight * 1 / 40);
        int topGap = (dipHeight * 3 / 40);
        int titleHeight = (dipHeight * 2 / 20);
        int gameRowHeight = (dipHeight * 5 / 20);
        int buttonRowHeight = (dipHeight * 5 / 30);
        int gameRowPadding = (dipHeight * 2 / 25);

        // Uses two integer divisions, so the result is effectively height/200 rounded down. For a
        // height of 1920, 1920/5 = 384 and 384/40 = 9 pixels.
        int padding1 = dipHeight / 5 / 40;

        Log.v("dlg", "dm.widthPixels =" + dm.widthPixels + ";dm.heightPixels = "
                + dm.heightPixels);
        System.out.println("dipwith = " + dipwith);
        // A fully transparent background (alpha 0), so only the rounded light-grey inner layout is
        // visible.
        getWindow().setBackgroundDrawable(
                PhoneInfoTools.GetCorner(0.1f, Color.argb(0, 255, 255, 255)));

        ScrollView scroll = new ScrollView(myContext);
        // The scroll view is as wide as the dialog and as tall as the whole screen. Its top
        // padding of topGap shifts all content down.
        ViewGroup.LayoutParams sview_params = new ViewGroup.LayoutParams(dipwith, dm.heightPixels);
        scroll.setLayoutParams(sview_params);
        scroll.setPadding(0, topGap, 0, 0);

        LinearLayout layout = new LinearLayout(myContext);
        ViewGroup.LayoutParams layout_params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layout_params);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundDrawable(PhoneInfoTools.GetCorner(10,
                Color.rgb(240, 240, 240)));

        // 顶部头
        RelativeLayout head_layout = new RelativeLayout(myContext);
        ViewGroup.LayoutParams head_layoutparams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, titleHeight);
        head_layout.setLayoutParams(head_layoutparams);
        // Small top, bottom and right padding, so the close button does not touch the rounded
        // corner.
        head_layout.setPadding(0, px3, px5, px3);
        PhoneInfoTools.toCornerTop(head_layout, 10);

        // 关闭按钮位于右侧，垂直居中
        RelativeLayout.LayoutParams head_params = new RelativeLayout.LayoutParams(
                px30, px30);
        head_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        head_params.addRule(RelativeLayout.CENTER_VERTICAL);

        // 标题文字颜色，位置居中
        TextView head_text = new TextView(myContext);
        RelativeLayout.LayoutParams head_tvparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        head_tvparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        head_text.setText("示例平台统一支付");
        head_text.setTextColor(Color.WHITE);
        head_text.setLayoutParams(head_tvparams);

        Button btn_cancel = new Button(myContext);
        // try-with-resources closes the asset stream. If the image is missing, the exception is
        // printed and the button keeps its default background.
        try (InputStream in = myContext.getAssets().open("unicom_base/close.png")) {
            btn_cancel.setBackgroundDrawable(Drawable.createFromStream(
                    in,
                    "close.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        btn_cancel.setLayoutParams(head_params);
        head_layout.addView(head_text);
        head_layout.addView(btn_cancel);

        // The logo row places two logo columns side by side, centred, with a 1dp spacer between
        // them. Its vertical padding is padding1.
        LinearLayout vaclayout = new LinearLayout(myContext);
        vaclayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        vaclayout.setOrientation(LinearLayout.HORIZONTAL);
        vaclayout.setGravity(Gravity.CENTER_HORIZONTAL);
        vaclayout.setBackgroundColor(Color.rgb(255, 240, 240));

        vaclayout.setPadding(0, padding1, 0, padding1);
        LinearLayout inFlayout = new LinearLayout(myContext);
        inFlayout
                .setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        inFlayout.setOrientation(LinearLayout.VERTICAL);
        inFlayout.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView unicomLogo = new ImageView(myContext);
        unicomLogo.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dipHeight * 8 / 40));
        unicomLogo.setImageBitmap(densityUtil.getBitMapDrawable(this, "chinaunicom.png"));

        unicomLogo.setAdjustViewBounds(true);
        inFlayout.addView(unicomLogo);

        View layalter_lineone = new View(myContext);
        // A 1dp-wide spacer that is as tall as the row. Its colour matches the row background, so
        // it separates the logos without drawing a visible line.
        ViewGroup.LayoutParams layalter_layparams = new ViewGroup.LayoutParams(px, ViewGroup.LayoutParams.MATCH_PARENT);
        layalter_lineone.setLayoutParams(layalter_layparams);
        layalter_lineone.setBackgroundColor(Color.rgb(255, 240, 240));
        layalter_lineone.setPadding(px30, 0, px30, 0);

        LinearLayout outFlayout = new LinearLayout(myContext);
        outFlayout
                .setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        outFlayout.setOrientation(LinearLayout.VERTICAL);
        outFlayout.setGravity(Gravity.CENTER_HORIZONTAL);
        outFlayout.setPadding(px10, 0, 0, 0);

        ImageView wostoreLogo = new ImageView(myContext);
        wostoreLogo.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dipHeight * 8 / 40));
        wostoreLogo.setImageBitmap(densityUtil.getBitMapDrawable(this, "wostore_logo.png"));
        wostoreLogo.setAdjustViewBounds(true);
        outFlayout.addView(wostoreLogo);

        vaclayout.addView(inFlayout);
        vaclayout.addView(layalter_lineone);
        vaclayout.addView(outFlayout);

        // 中间线条
        View view = new View(myContext);
        // A 1dp full-width grey divider between the logo row and the game-name row.
        ViewGroup.LayoutParams tail_layparams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, px);
        view.setLayoutParams(tail_layparams);
        view.setBackgroundColor(Color.rgb(116, 116, 116));

        LinearLayout layaMID = new LinearLayout(myContext);
        // The game-name row has a fixed height of gameRowHeight, with gameRowPadding above and
        // below. On a 1920 screen that leaves 480 - 2*153 = 174 px for the 50dp-tall game-name
        // text.
        layaMID.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, gameRowHeight));

        layaMID.setOrientation(LinearLayout.HORIZONTAL);
        layaMID.setGravity(Gravity.CENTER_HORIZONTAL);
        layaMID.setPadding(0, gameRowPadding, 0, gameRowPadding);

        // gameInfo的内容
        TextView gameInfo = new TextView(myContext);
        gameInfo.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, px50));
        gameInfo.setText(gamename);
        gameInfo.setGravity(Gravity.RIGHT);
        gameInfo.setTextColor(Color.BLACK);
        // setTextSize with a single argument uses sp, so the text scales with the user's font
        // setting.
        gameInfo.setTextSize(24);

        layaMID.addView(gameInfo);

        // 返回游戏按钮
        LinearLayout laytail = new LinearLayout(myContext);
        laytail.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, buttonRowHeight));

        laytail.setOrientation(LinearLayout.HORIZONTAL);
        laytail.setGravity(Gravity.CENTER);

        Button btn_commitBuy = new Button(myContext);
        // The button width is 4/13 of the dialog width. For a dialog 864 px wide, 864*4/13 =
        // 3456/13 = 265 px after integer division.
        ViewGroup.LayoutParams ftail_layuser = new ViewGroup.LayoutParams(dipwith * 4 / 13, px50);
        btn_commitBuy.setLayoutParams(ftail_layuser);
        btn_commitBuy.setText("返回游戏");
        btn_commitBuy.setTextColor(Color.WHITE);

        try (InputStream in = myContext.getAssets().open("unicom_base/exchanageCode.png")) {
            btn_commitBuy.setBackgroundDrawable(BitmapDrawable.createFromStream(
                    in,
                    "exchanageCode.png"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        laytail.addView(btn_commitBuy);

        // Holds only the grey rule, which is 80% of the dialog width (691 px when the dialog is
        // 864 px wide). The rule is centred by this container's horizontal gravity.
        LinearLayout layashowCode = new LinearLayout(myContext);
        layashowCode.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        layashowCode.setGravity(Gravity.CENTER_HORIZONTAL);
        layashowCode.setOrientation(LinearLayout.VERTICAL);

        layashowCode.setPadding(0, padding1, 0, 0);

        View view2 = new View(myContext);
        ViewGroup.LayoutParams tail_layparams2 = new ViewGroup.LayoutParams((int) (dipwith * 0.8),
                px);
        view2.setLayoutParams(tail_layparams2);
        view2.setBackgroundColor(Color.rgb(150, 150, 150));

        LinearLayout laytail_vact = new LinearLayout(myContext);
        laytail_vact.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        laytail_vact.setOrientation(LinearLayout.VERTICAL);
        laytail_vact.setPadding(0, padding1, 0, padding1);

        TextView vac_codetail = new TextView(myContext);
        vac_codetail.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        vac_codetail.setGravity(Gravity.CENTER);
        // 根据本地保存的IMSI是否与当前卡一致选择提示语
        String imsi1 = getPrefString(myContext, "vacmsg", "i");
        String pushIMSI = getPrefString(myContext, "vacmsg", "p");
        // The first notice shows when nothing is stored, or when the decrypted IMSI differs from
        // the current SIM's IMSI. A null IMSI from getIMSI also counts as different, because
        // String.equals(null) is false. The second notice shows only when the IMSIs match and "p"
        // is non-empty.
        if (imsi1.equals("")
                || !CryptUtil.decryptBy3DesAndBase64(imsi1,
                MultimodeConfig.getAuthKeyStr()).equals(
                PhoneInfoTools.getIMSI(myContext))) {
            vac_codetail.setText("感谢支持正版应用(首次使用需0.1元短信费)");
        } else if (!pushIMSI.equals("")) {
            vac_codetail.setText("感谢支持正版应用，轻松点击获得更多乐趣！");
        } else {
            vac_codetail.setText("感谢支持正版应用(首次使用需0.1元短信费)");
        }
        vac_codetail.setTextColor(Color.rgb(100, 100, 100));
        vac_codetail.setTextSize(10);

        TextView vac_go = new TextView(myContext);
        vac_go.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        vac_go.setGravity(Gravity.CENTER);
        SpannableString str = null;
        // The label prefix is 5 characters long, so the first span covers [0,5) in grey and the
        // second covers the phone number in blue. With phone "12345", the spans are [0,5) and
        // [5,10). A null phone would appear as the text "null".
        str = new SpannableString("客服电话:" + servicephone);

        str.setSpan(new ForegroundColorSpan(Color.rgb(100, 100, 100)),
                0, "客服电话:".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(Color.rgb(14, 36, 241)), "客服电话:".length(), str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        vac_go.setText(str);
        vac_go.setTextSize(10);
        laytail_vact.addView(vac_codetail);
        laytail_vact.addView(vac_go);

        layashowCode.addView(view2);

        // 整体布局添加
        layout.addView(head_layout);

        layout.addView(vaclayout);
        layout.addView(view);
        layout.addView(layaMID);
        layout.addView(laytail);

        layout.addView(layashowCode);
        layout.addView(laytail_vact);

        scroll.addView(layout);


        // The touch listener drives the button's pressed look by swapping images. ACTION_DOWN
        // loads the pressed image. ACTION_UP restores the normal image, reports ENSURE and
        // dismisses the dialog. Every other action, such as a move or a cancel, restores the
        // normal image. ACTION_UP is acted on without checking where the finger was released.
        btn_commitBuy.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        try (InputStream in = myContext.getAssets()
                                .open("unicom_base/exchanageCode_click.png")) {
                            btn_commitBuy
                                    .setBackgroundDrawable(BitmapDrawable
                                            .createFromStream(in,
                                                    "exchanageCode_click.png"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                        try (InputStream in = myContext.getAssets()
                                .open("unicom_base/exchanageCode.png")) {
                            btn_commitBuy.setBackgroundDrawable(BitmapDrawable
                                    .createFromStream(in,
                                            "exchanageCode.png"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        btn_commitBuy.setClickable(false);

                        // The callback runs before dismiss, so the dialog is still showing while
                        // the listener handles the result.
                        listener.OneSure(ENSURE);
                        ExchangeCodeSuccess.this.dismiss();
                        break;

                    default:
                        try (InputStream in = myContext.getAssets()
                                .open("unicom_base/exchanageCode.png")) {
                            btn_commitBuy.setBackgroundDrawable(BitmapDrawable
                                    .createFromStream(in,
                                            "exchanageCode.png"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // 如果返回为true ，不会再继续后面的触摸事件步骤，返回false会继续分发，onClick
                return true;
            }
        });
        // The close button acts only on ACTION_UP, by reporting CANCEL and dismissing. Returning
        // false lets the Button's default touch handling run as well, including its pressed state.
        btn_cancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        btn_cancel.setClickable(false);
                        listener.OneSure(CANCEL);
                        ExchangeCodeSuccess.this.dismiss();
                        break;
                }
                return false;
            }
        });
        setContentView(scroll);
        // The final window size is the computed dialog width (80% of the screen) by the full
        // screen height. These values must be written back with setAttributes to take effect.
        lp.width = dipwith; // 宽度
        lp.height = dipHeight; // 高度
        // Touches outside the dialog are ignored by the next call. The only ways to close it are
        // therefore the confirm button, the close button and the back key, and each of them
        // notifies the listener.
        getWindow().setAttributes(lp);
        // 点击空白是否可以取消
        setCanceledOnTouchOutside(false);

    }

    /**
     * Returns the default display's width in pixels for the given Activity, read the same way as
     * the metrics in initView.
     */
    public int getScreenWidth(Activity context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 回调接口，通知用户点击了哪个按钮
     */
    public interface ExchangeCodeSuccessListener {
        /**
         * Receives ENSURE when the confirm button is released, or CANCEL from the close button or
         * the back key.
         */
        void OneSure(int result);
    }

    /**
     * Keys other than back pass straight through to super. A back press reports CANCEL and
     * dismisses the dialog before super's handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check keeps a held back key from reporting CANCEL more than once.
        // super still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            listener.OneSure(CANCEL);
            ExchangeCodeSuccess.this.dismiss();
        }

        return super.onKeyDown(keyCode, event);
    }

}
