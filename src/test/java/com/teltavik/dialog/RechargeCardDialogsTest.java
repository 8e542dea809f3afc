/*
 * Tests paying with a recharge card in two steps: the amount dialog reports a type and an amount,
 * and the card dialog reports an operation and its card details. Both record into results as
 * strings, so codes and their order are compared at the end. Each helper builds and shows a new
 * dialog per interaction, and invalid input is shown to leave the dialog open with a toast.
 */
package com.teltavik.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.teltavik.Screen;
import com.teltavik.beans.ShenzhouParamsBean;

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

/** Paying with a phone recharge card: its amount (ShenzhouFuMoneySeletedDialog), then the card (ShenzhouFuDialog). */
@RunWith(RobolectricTestRunner.class)
public class RechargeCardDialogsTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * Entries read "type money", or a bare number for the card dialog.
     */
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start(); // before UniPay's settings are first read
    }

    private Dialog amount() {
        Dialog dialog = new ShenzhouFuMoneySeletedDialog(activity, (type, money) -> results.add(type + " " + money));
        dialog.show();
        return dialog;
    }

    @Test
    public void anAmountIsPickedOrTypedAndAnEmptyOneRefused() {
        Dialog dialog = amount();
        View root = Screen.root(dialog);
        // With no amount chosen, confirming only shows a toast and keeps the dialog open.
        Screen.tap(Screen.text(root, "确认充值"));
        assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Picking a preset both sets the amount and updates the summary line.
        Screen.tap(Screen.text(root, "50元"));
        assertNotNull(Screen.text(root, "您将充值50元"));
        Screen.tap(Screen.text(root, "确认充值"));
        assertFalse(dialog.isShowing());
        root = Screen.root(amount());
        // A typed amount is accepted the same way as a preset.
        Screen.all(root, EditText.class).get(0).setText("75");
        Screen.tap(Screen.text(root, "确认充值"));
        List<View> backAndClose = Screen.imageButtons(Screen.root(amount()));
        Screen.tap(backAndClose.get(1));
        Screen.tap(Screen.imageButtons(Screen.root(amount())).get(0));
        Screen.back(amount());
        // Traced: the preset confirm gives "3 50" and the typed one "3 75", the second image
        // button "1 " with an empty amount, and the first image button and back key "2 ".
        assertEquals(Arrays.asList("3 50", "3 75", "1 ", "2 ", "2 "), results);
    }

    /**
     * Holds the params of every card callback, in step with results; dismissals pass null.
     */
    private final List<ShenzhouParamsBean> cards = new ArrayList<ShenzhouParamsBean>();

    private Dialog card() {
        // "30" is the amount to pay and "50" the card's face value, as the summary line confirms.
        Dialog dialog = new ShenzhouFuDialog(activity, "30", "50", (operation, params) -> {
            results.add("" + operation);
            cards.add(params);
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void aCardNeedsItsTypeNumberAndPassword() {
        Dialog dialog = card();
        View root = Screen.root(dialog);
        assertNotNull(Screen.containing(root, "您选择50元面额的充值卡，将充值30元"));
        List<EditText> fields = Screen.all(root, EditText.class);
        fields.get(0).setText("1234567890");
        fields.get(1).setText("9876");
        // Number and password are filled but no type is chosen, so the type check fires first.
        Screen.tap(Screen.text(root, "确认充值"));
        assertEquals("请选择充值卡类型", ShadowToast.getTextOfLatestToast());
        Screen.tap(Screen.text(root, "联通充值卡"));
        // A password of only spaces counts as empty, so it fails the blank check.
        fields.get(1).setText("  ");
        Screen.tap(Screen.text(root, "确认充值"));
        assertEquals("充值卡号或密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // A type's index in this array becomes its card type, "0" to "2".
        String[] types = {"移动充值卡", "联通充值卡", "电信充值卡"};
        for (String type : types) {
            root = Screen.root(card());
            Screen.tap(Screen.text(root, type));
            // Spaces around the number are trimmed before it reaches the params.
            Screen.all(root, EditText.class).get(0).setText(" 1234567890 ");
            Screen.all(root, EditText.class).get(1).setText("9876");
            Screen.tap(Screen.text(root, "确认充值"));
        }
        for (int i = 0; i < types.length; i++) {
            ShenzhouParamsBean bean = cards.get(i);
            // Each bean holds the type index, the trimmed number, the password, the face value 50
            // and the payment 30.
            assertEquals(Arrays.asList("" + i, "1234567890", "9876", "50", "30"),
                    Arrays.asList(bean.getCardType(), bean.getCardNo(), bean.getCardPassWord(), bean.getCardMoney(), bean.getPayMoney()));
        }
        List<View> backAndClose = Screen.imageButtons(Screen.root(card()));
        Screen.tap(backAndClose.get(1));
        Screen.tap(Screen.imageButtons(Screen.root(card())).get(0));
        Screen.back(card());
        assertEquals(Arrays.asList("3", "3", "3", "1", "2", "2"), results);
        // Index 5 comes from the back key, which passes no card details.
        assertEquals(null, cards.get(5));
    }
}
