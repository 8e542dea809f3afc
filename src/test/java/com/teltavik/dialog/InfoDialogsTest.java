/*
 * Builds each informational dialog, and the opening animation view, on a fresh Robolectric
 * activity, then drives them by tapping image buttons by index or views by text. Callback values
 * go into results as strings and are compared in order at the end of each test. The payment-page
 * test calls the WebView shadow's chrome and view clients directly to simulate load progress and
 * link clicks. TestHost.settle or ShadowLooper lets posted UI work run before each check.
 */
package com.teltavik.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alretix.labsextensions.TestHost;
import com.teltavik.Screen;
import com.teltavik.beans.GameBaseBean;
import com.teltavik.errormsg.ErrorMsgBean;
import com.teltavik.unipay_sdk.UniPay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInServer;

/** The Alipay page, the failure, help and exit dialogs, and the opening animation. */
@RunWith(RobolectricTestRunner.class)
public class InfoDialogsTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * JUnit makes a new instance per test method, so each test starts with an empty list.
     */
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start(); // before UniPay's settings are first read
    }

    private Dialog alipay() {
        // The action is turned into a string so it can share the list with the other dialogs'
        // results.
        Dialog dialog = new AlipayWebViewDialog(activity, "http://127.0.0.1/alipay/pay?order=1", action -> results.add("" + action));
        dialog.show();
        return dialog;
    }

    @Test
    public void alipayLoadsItsPageWithProgressAndKeepsLinksInside() throws Exception {
        // Only this test initialises UniPay with game details before building its dialog.
        UniPay.getInstance().init(activity, new GameBaseBean("9023461612", "902346161", "86000504", "科技科技", "400 600 999", "游戏游戏"));
        Dialog dialog = alipay();
        WebView web = Screen.all(Screen.root(dialog), WebView.class).get(0);
        ShadowWebView page = shadowOf(web);
        assertEquals("http://127.0.0.1/alipay/pay?order=1", page.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The shadow loads no real page, so progress is fed by hand: any value below 100 must
        // raise a ProgressDialog, and 100 must hide it.
        page.getWebChromeClient().onProgressChanged(web, 40);
        // Lets the posted show or hide run before the latest dialog is checked.
        TestHost.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        page.getWebChromeClient().onProgressChanged(web, 100);
        TestHost.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Returning true means the client handled the link itself by loading it into the same
        // WebView, which getLastLoadedUrl then shows.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/alipay/next"));
        assertEquals("http://127.0.0.1/alipay/next", page.getLastLoadedUrl());

        // Traced: the second image button reports 1 and closes, the first reports 2, and the back
        // key reports 1, the same as the second button.
        List<View> backAndClose = Screen.imageButtons(Screen.root(dialog));
        Screen.tap(backAndClose.get(1));
        assertFalse(dialog.isShowing());
        Screen.tap(Screen.imageButtons(Screen.root(alipay())).get(0));
        Screen.back(alipay());
        assertEquals(Arrays.asList("1", "2", "1"), results);
    }

    @Test
    public void aFailedPhoneBillPaymentShowsTheNoticeAndTwoAdviceLines() {
        // Advice entries are split on ";:;"; only the first two are shown, numbered, and the third
        // is dropped.
        Dialog dialog = new VacPayFailDialog(activity, new ErrorMsgBean("余额不足", "请充值后再试;:;换用其他支付方式;:;联系客服"),
                type -> results.add("" + type));
        dialog.show();
        View root = Screen.root(dialog);
        assertNotNull(Screen.text(root, "余额不足"));
        assertNotNull(Screen.text(root, "建议您:1.请充值后再试"));
        // The leading spaces line the second entry up under the first one's number, after its
        // prefix.
        assertNotNull(Screen.text(root, "      2.换用其他支付方式"));
        Screen.tap(Screen.text(root, "返回应用"));
        assertFalse(dialog.isShowing());
        // A single advice entry is shown with no number.
        dialog = new VacPayFailDialog(activity, new ErrorMsgBean("网络错误", "稍后再试"), type -> results.add("" + type));
        dialog.show();
        assertNotNull(Screen.text(Screen.root(dialog), "建议您:稍后再试"));
        Screen.back(dialog);
        // Both the return-to-app button and the back key report type 2.
        assertEquals(Arrays.asList("2", "2"), results);
    }

    @Test
    public void helpShowsItsEntriesAndEachWayCloses() {
        HelpDialog help = new HelpDialog(activity);
        help.show();
        View root = Screen.root(help);
        // All five numbered help entries must be visible, not only present in the tree.
        for (int i = 1; i <= 5; i++) {
            assertEquals(View.VISIBLE, Screen.containing(root, i + ".").getVisibility());
        }
        assertNotNull(Screen.containing(root, "2.支付宝"));
        List<View> backAndClose = Screen.imageButtons(root);
        assertEquals(2, backAndClose.size());
        Screen.tap(backAndClose.get(0));
        assertFalse(help.isShowing());
        // Way 1 taps the second image button and way 2 presses back; with the first button above,
        // all three exits are covered.
        for (int way = 1; way < 3; way++) {
            help = new HelpDialog(activity);
            help.show();
            if (way == 1) {
                Screen.tap(Screen.imageButtons(Screen.root(help)).get(1));
            } else {
                Screen.back(help);
            }
            assertFalse(help.isShowing());
        }
    }

    @Test
    public void helpClosesFromItsBottomBackButton() {
        HelpDialog help = new HelpDialog(activity);
        help.show();
        Screen.tap(Screen.text(Screen.root(help), "返回"));
        // This dismissal only shows once queued main-looper work has run, so the looper is idled
        // before the check.
        ShadowLooper.idleMainLooper();
        assertFalse(help.isShowing());
    }

    private CuccExitPortraitDialog exit() {
        CuccExitPortraitDialog dialog = new CuccExitPortraitDialog(activity, new CuccExitPortraitDialog.CuccExitCallback() {
            public void onCancleExit() {
                results.add("cancel");
            }

            public void onConfirmExit() {
                results.add("exit");
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void exitConfirmsOrCancelsAndItsPicturesOpenTheGameStore() {
        // The exit text reports "exit" and the first image button "cancel"; the back key closes
        // the dialog without adding an entry, hence only two results.
        Screen.tap(Screen.text(Screen.root(exit()), "退出"));
        Screen.tap(Screen.imageButtons(Screen.root(exit())).get(0));
        CuccExitPortraitDialog dialog = exit();
        Screen.back(dialog);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("exit", "cancel"), results);

        // Without the store's app installed, the pictures open its web page.
        Screen.tap(Screen.all(Screen.root(exit()), android.widget.ImageView.class).get(0));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://wostore.cn/game", opened.getDataString());
    }

    @Test
    public void theOpeningAnimationCallsBackWhenItHasFadedOut() {
        OpeningAnimationView view = new OpeningAnimationView(activity, () -> results.add("played"));
        activity.setContentView(view);
        // After one second nothing has fired; after three more, four in all, the fade-out has
        // finished and the callback has run exactly once.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(results.isEmpty());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("played"), results);
    }
}
