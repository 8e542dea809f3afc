/*
 * Drives the login dialog (LoadDialog) and the register dialog (PersonalMessage) through their
 * views against the StandInServer. Each listener call is appended to operations as a space-joined
 * string, so one list assertion checks the flags and values, in order, for a whole test.
 * Validation is checked through the latest toast. Server-backed actions are checked after
 * TestHost.settle, which lets background requests finish and their UI updates run.
 */
package com.teltavik.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alretix.labsextensions.TestHost;
import com.teltavik.Screen;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.PhoneInfoTools;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.UniPayRoutes;

/** LoadDialog (login) and PersonalMessage (register), against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest {
    private Activity activity;
    /**
     * Holds one string per listener call, in call order; JUnit makes a new list for each test.
     */
    private final List<String> operations = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        activity = Robolectric.setupActivity(Activity.class);
    }

    /** Registers an account on the server, as an earlier registration would have. */
    static void register(String phone, String password) throws Exception {
        // The password is sent as its MD5 in both password fields, with the code that
        // UniPayRoutes.codeFor gives for the phone. A reply containing "result":0 means the
        // account now exists.
        String md5 = PhoneInfoTools.Md5(password);
        InputStream in = new URL(MultimodeConfig.CLIENT_URL + "?serviceid=register&phonenumber=" + phone + "&loginpass=" + md5
                + "&confirmpass=" + md5 + "&verifycode=" + UniPayRoutes.codeFor(phone) + "&nickname=").openStream();
        assertTrue(new String(StandInServer.readAll(in), "UTF-8").contains("\"result\":0"));
    }

    private LoadDialog load() {
        // Each call is recorded as flag, phone and password joined by spaces.
        LoadDialog dialog = new LoadDialog(activity, (flag, phone, password) -> operations.add(flag + " " + phone + " " + password));
        dialog.show();
        return dialog;
    }

    /**
     * Fills EditTexts in layout order, one per given text. Fields past the last text keep what
     * they held.
     */
    private static void type(View root, String... texts) {
        List<EditText> fields = Screen.all(root, EditText.class);
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
    }

    @Test
    public void loginChecksPhoneAndPasswordBeforeReportingIt() {
        View root = Screen.root(load());
        // Each pair is refused for a different reason: empty phone, 10-digit phone, empty
        // password, 5-character password, 19-character password. The last two share a toast, so
        // the password length has both a lower and an upper bound.
        String[][] refused = {{"", "secret1"}, {"1380000000", "secret1"}, {"13800000000", ""}, {"13800000000", "12345"},
                {"13800000000", "1234567890123456789"}};
        String[] toasts = {"请输入手机号", "手机号位数不对", "请输入密码", "密码位数不对", "密码位数不对"};
        for (int i = 0; i < refused.length; i++) {
            type(root, refused[i]);
            Screen.tap(Screen.text(root, "登录"));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // A valid login reports flag 1 with the MD5 of the password, not the password itself.
        type(root, "13800000000", "secret1");
        Screen.tap(Screen.text(root, "登录"));
        // The close button and Back on fresh dialogs both report flag 2 with empty phone and
        // password, hence the two spaces.
        Screen.tap(Screen.imageButtons(Screen.root(load())).get(0));
        Screen.back(load());
        assertEquals(Arrays.asList("1 13800000000 " + PhoneInfoTools.Md5("secret1"), "2  ", "2  "), operations);
    }

    @Test
    public void getPasswordAsksTheServerForARegisteredPhone() throws Exception {
        register("13800000101", "secret1");
        View root = Screen.root(load());
        TextView getPassword = Screen.text(root, "获取密码");
        // Only the phone field is filled. A 10-digit number is refused before any request is made.
        type(root, "1380000010");
        Screen.tap(getPassword);
        assertEquals("手机号位数不对", ShadowToast.getTextOfLatestToast());
        type(root, "13800000102");
        Screen.tap(getPassword);
        TestHost.settle();
        // An unregistered number gets its own toast and leaves the button usable for another try.
        assertEquals("该号码尚未注册", ShadowToast.getTextOfLatestToast());
        assertTrue(getPassword.isEnabled());
        type(root, "13800000101");
        Screen.tap(getPassword);
        TestHost.settle();
        assertEquals("密码已下发", ShadowToast.getTextOfLatestToast());
        // A registered number gets the sent toast and disables the button.
        assertFalse(getPassword.isEnabled());
    }

    private PersonalMessage personal() {
        PersonalMessage dialog = new PersonalMessage(activity,
                (flag, phone, password, code) -> operations.add(flag + " " + phone + " " + password + " " + code));
        dialog.show();
        return dialog;
    }

    @Test
    public void verifyCodeCountsDownAndKnownPhonesAreSentToLogin() throws Exception {
        View root = Screen.root(personal());
        TextView getCode = Screen.text(root, "获取验证码");
        type(root, "1380000020");
        Screen.tap(getCode);
        assertEquals("手机号码不正确!", ShadowToast.getTextOfLatestToast());
        type(root, "13800000201");
        Screen.tap(getCode);
        TestHost.settle();
        assertEquals("验证码已下发", ShadowToast.getTextOfLatestToast());
        assertFalse(getCode.isEnabled());
        // After 30 s of main-looper time the countdown text is showing. After 31 s more it has run
        // out and the button is enabled again.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertNotNull(Screen.containing(root, "秒内输入框中"));
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertNotNull(Screen.text(root, "请重新获取验证码！"));
        assertTrue(getCode.isEnabled());

        // When the server already knows the phone, the dialog closes and reports flag 3 with null
        // password and code. Because the first part raised no listener call, that is the only
        // entry.
        register("13800000202", "secret1");
        PersonalMessage dialog = personal();
        type(Screen.root(dialog), "13800000202");
        Screen.tap(Screen.text(Screen.root(dialog), "获取验证码"));
        TestHost.settle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("3 13800000202 null null"), operations);
    }

    @Test
    public void aFailedVerifyCodeRequestGivesTheButtonBackOnTheUiThread() throws Exception {
        String url = MultimodeConfig.VERCODE_URL;
        // VERCODE_URL is a static field, so the broken path is restored in finally to keep it from
        // leaking into other tests.
        MultimodeConfig.VERCODE_URL = url + "/missing";
        try {
            View root = Screen.root(personal());
            type(root, "13800000301");
            TextView getCode = Screen.text(root, "获取验证码");
            // Runs any pending main-thread work first, so the looper is idle before the tap.
            shadowOf(Looper.getMainLooper()).idle();
            Screen.tap(getCode);
            // Waits up to 5 s for the failed request to post work to the main looper, then a
            // further 200 ms.
            for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                Thread.sleep(20);
            }
            Thread.sleep(200);
            // The answer has come: the button comes back on the UI thread only, with the toast.
            assertFalse(getCode.isEnabled());
            TestHost.settle();
            assertEquals("获取数据失败!", ShadowToast.getTextOfLatestToast());
            assertTrue(getCode.isEnabled());
        } finally {
            MultimodeConfig.VERCODE_URL = url;
        }
    }

    @Test
    public void registerChecksItsFieldsBeforeReportingThem() {
        PersonalMessage dialog = personal();
        View root = Screen.root(dialog);
        // Fields are phone, code, password, confirmation. The cases are empty phone, empty code,
        // empty password, empty confirmation, mismatched passwords and a 10-digit phone, each with
        // its own toast except the two empty-password cases.
        String[][] refused = {{"", "1234", "secret1", "secret1"}, {"13800000401", "", "secret1", "secret1"},
                {"13800000401", "1234", "", "secret1"}, {"13800000401", "1234", "secret1", ""},
                {"13800000401", "1234", "secret1", "secret2"}, {"1380000040", "1234", "secret1", "secret1"}};
        String[] toasts = {"号码不能为空!", "验证码不能为空!", "密码不能为空!", "密码不能为空!", "两次输入密码不同!", "输入手机号码位数不正确!"};
        for (int i = 0; i < refused.length; i++) {
            type(root, refused[i]);
            Screen.tap(Screen.text(root, "确定"));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // After a mismatch the confirmation field is emptied before the next case is typed.
            if (i == 4) { // passwords that differ are cleared
                assertEquals("", Screen.all(root, EditText.class).get(3).getText().toString());
            }
        }
        type(root, "13800000401", "1234", "secret1", "secret1");
        Screen.tap(Screen.text(root, "确定"));
        assertFalse(dialog.isShowing());
        Screen.tap(Screen.imageButtons(Screen.root(personal())).get(0));
        Screen.back(personal());
        // A valid registration reports flag 1 with phone, password MD5 and code. Close and Back
        // report flag 2 with three empty fields, hence three spaces.
        assertEquals(Arrays.asList("1 13800000401 " + PhoneInfoTools.Md5("secret1") + " 1234", "2   ", "2   "), operations);
    }

    @Test
    public void passwordStrengthFollowsLengthAndKindsOfCharacters() {
        View root = Screen.root(personal());
        EditText password = Screen.all(root, EditText.class).get(2);
        // Each case lists a password and the one level that should be lit. Both 6 and 8 characters
        // of letters plus digits rate medium. 13 letters alone stay medium, while 13 characters
        // mixing letters, digits and symbols rate strong.
        String[][] cases = {{"abc", "弱"}, {"abc12345", "中"}, {"abc123", "中"}, {"abc123!@#xyz9", "强"}, {"abcdefghijklm", "中"}};
        for (String[] c : cases) {
            password.setText(c[0]);
            for (String level : new String[] {"弱", "中", "强"}) {
                // The level that applies is red and the other two are grey (0xa2a2a2).
                assertEquals(c[0] + " " + level, level.equals(c[1]) ? Color.RED : Color.rgb(0xa2, 0xa2, 0xa2),
                        Screen.text(root, level).getCurrentTextColor());
            }
        }
    }
}
