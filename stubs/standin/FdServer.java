// Stand-in for the FD layer's servers (com.bridevan.sdk): the auth server (FD_AUTH_URL), which also
// answers the anti-addiction rules, the anti-addiction reminder page (FD_ANTIADDTION_URL) and the
// network time check (FD_TIME_URL). Part of the stand-in server. Auth accepts a game-center session
// of the shape its login page issues ("s" and digits) and refuses any other; each session is one
// user. The rules are on for everyone, with no adults, unless a test's own call to rules() says
// otherwise.
package standin;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FdServer {
    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>防沉迷提示</title>"
            + "</head><body><h3>防沉迷提示</h3><p id=t></p><button onclick=FDIdentify.close()>知道了</button>"
            + "<script>function showInfo(mode,json){var i=JSON.parse(json);document.getElementById('t').textContent="
            + "(i.isAuth=='true'?'':'您尚未实名认证，')+'今日游戏时间已到提醒时间，请注意休息。'}</script></body></html>";
    /** session -> user id */
    private static final Map<String, Integer> users = new ConcurrentHashMap<>();
    private static final Set<String> adults = ConcurrentHashMap.newKeySet();
    private static volatile boolean checkOn = true;
    private static volatile int time1 = 3600;
    private static volatile int time2 = 5400;

    private FdServer() {
    }

    /**
     * The anti-addiction rules auth answers from now on: the check on or off, the two reminders
     * (seconds of play a day), and the sessions whose player is a registered adult.
     */
    public static void rules(boolean on, int first, int second, String... adultSessions) {
        checkOn = on;
        time1 = first;
        time2 = second;
        adults.clear();
        adults.addAll(Arrays.asList(adultSessions));
    }

    static void register(Map<String, StandInServer.Route> routes) {
        routes.put("/fd/auth", FdServer::auth);
        routes.put("/fd/reminder.html", r -> new StandInServer.Response(200, "text/html; charset=utf-8",
                PAGE.getBytes(StandardCharsets.UTF_8)));
        routes.put("/fd/time", r -> StandInServer.Response.text(200, LocalDate.now().toString()));
    }

    /** extension is the plug-in's login result, "sessionId=..&...". */
    private static StandInServer.Response auth(StandInServer.Request request) throws JSONException {
        Map<String, String> login = new LinkedHashMap<>();
        StandInServer.parseForm(request.params.getOrDefault("extension", ""), login);
        String session = login.get("sessionId");
        if (session == null || !session.matches("s\\d+")) {
            return StandInServer.Response.json(new JSONObject().put("state", 0).put("msg", "登录验证失败").toString());
        }
        boolean created = !users.containsKey(session);
        int userID = users.computeIfAbsent(session, s -> users.size() + 1);
        boolean adult = adults.contains(session);
        JSONObject identify = new JSONObject().put("date", LocalDate.now().toString()).put("isSwitch", checkOn)
                .put("times", new JSONArray().put(time1).put(time2)).put("isAdult", adult).put("isAuth", adult)
                .put("forceAuth", false).put("createTime", created);
        JSONObject data = new JSONObject().put("userID", userID).put("token", UUID.randomUUID().toString())
                .put("identify", identify);
        return StandInServer.Response.json(new JSONObject().put("state", 1).put("msg", "").put("data", data).toString());
    }
}
