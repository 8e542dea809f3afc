/*
 * Builds and runs a modal dialog that collects a phone number, an SMS verification code and a
 * password typed twice, then hands the result to the caller through PersonalRegisterLister. The
 * constructor builds the whole view tree in code through buildLayout. buildLayout picks one of two
 * arrangements from the host Activity's requested orientation, and both arrangements wire the same
 * behaviour. Tapping the get-code button sends a GET request with the phone number through
 * AsyncMultimode. VerCodeRequestListener parses the reply with parseResponse, then, on the UI
 * thread, either starts the 60-second MyCount timer or reports the failure. The confirm button
 * checks the fields in a fixed order and reports REGISTER, while the close button and the back key
 * report CANCEL.
 */
package com.teltavik.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.net.AsyncMultimode;
import com.teltavik.net.HttpNet;
import com.teltavik.net.Parameters;
import com.teltavik.tools.DensityUtil;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.wostore.tabledata.DataAdapter;
import com.teltavik.wostore.tabledata.DataParser;
import com.teltavik.wostore.tabledata.DataUtil;
import com.teltavik.wostore.tabledata.WoRowData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
  * description: 完善资料（手机号、验证码、密码）注册弹框
  * */
public class PersonalMessage extends Dialog {

    /**
     * Flag values passed as the first argument of PersonalRegisterLister.operation. REGISTER comes
     * from the confirm button after every check passes. CANCEL comes from the close button or the
     * back key. GETPASSWD_LOGIN comes from VerCodeRequestListener when the reply's desc contains a
     * fixed marker phrase.
     */
    public static final int REGISTER = 0x01;
    public static final int CANCEL = 0x02;
    public static final int GETPASSWD_LOGIN = 0x03;
    /**
     * Must be an Activity. buildLayout and every response callback cast it to Activity to read
     * display metrics, read the requested orientation and post work with runOnUiThread, so any
     * other Context fails with a ClassCastException during construction.
     */
    private Context context;
    private DensityUtil densityUtil;
    /**
     * httpNet is handed to asyncMultimode in the constructor. asyncMultimode then sends the
     * verification-code request and reports back through VerCodeRequestListener.
     */
    private HttpNet httpNet;
    /**
     * Request parameters shared by every code request. setPhoneParam clears and refills them just
     * before each send, so they only ever hold the most recent phone number.
     */
    private Parameters params = new Parameters();
    private AsyncMultimode asyncMultimode;
    /**
     * verCodeButton and countDown stay null until the first valid get-code release assigns them.
     * VerCodeRequestListener dereferences both, so the touch handlers assign them before the
     * request goes out, and that order has to be kept.
     */
    private Button verCodeButton;
    /**
     * Kept as a field, unlike the other inputs, because VerCodeRequestListener reads the typed
     * number from it when it reports GETPASSWD_LOGIN.
     */
    private EditText phoneEdit;
    private MyCount countDown;

    /**
     * Receives the dialog's single outcome per user action. For CANCEL, phone, passwd and verCode
     * are empty strings. For GETPASSWD_LOGIN, passwd and verCode are null. For REGISTER, passwd is
     * the trimmed password after PhoneInfoTools.Md5, not the typed text.
     */
    public interface PersonalRegisterLister {
        void operation(int flag, String phone, String passwd, String verCode);
    }

    /**
     * Called without a null check on every outcome path, so the caller must always supply one. It
     * is always invoked on the UI thread, either from a touch or key handler or from a
     * runOnUiThread block.
     */
    private PersonalRegisterLister listener;

    /**
     * Uses the platform dialog theme and builds the full view tree right away, so the dialog is
     * ready for show() once construction returns. buildLayout must stay last here: it uses
     * densityUtil's static helper and asyncMultimode is referenced by its handlers.
     */
    public PersonalMessage(Context context, PersonalRegisterLister listener) {
        super(context, android.R.style.Theme_Dialog);

        this.context = context;
        this.listener = listener;
        this.densityUtil = new DensityUtil(context);
        httpNet = new HttpNet();
        asyncMultimode = new AsyncMultimode(httpNet);

        buildLayout();
    }

