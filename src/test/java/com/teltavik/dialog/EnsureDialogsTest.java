/*
 * Runs each confirmation-dialog scenario twice, once for the standard dialog and once for the
 * twin, by looping over a boolean. Each scenario first calls pay to leave a product code, VAC mode
 * and pay-selection flags in the UniPay singleton. It then builds and shows a fresh dialog through
 * ensure and inspects its view tree with the Screen helpers. Taps and dismissals send integer
 * codes to the shared codes list, which is compared in order. The footer test seeds shared
 * preferences with DESede-encrypted subscriber IDs and checks which footer text each dialog picks.
 */
package com.teltavik.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.teltavik.Screen;
import com.teltavik.beans.PayValueBean;
import com.teltavik.unipay_sdk.UniPay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** UniPayEnSureDialog and its 90%-wide twin PUnipayEnsureOneDialog. */
@RunWith(RobolectricTestRunner.class)
public class EnsureDialogsTest {
    /**
     * Twenty-four ASCII characters, the byte length a DESede key needs; the footer test also
     * installs it as the unipay.authKey property, so the dialogs decrypt with the same key that
     * encrypt uses.
     */
    private static final String KEY = "0123456789abcdefghijklmn";
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * Receives the result code of every dialog built by ensure, in the order they fire; a test
     * that checks it clears it first.
     */
    private final List<Integer> codes = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start(); // before UniPay's settings are first read
    }

    /** The game pays through UniPay with these flags, which the dialogs then read. */
    private void pay(String productCode, String vacMode, boolean vacPay, boolean otherPay) {
        // Only the product code varies between callers: a 12-digit code where a VAC code is
        // wanted, a 9-digit one where it is not.
        PayValueBean bean = new PayValueBean(productCode, "90234616120120921431100001", "金币40", 1000, "1234567890");
        bean.setVac_mode(vacMode);
        // The other-payment switch is always on here, so only the vacPay and otherPay selections
        // change the buttons.
        UniPay.getInstance().setCpOtherPay(true);
        UniPay.getInstance().setPaySelected(vacPay, otherPay);
        // The result callback is empty because the call is made for the state it leaves in UniPay,
        // which the dialog constructors read.
        UniPay.getInstance().pay(activity, bean, (result, message) -> { });
    }

    private Dialog ensure(boolean twin, String payType) {
        // Both classes take the same arguments, so twin only picks the class; codes::add is the
        // listener that receives each exit code.
        Dialog dialog = twin
                ? new PUnipayEnsureOneDialog(activity, "金币40", payType, "10.00", "400 600 999", false, codes::add)
                : new UniPayEnSureDialog(activity, "金币40", payType, "10.00", "400 600 999", false, codes::add);
        dialog.show();
        return dialog;
    }

    @Test
    public void theButtonsFollowThePayFlags() {
        for (boolean twin : new boolean[] {false, true}) {
            pay("130201102727", null, true, true);
            View root = Screen.root(ensure(twin, "0"));
            assertNotNull(Screen.text(root, "确认话费支付"));
            assertTrue(Screen.text(root, "其他支付方式").isEnabled());
            assertNull(Screen.text(root, "兑换码"));
            assertNotNull(Screen.containing(root, "您将选择使用『金币40』业务"));

            // VAC mode "2" with other payment off keeps the other-payment button but disables it,
            // and adds the redeem-code button.
            pay("130201102727", "2", true, false);
            root = Screen.root(ensure(twin, "0"));
            assertNotNull(Screen.text(root, "确认话费支付"));
            assertFalse(Screen.text(root, "其他支付方式").isEnabled());
            assertNotNull(Screen.text(root, "兑换码"));

            // Not a VAC code and no phone-bill payment: only the other payment (relabelled in the
            // first dialog, which the twin does only for VAC codes).
            pay("130201102", null, false, true);
            root = Screen.root(ensure(twin, "0"));
            assertNull(Screen.text(root, "确认话费支付"));
            assertNotNull(Screen.text(root, twin ? "其他支付方式" : "确认支付"));

            // A monthly subscription paid by phone bill offers no other payment.
            pay("130201102727", null, true, true);
            // Pay type "10" rather than "0" switches the confirm label to the monthly subscription
            // one and drops the other-payment button.
            root = Screen.root(ensure(twin, "10"));
            assertNotNull(Screen.text(root, "确认订购包月"));
            assertNull(Screen.text(root, "其他支付方式"));
        }
    }

    @Test
    public void eachWayOutReportsItsCode() {
        for (boolean twin : new boolean[] {false, true}) {
            codes.clear();
            pay("130201102727", "2", true, true);
            Dialog dialog = ensure(twin, "0");
            Screen.tap(Screen.text(Screen.root(dialog), "确认话费支付"));
            assertFalse(dialog.isShowing());
            // A dismissed dialog is not reused, so each further action builds and shows a new one.
            Screen.tap(Screen.text(Screen.root(ensure(twin, "0")), "其他支付方式"));
            Screen.text(Screen.root(ensure(twin, "0")), "兑换码").performClick();
            Screen.tap(Screen.imageButtons(Screen.root(ensure(twin, "0"))).get(0));
            Screen.back(ensure(twin, "0"));
            // Traced in order: phone-bill confirm gives 1, other payment 3, redeem code 6, the
            // first image button 2 and the back key 2, so those last two share a code.
            assertEquals(Arrays.asList(1, 3, 6, 2, 2), codes);
        }
    }

    /**
     * ECB with PKCS5 padding turns a 15-digit subscriber ID into 16 bytes, which Base64 writes as
     * 24 characters.
     */
    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "DESede"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
    }

    @Test
    public void theFooterThanksAPhoneThatHasPaidBefore() throws Exception {
        System.setProperty("unipay.authKey", KEY);
        // The permission and subscriber ID let the dialogs read the phone's own ID, so they can
        // compare it with the stored one.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460010123456789");
        pay("130201102727", null, true, true);
        // Each row is {stored "i", stored "p", expected footer}. Only the last row has both an "i"
        // that decrypts to this phone's ID and a non-empty "p", so only it gets the thank-you
        // text. Empty values, another phone's ID or an empty "p" all fall back to the first-use
        // SMS fee notice.
        String[][] cases = {{"", "", "首次使用需0.1元短信费"}, {encrypt("460010123456789"), "", "首次使用需0.1元短信费"},
                {encrypt("460019999999999"), "p", "首次使用需0.1元短信费"}, {encrypt("460010123456789"), "p", "轻松点击获得更多乐趣"}};
        for (String[] footer : cases) {
            // commit writes synchronously, so the dialogs built on the next lines read this row's
            // values.
            activity.getSharedPreferences("vacmsg", 0).edit().putString("i", footer[0]).putString("p", footer[1]).commit();
            // The expected text doubles as the assertion message, so a failure names its row.
            assertNotNull(footer[2], Screen.containing(Screen.root(ensure(false, "0")), footer[2]));
            assertNotNull(footer[2], Screen.containing(Screen.root(ensure(true, "0")), footer[2]));
        }
        // Removes the key so the property does not carry into later tests in the same JVM.
        System.clearProperty("unipay.authKey");
    }
}
