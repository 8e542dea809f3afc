// Stand-in for the servers the code talks to (the game's server, the SDK servers, UniPay's account
// server): one local HTTP server on 127.0.0.1 whose answers are computed from each request, and the message
// server (MessageServer).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * start() runs the server once per JVM and points every address setting of the code at it.
 * Each area's routes live in a class of their own, listed in routes.
 */
public class StandInServer {
    private static StandInServer instance;
    /** Every request received, as "METHOD path?query", oldest first. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;
    private final String base;
    private final Routes[] routes = {new QihooRoutes(), new GameCenterRoutes(), new UniPayRoutes()};
    private final MessageServer messages = new MessageServer();

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                StandInServer.this.handle(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the server if needed, points the settings at it and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (instance == null) {
            instance = new StandInServer();
        }
        System.setProperty("qihoo.logUrl", instance.base + "/logs/client_error.php?udid=");
        System.setProperty("qihoo.cdnUrl", instance.base);
        System.setProperty("qihoo.relationUrl", instance.base);
        System.setProperty("qihoo.loginUrl", instance.base + "/intf.php");
        System.setProperty("qihoo.statUrl", instance.base + "/login_stat");
        // UniPay's MultimodeConfig reads these when it is first used: start the server before.
        System.setProperty("unipay.clientUrl", instance.base + "/unipay/client");
        System.setProperty("unipay.getpasswdUrl", instance.base + "/unipay/getpasswd");
        System.setProperty("unipay.vercodeUrl", instance.base + "/unipay/vercode");
        System.setProperty("qihoo.msgServer", instance.messages.address());
        return instance.base;
    }

    /** One request: its exchange (to reply with), path, parameters (query and form body) and body. */
    public static class Request {
        public final HttpExchange exchange;
        public final String path;
        public final Map<String, String> parameters = new LinkedHashMap<String, String>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            path = exchange.getRequestURI().getPath();
            body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String form = type != null && type.startsWith("application/x-www-form-urlencoded") ? new String(body, "UTF-8") : null;
            for (String text : new String[] {exchange.getRequestURI().getRawQuery(), form}) {
                if (text == null || text.isEmpty()) {
                    continue;
                }
                for (String pair : text.split("&")) {
                    int equals = pair.indexOf('=');
                    String name = equals < 0 ? pair : pair.substring(0, equals);
                    String value = equals < 0 ? "" : pair.substring(equals + 1);
                    parameters.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                }
            }
        }

        public void reply(int status, String contentType, byte[] answer) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        }

        public void replyJson(String json) throws IOException {
            reply(200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
        }
    }

    /** One area's routes. */
    public interface Routes {
        /** Answers the request and returns true, or returns false for a path it does not serve. */
        boolean route(Request request) throws IOException;
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Request request = new Request(exchange);
        try {
            for (Routes area : routes) {
                if (area.route(request)) {
                    return;
                }
            }
            request.reply(404, "text/plain", "not found".getBytes("UTF-8"));
        } catch (RuntimeException e) {
            request.reply(500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