    /**
     * Replaces any earlier parameters so a retry with a different number never sends two
     * phonenumber entries. This must run before each requestWithHead call, because params is the
     * same object every time.
     */
    private void setPhoneParam(String phone) {
        params.clear();
        params.add("phonenumber", phone);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press reports CANCEL and closes; repeat events from a
        // held key are skipped, so the caller hears about it once. The method returns true for
        // every key code, so no key press reaches the default dialog handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            listener.operation(CANCEL, "", "", "");
            dismiss();
        }
        return true;
    }

    /**
     * 密码强度评分
     * 长度 <= 6 --> 1，7~12 --> 2，> 12 --> 3
     * 另外包含字母、数字、其他字符时各加 1
     *
     * 分数小于3为弱
     * 分数大于等于5为强
     * 其余为中
     */
    private int passwordStrength(String passwd) {
        // Each character sets one of three flags. ASCII letters and ASCII digits have their own
        // flags; everything else counts as a symbol, including spaces and non-ASCII letters.
        boolean letter = false;
        boolean digit = false;
        boolean symbol = false;

        for (int i = 0; i < passwd.length(); i++) {
            char c = passwd.charAt(i);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                letter = true;
            } else if (c >= '0' && c <= '9') {
                digit = true;
            } else {
                symbol = true;
            }
        }
        int score = 0;
        // Each class present adds 1, no matter how many characters of that class appear, so this
        // part ranges from 0 to 3.
        score += (letter ? 1 : 0) + (digit ? 1 : 0) + (symbol ? 1 : 0);
        // Length adds 1 for up to 6 characters, 3 for more than 12 and 2 otherwise, so the total
        // runs from 1 (empty string) to 6. Examples: "123456" gives 1 + 1 = 2, weak; "abc1234"
        // gives 2 + 2 = 4, medium; "abc123!@#xyz9" gives 3 + 3 = 6, strong. The text watchers
        // treat below 3 as weak and 5 or above as strong.
        score += (passwd.length() <= 6) ? 1 : ((passwd.length() > 12) ? 3 : 2);
        return score;
    }

    /**
     * Reads the whole reply into memory, then parses it in one call to DataParser.parser. Returns
     * null if reading throws IOException, and the caller treats null the same as a parse failure.
     * The finally block closes the passed-in stream as well as the buffer, so the stream is
     * finished once this returns. Exceptions from the parser other than IOException go up to the
     * caller.
     */
    private DataAdapter parseResponse(InputStream in) {
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            byte buffer[] = new byte[1024];
            int len = -1;
            // read returns -1 only at end of stream. A pass may fill fewer than 1024 bytes, so
            // only the first len bytes are copied each time.
            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, len);
            }

            // The stream is fully consumed here, before parsing, so the parser always sees the
            // complete body and never a partial read.
            return DataParser.parser(out.toByteArray());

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
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after the read loop throws IOException, once the finally block has closed
        // both streams.
        return null;
    }

    /**
     * Handles the verification-code reply, which may arrive off the UI thread, so every toast and
     * every view change is posted through runOnUiThread. On every failure path the get-code button
     * is re-enabled so the user can retry. Only result 0 leaves it disabled and starts the
     * countdown.
     */
    class VerCodeRequestListener implements AsyncMultimode.RequestListener {

        @Override
        public void onComplete(InputStream response) {
            // A null stream means no body came back; nothing is parsed and the button is
            // re-enabled.
            if (response == null) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context, "获取数据失败!", 1000).show();
                        verCodeButton.setEnabled(true);
                    }
                });
                return;
            }
            DataAdapter adapter = parseResponse(response);
            // A null adapter covers a failed read inside parseResponse; it shows the same
            // parse-failure message as a malformed reply.
            if (adapter == null) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context, "解析数据失败!", 1000).show();
                        verCodeButton.setEnabled(true);
                    }
                });
            } else {
                try {
                    // Expects a table named getverifycode with at least one row. A missing table
                    // or an empty row set throws here, and the catch below turns that into the
                    // parse-failure toast with the button re-enabled.
                    WoRowData row = DataUtil.getTableData(adapter, "getverifycode").rows.elementAt(0);

                    int result = DataUtil.getInt(row, "result");
                    // desc is final because the UI-thread Runnable below reads it after this
                    // method has returned.
                    final String desc = DataUtil.getString(row, "desc");

                    // A result of 0 is the only value treated as success; every other value shows
                    // desc or ends the dialog.
                    if (result == 0) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                verCodeButton.setEnabled(false);
                                // countDown was built in the same tap that sent this request, so
                                // the timer drives that tap's notice text and re-enables that
                                // tap's button when it finishes.
                                countDown.start();
                                Toast.makeText(context, "验证码已下发", 1000).show();
                            }
                        });
                    } else {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                // The button is re-enabled first so the ordinary error case leaves
                                // it usable; the marker branch below turns it off again.
                                verCodeButton.setEnabled(true);
                                // When desc contains the fixed marker phrase, the dialog ends
                                // instead of showing an error. The button is disabled, the dialog
                                // is dismissed, a toast adds a hint to desc, and the caller
                                // receives GETPASSWD_LOGIN with the trimmed phone number and null
                                // password and code.
                                int pos = desc.indexOf("网店用户");
                                if (-1 != pos) {
                                    verCodeButton.setEnabled(false);
                                    dismiss();
                                    Toast.makeText(context, desc + "，请直接登录", 1000).show();
                                    listener.operation(GETPASSWD_LOGIN, phoneEdit.getText().toString().trim(), null, null);
                                } else {
                                    // Any other non-zero result shows the server's desc text
                                    // unchanged and leaves the button enabled for another try.
                                    Toast.makeText(context, desc, 1000).show();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Covers lookup failures in DataUtil, including a missing table or row. The
                    // outcome is the same as an unparsable reply.
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, "解析数据失败!", 1000).show();
                            verCodeButton.setEnabled(true);
                        }
                    });
                }
            }
        }

        @Override
        public void onError(Exception e) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    verCodeButton.setEnabled(true);
                    Toast.makeText(context, "获取验证码失败!", 1000).show();
                }
            });
        }
    }

    /**
     * Counts down on the notice text next to the code field and re-enables the get-code button
     * when time runs out. The handlers build it with 60000 ms and 1000 ms ticks. onTick shows
     * whole seconds by integer division, so 59400 ms left shows 59 and the last tick can show 0.
     */
    class MyCount extends CountDownTimer {
        private TextView notifyText;
        private Button button;

        public MyCount(long millisInFuture, long countDownInterval, TextView tx, Button bt) {
            super(millisInFuture, countDownInterval);
            notifyText = tx;
            button = bt;
        }

        @Override
        public void onFinish() {
            // At the end the notice switches to a prompt to request a new code and the button
            // comes back. Only this path re-enables the button after a successful request.
            notifyText.setText("请重新获取验证码！");
            button.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            notifyText.setText("收到验证码后请于" + millisUntilFinished / 1000 + "秒内输入框中");
        }
    }

    /**
     * Builds every view in code, sizing them from the screen's pixel metrics, and attaches the
     * touch and text listeners that hold the dialog's behaviour. The landscape and portrait
     * branches create the same inputs and the same listener logic and differ only in arrangement
     * and sizes. The window width is applied at the very end from dwidth.
     */
    private void buildLayout() {
        // The title feature must be requested before setContentView at the end of this method; the
        // platform rejects feature requests once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        int padding_zero = DensityUtil.dip2px(1);
        int padding_min = DensityUtil.dip2px(2);
        int padding_small = DensityUtil.dip2px(3);
        int padding_normal = DensityUtil.dip2px(5);
        int padding_big = DensityUtil.dip2px(20);
        int button_close_length = DensityUtil.dip2px(30);
        int title_height = DensityUtil.dip2px(40);
        int button_height = DensityUtil.dip2px(35);
        int padding_large = DensityUtil.dip2px(10);
        int height50 = DensityUtil.dip2px(50);
        int button_length = DensityUtil.dip2px(70);
        int button_length_confirm = DensityUtil.dip2px(110);
        int txt_length = DensityUtil.dip2px(150);
        int edit_near_button_length = DensityUtil.dip2px(200);


        // The window attributes are read here but written back only at the end, after width is set
        // to dwidth.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Sizes start from raw pixel metrics rather than dp. height feeds rowSpace and the
        // landscape confirm button. In landscape, width becomes the dialog width.
        int width = (int) (dm.widthPixels * 0.8);
        int height = (int) (dm.heightPixels * 0.9);

        // padding
        int padding_min_one = DensityUtil.dip2px(2);
        int padding_normal_one = DensityUtil.dip2px(5);
        int padding_large_one = DensityUtil.dip2px(8);

        int dwidth = 0;
        Log.v("xyf", "dm.widthPixels =" + dm.widthPixels + ";dm.heightPixels = " + dm.heightPixels);
        int textwidth = 0;

        // Decides the layout from the orientation the Activity requested, not the current one, so
        // only an Activity that requests SCREEN_ORIENTATION_LANDSCAPE gets the landscape form. For
        // example, at 1920x1080 landscape, dwidth = 1536 and labels get 1536 / 4 = 384 px. At
        // 1080x1920 portrait, dwidth = 972 and labels get 972 / 3 = 324 px.
        if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            dwidth = width;
            textwidth = dwidth / 4;
        } else {
            dwidth = (int) (dm.widthPixels * 0.9);
            textwidth = dwidth / 3;

        }
        System.out.println("dipwith = " + dwidth);
        // Vertical gap used between landscape rows. At 1080 px tall, height is 972 and the gap is
        // 972 / 50 = 19 px.
        int rowSpace = height / 50;

        // A fully transparent rounded background, so only the rounded title and body drawn below
        // are visible around the form.
        getWindow().setBackgroundDrawable(PhoneInfoTools.GetCorner(0.1f, Color.argb(0, 255, 255, 255)));
        // Holds the title bar above the form body. It is wrapped in the scroll view below, so the
        // form can scroll when the keyboard or a short screen leaves too little room.
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        ScrollView scrollview = new ScrollView(context);
        scrollview.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        LinearLayout linearBody = new LinearLayout(context);
        linearBody.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        linearBody.setOrientation(LinearLayout.VERTICAL);
        // Rounds all corners of the body with radius 10; the title below rounds only its top
        // corners, so the two join into one card.
        PhoneInfoTools.toCorner(linearBody, 10);

        // title
        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, title_height));
        titleLayout.setPadding(0, padding_small, padding_normal, padding_small);
        PhoneInfoTools.toCornerTop(titleLayout, 10);
        // The close button is a square pinned to the right edge and centred vertically, while the
        // title text is centred in the bar.
        RelativeLayout.LayoutParams button_clo_params
                = new RelativeLayout.LayoutParams(button_close_length, button_close_length);
        button_clo_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        button_clo_params.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams titleTxtParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleTxtParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView txt = new TextView(context);
        txt.setText("请完善资料");
        txt.setTextColor(Color.WHITE);
        txt.setLayoutParams(titleTxtParams);
        txt.getPaint().setFakeBoldText(true);

        // final because its touch listener swaps its own background. If an asset fails to load,
        // only the stack trace is printed and the button keeps its default look.
        final Button btn_cancel = new Button(context);
        try {
            btn_cancel.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_base/close.png"), "close.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        btn_cancel.setLayoutParams(button_clo_params);
        btn_cancel.setPadding(padding_large, padding_large, padding_large, padding_large);

        titleLayout.addView(txt);
        titleLayout.addView(btn_cancel);

        // Landscape form: each row is label, field and an extra view. The phone row adds the
        // get-code button, the code row the countdown notice, and the password row the strength
        // meter. Then come the repeated-password row and the centred confirm button.
        if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // content
            LinearLayout contentLayout = new LinearLayout(context);
            contentLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            contentLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout phoneNumber = new LinearLayout(context);
            phoneNumber.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            phoneNumber.setOrientation(LinearLayout.HORIZONTAL);
            phoneNumber.setGravity(Gravity.CENTER_VERTICAL);
            phoneNumber.setPadding(0, rowSpace, 0, 0);

            TextView phoneNumbertxt = new TextView(context);
            // Fixed numeric ids; only the portrait branch relies on one, 1003, for relative
            // positioning.
            phoneNumbertxt.setId(1001);
            phoneNumbertxt.setLayoutParams(new LayoutParams(textwidth, LayoutParams.WRAP_CONTENT));
            phoneNumbertxt.setText("输入手机号码");
            phoneNumbertxt.setGravity(Gravity.RIGHT);

            phoneNumbertxt.setPadding(0, 0, padding_small, 0);
            phoneNumbertxt.getPaint().setFakeBoldText(true);
            phoneNumbertxt.setTextColor(Color.BLACK);

            phoneEdit = new EditText(context);
            phoneEdit.setId(1002);
            // At dwidth 1536 the field is 768 px. With the 384 px label and the 312 px button, the
            // row uses 1464 of 1536 px.
            phoneEdit.setLayoutParams(new LayoutParams(dwidth * 1 / 2, LayoutParams.WRAP_CONTENT));
            phoneEdit.setSingleLine(true);
            phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            phoneEdit.setHint("请输入手机号码");
            phoneEdit.setTextSize(12);

            phoneEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);//不设置键盘全屏
            // Caps input at 11 characters; the get-code and confirm handlers then require exactly
            // 11 after trimming.
            phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

            final Button btn_getVerCode = new Button(context);
            btn_getVerCode.setId(1003);
            // Width is dwidth * 11 / 54, e.g. 1536 * 11 / 54 = 312 px with integer division.
            btn_getVerCode.setLayoutParams(new LayoutParams(dwidth * 11 / 54, button_height));
            btn_getVerCode.setText("获取验证码");
            btn_getVerCode.setSingleLine();
            try {
                btn_getVerCode.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_info.png"), "bt_info.9.png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            phoneNumber.addView(phoneNumbertxt);
            phoneNumber.addView(phoneEdit);
            phoneNumber.addView(btn_getVerCode);

            LinearLayout verCodeNumber = new LinearLayout(context);
            verCodeNumber.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            verCodeNumber.setOrientation(LinearLayout.HORIZONTAL);
            verCodeNumber.setPadding(0, rowSpace, 0, 0);

            TextView verCodetxt = new TextView(context);
            verCodetxt.setId(1004);
            verCodetxt.setLayoutParams(new LayoutParams(textwidth, LayoutParams.WRAP_CONTENT));
            verCodetxt.setText("输入验证码");
            verCodetxt.setGravity(Gravity.RIGHT);

            verCodetxt.setPadding(0, 0, padding_small, 0);
            verCodetxt.getPaint().setFakeBoldText(true);
            verCodetxt.setTextColor(Color.BLACK);

            // final, like the other views read inside the listeners, because the anonymous classes
            // below capture it.
            final EditText edit_VerCode = new EditText(context);
            edit_VerCode.setId(1005);
            edit_VerCode.setLayoutParams(new LayoutParams(dwidth / 4, LayoutParams.WRAP_CONTENT));

            edit_VerCode.setSingleLine(true);
            edit_VerCode.setInputType(InputType.TYPE_CLASS_NUMBER);

            edit_VerCode.setHint("请输入验证码");
            edit_VerCode.setTextSize(12);
            edit_VerCode.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);//不设置键盘全屏


            TextView txt_VerCodeNotify = new TextView(context);
            txt_VerCodeNotify.setId(1006);
            txt_VerCodeNotify.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Initial notice matching the 60-second countdown; MyCount.onTick overwrites it once a
            // code is sent.
            txt_VerCodeNotify.setText("收到验证码后请于60秒内输入框中");
            txt_VerCodeNotify.setTextSize(12);

            verCodeNumber.addView(verCodetxt);
            verCodeNumber.addView(edit_VerCode);
            verCodeNumber.addView(txt_VerCodeNotify);

            LinearLayout setPasswdButton = new LinearLayout(context);
            setPasswdButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            setPasswdButton.setOrientation(LinearLayout.HORIZONTAL);
            setPasswdButton.setPadding(0, rowSpace, 0, 0);

            TextView setPasswdButtontxt = new TextView(context);
            setPasswdButtontxt.setId(1007);
            setPasswdButtontxt.setLayoutParams(new LayoutParams(textwidth, LayoutParams.WRAP_CONTENT));
            setPasswdButtontxt.setText("设置密码");
            setPasswdButtontxt.setGravity(Gravity.RIGHT);

            setPasswdButtontxt.setPadding(0, 0, padding_small, 0);
            setPasswdButtontxt.getPaint().setFakeBoldText(true);
            setPasswdButtontxt.setTextColor(Color.BLACK);

            EditText edit_passwd = new EditText(context);
            edit_passwd.setId(1008);
            edit_passwd.setLayoutParams(new LayoutParams(dwidth / 4, LayoutParams.WRAP_CONTENT));
            edit_passwd.setSingleLine(true);
            edit_passwd.setTextSize(12);
            edit_passwd.setHint("6~18位数字、字母、特殊字符组合");
            edit_passwd.setEllipsize(TruncateAt.END);
            // The password variation masks the typed characters; both password fields use it.
            edit_passwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            // The strength meter: an image above a row of three labels. Its initial state is weak,
            // which matches the score of an empty password.
            LinearLayout passwdLevel = new LinearLayout(context);
            edit_passwd.setId(1009);
            passwdLevel.setLayoutParams(new LayoutParams(dwidth / 3, LayoutParams.MATCH_PARENT));
            passwdLevel.setOrientation(LinearLayout.VERTICAL);
            passwdLevel.setGravity(Gravity.CENTER_VERTICAL);
            passwdLevel.setPadding(padding_normal, 0, 0, 0);

            final ImageView img = new ImageView(context);
            img.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            img.setAdjustViewBounds(true); //该属性为ImageView中的方法，作用就是保存原图比例及效果。

            try {
                img.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/ruo.png"), "ruo.png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // One shared layout-params object with weight 1 splits the TableRow into three equal
            // cells for the three labels.
            TableRow.LayoutParams column = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            column.weight = 1.0f;
            TableRow level = new TableRow(context);
            level.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            final TextView txt_ruo = new TextView(context);
            txt_ruo.setLayoutParams(column);
            txt_ruo.setText("弱");
            // Red marks the active level, grey the others. The text watcher below keeps exactly
            // one label red.
            txt_ruo.setTextColor(Color.RED);
            txt_ruo.setGravity(Gravity.CENTER);

            final TextView txt_zhong = new TextView(context);
            txt_zhong.setLayoutParams(column);
            txt_zhong.setText("中");
            txt_zhong.setGravity(Gravity.CENTER);
            txt_zhong.setTextColor(Color.rgb(0xa2, 0xa2, 0xa2));

            final TextView txt_qiang = new TextView(context);
            txt_qiang.setLayoutParams(column);
            txt_qiang.setText("强");
            txt_qiang.setGravity(Gravity.CENTER);
            txt_qiang.setTextColor(Color.rgb(0xa2, 0xa2, 0xa2));

            level.addView(txt_ruo);
            level.addView(txt_zhong);
            level.addView(txt_qiang);

            passwdLevel.addView(img);
            passwdLevel.addView(level);

            setPasswdButton.addView(setPasswdButtontxt);
            setPasswdButton.addView(edit_passwd);
            setPasswdButton.addView(passwdLevel);

            LinearLayout passwdButton_again = new LinearLayout(context);
            passwdButton_again.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            passwdButton_again.setOrientation(LinearLayout.HORIZONTAL);
            passwdButton_again.setPadding(0, rowSpace, 0, 0);

            TextView passwdButtontxt_again = new TextView(context);
            setPasswdButtontxt.setId(1010);
            passwdButtontxt_again.setLayoutParams(new LayoutParams(textwidth, LayoutParams.WRAP_CONTENT));
            passwdButtontxt_again.setText("再次输入密码");
            passwdButtontxt_again.setGravity(Gravity.RIGHT);
            passwdButtontxt_again.setPadding(0, 0, padding_small, 0);
            passwdButtontxt_again.setSingleLine();
            passwdButtontxt_again.getPaint().setFakeBoldText(true);
            passwdButtontxt_again.setTextColor(Color.BLACK);

            final EditText edit_passwdagain = new EditText(context);
            edit_passwdagain.setId(1011);
            edit_passwdagain.setLayoutParams(new LayoutParams(dwidth / 4, LayoutParams.WRAP_CONTENT));
            edit_passwdagain.setHint("6~18位数字、字母、特殊字符组合");
            edit_passwdagain.setEllipsize(TruncateAt.END);
            edit_passwdagain.setTextSize(12);
            edit_passwdagain.setSingleLine(true);
            edit_passwdagain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            passwdButton_again.addView(passwdButtontxt_again);
            passwdButton_again.addView(edit_passwdagain);

            LinearLayout confirmLayout = new LinearLayout(context);
            confirmLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            confirmLayout.setOrientation(LinearLayout.HORIZONTAL);
            confirmLayout.setGravity(Gravity.CENTER);
            confirmLayout.setPadding(0, rowSpace, 0, rowSpace);

            final Button btn_commit = new Button(context);
            // Sized from the full screen rather than dwidth. For example, at 1920x1080 it is 1920
            // * 13 / 54 = 462 px wide and 972 * 6 / 38 = 153 px tall.
            btn_commit.setLayoutParams(new LayoutParams(dm.widthPixels * 13 / 54, height * 6 / 38));
            btn_commit.setText("确定");
            try {
                btn_commit.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_sure_normal.9.png"), "bt_sure_normal.9.png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            confirmLayout.addView(btn_commit);

            contentLayout.addView(phoneNumber);
            contentLayout.addView(verCodeNumber);
            contentLayout.addView(setPasswdButton);
            contentLayout.addView(passwdButton_again);
            contentLayout.addView(confirmLayout);
            linearBody.addView(contentLayout);

            // Works from raw touch events instead of a click listener and returns true to consume
            // them all. The pressed image shows while the finger is down or moving, and the
            // request fires on ACTION_UP.
            btn_getVerCode.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            try {
                                btn_getVerCode.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_info_press.png"), "bt_info_press.png"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            try {
                                btn_getVerCode.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_info.png"), "bt_info.9.png"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Requires exactly 11 characters after trimming; the empty check is
                            // covered by the length check too. A bad number only shows a toast,
                            // and the button stays enabled.
                            if (phoneEdit.getText().toString().equals("") || phoneEdit.getText().toString().trim().length() != 11) {
                                Toast.makeText(context, "手机号码不正确!", 1000).show();
                            } else {
                                // A new MyCount is made on every valid tap, bound to this row's
                                // notice text and button. VerCodeRequestListener starts it only
                                // after a successful reply.
                                countDown = new MyCount(60000, 1000, txt_VerCodeNotify, btn_getVerCode);
                                verCodeButton = btn_getVerCode;
                                // Disabling before sending blocks a second request while this one
                                // is in flight. Every failure path in VerCodeRequestListener turns
                                // the button back on.
                                verCodeButton.setEnabled(false);
                                setPhoneParam(phoneEdit.getText().toString().trim());
                                // Sends the phone number as a GET query to the configured code
                                // endpoint. The reply comes back asynchronously to a fresh
                                // VerCodeRequestListener.
                                asyncMultimode.requestWithHead(MultimodeConfig.VERCODE_URL, "GET", params, new VerCodeRequestListener());
                            }
                            break;
                        // Outside and other actions just restore the normal image, so an
                        // interrupted press never leaves the pressed look behind.
                        case MotionEvent.ACTION_OUTSIDE:
                            try {
                                btn_getVerCode.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_info.png"), "bt_info.png"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            try {
                                btn_getVerCode.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_info.png"), "bt_info.9.png"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    return true;
                }
            });
            //确定按钮
            btn_commit.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            try {
                                btn_commit.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_sure_press.9.png"), "bt_sure_press.9.png"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            try {
                                btn_commit.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_sure_normal.9.png"), "bt_sure_normal.9.png"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The checks run in a fixed order and only the first failure is shown:
                            // phone empty, code empty, password empty, repeat empty, passwords
                            // differ, phone not 11 characters. The comparison trims both
                            // passwords, so leading or trailing spaces never cause a mismatch.
                            if (phoneEdit.getText().toString().trim().equals("")) {
                                Toast.makeText(context, "号码不能为空!", 1000).show();
                            } else if (edit_VerCode.getText().toString().trim().equals("")) {
                                Toast.makeText(context, "验证码不能为空!", 1000).show();
                            } else if (edit_passwd.getText().toString().trim().equals("")) {
                                Toast.makeText(context, "密码不能为空!", 1000).show();
                            } else if (edit_passwdagain.getText().toString().trim().equals("")) {
                                Toast.makeText(context, "密码不能为空!", 1000).show();
                            } else if (!edit_passwd.getText().toString().trim().equals(edit_passwdagain.getText().toString().trim())) {
                                Toast.makeText(context, "两次输入密码不同!", 1000).show();
                                // On a mismatch both password fields are cleared so the user
                                // re-types them. Clearing the first field also fires its text
                                // watcher, which resets the meter to weak.
                                edit_passwd.setText("");
                                edit_passwdagain.setText("");
                            } else if (phoneEdit.getText().toString().trim().length() != 11) {
                                Toast.makeText(context, "输入手机号码位数不正确!", 1000).show();
                            } else {
                                // On success the caller gets REGISTER with the trimmed phone
                                // number, the trimmed password passed through PhoneInfoTools.Md5,
                                // and the trimmed code. The dialog closes right after, so the
                                // caller must keep anything it needs from these arguments.
                                listener.operation(REGISTER, phoneEdit.getText().toString().trim(), PhoneInfoTools.Md5(edit_passwd.getText().toString().trim()), edit_VerCode.getText().toString().trim());
                                dismiss();
                            }
                            break;
                        case MotionEvent.ACTION_OUTSIDE:
                            try {
                                btn_commit.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_sure_normal.9.png"), "bt_sure_normal.9.png"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            try {
                                btn_commit.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_sure_normal.9.png"), "bt_sure_normal.9.png"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    return true;
                }
            });
            //编辑框1
            edit_passwd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String passwd = edit_passwd.getText().toString().trim();
                    int strength = passwordStrength(passwd);
                    // Below 3 is weak, 5 or more is strong, and 3 or 4 is medium. For example,
                    // "abc1234" scores 4 and shows the medium image with the middle label red.
                    if (strength < 3) {
                        // try-with-resources closes each asset stream once the drawable is built,
                        // since this runs on every keystroke.
                        try (InputStream in = context.getAssets().open("unicom_extend/ruo.png")) {
                            img.setBackgroundDrawable(Drawable.createFromStream(in, "ruo.png"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        txt_ruo.setTextColor(Color.RED);
                        txt_zhong.setTextColor(Color.rgb(0xa2, 0xa2, 0xa2));
                        txt_qiang.setTextColor(Color.rgb(0xa2, 0xa2, 0xa2));
                    } else if (strength >= 5) {
                        try (InputStream in = context.getAssets().open("unicom_extend/qiang.png")) {
                            img.setBackgroundDrawable(Drawable.createFromStream(in, "qiang.png"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        txt_ruo.setTextColor(Color.rgb(0xa2, 0xa2, 0xa2));
                        txt_zhong.setTextColor(Color.rgb(0xa2, 0xa2, 0xa2));
                        txt_qiang.setTextColor(Color.RED);
                    } else {
                        try (InputStream in = context.getAssets().open("unicom_extend/zhong.png")) {
                            img.setBackgroundDrawable(Drawable.createFromStream(in, "zhong.png"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        txt_ruo.setTextColor(Color.rgb(0xa2, 0xa2, 0xa2));
                        txt_zhong.setTextColor(Color.RED);
                        txt_qiang.setTextColor(Color.rgb(0xa2, 0xa2, 0xa2));
                    }
                }
            });
        } else {
            //竖屏
            // content
            final LinearLayout contentLayout = new LinearLayout(context);
            contentLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            contentLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout phoneNumber = new LinearLayout(context);
            phoneNumber.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            phoneNumber.setOrientation(LinearLayout.HORIZONTAL);
            phoneNumber.setPadding(0, padding_large, 0, 0);

            TextView phoneNumbertxt = new TextView(context);
            phoneNumbertxt.setId(1001);
            phoneNumbertxt.setLayoutParams(new LayoutParams(textwidth, LayoutParams.WRAP_CONTENT));
            phoneNumbertxt.setText("输入手机号码");
            phoneNumbertxt.setGravity(Gravity.RIGHT);

            phoneNumbertxt.setPadding(0, 0, padding_small, 0);
            phoneNumbertxt.getPaint().setFakeBoldText(true);
            phoneNumbertxt.setTextColor(Color.BLACK);

            phoneEdit = new EditText(context);
            phoneEdit.setId(1002);
            phoneEdit.setLayoutParams(new LayoutParams(dwidth * 3 / 5, LayoutParams.WRAP_CONTENT));
            phoneEdit.setSingleLine(true);
            phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            phoneEdit.setHint("请输入手机号码");
            phoneEdit.setTextSize(12);
            phoneEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);//不设置键盘全屏
            phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

            phoneNumber.addView(phoneNumbertxt);
            phoneNumber.addView(phoneEdit);

            // The notice and get-code button get their own row. Left padding of textwidth lines
            // them up with the field column, and right padding of dwidth / 15 (64 px at 972) keeps
            // the button off the edge.
            RelativeLayout verCodeNumber = new RelativeLayout(context);
            verCodeNumber.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            verCodeNumber.setPadding(textwidth, 0, dwidth / 15, 0);

            // The button is pinned right, dwidth * 11 / 35 wide, e.g. 972 * 11 / 35 = 305 px, and
            // as tall as the title bar.
            RelativeLayout.LayoutParams verCodeButtonParams = new RelativeLayout.LayoutParams(dwidth * 11 / 35, title_height);
            verCodeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            final Button btn_getVerCode = new Button(context);
            btn_getVerCode.setId(1003);
            btn_getVerCode.setLayoutParams(verCodeButtonParams);
            btn_getVerCode.setText("获取验证码");
            btn_getVerCode.setTextSize(12);
            try {
                btn_getVerCode.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_info.png"), "bt_info.png"));
            } catch (IOException e) {
                e.printStackTrace();
            }

            RelativeLayout.LayoutParams notifyParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Places the notice to the left of the view with id 1003. The get-code button gets
            // that id below, so the two must stay in step for the notice to sit beside it.
            notifyParams.addRule(RelativeLayout.LEFT_OF, 1003);
            TextView txt_VerCodeNotify = new TextView(context);
            txt_VerCodeNotify.setId(1006);
            txt_VerCodeNotify.setLayoutParams(notifyParams);
            txt_VerCodeNotify.setText("收到验证码后请于60秒内输入框中");
            txt_VerCodeNotify.setTextSize(11);

            // The notice is added before the button it refers to; RelativeLayout resolves the
            // LEFT_OF rule by id at layout time, so order of adding does not matter.
            verCodeNumber.addView(txt_VerCodeNotify);
            verCodeNumber.addView(btn_getVerCode);

            LinearLayout verCodeNumber1 = new LinearLayout(context);
            verCodeNumber1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            verCodeNumber1.setOrientation(LinearLayout.HORIZONTAL);
            verCodeNumber1.setPadding(0, padding_large, 0, 0);

            TextView verCodetxt = new TextView(context);
            verCodetxt.setId(1004);
            verCodetxt.setLayoutParams(new LayoutParams(textwidth, LayoutParams.WRAP_CONTENT));
            verCodetxt.setText("输入验证码");
            verCodetxt.setGravity(Gravity.RIGHT);

            verCodetxt.setPadding(0, 0, padding_small, 0);
            verCodetxt.getPaint().setFakeBoldText(true);
            verCodetxt.setTextColor(Color.BLACK);

            final EditText edit_VerCode = new EditText(context);
            edit_VerCode.setId(1005);
            edit_VerCode.setLayoutParams(new LayoutParams(dwidth * 3 / 5, LayoutParams.WRAP_CONTENT));

            edit_VerCode.setSingleLine(true);

            edit_VerCode.setHint("请输入验证码");
            edit_VerCode.setTextSize(12);
            edit_VerCode.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);//不设置键盘全屏

            verCodeNumber1.addView(verCodetxt);
            verCodeNumber1.addView(edit_VerCode);

            LinearLayout setPasswdButton = new LinearLayout(context);
            setPasswdButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            setPasswdButton.setOrientation(LinearLayout.HORIZONTAL);
            setPasswdButton.setPadding(0, padding_large, 0, 0);

            TextView setPasswdButtontxt = new TextView(context);
            setPasswdButtontxt.setId(1007);
            setPasswdButtontxt.setLayoutParams(new LayoutParams(textwidth, LayoutParams.WRAP_CONTENT));
            setPasswdButtontxt.setText("设置密码");
            setPasswdButtontxt.setGravity(Gravity.RIGHT);

            setPasswdButtontxt.setPadding(0, 0, padding_small, 0);
            setPasswdButtontxt.getPaint().setFakeBoldText(true);
            setPasswdButtontxt.setTextColor(Color.BLACK);

            EditText edit_passwd = new EditText(context);
            edit_passwd.setId(1008);
            edit_passwd.setLayoutParams(new LayoutParams(dwidth * 3 / 5, LayoutParams.WRAP_CONTENT));
            edit_passwd.setSingleLine(true);
            edit_passwd.setTextSize(12);
            edit_passwd.setHint("6~18位数字、字母、特殊字符组合");
            edit_passwd.setEllipsize(TruncateAt.END);
            edit_passwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            setPasswdButton.addView(setPasswdButtontxt);
            setPasswdButton.addView(edit_passwd);

            // Here the meter is its own row under the password field. It is indented by textwidth
            // and is as wide as the field (dwidth * 3 / 5), so it lines up under the input.
            LinearLayout passwdLevel = new LinearLayout(context);
            passwdLevel.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            passwdLevel.setOrientation(LinearLayout.HORIZONTAL);
            passwdLevel.setPadding(textwidth, 0, 0, 0);
            LinearLayout levelLinear = new LinearLayout(context);
            edit_passwd.setId(1009);
            levelLinear.setLayoutParams(new LayoutParams(dwidth * 3 / 5, LayoutParams.MATCH_PARENT));
            levelLinear.setOrientation(LinearLayout.VERTICAL);

            final ImageView img = new ImageView(context);
            img.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            img.setAdjustViewBounds(true); //该属性为ImageView中的方法，作用就是保存原图比例及效果。
            try {
                img.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/ruo.png"), "ruo.png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            TableRow.LayoutParams column = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            column.weight = 1.0f;
            TableRow level = new TableRow(context);
            level.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            final TextView txt_ruo = new TextView(context);
            txt_ruo.setLayoutParams(column);
            txt_ruo.setText("弱");
            txt_ruo.setTextColor(Color.RED);
            txt_ruo.setGravity(Gravity.CENTER);

            final TextView txt_zhong = new TextView(context);
            txt_zhong.setLayoutParams(column);
            txt_zhong.setText("中");
            txt_zhong.setGravity(Gravity.CENTER);
            txt_zhong.setTextColor(Color.rgb(0xa2, 0xa2, 0xa2));

            final TextView txt_qiang = new TextView(context);
            txt_qiang.setLayoutParams(column);
            txt_qiang.setText("强");
            txt_qiang.setGravity(Gravity.CENTER);
            txt_qiang.setTextColor(Color.rgb(0xa2, 0xa2, 0xa2));

            level.addView(txt_ruo);
            level.addView(txt_zhong);
            level.addView(txt_qiang);

            levelLinear.addView(img);
            levelLinear.addView(level);

            passwdLevel.addView(levelLinear);

            LinearLayout passwdButton_again = new LinearLayout(context);
            passwdButton_again.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            passwdButton_again.setOrientation(LinearLayout.HORIZONTAL);
            passwdButton_again.setPadding(0, padding_large, 0, 0);

            TextView passwdButtontxt_again = new TextView(context);
            setPasswdButtontxt.setId(1010);
            passwdButtontxt_again.setLayoutParams(new LayoutParams(textwidth, LayoutParams.WRAP_CONTENT));
            passwdButtontxt_again.setText("再次输入密码");
            passwdButtontxt_again.setGravity(Gravity.RIGHT);
            passwdButtontxt_again.setPadding(0, 0, padding_small, 0);
            passwdButtontxt_again.setSingleLine();
            passwdButtontxt_again.setTextColor(Color.BLACK);
            passwdButtontxt_again.getPaint().setFakeBoldText(true);

            final EditText edit_passwdagain = new EditText(context);
            edit_passwdagain.setId(1011);
            edit_passwdagain.setLayoutParams(new LayoutParams(dwidth * 3 / 5, LayoutParams.WRAP_CONTENT));
            edit_passwdagain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edit_passwdagain.setHint("6~18位数字、字母、特殊字符组合");
            edit_passwdagain.setEllipsize(TruncateAt.END);

            edit_passwdagain.setSingleLine(true);
            edit_passwdagain.setTextSize(12);

            passwdButton_again.addView(passwdButtontxt_again);
            passwdButton_again.addView(edit_passwdagain);

            LinearLayout confirmLayout = new LinearLayout(context);
            confirmLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            confirmLayout.setOrientation(LinearLayout.HORIZONTAL);
            confirmLayout.setGravity(Gravity.CENTER);
            confirmLayout.setPadding(0, padding_large, 0, padding_large);

            final Button btn_commit = new Button(context);
            // One third of dwidth wide, e.g. 324 px at 972, and as tall as the title bar.
            btn_commit.setLayoutParams(new LayoutParams(dwidth / 3, title_height));
            btn_commit.setText("确定");
            try {
                btn_commit.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_sure_normal.9.png"), "bt_sure_normal.9.png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            confirmLayout.addView(btn_commit);
            // Rows are added in display order; passwdLevel goes between the two password rows so
            // the meter sits under the first one.
            contentLayout.addView(phoneNumber);
            contentLayout.addView(verCodeNumber);
            contentLayout.addView(verCodeNumber1);
            contentLayout.addView(setPasswdButton);
            contentLayout.addView(passwdLevel);
            contentLayout.addView(passwdButton_again);
            contentLayout.addView(confirmLayout);
            linearBody.addView(contentLayout);

            // Same behaviour as the landscape get-code handler: pressed image while down, an
            // 11-character check and request on release.
            btn_getVerCode.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            try {
                                btn_getVerCode.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_info_press.png"), "bt_info_press.png"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            try {
                                btn_getVerCode.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_info.png"), "bt_info.9.png"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (phoneEdit.getText().toString().equals("") || phoneEdit.getText().toString().trim().length() != 11) {
                                Toast.makeText(context, "手机号码不正确!", 1000).show();
                            } else {
                                // As in landscape, countDown and verCodeButton are assigned before
                                // the request so the response callback finds them set.
                                countDown = new MyCount(60000, 1000, txt_VerCodeNotify, btn_getVerCode);
                                verCodeButton = btn_getVerCode;
                                verCodeButton.setEnabled(false);
                                setPhoneParam(phoneEdit.getText().toString().trim());
                                asyncMultimode.requestWithHead(MultimodeConfig.VERCODE_URL, "GET", params, new VerCodeRequestListener());
                            }
                            break;
                        case MotionEvent.ACTION_OUTSIDE:
                            try {
                                btn_getVerCode.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_info.png"), "bt_info.png"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            break;
                        default:
                            try {
                                btn_getVerCode.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_info.png"), "bt_info.9.png"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    return true;
                }
            });
            //确定按钮
            btn_commit.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            try {
                                btn_commit.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_sure_press.9.png"), "bt_sure_press.9.png"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            try {
                                btn_commit.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_sure_normal.9.png"), "bt_sure_normal.9.png"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (phoneEdit.getText().toString().trim().equals("")) {
                                Toast.makeText(context, "号码不能为空!", 1000).show();
                            } else if (edit_VerCode.getText().toString().trim().equals("")) {
                                Toast.makeText(context, "验证码不能为空!", 1000).show();
                            } else if (edit_passwd.getText().toString().trim().equals("")) {
                                Toast.makeText(context, "密码不能为空!", 1000).show();
                            } else if (edit_passwdagain.getText().toString().trim().equals("")) {
                                Toast.makeText(context, "密码不能为空!", 1000).show();
                            } else if (!edit_passwd.getText().toString().trim().equals(edit_passwdagain.getText().toString().trim())) {
                                Toast.makeText(context, "两次输入密码不同!", 1000).show();
                                // Clearing the first password field fires its watcher and returns
                                // the meter to weak.
                                edit_passwd.setText("");
                                edit_passwdagain.setText("");
                            } else if (phoneEdit.getText().toString().trim().length() != 11) {
                                Toast.makeText(context, "输入手机号码位数不正确!", 1000).show();
                            } else {
                                // The phone number, the password after PhoneInfoTools.Md5, and the
                                // code are all trimmed before reporting, matching the trimmed
                                // values the checks above used.
                                listener.operation(REGISTER, phoneEdit.getText().toString().trim(), PhoneInfoTools.Md5(edit_passwd.getText().toString().trim()), edit_VerCode.getText().toString().trim());
                                dismiss();
                            }
                            break;
                        case MotionEvent.ACTION_OUTSIDE:
                            try {
                                btn_commit.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_sure_normal.9.png"), "bt_sure_normal.9.png"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            try {
                                btn_commit.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_extend/bt_sure_normal.9.png"), "bt_sure_normal.9.png"));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    return true;
                }
            });

            //编辑框1
            edit_passwd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String passwd = edit_passwd.getText().toString().trim();
                    // An empty field scores 1, so deleting all text always brings the meter back
                    // to weak.
                    int strength = passwordStrength(passwd);
                    if (strength < 3) {
                        try (InputStream in = context.getAssets().open("unicom_extend/ruo.png")) {
                            img.setBackgroundDrawable(Drawable.createFromStream(in, "ruo.png"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        txt_ruo.setTextColor(Color.RED);
                        txt_zhong.setTextColor(Color.rgb(0xa2, 0xa2, 0xa2));
                        txt_qiang.setTextColor(Color.rgb(0xa2, 0xa2, 0xa2));
                    } else if (strength >= 5) {
                        try (InputStream in = context.getAssets().open("unicom_extend/qiang.png")) {
                            img.setBackgroundDrawable(Drawable.createFromStream(in, "qiang.png"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        txt_ruo.setTextColor(Color.rgb(0xa2, 0xa2, 0xa2));
                        txt_zhong.setTextColor(Color.rgb(0xa2, 0xa2, 0xa2));
                        txt_qiang.setTextColor(Color.RED);
                    } else {
                        try (InputStream in = context.getAssets().open("unicom_extend/zhong.png")) {
                            img.setBackgroundDrawable(Drawable.createFromStream(in, "zhong.png"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        txt_ruo.setTextColor(Color.rgb(0xa2, 0xa2, 0xa2));
                        txt_zhong.setTextColor(Color.RED);
                        txt_qiang.setTextColor(Color.rgb(0xa2, 0xa2, 0xa2));
                    }
                }
            });
        }


        // The close button reports CANCEL with empty strings on release, the same outcome as the
        // back key. The listener is called before dismiss, so the caller sees the outcome while
        // the dialog is still attached.
        btn_cancel.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        try {
                            btn_cancel.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_base/close_press.png"), "close_press.png"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        try {
                            btn_cancel.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_base/close.png"), "close.png"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        listener.operation(CANCEL, "", "", "");
                        dismiss();
                        break;
                    // Every other action, including cancel and outside events, restores the normal
                    // close image without closing the dialog.
                    default:
                        try {
                            btn_cancel.setBackgroundDrawable(Drawable.createFromStream(context.getAssets().open("unicom_base/close.png"), "close.png"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                return true;
            }
        });

        // Final tree: scroll view, then the vertical container, then title bar and body.
        // setContentView comes after the title feature request above, as the platform requires.
        linearLayout.addView(titleLayout);
        linearLayout.addView(linearBody);
        scrollview.addView(linearLayout);
        setContentView(scrollview);

        // The window is as wide as dwidth, the same width the rows were sized against, e.g. 1536
        // px landscape at 1920 or 972 px portrait at 1080.
        attributes.width = dwidth;
        getWindow().setAttributes(attributes);

        // Touching outside never closes the dialog. Only the close button, the back key, a
        // successful confirm, or the GETPASSWD_LOGIN reply path end it, and each of these reports
        // to the listener.
        setCanceledOnTouchOutside(false);
    }
}
