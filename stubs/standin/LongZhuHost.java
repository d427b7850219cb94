// Stand-in for the LongZhu channel's SDK server (WebViewSDK's host, manifest meta-data
// webviewsdklib.host): part of the stand-in server. It answers the tracking switch, takes login and
// install reports, and serves plain login and pay pages whose script reports to WebViewActivity's
// "LongZhu" object. Sign-in accepts any non-empty account and refuses an empty one; billing answers
// unpaid.
package standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LongZhuHost {
    private static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private static int orders;

    private LongZhuHost() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        routes.put("/app/rtv", LongZhuHost::trackingSwitch);
        routes.put("/report", LongZhuHost::report);
        routes.put("/login", LongZhuHost::login);
        routes.put("/pay", LongZhuHost::pay);
    }

    /** DataEye tracking is on for a named game. */
    private static StandInServer.Response trackingSwitch(StandInServer.Request request) {
        boolean on = !request.params.getOrDefault("gameid", "").isEmpty() && "dataeye".equals(request.param("vendor"));
        return StandInServer.Response.json("{\"code\":0,\"data\":\"" + (on ? 1 : 0) + "\"}");
    }

    /** A login report needs the user, channel, register time, server and role; an install report no role. */
    private static StandInServer.Response report(StandInServer.Request request) throws Exception {
        String counter = request.param("counter");
        JSONObject data = new JSONObject(request.params.getOrDefault("data", "{}"));
        String[] keys = "login".equals(counter) ? new String[]{"uid", "chid", "regtime", "sid", "roleid"}
                : "install".equals(counter) ? new String[]{"uid", "chid", "regtime", "sid"} : null;
        if (keys == null) {
            return StandInServer.Response.text(400, "counter must be login or install");
        }
        for (String key : keys) {
            if (data.optString(key).isEmpty()) {
                return StandInServer.Response.text(400, key + " is required");
            }
        }
        return StandInServer.Response.json("{\"code\":0,\"msg\":\"ok\"}");
    }

    private static StandInServer.Response login(StandInServer.Request request) {
        String gameid = request.params.getOrDefault("gameid", ""), pkg = request.params.getOrDefault("pkg", "");
        String account = request.params.getOrDefault("account", "").trim();
        if (!"POST".equals(request.method) || account.isEmpty()) {
            return page("登录", "<form method='post' action='/login'>" + hidden("gameid", gameid) + hidden("pkg", pkg)
                    + ("POST".equals(request.method) ? "<p>请输入账号</p>" : "")
                    + "<input name='account' placeholder='账号'><button>登录</button></form>" + closeButton());
        }
        JSONObject user = users.computeIfAbsent(account, a -> new JSONObject(Map.of("id", String.valueOf(10000 + users.size()),
                "account", a, "chid", pkg, "instime", String.valueOf(System.currentTimeMillis() / 1000))));
        return page("登录", script("LongZhu.onLogin(" + JSONObject.quote(user.toString()) + ")"));
    }

    private static StandInServer.Response pay(StandInServer.Request request) throws Exception {
        if (!"POST".equals(request.method)) {
            StringBuilder form = new StringBuilder("<p>" + escape(request.param("goods")) + " " + escape(request.param("fee")) + "</p><form method='post' action='/pay'>");
            for (String key : new String[]{"gameid", "uid", "fee", "goods", "sid", "attach"}) {
                form.append(hidden(key, request.params.getOrDefault(key, "")));
            }
            return page("支付", form + "<button>支付</button></form>" + closeButton());
        }
        JSONObject result = new JSONObject();
        result.put("success", false);
        result.put("msg", "未支付");
        result.put("orderId", "LZ" + nextOrder());
        return page("支付", script("LongZhu.onPay(" + JSONObject.quote(result.toString()) + ")"));
    }

    private static synchronized int nextOrder() {
        return ++orders;
    }

    private static StandInServer.Response page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body>" + body + "</body></html>";
        return new StandInServer.Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String hidden(String name, String value) {
        return "<input type='hidden' name='" + name + "' value='" + escape(value) + "'>";
    }

    private static String closeButton() {
        return "<button onclick='LongZhu.onClose()'>关闭</button>";
    }

    private static String script(String code) {
        return "<script>" + code + "</script>";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
