/*
 * Drives the exchange-code dialogs, their success dialogs and the "too many payments today" code
 * dialogs, each in its plain and P-prefixed form, through their views. Every listener call is
 * appended to results as a string, so one list assertion per pass checks each button's flag and
 * value in order. The tests that loop over both forms clear results at the start of each pass.
 */
package com.teltavik.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;

import com.teltavik.Screen;
import com.teltavik.tools.VerificationCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The exchange-code dialogs and the "too many payments today" code dialogs. */
@RunWith(RobolectricTestRunner.class)
public class CodeDialogsTest {
    /**
     * Built as a field, so JUnit gives each test a fresh activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start(); // before UniPay's settings are first read
    }

    private Dialog exchange(boolean twin) {
        ExchangeCodeDialog.ExchangeCodeListener listener = (flag, code) -> results.add(flag + " " + code);
        // The price is given as "1500" and shown as "15.0 元", so the amount is in hundredths.
        Dialog dialog = twin ? new PExchangeCodeDialog(activity, "金币40", "1500", "400 600 999", listener)
                : new ExchangeCodeDialog(activity, "金币40", "1500", "400 600 999", listener);
        dialog.show();
        return dialog;
    }

    @Test
    public void anExchangeCodeIsReportedAndAnEmptyOneRefused() {
        for (boolean twin : new boolean[] {false, true}) {
            results.clear();
            Dialog dialog = exchange(twin);
            View root = Screen.root(dialog);
            assertNotNull(Screen.containing(root, "15.0 元"));
            Screen.tap(Screen.text(root, "确认"));
            assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
            // An empty code only raises the toast: the dialog stays open and the listener is not
            // called.
            assertTrue(dialog.isShowing());
            Screen.all(root, EditText.class).get(0).setText("001234");
            Screen.tap(Screen.text(root, "确认"));
            assertFalse(dialog.isShowing());
            Screen.tap(Screen.text(Screen.root(exchange(twin)), "取消"));
            Screen.tap(Screen.imageButtons(Screen.root(exchange(twin))).get(0));
            Screen.back(exchange(twin));
            // "001234" is reported as 1234 with flag 6, so the code is read as a number. Cancel,
            // the close button and Back each report flag 2 with code 0.
            assertEquals(Arrays.asList("6 1234", "2 0", "2 0", "2 0"), results);
        }
    }

    @Test
    public void exchangeSuccessReturnsToTheGameOrExchangesAgain() {
        // Return-to-game reports flag 1, and the close button and Back report 2. Each dialog is
        // used once, so a new one is built per action.
        ExchangeCodeSuccess.ExchangeCodeSuccessListener listener = flag -> results.add("" + flag);
        Dialog success = new ExchangeCodeSuccess(activity, "400 600 999", "游戏游戏", listener);
        success.show();
        Screen.tap(Screen.text(Screen.root(success), "返回游戏"));
        assertFalse(success.isShowing());
        success = new ExchangeCodeSuccess(activity, "400 600 999", "游戏游戏", listener);
        success.show();
        Screen.tap(Screen.imageButtons(Screen.root(success)).get(0));
        success = new ExchangeCodeSuccess(activity, "400 600 999", "游戏游戏", listener);
        success.show();
        Screen.back(success);
        assertEquals(Arrays.asList("1", "2", "2"), results);

        results.clear();
        // Four twins are shown together and each gets one action: confirm reports 6, and cancel,
        // close and Back each report 2.
        Dialog[] twins = new Dialog[4];
        for (int i = 0; i < twins.length; i++) {
            twins[i] = new PExchangeCodeSuccess(activity, "400 600 999", "兑换成功", listener);
            twins[i].show();
        }
        Screen.tap(Screen.text(Screen.root(twins[0]), "确认"));
        Screen.tap(Screen.text(Screen.root(twins[1]), "取消"));
        Screen.tap(Screen.imageButtons(Screen.root(twins[2])).get(0));
        Screen.back(twins[3]);
        assertEquals(Arrays.asList("6", "2", "2", "2"), results);
    }

    private Dialog exceed(boolean twin) {
        ExceedDialog.ExceedingResultListener listener = code -> results.add("" + code);
        Dialog dialog = twin ? new PExceedDialog(activity, listener) : new ExceedDialog(activity, listener);
        dialog.show();
        return dialog;
    }

    @Test
    public void theTypedCodeMustMatchTheOneDrawnLast() {
        // In landscape each dialog draws a second code in place of the first.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        for (boolean twin : new boolean[] {false, true}) {
            results.clear();
            Dialog dialog = exceed(twin);
            View root = Screen.root(dialog);
            assertNotNull(Screen.text(root, "您今日已多次支付，继续支付请输入验证码!"));
            EditText field = Screen.all(root, EditText.class).get(0);
            // getCode returns the code drawn last, which must be four digits.
            String code = VerificationCode.getCode();
            assertTrue(code.matches("\\d{4}"));
            Screen.tap(Screen.text(root, "确认支付"));
            assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
            // Picks a four-digit guess that is certain to differ from the drawn code.
            field.setText(code.equals("0000") ? "1111" : "0000");
            Screen.tap(Screen.text(root, "确认支付"));
            assertEquals("输入验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            field.setText(code);
            Screen.tap(Screen.text(root, "确认支付"));
            assertFalse(dialog.isShowing());
            Screen.tap(Screen.imageButtons(Screen.root(exceed(twin))).get(0));
            Screen.back(exceed(twin));
            // A matching code closes the dialog with 1, and the close button and Back each report
            // 4.
            assertEquals(Arrays.asList("1", "4", "4"), results);
        }
    }
}
