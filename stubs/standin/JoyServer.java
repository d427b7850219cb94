// Stand-in for the servers of JoySDK's test channel (com.melsalia.mixsdk): the test login server
// (JOY_LOGIN_URL), the auth server (JOY_AUTH_URL) and the pay notify address (a pay's notifyUrl).
// Part of the stand-in server. Login accepts a non-empty account and refuses an empty one; auth
// accepts a token that login gave out; pay notify always answers unpaid.
package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class JoyServer {
    /** login token -> account */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final Map<String, Integer> uids = new ConcurrentHashMap<>();

    private JoyServer() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        routes.put("/joy/login", JoyServer::login);
        routes.put("/joy/auth", JoyServer::auth);
        routes.put("/joy/pay", request -> answer(0, "订单未支付", null));
    }

    private static StandInServer.Response login(StandInServer.Request request) throws JSONException {
        String account = request.param("username");
        if (account == null || account.isEmpty()) {
            return answer(0, "账号不能为空", null);
        }
        int uid = uids.computeIfAbsent(account, a -> uids.size() + 1);
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return answer(1, "", new JSONObject().put("uid", uid).put("token", token));
    }

    /** extension is the login's {"token", "uid"}: a token login gave out for that uid passes. */
    private static StandInServer.Response auth(StandInServer.Request request) throws JSONException {
        JSONObject login = new JSONObject(request.param("extension") == null ? "{}" : request.param("extension"));
        String account = tokens.get(login.optString("token"));
        if (account == null || !String.valueOf(uids.get(account)).equals(login.optString("uid"))) {
            return answer(0, "登录验证失败", null);
        }
        String uid = String.valueOf(uids.get(account));
        return answer(1, "", new JSONObject().put("userId", uid).put("sdkUserId", uid).put("userName", account)
                .put("token", UUID.randomUUID().toString()));
    }

    private static StandInServer.Response answer(int code, String msg, JSONObject data) throws JSONException {
        JSONObject json = new JSONObject().put("code", code).put("msg", msg);
        return StandInServer.Response.json((data == null ? json : json.put("data", data)).toString());
    }
}
