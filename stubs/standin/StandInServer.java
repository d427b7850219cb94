// Stand-in for the servers the SDKs talk to (the channels' login, pay notify and init config
// servers, the BI collector, update checks, the H5 UI package): they are not part of this project.
// One small HTTP/1.1 server on 127.0.0.1 answers what the code sends from its own logic, one route
// class per server (registered below). It listens on the port the shipped settings name
// (DEFAULT_PORT), or on -Dstandin.port.
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {
    public static final int DEFAULT_PORT = 18765;

    /** Answers one request. */
    public interface Route {
        Response answer(Request request) throws Exception;
    }

    /** One request as received: the query string and a form body are both read into params. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;

        Request(String method, String target, byte[] body) {
            this.method = method;
            int q = target.indexOf('?');
            this.path = q < 0 ? target : target.substring(0, q);
            this.query = q < 0 ? "" : target.substring(q + 1);
            this.body = body;
            parseForm(query, params);
        }

        public String body() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    public static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Map<String, Route> routes = new LinkedHashMap<>();
    /** Every request received, in order. */
    public static final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    private static ServerSocket socket;

    static {
        BiCollector.register(routes);
        JoyServer.register(routes);
        AccessServer.register(routes);
        LongZhuHost.register(routes);
        GameCenter.register(routes);
        FdServer.register(routes);
    }

    private StandInServer() {
    }

    /** Starts the server once per process; later calls return the same port. */
    public static synchronized int start() throws IOException {
        if (socket == null) {
            int port = Integer.getInteger("standin.port", DEFAULT_PORT);
            socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            Thread acceptor = new Thread(StandInServer::acceptLoop, "standin-server");
            acceptor.setDaemon(true);
            acceptor.start();
        }
        return socket.getLocalPort();
    }

    /** The base address of the running server, e.g. http://127.0.0.1:18765 */
    public static String baseUrl() throws IOException {
        return "http://127.0.0.1:" + start();
    }

    public static void main(String[] args) throws Exception {
        System.out.println("stand-in server on " + baseUrl());
        Thread.currentThread().join();
    }

    private static void acceptLoop() {
        while (true) {
            try {
                Socket client = socket.accept();
                Thread worker = new Thread(() -> serve(client), "standin-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new LinkedHashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
            byte[] body = in.readNBytes(length);
            Request request = new Request(requestLine[0], requestLine[1], body);
            request.headers.putAll(headers);
            if (headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) {
                parseForm(request.body(), request.params);
            }
            received.add(request);
            Response response;
            try {
                Route route = route(request.path);
                response = route == null ? Response.text(404, "no route for " + request.path) : route.answer(request);
            } catch (Exception e) {
                response = Response.text(500, e.toString());
            }
            OutputStream out = c.getOutputStream();
            // Every status other than 200 gets the reason phrase "Error" here (a 404 goes out as
            // "404 Error"), where HTTP names each status with its own phrase, such as "Not Found";
            // a client that reads only the numeric code sees no difference.
            String head = "HTTP/1.1 " + response.status + (response.status == 200 ? " OK" : " Error") + "\r\n"
                    + "Content-Type: " + response.contentType + "\r\n"
                    + "Content-Length: " + response.body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(response.body);
            out.flush();
        } catch (Exception e) {
            // the client went away; nothing to answer
        }
    }

    /** The route registered for this path, or for the longest registered prefix ending in "/". */
    private static Route route(String path) {
        Route route = routes.get(path);
        for (int slash = path.lastIndexOf('/'); route == null && slash >= 0; slash = path.lastIndexOf('/', slash - 1)) {
            route = routes.get(path.substring(0, slash + 1));
        }
        return route;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s; // sent unencoded: kept as it came
        }
    }
}
