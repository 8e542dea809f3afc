/*
 * Robolectric tests for the plugin's support classes, each run on its own with no shared setup
 * beyond the application context and mounted external storage. They cover the background bitmap
 * loader and downloader, nine-patch padding, the file-backed offline cache, the account values
 * kept on shared storage, the packet wire format, and the message center's reconnect backoff and
 * session. They also cover signing the bind URL, RSA encryption, the hardware-acceleration flag,
 * account-string checks and installing the bundled APK. Several tests start the StandInServer and
 * rely on its static records of received packets.
 */
package com.qihoo.gamecenter.sdk.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.WindowManager;

import com.alretix.labsextensions.TestHost;
import com.qihoo.gamecenter.plugin.common.account.AccountInstaller;
import com.qihoo.gamecenter.plugin.common.account.AccountUtils;
import com.qihoo.gamecenter.plugin.common.res.pay.OutRes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.MessageServer;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PluginLibraryTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The storage-backed classes below only work when external storage reports as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void bitmapLoaderDownloadsCachesAndCallsBackOnTheMainThread() throws Exception {
        String server = StandInServer.start();
        File cache = new File(context.getCacheDir(), "images");
        BitmapLoader loader = new BitmapLoader(context);
        loader.setCacheDir(cache.getPath());
        final List<String> loaded = new ArrayList<String>();
        loader.setCallback(new BitmapCallback() {
            // Records the file name and whether the callback ran on the main looper, so one string
            // proves both.
            public void onBitmapLoaded(BitmapRequest request) {
                loaded.add(request.getFileName() + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
        loader.enqueue(new BitmapRequest(server + "/img/6x4.png", "a.png"));
        loader.start();
        // The load runs on a worker, so settle is called up to 100 times until the callback has
        // fired.
        for (int i = 0; i < 100 && loaded.isEmpty(); i++) {
            TestHost.settle();
        }
        assertEquals("[a.png true]", loaded.toString());
        assertTrue(new File(cache, "a.png").exists());
        // A missing path gives null rather than an exception, and a real image decodes at its true
        // width of 6.
        assertNull(new HttpBitmapDownloader(context).fetchBitmap(server + "/missing.png"));
        assertEquals(6, new HttpBitmapDownloader(context).fetchBitmap(server + "/img/6x4.png").getWidth());
        loader.quit();
    }

    @Test
    public void ninePatchPaddingCountsFromEachEdge() {
        Bitmap bitmap = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        for (int i = 1; i < 5; i++) {
            bitmap.setPixel(i, 5, Color.BLACK);
        }
        bitmap.setPixel(5, 2, Color.BLACK);
        byte[] chunk = new byte[32];
        NinePatchUtil.fillPatchPadding(bitmap, chunk);
        assertEquals(0, NinePatchUtil.readInt(chunk, 12));
        assertEquals(0, NinePatchUtil.readInt(chunk, 16));
        assertEquals(1, NinePatchUtil.readInt(chunk, 20));
        assertEquals(2, NinePatchUtil.readInt(chunk, 24));
        // Decoding a file that does not exist yields null.
        assertNull(BitmapUtils.decodeFile(new File(context.getCacheDir(), "none.png").getPath()));
    }

    @Test
    public void offlineCacheIsReadWhileFreshAndExpiresWhenTheFileChanges() throws Exception {
        OfflineCacheManager.saveUserCache(context, "user.json", "{\"a\":1}");
        assertEquals("{\"a\":1}", OfflineCacheManager.readUserCache(context, "user.json"));
        // The cache lives under the user cache folder, then usercache, then the package name, then
        // the file name.
        File file = new File(SdCardConfig.getUserCacheFolder() + "/usercache/" + context.getPackageName() + "/user.json");
        // Moving the modification time back one minute is enough to make the next read return
        // null, so freshness is tied to the file's timestamp.
        file.setLastModified(file.lastModified() - 60000);
        assertNull(OfflineCacheManager.readUserCache(context, "user.json"));
        // A new save followed by clear must also read back as null.
        OfflineCacheManager.saveUserCache(context, "user.json", "{\"a\":2}");
        OfflineCacheManager.clearUserCache(context, "user.json");
        assertNull(OfflineCacheManager.readUserCache(context, "user.json"));
    }

    @Test
    public void sdCardConfigVerifiesTheLatestAccountAndRoundTripsTheUser() throws Exception {
        // Only the most recently saved account verifies, and saving a second one makes the first
        // fail.
        SdCardConfig.saveQtAccount(context, "first@example.com");
        assertTrue(SdCardConfig.verifyQtAccount(context, "first@example.com"));
        SdCardConfig.saveQtAccount(context, "second@example.com");
        assertTrue(SdCardConfig.verifyQtAccount(context, "second@example.com"));
        assertFalse(SdCardConfig.verifyQtAccount(context, "first@example.com"));

        // The arguments go in as token then uid and come back under "t" and "a".
        SdCardConfig.saveAccountInfo("token-9", "uid-7");
        JSONObject info = SdCardConfig.readAccountInfo();
        assertEquals("uid-7", info.getString("a"));
        assertEquals("token-9", info.getString("t"));
        // The file on shared storage must not hold the token as plain text.
        assertFalse(new String(java.nio.file.Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), ".vendorsdk/config2").toPath())).contains("token-9"));
        SdCardConfig.clearAccountInfo();
        assertNull(SdCardConfig.readAccountInfo());
    }

    @Test
    public void packetWriterWritesTheWireFormat() throws Exception {
        Packet packet = new Packet((short) 5);
        packet.put("to", "7@msdk");
        // The frame is built from 258 and two payload bytes. The expected array is compared byte
        // for byte, header, key:value text and frame included.
        packet.frames.add(new Frame(258, new byte[] {'h', 'i'}));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new PacketWriter(out).write(packet);
        byte[] expected = {0, 5, 0, 9, 0, 0, 0, 14, 't', 'o', ':', '7', '@', 'm', 's', 'd', 'k',
            0, 0, 0, 0, 0, 0, 1, 2, 0, 0, 0, 2, 'h', 'i'};
        assertArrayEquals(expected, out.toByteArray());
    }

    @Test
    public void messageCenterBacksOffWhileTheServerIsDownAndKeepsASessionInTheForeground() throws Exception {
        // A running task is faked with an Activity on top so the center treats the app as in the
        // foreground.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, "android.app.Activity");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Binding and closing at once yields a port with nothing listening, so every connect to
        // the address in the property fails.
        ServerSocket down = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        down.close();
        System.setProperty("qihoo.msgServer", "127.0.0.1:" + down.getLocalPort());
        MessageCenter center = MessageCenter.getInstance(context);
        // qid is set before the thread starts because the login and heartbeat packets carry it as
        // "7@msdk".
        center.qid = "7";
        center.thread.start();
        // each failed connect sleeps sleepSeconds, then doubles it; an interrupt ends a sleep early
        for (int seconds = 1; seconds <= 4; seconds <<= 1) {
            // Polls every 20 ms for up to 5 s until the thread sleeps with the expected delay. The
            // sequence must go 1, 2, 4, each interrupt ending one sleep early.
            for (int i = 0; i < 250 && !(center.sleepSeconds == seconds && center.thread.getState() == Thread.State.TIMED_WAITING); i++) {
                Thread.sleep(20);
            }
            assertEquals(seconds, center.sleepSeconds);
            assertEquals(Thread.State.TIMED_WAITING, center.thread.getState());
            // The server is only started before the last interrupt, so the retry after a 4-second
            // backoff is the first to connect.
            if (seconds == 4) {
                StandInServer.start();
            }
            center.thread.interrupt();
        }
        // Waits up to 5 s for at least three packets: the login followed by two heartbeats.
        for (int i = 0; i < 250 && MessageServer.packets.size() < 3; i++) {
            Thread.sleep(20);
        }
        assertEquals("[login 7@msdk app caketest-appid, heartbeat 7@msdk, heartbeat 7@msdk]", MessageServer.packets.subList(0, 3).toString());
        // After a successful connect the backoff is back at 1.
        assertEquals(1, center.sleepSeconds);
        List<String> got = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MessageCenter")) {
            if (item.msg.startsWith("got message: ")) {
                // 13 is the length of "got message: ", so the substring is the message text alone.
                got.add(item.msg.substring(13));
            }
        }
        assertEquals("[welcome 7@msdk, heartbeat 1 of 7@msdk received]", got.subList(0, 2).toString());

        // Clearing the context reference and interrupting must end the thread within the 5-second
        // join.
        center.contextRef.clear();
        center.thread.interrupt();
        center.thread.join(5000);
        assertFalse(center.thread.isAlive());
    }

    @Test
    public void bindUrlIsSignedOverItsSortedParameters() {
        String url = BindUrlBuilder.buildBindUrl("a b@example.com", "1234", "99");
        // URL-encoding turns the space into + and @ into %40, and the query parameters come out in
        // sorted key order.
        assertTrue(url.startsWith("http://login.gamecenter.example/intf.php?account=a+b%40example.com&format=json&from="));
        // The signed string joins each key=value in sorted order with no separators, using the raw
        // unencoded values. The sign key is appended, then the hash is lowercased.
        String signed = "account=a b@example.comformat=jsonfrom=" + DeviceInfo.getFrom()
                + "method=CommonAccount.accountBindqid=99smscode=1234type=2v=0.6";
        assertTrue(url.endsWith("&sig=" + AccountUtils.getHash(signed + "YOUR_SIGN_KEY").toLowerCase()));
    }

    @Test
    public void rsaEncryptorTakesTheBareOrTheFullKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        byte[] full = pair.getPublic().getEncoded();
        // The bare form is the encoded key without its first 22 bytes. The encryptor must accept
        // both forms and produce PKCS#1 ciphertext that the private key decrypts.
        byte[] bare = java.util.Arrays.copyOfRange(full, 22, full.length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("secret", new String(cipher.doFinal(new RsaEncryptor(bare).encrypt("secret".getBytes()))));
        assertEquals("x", new String(cipher.doFinal(new RsaEncryptor(full).encrypt("x".getBytes()))));
    }

    @Test
    public void hardwareAccelerationSetsTheWindowFlag() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        assertTrue(HardwareAccelerationUtils.enableHardwareAcceleration(activity.getWindow()));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0);
        // A null window returns false instead of throwing.
        assertFalse(HardwareAccelerationUtils.enableHardwareAcceleration(null));
    }

    @Test
    public void accountChecks() {
        // A +86-prefixed number counts as mobile and an address with @ as email. An 11-digit
        // number starting with 2 is only normal.
        assertEquals(AccountUtils.ACCOUNT_TYPE_MOBILE, AccountUtils.getAccountType("+8613800000000"));
        assertEquals(AccountUtils.ACCOUNT_TYPE_EMAIL, AccountUtils.getAccountType("a.b@example.com"));
        assertEquals(AccountUtils.ACCOUNT_TYPE_NORMAL, AccountUtils.getAccountType("23800000000"));
        assertTrue(AccountUtils.hasSpecialChar("a&b"));
        // A byte becomes uppercase hex: 0x3A gives "3A".
        assertEquals("3A", AccountUtils.toHexString(new byte[] {0x3A}));
        assertNotNull(AccountUtils.getHash("x"));
    }

    @Test
    public void accountInstallerInstallsTheBundledApkOrSaysTheCopyFailed() throws Exception {
        // The version code of the APK bundled in assets is 12.
        assertEquals(12, AccountUtils.getAssetsAccountCenterVerCode(context));
        // shared storage is mounted and has room: the package still stays in the app's own storage
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        AccountInstaller installer = new AccountInstaller(context);
        installer.ensureInstallFromAssets(false);
        // The install request goes out as a started activity carrying the APK's MIME type and file
        // path.
        android.content.Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertTrue(apk.length() > 0);
        assertEquals(context.getDir("apks", Context.MODE_PRIVATE), apk.getParentFile());

        // a folder where the copy goes cannot be written
        assertTrue(apk.delete() && apk.mkdir() && new File(apk, "x").createNewFile());
        installer.ensureInstallFromAssets(false);
        // After a failed copy no install activity starts, and the user sees the install-failed
        // toast instead.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(OutRes.getString(OutRes.string.install_failed_cos_io), ShadowToast.getTextOfLatestToast());
    }
}
