// Stand-in for the game-center SDK's servers the plugin calls: the login server's interface, captcha, OAuth
// authorize, head images, uploads and images, the invite text CDN, the friend (relation) server and the stat
// server. Answers are computed from each request.
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

class GameCenterRoutes implements StandInServer.Routes {
    /** Polls of the SMS registration check so far, by randcode: the first answers pending. */
    private final Map<String, Integer> smsPolls = new LinkedHashMap<String, Integer>();

    @Override
    public boolean route(StandInServer.Request request) throws IOException {
        String path = request.path;
        Map<String, String> params = request.parameters;
        if (path.equals("/intf.php")) {
            if ("CommonAccount.checkSmsReg".equals(params.get("method"))) {
                String rand = params.get("randcode");
                int polls = smsPolls.merge(rand, 1, Integer::sum);
                String inner = polls < 2 ? "{\"errno\":1020302}"
                        : "{\"errno\":0,\"isregsucc\":\"yes\",\"randcode\":\"" + rand + "\",\"mobile\":\"13800000000\",\"devicetoken\":\"dt-" + rand + "\"}";
                request.replyJson("{\"errno\":0,\"data\":" + inner + "}");
                return true;
            }
            // Any other interface call: echoes its method and parameters and signs the user in (cookies Q and T).
            String user = Integer.toHexString(params.toString().hashCode());
            request.exchange.getResponseHeaders().add("Set-Cookie", "Q=u" + user + "; path=/");
            request.exchange.getResponseHeaders().add("Set-Cookie", "T=s" + user + "; path=/");
            request.replyJson("{\"errno\":0,\"errmsg\":\"ok\",\"method\":\"" + request.exchange.getRequestMethod() + "\",\"data\":" + json(params) + "}");
        } else if (path.equals("/captcha")) {
            request.exchange.getResponseHeaders().add("sc", "sc-" + params.get("vt_guid"));
            request.reply(200, "image/png", png(4, 2));
        } else if (path.equals("/oauth/authorize")) {
            String code = Integer.toHexString(params.toString().hashCode());
            String target = "token".equals(params.get("response_type")) ? "http://127.0.0.1/cb#access_token=at" + code + "&state=" + params.get("state")
                    : "http://127.0.0.1/cb?code=c" + code + "&state=" + params.get("state");
            request.exchange.getResponseHeaders().add("Location", target);
            request.reply(302, "text/plain", new byte[0]);
        } else if (path.equals("/headshot")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(zipped);
            gzip.write(("{\"errno\":0,\"avatar\":\"" + params.get("hurl") + "\",\"cookie\":\""
                    + request.exchange.getRequestHeaders().getFirst("Cookie") + "\"}").getBytes("UTF-8"));
            gzip.close();
            request.exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            request.reply(200, "application/json", zipped.toByteArray());
        } else if (path.equals("/upload")) {
            String body = new String(request.body, "ISO-8859-1");
            request.replyJson("{\"received\":" + request.body.length + ",\"file\":" + body.contains("filename=") + ",\"png\":" + body.contains("PNG") + "}");
        } else if (path.startsWith("/img/")) {
            String[] size = path.substring(5).replace(".png", "").split("x");
            request.reply(200, "image/png", png(Integer.parseInt(size[0]), Integer.parseInt(size[1])));
        } else if (path.equals("/html/gamecenter/invitetext.json")) {
            request.replyJson("{\"text\":\"Come and play with me\"}");
        } else if (path.startsWith("/2/")) {
            relation(request, path.substring(2));
        } else if (path.equals("/login_stat")) {
            request.replyJson("{\"errno\":0}");
        } else {
            return false;
        }
        return true;
    }

    /**
     * The friend server: the sign is the MD5 of the clear values and the key, m the encrypted query; the
     * answer is encrypted with the request's key k. The user's friends are computed from the access token.
     */
    private void relation(StandInServer.Request request, String path) throws IOException {
        Map<String, String> params = request.parameters;
        String key = params.get("k");
        try {
            Map<String, String> query = parse(new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(params.get("m"))), "UTF-8"));
            String token = query.get("access_token");
            String answer;
            if (token == null || token.isEmpty() || token.equals("null")) {
                answer = "{\"errno\":4010201,\"errmsg\":\"invalid access token\"}";
            } else if (path.equals("/contacts/friends")) {
                String id = Integer.toString(Math.abs(token.hashCode()) % 100000);
                answer = "{\"errno\":0,\"errmsg\":\"ok\",\"data\":{"
                        + "\"appfriends\":[{\"qid\":\"" + id + "1\",\"nick\":\"Ann" + id + "\",\"phone\":\"" + phone("13900000001") + "\",\"is_friend\":1}],"
                        + "\"otherfriends\":[{\"qid\":\"" + id + "2\",\"nick\":\"Bob" + id + "\",\"face\":\"http://127.0.0.1/img/2x2.png\"}],"
                        + "\"invitedfriends\":[{\"phone\":\"" + phone("13900000003") + "\",\"is_invited\":1,\"last_invited_time\":1700000000}]}}";
            } else if (path.equals("/sinaweibo/gettoken")) {
                boolean bound = token.endsWith("-weibo");
                answer = "{\"errno\":0,\"data\":{\"status\":" + (bound ? 1 : 0) + ",\"bindurl\":\"http://127.0.0.1/weibo/bind\"}}";
            } else if (path.equals("/friends/add")) {
                StringBuilder added = new StringBuilder();
                for (String qid : String.valueOf(query.get("qids")).split(",")) {
                    added.append(added.length() == 0 ? "" : ",").append("{\"qid\":\"").append(qid).append("\",\"nick\":\"player").append(qid).append("\"}");
                }
                answer = "{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"newfriends\":[" + added + "]}}";
            } else {
                answer = "{\"errno\":404,\"errmsg\":\"no such interface\"}";
            }
            request.reply(200, "text/plain", Base64.getEncoder().encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(answer.getBytes("UTF-8"))));
        } catch (Exception e) {
            request.reply(400, "text/plain", ("bad request: " + e).getBytes("UTF-8"));
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes()), "AES"));
        return cipher;
    }

    private static String phone(String number) {
        return Base64.getEncoder().encodeToString(number.getBytes());
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            map.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return map;
    }

    private static String json(Map<String, String> map) {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            out.append(out.length() == 1 ? "" : ",").append('"').append(entry.getKey()).append("\":\"")
                    .append(entry.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return out.append('}').toString();
    }

    private static byte[] png(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            image.setRGB(x, 0, 0xFF0000);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
