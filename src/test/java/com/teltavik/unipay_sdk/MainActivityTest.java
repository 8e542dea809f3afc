package com.teltavik.unipay_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.Button;

import com.alretix.labsextensions.TestHost;
import com.teltavik.Screen;
import com.teltavik.dialog.CuccExitPortraitDialog;
import com.teltavik.tools.MultimodeConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start(); // before UniPay's settings are first read
        // The demo never calls setCpOtherPay; another test's WoStore payment may have turned it off.
        UniPay.getInstance().setCpOtherPay(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // setPaid is static, so a paid answer is reset before it can reach later tests.
        UniPay.setPaid(false);
    }

    /**
     * Clicks through the activity's own view and then lets the payment's background work and
     * posted callbacks finish.
     */
    private void click(int id) throws Exception {
        ((Button) activity.findViewById(id)).performClick();
        TestHost.settle();
    }

    @Test
    public void opensInLandscapeAndEachPayButtonSetsItsFlagsAndShowsTheResult() throws Exception {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // id, then what isSupportVacPay and isSupportOtherPay answer after its click
        Object[][] buttons = {
                {com.example.unipay_sdk.R.id.unipay, false, true}, {com.example.unipay_sdk.R.id.unipay30, false, true},
                {com.example.unipay_sdk.R.id.unipay40, true, true}, {com.example.unipay_sdk.R.id.unipay50, true, true},
                {com.example.unipay_sdk.R.id.unipay60, true, true}, {com.example.unipay_sdk.R.id.unipay70, true, true},
                {com.example.unipay_sdk.R.id.unipay80, false, false}, {com.example.unipay_sdk.R.id.unipay90, true, false},
                {com.example.unipay_sdk.R.id.unipay100, true, true}, {com.example.unipay_sdk.R.id.unipay110, true, true},
                {com.example.unipay_sdk.R.id.unipay120, true, true}, {com.example.unipay_sdk.R.id.unipay130, false, true},
                {com.example.unipay_sdk.R.id.unipay140, true, true}};
        for (Object[] button : buttons) {
            // The URL is cleared before each click, so the check below shows that the click itself
            // set it.
            MultimodeConfig.setCallbackUrl(null);
            ShadowToast.reset();
            click((Integer) button[0]);
            assertEquals("http://uniview.wostore.cn/log-app/test", MultimodeConfig.getCallbackUrl());
            assertEquals(button[1], UniPay.getInstance().isSupportVacPay());
            assertEquals(button[2], UniPay.getInstance().isSupportOtherPay());
            // Without setPaid(true) every payment fails, so each button ends with the failure
            // toast.
            assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        }
        // The 100 button's product code is not a 12-digit VAC code; the others' are.
        click(com.example.unipay_sdk.R.id.unipay100);
        assertFalse(UniPay.getInstance().isVacCode());
        click(com.example.unipay_sdk.R.id.unipay110);
        assertTrue(UniPay.getInstance().isVacCode());

        ShadowToast.reset();
        // This button produces no toast at all.
        click(com.example.unipay_sdk.R.id.unipayHf);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidAnswerGetsTheGamePrefix() throws Exception {
        // A paid answer makes the same button's toast carry the game prefix instead of the failure
        // text.
        UniPay.setPaid(true);
        click(com.example.unipay_sdk.R.id.unipay50);
        assertEquals("单机游戏支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAsksAndFinishesOnlyOnExit() throws Exception {
        click(com.example.unipay_sdk.R.id.unipay_exit);
        CuccExitPortraitDialog dialog = (CuccExitPortraitDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first image button cancels: the dialog closes but the activity keeps running.
        Screen.tap(Screen.imageButtons(Screen.root(dialog)).get(0));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        click(com.example.unipay_sdk.R.id.unipay_exit);
        dialog = (CuccExitPortraitDialog) ShadowDialog.getLatestDialog();
        Screen.tap(Screen.text(Screen.root(dialog), "退出"));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverSelectionAndActivityResultsReachUniPay() throws Exception {
        click(com.example.unipay_sdk.R.id.unipay_selectsrv);
        Intent plugin = new Intent(Intent.ACTION_VIEW);
        // Request 1 returns OK with an extra, which is logged as its Bundle; request 2 is
        // cancelled with no data, which is logged as none.
        activity.startActivityForResult(plugin, 1);
        shadowOf(activity).receiveResult(plugin, Activity.RESULT_OK, new Intent().putExtra("upPay.Rsp", "<upomp/>"));
        activity.startActivityForResult(plugin, 2);
        shadowOf(activity).receiveResult(plugin, Activity.RESULT_CANCELED, null);
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UniPay")) {
            log.append(item.msg).append('\n');
        }
        // The log must hold the server selection followed by both results, in this order.
        assertEquals("selected server 1 xxx\nupomp result Bundle[{upPay.Rsp=<upomp/>}]\nupomp result none\n", log.toString());
    }
}
