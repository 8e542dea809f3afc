/*
 * Checks the plugin's HTTP clients against the StandInServer that each test starts in setUp and
 * reaches through its base URL. HttpAgentImpl is driven through GET, POST, captcha, OAuth and
 * avatar calls, and its sign-in cookies are checked inside the WebView CookieManager. HttpExecutor
 * is driven through GET, POST, download and upload, and both clients are checked for the errno
 * they report when a connection is refused, a body is cut short or a URL is malformed. Most
 * answers wrap the server's reply as a JSON string under "data", so the tests parse them twice.
 */
package com.qihoo.gamecenter.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.CookieManager;

import com.qihoo.gamecenter.plugin.common.http.FileInfo;
import com.qihoo.gamecenter.plugin.common.http.HttpExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PluginHttpTest {
    private Context context;
    private String server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // start returns a base URL that every request below appends its path to.
        server = StandInServer.start();
    }

    @Test
    public void agentCallsTheServerAndKeepsItsSignInCookiesForWebViews() throws Exception {
        HttpAgent agent = HttpAgentImpl.getInstance(context, CryptoUtil.getUserAgent());
        // The server echoes the HTTP method it received, which proves doGet sent a GET.
        JSONObject got = new JSONObject(agent.doGet(server + "/intf.php?method=UserIntf.getInfo"));
        assertEquals("GET", got.getString("method"));
        // setCookies copies the agent's cookies into CookieManager for that URL, and the "Q=u"
        // cookie must then be readable there.
        assertTrue(WebViewHelper.setCookies(context, server + "/"));
        assertTrue(WebViewHelper.hasSyncedCookie(server + "/"));
        assertTrue(CookieManager.getInstance().getCookie(server + "/").contains("Q=u"));

        ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("account", "player1"));
        // The echoed form fields come back under "data", so the single pair shows the body arrived
        // form-encoded.
        JSONObject posted = new JSONObject(agent.doPost(form, server + "/intf.php"));
        assertEquals("POST", posted.getString("method"));
        assertEquals("player1", posted.getJSONObject("data").getString("account"));

        // The captcha reply holds a JSON string under "data": parse the outer object, then the
        // string. The server answers "sc-" plus the guid it was sent.
        JSONObject captcha = new JSONObject(new JSONObject(agent.doGetVerifyBitmap(server + "/captcha", "guid7")).getString("data"));
        assertEquals("sc-guid7", captcha.getString("sc"));
        // Flag 0 is Base64.DEFAULT. The decoded bitmap must have 'P' at index 1, as a PNG header
        // does.
        assertTrue(android.util.Base64.decode(captcha.getString("bitmap"), 0)[1] == 'P');

        ArrayList<NameValuePair> oauth = new ArrayList<NameValuePair>();
        oauth.add(new BasicNameValuePair("state", "s_1"));
        // The same state pair goes to both calls, and only the URL's response_type and the last
        // argument change. A code request yields a code beginning "c" with the state echoed back,
        // and a token request yields one beginning "at".
        JSONObject code = new JSONObject(new JSONObject(agent.doGetLoginInfo(oauth, server + "/oauth/authorize?response_type=code", 2)).getString("data"));
        assertTrue(code.getString("code").startsWith("c"));
        assertEquals("s_1", code.getString("state"));
        JSONObject token = new JSONObject(new JSONObject(agent.doGetLoginInfo(oauth, server + "/oauth/authorize?response_type=token", 3)).getString("data"));
        assertTrue(token.getString("code").startsWith("at"));

        // The server echoes the avatar URL and the cookie header it was given, so both must reach
        // it unchanged.
        JSONObject headshot = new JSONObject(agent.doPostHeadshot(server + "/headshot", "Q=1; T=2", "http://127.0.0.1/a.png"));
        assertEquals("http://127.0.0.1/a.png", headshot.getString("avatar"));
        assertEquals("Q=1; T=2", headshot.getString("cookie"));
    }

    @Test
    public void agentReportsANetworkFailureWithItsCode() throws Exception {
        // Nothing listens on loopback port 1, so the connect fails. That must come back as errno 2
        // with no "data" key, not as an exception.
        JSONObject result = new JSONObject(HttpAgentImpl.getInstance(context, "ua").doGetVerifyBitmap("http://127.0.0.1:1/captcha", "g"));
        assertEquals(2, result.getInt("errno"));
        assertFalse(result.has("data"));
    }

    @Test
    public void executorReportsABodyCutShortAsANetworkError() throws Exception {
        // Port 0 picks a free port, and the backlog of 1 is enough for the single client.
        final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread() {
            public void run() {
                try (Socket client = socket.accept()) {
                    client.getInputStream().read(new byte[4096]);
                    // The header promises 100 bytes but only 5 follow before try-with-resources
                    // closes the socket. The truncated body is what the executor has to detect.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nhello".getBytes("UTF-8"));
                } catch (IOException e) {
                }
            }
        }.start();
        // The port must be read before close. The short body must give errno 2, not a partial
        // success.
        JSONObject result = new JSONObject(HttpExecutor.newInstance(context).doGet("http://127.0.0.1:" + socket.getLocalPort() + "/intf.php"));
        socket.close();
        assertEquals(2, result.getInt("errno"));
    }

    @Test
    public void executorGetsPostsDownloadsUploadsAndSendsBackItsCookies() throws Exception {
        HttpExecutor executor = HttpExecutor.newInstance(context);
        // The unescaped space has to reach the server, which echoes nick back as "a b". The echo
        // is nested one level deeper, under the server's own "data".
        JSONObject got = new JSONObject(executor.doGet(server + "/intf.php?nick=a b"));
        assertEquals(0, got.getInt("errno"));
        assertEquals("a b", new JSONObject(got.getString("data")).getJSONObject("data").getString("nick"));
        // The server's reply sets two cookies, and the executor keeps them for later requests.
        assertEquals(2, executor.getCookies().length);

        ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("k", "v"));
        assertEquals("POST", new JSONObject(new JSONObject(executor.doPost(server + "/intf.php", form)).getString("data")).getString("method"));
        // requests is a static record of every request the server handled, so it is non-empty
        // after the calls above.
        assertTrue(StandInServer.requests.size() > 0);

        File saved = new File(context.getCacheDir(), "img.png");
        // download answers "success" under "data" and writes the body to the given path. Anything
        // over 8 bytes rules out an empty or header-only file.
        assertEquals("success", new JSONObject(executor.download(server + "/img/3x3.png", saved.getPath())).getString("data"));
        assertTrue(saved.length() > 8);

        File photo = new File(context.getCacheDir(), "photo.png");
        // Copies the downloaded image into a second file, so the upload reads a file the download
        // did not just write.
        FileOutputStream out = new FileOutputStream(photo);
        out.write(org.apache.commons.io.FileUtils.readFileToByteArray(saved));
        out.close();
        // Sends the same k=v form along with the photo. The server reports under "file" whether a
        // file part arrived.
        JSONObject upload = new JSONObject(new JSONObject(executor.upload(server + "/upload", form, new FileInfo(photo.getPath(), "pic", "image/png"))).getString("data"));
        assertTrue(upload.getBoolean("file"));
        // A string that is not a URL must give errno 6 rather than throw.
        assertEquals(6, new JSONObject(executor.doGet("no url")).getInt("errno"));
    }

    @Test
    public void httpGetSendsAGet() throws Exception {
        // httpGet returns the raw body, so the echoed method is matched as plain text in the JSON.
        assertTrue(HttpHelper.httpGet(server + "/intf.php?method=ping").contains("\"method\":\"GET\""));
    }
}
