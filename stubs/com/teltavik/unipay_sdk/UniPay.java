// Stand-in for the UniPay SDK's facade (a billing service, not rebuilt here).
// init keeps the game; setPaySelected, setCpOtherPay and the bean given to pay decide what the
// isSupport.../isVac.../isCustomerCode queries answer; pay answers not paid unless a test calls
// setPaid(true); exit shows the SDK's exit dialog; the progress dialog may be shown and hidden
// from any thread; the UPOMP plug-in and the server selection are only recorded in the log.
package com.teltavik.unipay_sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.teltavik.beans.GameBaseBean;
import com.teltavik.beans.LoginRsp;
import com.teltavik.beans.PayValueBean;
import com.teltavik.dialog.CuccExitPortraitDialog;
import com.teltavik.wostore.tabledata.DataAdapter;
import com.teltavik.wostore.tabledata.DataParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UniPay {
    public static final int PAY_SUCCESS = 9;
    public static final int PAY_FAILED = 2;
    private static final String TAG = "UniPay";

    private static UniPay instance;
    private static boolean paid = false;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Activity activity;
    private GameBaseBean game;
    private PayValueBean payValue;
    private boolean cpOtherPay = true;
    private boolean vacPaySelected;
    private boolean otherPaySelected;
    private ProgressDialog progress;
    private LoginRsp loginRsp;
    /** The logged-in user's type (set by the account dialogs). */
    public int usertype;

    /** What the pay result reports back. */
    public interface UniPayCallBack {
        void PayResult(int result, String message);
    }

    public static synchronized UniPay getInstance() {
        if (instance == null) {
            instance = new UniPay();
        }
        return instance;
    }

    /** Only a test's own call makes payments answer paid. */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public void init(Activity activity, GameBaseBean game) {
        this.activity = activity;
        this.game = game;
    }

    /** false keeps other payment methods off whatever setPaySelected says. */
    public void setCpOtherPay(boolean cpOtherPay) {
        this.cpOtherPay = cpOtherPay;
    }

    /** Which payments the next pay offers: by phone bill (VAC) and by other methods. */
    public void setPaySelected(boolean vacPay, boolean otherPay) {
        vacPaySelected = vacPay;
        otherPaySelected = otherPay;
    }

    public boolean isSupportVacPay() {
        return vacPaySelected;
    }

    public boolean isSupportOtherPay() {
        return otherPaySelected && cpOtherPay;
    }

    /** A phone-bill payment whose bean names a VAC mode goes by SMS. */
    public boolean isSupportSms() {
        return vacPaySelected && payValue != null && payValue.getVac_mode() != null;
    }

    /** The product code is a VAC code: 12 digits. */
    public boolean isVacCode() {
        return payValue != null && payValue.getProductCode() != null && payValue.getProductCode().matches("\\d{12}");
    }

    /** The payment names the game's own code for it. */
    public boolean isCustomerCode() {
        return payValue != null && payValue.getCustomCode() != null && payValue.getCustomCode().length() > 0;
    }

    /** "10" is a monthly subscription, "11" its cancelling. */
    public boolean isVacMonth(String payType) {
        return "10".equals(payType) || "11".equals(payType);
    }

    public void pay(Activity activity, PayValueBean bean, final UniPayCallBack callback) {
        this.activity = activity;
        payValue = bean;
        final boolean success = paid && game != null;
        main.post(new Runnable() {
            public void run() {
                callback.PayResult(success ? PAY_SUCCESS : PAY_FAILED, success ? "支付成功" : "支付失败");
            }
        });
    }

    /** Asks whether to leave the game: exit finishes the activity, the close button only closes the dialog. */
    public void exit(final Activity activity) {
        new CuccExitPortraitDialog(activity, new CuccExitPortraitDialog.CuccExitCallback() {
            public void onCancleExit() {
            }

            public void onConfirmExit() {
                activity.finish();
            }
        }).show();
    }

    /** The game server the player chose. */
    public void selectedsrv(Activity activity, String serverId, String serverName) {
        Log.i(TAG, "selected server " + serverId + " " + serverName);
    }

    /** The result of the UnionPay (UPOMP) plug-in's activity; data may be null. */
    public void upompResultOnActivity(Intent data) {
        Log.i(TAG, "upomp result " + (data == null ? "none" : data.getExtras()));
    }

    public void showProgressDialog(final String message) {
        onMain(new Runnable() {
            public void run() {
                if (progress == null && activity != null && !activity.isFinishing()) {
                    progress = ProgressDialog.show(activity, null, message, true);
                }
            }
        });
    }

    public void DismissProgressDialog() {
        onMain(new Runnable() {
            public void run() {
                if (progress != null) {
                    progress.dismiss();
                    progress = null;
                }
            }
        });
    }

    private void onMain(Runnable work) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            work.run();
        } else {
            main.post(work);
        }
    }

    /** The account server's answer, or null when it cannot be read. */
    public DataAdapter getDataFromInputStream(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return DataParser.parser(out.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public void setLoginRsp(LoginRsp loginRsp) {
        this.loginRsp = loginRsp;
    }
}
