package com.belrevex.fastaccess.socketclient;

import com.alibaba.fastjson.JSON;
import com.belrevex.fastaccess.socketclient.common.NofityCallback;
import com.belrevex.fataccess.socketcommon.vo.ChargeOrder;
import com.belrevex.fataccess.socketcommon.vo.LoginData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * The server-pay client: one TCP connection to the access server's notify server, one JSON text
 * a line. It sends its LoginData, then reads the orders the server pushes; when the line stays
 * quiet for a heartbeat period it sends an empty object "{}".
 */
public class HClient {
    private final String host;
    private final int port;
    private final LoginData loginData;
    private final long heartbeatMs;
    private final NofityCallback callback;
    private volatile Socket socket;
    /**
     * Volatile, so a stop() called from another thread is seen by the read loop.
     */
    private volatile boolean stop;

    public HClient(String host, int port, LoginData loginData, long heartbeatMs, NofityCallback callback) {
        this.host = host;
        this.port = port;
        this.loginData = loginData;
        this.heartbeatMs = heartbeatMs;
        this.callback = callback;
    }

    /** Opens the connection. */
    public void doInit() throws IOException {
        // Must run before connect, which uses this socket without a null check.
        socket = new Socket(host, port);
        // A read that stays quiet for heartbeatMs throws SocketTimeoutException, which triggers
        // the heartbeat. A value of 0 means reads never time out, so no heartbeat is sent.
        socket.setSoTimeout((int) heartbeatMs);
    }

    /** Logs in and hands on each pushed order until the connection ends or stop is called. */
    public void connect() throws IOException {
        try {
            OutputStream out = socket.getOutputStream();
            send(out, JSON.toJSONString(loginData));
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            while (!stop) {
                String line;
                try {
                    line = in.readLine();
                } catch (SocketTimeoutException e) {
                    // A timeout does not end the loop: the heartbeat goes out and reading resumes.
                    send(out, "{}");
                    continue;
                }
                if (line == null) {
                    // Null means the server closed its side.
                    break;
                }
                // Runs on this thread, so a slow callback delays reads and heartbeats. A parse or
                // callback exception ends connect.
                callback.callback(JSON.parseObject(line, ChargeOrder.class));
            }
        } finally {
            // However the loop ends, the socket is closed and isStop becomes true.
            stop();
        }
    }

    private static void send(OutputStream out, String line) throws IOException {
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    public void stop() {
        stop = true;
        try {
            if (socket != null) {
                // Closing the socket makes a readLine blocked in connect throw out of it.
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    public boolean isStop() {
        return stop;
    }

    public LoginData getLoginData() {
        return loginData;
    }
}
