// Stand-in for the H5 game-center SDK's servers (com.ixviza.sdk): part of the stand-in server.
// api.php (enterGameSwitch: the switches; enterApp: the start report) checks the request's sign
// with the game's AppKey; sdkUpdate.php names the UI package (version = hash of its pages) and
// the pay address; /hwui/ serves the UI package as dist.zip (plain placeholder pages, built here)
// and its pages one by one; upapi.php takes the ad-load report, sdkData.php the tracking events;
// pay.php is the pay page: it checks the order's sign and always shows it unpaid.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class GameCenter {
    /** The games this server knows: GameID to AppKey (the app's meta-data). */
    private static final Map<String, String> APP_KEYS = Map.of("1001", "hw1001key");
    private static final String[] SIGN_KEYS = {"channelId", "cpId", "gameId", "imei", "mac", "nonceStr"};
    private static final String SCRIPT = "<script>function go(m){var a=document.getElementById('a').value;"
            + "if(!a)return alert('请输入账号');H5API[m](JSON.stringify({uid:1000+a.length,userName:a,"
            + "sessionId:'s'+Date.now(),isTourists:0}))}</script>";
    private static final String LOGIN = "<input id=a placeholder=账号><button onclick=\"go('%s')\">登录</button>"
            + "<button onclick=H5API.close()>关闭</button>" + SCRIPT;
    private static final String CENTER = "<button onclick=H5API.switchLogin()>切换账号</button>"
            + "<button onclick=H5API.logout()>退出登录</button><button onclick=H5API.close()>返回</button>";
    /** The UI package's pages: path to title and body ("BASE" is this server's address). */
    private static final Map<String, String[]> PAGES = new LinkedHashMap<>();

    static {
        page("index.html", "切换账号", String.format(LOGIN, "ChangeAccount"));
        page("index2.html", "登录", String.format(LOGIN, "loginSuccess"));
        page("html/first.html", "首次登录", String.format(LOGIN, "loginSuccess"));
        page("html/big_userCenter.html", "用户中心", CENTER);
        page("html/tourist_userCenter.html", "游客中心", CENTER);
        page("html/close_app.html", "退出游戏", "<button onclick=H5API.exitApp()>退出</button>"
                + "<button onclick=H5API.close()>取消</button>");
        page("html/goCommunity.html", "社区",
                "<script>H5API.toAppCommunity('{\"url\":\"BASE/hwui/community.html\"}')</script>");
        page("html/goCustomerService.html", "客服",
                "<script>H5API.toCustomerService('{\"url\":\"BASE/hwui/kefu.html\"}')</script>");
        page("community.html", "游戏社区", "<button onclick=ToolbarCloseAPI.close()>返回</button>");
        page("kefu.html", "在线客服", "<button onclick=ToolbarCloseAPI.close()>返回</button>");
    }

    private GameCenter() {
    }

    private static void page(String path, String title, String body) {
        PAGES.put(path, new String[]{title, body});
    }

    static void register(Map<String, StandInServer.Route> routes) {
        routes.put("/api.php", GameCenter::api);
        routes.put("/sdkUpdate.php", GameCenter::sdkUpdate);
        routes.put("/hwui/", GameCenter::ui);
        routes.put("/upapi.php", r -> StandInServer.Response.json(r.param("game_id") != null
                && md5(r.param("game_id") + "YOUR_SIGN_SALT").equals(r.param("sign"))
                ? "{\"errorCode\":0}" : "{\"errorCode\":1,\"msg\":\"sign error\"}"));
        routes.put("/sdkData.php", r -> StandInServer.Response.json("{\"errorCode\":0,\"count\":"
                + (r.body().split("\"sign\"").length - 1) + "}"));
        routes.put("/pay.php", GameCenter::pay);
    }

    private static StandInServer.Response api(StandInServer.Request r) {
        if (!signed(r.params::get)) {
            return StandInServer.Response.json("{\"errorCode\":1,\"msg\":\"签名错误\"}");
        }
        if ("enterGameSwitch".equals(r.param("method"))) {
            return StandInServer.Response.json("{\"errorCode\":0,\"data\":{\"info\":{\"confirm\":\"1\","
                    + "\"customer\":\"1\",\"community\":\"1\",\"close\":\"0\",\"quickGame\":\"1\",\"loginRealName\":\"0\"}}}");
        }
        return StandInServer.Response.json("enterApp".equals(r.param("method"))
                ? "{\"errorCode\":0,\"msg\":\"ok\"}" : "{\"errorCode\":2,\"msg\":\"unknown method\"}");
    }

    private static StandInServer.Response sdkUpdate(StandInServer.Request r) {
        if (!APP_KEYS.containsKey(r.param("gameId"))) {
            return StandInServer.Response.json("{\"errorCode\":1,\"msg\":\"unknown game\"}");
        }
        String base = base(r);
        return StandInServer.Response.json("{\"errorCode\":0,\"data\":{\"new\":\"" + version()
                + "\",\"updateURL\":\"" + base + "/hwui/dist.zip\",\"payWayURL\":\"" + base + "/pay.php\"}}");
    }

    private static StandInServer.Response ui(StandInServer.Request r) throws Exception {
        String path = r.path.substring("/hwui/".length());
        if (path.equals("dist.zip")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (String name : PAGES.keySet()) {
                    zip.putNextEntry(new ZipEntry("dist/" + name));
                    zip.write(html(name, base(r)));
                }
            }
            return new StandInServer.Response(200, "application/zip", bytes.toByteArray());
        }
        return PAGES.containsKey(path) ? new StandInServer.Response(200, "text/html; charset=utf-8",
                html(path, base(r))) : StandInServer.Response.text(404, "no page " + path);
    }

    private static StandInServer.Response pay(StandInServer.Request r) {
        JSONObject order = JSONObject.parseObject(r.param("data"));
        if (order == null || !signed(order::getString)) {
            return StandInServer.Response.text(400, "sign error");
        }
        return new StandInServer.Response(200, "text/html; charset=utf-8", ("<!DOCTYPE html><meta charset=utf-8>"
                + "<h3>订单 " + order.getString("cpOrderNo") + "：" + order.getString("subject") + " "
                + order.getString("amount") + " 元</h3><p>未支付</p>").getBytes(StandardCharsets.UTF_8));
    }

    /** The SDK's sign: md5 of key=value over the sorted sign keys, then the game's AppKey. */
    private static boolean signed(Function<String, String> values) {
        String appKey = APP_KEYS.get(values.apply("gameId"));
        if (appKey == null || values.apply("sign") == null) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        for (String key : SIGN_KEYS) {
            text.append(key).append('=').append(values.apply(key));
        }
        return md5(text + appKey).equals(values.apply("sign"));
    }

    private static byte[] html(String path, String base) {
        String[] page = PAGES.get(path);
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head><body><h3>"
                + page[0] + "</h3>" + page[1].replace("BASE", base) + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String version() {
        StringBuilder all = new StringBuilder();
        PAGES.forEach((path, page) -> all.append(path).append(Arrays.toString(page)));
        return md5(all.toString()).substring(0, 8);
    }

    private static String base(StandInServer.Request r) {
        return "http://" + r.headers.getOrDefault("host", "127.0.0.1:" + StandInServer.DEFAULT_PORT);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
