// Stand-in for the FastSdk access server (channel_config.json accessOpenApiUrl) and its server-pay
// notify server: part of the stand-in server. It answers the init config (or MAINTAINING while
// -Dstandin.maintenance holds a notice), each role's creation time, the game's server list and the
// user's server choice. Its notify server is a TCP listener on a free loopback port (the init
// config's clientNotifyServer): a client logs in with one JSON line of its LoginData and then gets
// each paid order of its uid as a JSON line. Only a test's own call to orderPaid, which stands for
// the billing server's notice, pays an order.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * register binds four paths to handlers, and each handler answers through ok or fail as a JSON
 * object with a success flag. The first init-config request that passes the maintenance and
 * channel checks starts the notify server once, under the class lock, and every later one reports
 * the same port. Paid orders and client sign-ins meet under a lock on clients. orderPaid queues
 * the order in unsentOrders, and flush writes the uid's whole backlog when a writer is registered
 * or puts it back otherwise, so orders paid before a client connects arrive right after its login
 * line. When a connection ends, serveClient removes its uid only if the map still holds its own
 * writer, so a newer connection for the same uid keeps receiving.
 */
public final class AccessServer {
    private static final String[] SERVERS = {"1", "2"};
    private static final Map<String, Long> roleCreated = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> userServers = new ConcurrentHashMap<>();
    private static final Map<String, PrintWriter> clients = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> unsentOrders = new ConcurrentHashMap<>();
    private static ServerSocket notifyServer;

    private AccessServer() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        routes.put("/login/getInitConfig.hl", AccessServer::initConfig);
        routes.put("/login/getGameInfo.hl", AccessServer::gameInfo);
        routes.put("/login/getServerList.hl", AccessServer::serverList);
        routes.put("/login/selectServer.hl", AccessServer::selectServer);
    }

    private static StandInServer.Response ok(Object value) {
        JSONObject answer = new JSONObject();
        answer.put("success", true);
        answer.put("value", value);
        return StandInServer.Response.json(answer.toJSONString());
    }

    private static StandInServer.Response fail(String code, String desc) {
        JSONObject answer = new JSONObject();
        answer.put("success", false);
        answer.put("code", code);
        answer.put("desc", desc);
        return StandInServer.Response.json(answer.toJSONString());
    }

    private static StandInServer.Response initConfig(StandInServer.Request request) throws IOException {
        String maintenance = System.getProperty("standin.maintenance");
        if (maintenance != null) {
            return fail("MAINTAINING", maintenance);
        }
        String channelId = request.param("channelId");
        if (channelId == null || !channelId.matches("[1-9][0-9]*")) {
            return fail("CHANNEL_NOT_FOUND", "no channel " + channelId);
        }
        JSONObject config = new JSONObject();
        config.put("channelName.CN", "渠道" + channelId);
        config.put("biChannel", "bi_" + channelId);
        config.put("payClose", "false");
        config.put("clientIp", "127.0.0.1");
        config.put("packageNameWhileList", new JSONArray());
        config.put("clientNotifyServer", "127.0.0.1:" + startNotifyServer());
        return ok(config);
    }

    /** The role's creation time: when the server first heard of it. */
    private static StandInServer.Response gameInfo(StandInServer.Request request) {
        if (request.param("uid") == null || request.param("roleId") == null) {
            return fail("PARAM_ERROR", "uid and roleId are required");
        }
        String key = request.param("uid") + "_" + request.param("zoneId") + "_" + request.param("roleId");
        JSONObject info = new JSONObject();
        info.put("createRoleTime", roleCreated.computeIfAbsent(key, k -> System.currentTimeMillis()));
        return ok(info);
    }

    private static JSONObject server(String id) {
        JSONObject server = new JSONObject();
        server.put("serverId", id);
        server.put("serverName", "S" + id);
        server.put("serverStatus", "open");
        server.put("serverOrder", Integer.valueOf(id));
        server.put("purchaseOpen", true);
        return server;
    }

    private static StandInServer.Response serverList(StandInServer.Request request) {
        JSONArray all = new JSONArray();
        for (String id : SERVERS) {
            all.add(server(id));
        }
        JSONArray mine = new JSONArray();
        for (String id : userServers.getOrDefault(String.valueOf(request.param("uid")), Set.of())) {
            mine.add(server(id));
        }
        JSONObject lists = new JSONObject();
        lists.put("serverList", all);
        lists.put("userServerList", mine);
        return ok(lists);
    }

    private static StandInServer.Response selectServer(StandInServer.Request request) {
        String serverId = request.param("serverId");
        if (request.param("uid") == null) {
            return fail("NOT_LOGIN", "not signed in");
        }
        if (!List.of(SERVERS).contains(serverId)) {
            return fail("SERVER_NOT_FOUND", "no server " + serverId);
        }
        userServers.computeIfAbsent(request.param("uid"), k -> ConcurrentHashMap.newKeySet()).add(serverId);
        return ok(null);
    }

    /** A paid order: pushed to its uid's client. */
    public static void orderPaid(long uid, String orderId, int amount, String itemName) {
        JSONObject order = new JSONObject();
        order.put("orderId", orderId);
        order.put("uid", uid);
        order.put("amount", amount);
        order.put("itemName", itemName);
        synchronized (clients) {
            unsentOrders.computeIfAbsent(String.valueOf(uid), k -> new ArrayList<>()).add(order.toJSONString());
            flush(String.valueOf(uid));
        }
    }

    private static void flush(String uid) {
        PrintWriter client = clients.get(uid);
        List<String> orders = unsentOrders.remove(uid);
        if (client == null) {
            if (orders != null) {
                unsentOrders.put(uid, orders);
            }
        } else if (orders != null) {
            orders.forEach(client::println);
        }
    }

    private static synchronized int startNotifyServer() throws IOException {
        if (notifyServer == null) {
            notifyServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread acceptor = new Thread(() -> {
                while (true) {
                    try {
                        Socket client = notifyServer.accept();
                        Thread worker = new Thread(() -> serveClient(client), "standin-notify");
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "standin-notify-server");
            acceptor.setDaemon(true);
            acceptor.start();
        }
        return notifyServer.getLocalPort();
    }

    /** First line: the LoginData; later lines are heartbeats. */
    private static void serveClient(Socket socket) {
        String uid = null;
        PrintWriter out = null;
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            JSONObject login = JSON.parseObject(in.readLine());
            if (login == null || login.getLong("uid") == null || login.getString("accessToken") == null) {
                return;
            }
            uid = login.getLong("uid").toString();
            out = new PrintWriter(s.getOutputStream(), true, StandardCharsets.UTF_8);
            synchronized (clients) {
                clients.put(uid, out);
                flush(uid);
            }
            while (in.readLine() != null) {
                // a heartbeat
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            if (uid != null) {
                clients.remove(uid, out);
            }
        }
    }
}
