// Stand-in for UniPay's account server (login, register, password by SMS, verification code by
// SMS): accounts live in memory; answers are computed from the request, as table data (the JSON
// that com.teltavik.wostore.tabledata.DataParser reads: {"table":[{"column":"value"}]}).
package standin;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UniPayRoutes implements StandInServer.Routes {
    /** The user type of a logged-in account. */
    public static final int LOGGED_IN = 1;
    /** Registered accounts: phone number to password (as sent, an MD5). */
    private static final Map<String, String> accounts = new ConcurrentHashMap<String, String>();

    /** The verification code the server texts to a phone: the same for the same number. */
    public static String codeFor(String phone) {
        return String.format("%04d", Math.floorMod(phone.hashCode() * 31 + 7, 10000));
    }

    @Override
    public boolean route(StandInServer.Request request) throws IOException {
        Map<String, String> parameters = request.parameters;
        String phone = parameters.get("phonenumber");
        String answer;
        if (request.path.equals("/unipay/vercode")) {
            if (phone == null || !phone.matches("\\d{11}")) {
                answer = table("getverifycode", "result", 1, "desc", "手机号码有误");
            } else if (accounts.containsKey(phone)) {
                answer = table("getverifycode", "result", 2, "desc", "该号码已是网店用户");
            } else {
                answer = table("getverifycode", "result", 0, "desc", "验证码已下发");
            }
        } else if (request.path.equals("/unipay/getpasswd")) {
            answer = accounts.containsKey(phone) ? table("userpwd", "result", 0, "desc", "密码已下发")
                    : table("userpwd", "result", 1, "desc", "该号码尚未注册");
        } else if (request.path.equals("/unipay/client") && "register".equals(parameters.get("serviceid"))) {
            String password = parameters.get("loginpass");
            if (phone == null || !phone.matches("\\d{11}")) {
                answer = table("register", "result", 1, "desc", "手机号码有误", "Usertype", 0);
            } else if (accounts.containsKey(phone)) {
                answer = table("register", "result", 13, "desc", "您已注册", "Usertype", 0);
            } else if (!codeFor(phone).equals(parameters.get("verifycode"))) {
                answer = table("register", "result", 2, "desc", "验证码错误", "Usertype", 0);
            } else if (password == null || password.isEmpty() || !password.equals(parameters.get("confirmpass"))) {
                answer = table("register", "result", 3, "desc", "密码有误", "Usertype", 0);
            } else {
                accounts.put(phone, password);
                answer = table("register", "result", 0, "desc", "注册成功", "Usertype", LOGGED_IN);
            }
        } else if (request.path.equals("/unipay/client") && "login".equals(parameters.get("serviceid"))) {
            // The phone number comes in the "handphone" header, the password as a parameter.
            String handphone = request.exchange.getRequestHeaders().getFirst("handphone");
            String password = handphone == null ? null : accounts.get(handphone);
            if (password == null || !password.equals(parameters.get("password"))) {
                request.reply(403, "text/plain", "wrong phone number or password".getBytes("UTF-8"));
                return true;
            }
            answer = table("login", "phonenum", handphone, "Usertype", LOGGED_IN);
        } else {
            return false;
        }
        request.replyJson(answer);
        return true;
    }

    /** A table of one row: column, value, column, value... */
    private static String table(String name, Object... row) {
        try {
            JSONObject values = new JSONObject();
            for (int i = 0; i < row.length; i += 2) {
                values.put((String) row[i], row[i + 1]);
            }
            return new JSONObject().put(name, new JSONArray().put(values)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
