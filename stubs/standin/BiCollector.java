// Stand-in for the BI collector and heartbeat servers that SDK_HuLai reports to (AppConfig
// hulaiBIURL / hulaiBeatURL): part of the stand-in server. It keeps each report's metric and
// answers how many reports of that metric it holds.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class BiCollector {
    private static final Map<String, Integer> counts = new ConcurrentHashMap<>();

    private BiCollector() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        routes.put("/tracking/", BiCollector::collect);
    }

    private static StandInServer.Response collect(StandInServer.Request request) {
        String metric = request.param("metric");
        if (metric == null || request.param("snid") == null || request.param("gameid") == null) {
            return StandInServer.Response.text(400, "snid, gameid and metric are required");
        }
        int count = counts.merge(metric, 1, Integer::sum);
        return StandInServer.Response.json("{\"success\":true,\"metric\":\"" + metric + "\",\"count\":" + count + "}");
    }
}
