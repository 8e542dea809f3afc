package com.teltavik.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.alretix.labsextensions.TestHost;
import com.teltavik.Screen;
import com.teltavik.beans.GameBaseBean;
import com.teltavik.beans.PayValueBean;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.unipay_sdk.UniPay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.UniPayRoutes;

/** OtherPayLostPersonalMessage: the other payment methods, and login and register for them. */
@RunWith(RobolectricTestRunner.class)
public class OtherPayTest {
    /**
     * Built in setUp rather than at construction, so it comes after the server has started.
     */
    private Activity activity;
    private final List<Integer> picks = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        activity = Robolectric.setupActivity(Activity.class);
        UniPay.getInstance().init(activity, new GameBaseBean("9023461612", "902346161", "86000504", "科技科技", "400 600 999", "游戏游戏"));
        // The default order has no VAC mode, so all payment methods are offered.
        pay(null);
    }

    private void pay(String vacMode) {
        PayValueBean bean = new PayValueBean("130201102727", "90234616120120921431100001", "金币40", 1000, "1234567890");
        bean.setVac_mode(vacMode);
        UniPay.getInstance().setPaySelected(true, true);
        UniPay.getInstance().pay(activity, bean, (result, message) -> { });
    }

    /**
     * Mode 2 shows the register and login buttons and modes 0 and 1 hide them; an empty account
     * means no user is shown as logged in.
     */
    private OtherPayLostPersonalMessage otherPay(int mode, String account) {
        OtherPayLostPersonalMessage dialog = new OtherPayLostPersonalMessage(activity, mode, account, "游戏游戏", "科技科技",
                "金币40", "10", "400 600 999", picks::add);
        dialog.show();
        return dialog;
    }

    /** The payment method images, in layout order. */
    private static List<ImageView> methods(Dialog dialog) {
        for (ImageView image : Screen.all(Screen.root(dialog), ImageView.class)) {
            ViewGroup row = (ViewGroup) image.getParent();
            if (Screen.all(row, ImageView.class).size() >= 3) {
                return Screen.all(row, ImageView.class);
            }
        }
        return null;
    }

    @Test
    public void eachMethodAndWayOutReportsItsCode() {
        // Traced: images 0, 1 and 2 report 1, 3 and 2, the second image button reports 4, and both
        // the first image button and the back key report 5.
        List<ImageView> images = methods(otherPay(2, ""));
        Screen.tap(images.get(0));
        Screen.tap(methods(otherPay(2, "")).get(1));
        Screen.tap(methods(otherPay(2, "")).get(2));
        List<View> closeAndBack = Screen.imageButtons(Screen.root(otherPay(2, "")));
        Screen.tap(Screen.imageButtons(Screen.root(otherPay(2, ""))).get(1));
        // Taps the first button of the dialog built at closeAndBack, which is still showing
        // because only a later dialog was tapped in between.
        Screen.tap(closeAndBack.get(0));
        Screen.back(otherPay(2, ""));
        assertEquals(Arrays.asList(1, 3, 2, 4, 5, 5), picks);
    }

    @Test
    public void smsPaymentsOfferOnlyAlipayAndLoggedInUsersNoAccountButtons() {
        // VAC mode "2" leaves only the second image visible; the first and third turn invisible
        // but keep their space, and the fourth is gone.
        pay("2");
        List<ImageView> images = methods(otherPay(2, ""));
        assertEquals(Arrays.asList(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.GONE), Arrays.asList(images.get(0).getVisibility(),
                images.get(1).getVisibility(), images.get(2).getVisibility(), images.get(3).getVisibility()));
        Screen.tap(images.get(1));
        // In this mode the second position reports 1, where it reports 3 with all methods on.
        assertEquals(Arrays.asList(1), picks);
        for (int mode = 0; mode < 3; mode++) {
            View root = Screen.root(otherPay(mode, ""));
            int shown = mode < 2 ? View.GONE : View.VISIBLE;
            assertEquals(shown, Screen.text(root, "完善资料").getVisibility());
            assertEquals(shown, Screen.text(root, "登录").getVisibility());
        }
    }

    /**
     * Fills EditTexts in layout order; fields beyond the texts given are left as they are.
     */
    private static void type(Dialog dialog, String... texts) {
        List<EditText> fields = Screen.all(Screen.root(dialog), EditText.class);
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
    }

    @Test
    public void registeringLogsInAndRebuildsTheScreenForTheUser() throws Exception {
        OtherPayLostPersonalMessage dialog = otherPay(2, "");
        Screen.tap(Screen.text(Screen.root(dialog), "完善资料"));
        Dialog personal = ShadowDialog.getLatestDialog();
        // The phone number goes in first so the get-code button has a number to send the code to.
        type(personal, "13800000501");
        Screen.tap(Screen.text(Screen.root(personal), "获取验证码"));
        TestHost.settle();
        type(personal, "13800000501", UniPayRoutes.codeFor("13800000501"), "secret1", "secret1");
        Screen.tap(Screen.text(Screen.root(personal), "确定"));
        TestHost.settle();
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertNotNull(Screen.text(Screen.root(dialog), "当前账户：13800000501"));
        assertEquals(View.GONE, Screen.text(Screen.root(dialog), "登录").getVisibility());
        assertEquals(UniPayRoutes.LOGGED_IN, UniPay.getInstance().usertype);

        // Registering the same phone again leads to the login dialog.
        dialog = otherPay(2, "");
        Screen.tap(Screen.text(Screen.root(dialog), "完善资料"));
        personal = ShadowDialog.getLatestDialog();
        type(personal, "13800000501", UniPayRoutes.codeFor("13800000501"), "secret1", "secret1");
        Screen.tap(Screen.text(Screen.root(personal), "确定"));
        TestHost.settle();
        assertEquals("您已注册，请直接登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadDialog);
        assertTrue(Screen.text(Screen.root(dialog), "完善资料").isEnabled());
    }

    /**
     * Both taps use the same label, the first on the payment dialog to open the login dialog and
     * the second on the login dialog to submit.
     */
    private Dialog login(OtherPayLostPersonalMessage dialog, String phone, String password) throws Exception {
        Screen.tap(Screen.text(Screen.root(dialog), "登录"));
        Dialog load = ShadowDialog.getLatestDialog();
        type(load, phone, password);
        Screen.tap(Screen.text(Screen.root(load), "登录"));
        TestHost.settle();
        return load;
    }

    @Test
    public void loginRebuildsTheScreenAndAWrongPasswordMayBeRetried() throws Exception {
        AccountDialogsTest.register("13800000601", "secret1");
        OtherPayLostPersonalMessage dialog = otherPay(2, "");
        login(dialog, "13800000601", "wrong12");
        assertEquals("登录失败!", ShadowToast.getTextOfLatestToast());
        // A failed login leaves the button enabled, so the same flow can be retried.
        assertTrue(Screen.text(Screen.root(dialog), "登录").isEnabled());
        login(dialog, "13800000601", "secret1");
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertNotNull(Screen.text(Screen.root(dialog), "当前账户：13800000601"));
        // A successful login also dismisses the login dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNetworkErrorLeavesLoginAndRegisterUsable() throws Exception {
        // CLIENT_URL is static, so the unreachable address on port 1 is restored in finally to
        // keep it out of other tests.
        String url = MultimodeConfig.CLIENT_URL;
        MultimodeConfig.CLIENT_URL = "http://127.0.0.1:1/unreachable";
        try {
            OtherPayLostPersonalMessage dialog = otherPay(2, "");
            login(dialog, "13800000701", "secret1");
            assertTrue(Screen.text(Screen.root(dialog), "登录").isEnabled());

            Screen.tap(Screen.text(Screen.root(dialog), "完善资料"));
            Dialog personal = ShadowDialog.getLatestDialog();
            // Any code will do, because no request can reach a server.
            type(personal, "13800000701", "1234", "secret1", "secret1");
            Screen.tap(Screen.text(Screen.root(personal), "确定"));
            TestHost.settle();
            assertEquals("注册失败！", ShadowToast.getTextOfLatestToast());
            assertTrue(Screen.text(Screen.root(dialog), "完善资料").isEnabled());
        } finally {
            MultimodeConfig.CLIENT_URL = url;
        }
    }
}
