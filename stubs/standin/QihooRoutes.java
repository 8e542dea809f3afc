// Stand-in for the game's server (sign-in token), the game-center user API and the client error
// log: answers computed from the request.
package standin;

import java.io.IOException;
import java.util.Map;

class QihooRoutes implements StandInServer.Routes {
    private static final String TOKEN_PREFIX = "token-";

    @Override
    public boolean route(StandInServer.Request request) throws IOException {
        String path = request.path;
        Map<String, String> parameters = request.parameters;
        String answer;
        if (path.equals("/game/token")) {
            // The game's server trades the authorization code for an access token.
            String code = parameters.get("code");
            boolean ok = code != null && !code.isEmpty() && parameters.get("appkey") != null;
            answer = ok ? "{\"status\":\"ok\",\"data\":{\"access_token\":\"" + TOKEN_PREFIX + Integer.toHexString(code.hashCode()) + "\"}}"
                    : "{\"status\":\"error\",\"data\":{\"message\":\"bad code\"}}";
        } else if (path.equals("/user/me.json")) {
            String token = parameters.get("access_token");
            if (token != null && token.startsWith(TOKEN_PREFIX)) {
                long id = Long.parseLong(token.substring(TOKEN_PREFIX.length()), 16);
                answer = "{\"id\":\"" + id + "\",\"name\":\"player" + id + "\",\"avatar\":\"http://127.0.0.1/avatar/" + id + ".png\"}";
            } else {
                answer = "{\"error_code\":\"4010201\",\"error\":\"invalid access token\"}";
            }
        } else if (path.equals("/logs/client_error.php")) {
            answer = "logged";
        } else {
            return false;
        }
        request.replyJson(answer);
        return true;
    }
}
