/*
 * Stand-in for the LB server that GetDataImpl posts to: a small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver). It takes each request's JSON body and answers in JSON:
 * thirdLogin makes username, access_token, time and sign from the authorization code (refused
 * without the MD5 of the app's signature); thirdPay checks the access_token and makes orderid and serial;
 * submitUserData, logout and session answer code 200; checkVersionInfo offers the update file that
 * it serves when the posted version is older than the one it was started with.
 */
package com.lb.server;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class LBServer implements HttpHandler {
    private static final String TAG = "LBServer";
    private static final String APK = "/update.apk";

    private final int version;
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final AtomicLong orders = new AtomicLong();
    /** The last body posted to each api, by its name. */
    public final Map<String, JSONObject> received = new ConcurrentHashMap<String, JSONObject>();
    private HttpServer server;
    private String url;

    /** @param version the newest version code that checkVersionInfo knows */
    public LBServer(int version) {
        this.version = version;
    }

    /** Starts on a free port of 127.0.0.1 and gives the base URL for the meta-data LB_SERVER_URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        try {
            if (APK.equals(path)) {
                reply = ("LB update, version " + version).getBytes(StandardCharsets.UTF_8);
            } else {
                JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String api = path.substring(1);
                received.put(api, body);
                Log.i(TAG, api + " <- " + body);
                JSONObject answer = answer(api, body);
                Log.i(TAG, api + " -> " + answer);
                reply = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            reply = e.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(400, reply.length);
            write(exchange, reply);
            return;
        }
        exchange.sendResponseHeaders(200, reply.length);
        write(exchange, reply);
    }

    private JSONObject answer(String api, JSONObject body) throws Exception {
        switch (api) {
            case "thirdLogin": {
                if (!body.optString("signmd5").matches("[0-9a-f]{32}")) {
                    return new JSONObject().put("code", 403).put("msg", "应用签名校验失败");
                }
                String username = "lb_" + body.getString("authorization_code");
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, username);
                JSONObject data = new JSONObject().put("username", username).put("time", time)
                        .put("access_token", token).put("sign", md5(username + time + token));
                return new JSONObject().put("code", 200).put("msg", "ok").put("data", data);
            }
            case "thirdPay": {
                String username = tokens.get(body.optString("access_token"));
                if (username == null || !username.equals(body.optString("username"))) {
                    return new JSONObject().put("code", 401).put("msg", "access_token无效，请重新登录");
                }
                String orderId = "LB" + System.currentTimeMillis() + orders.incrementAndGet();
                return new JSONObject().put("code", 200).put("msg", "ok").put("orderid", orderId)
                        .put("serial", md5(orderId + body.optString("money")));
            }
            case "submitUserData":
            case "logout":
            case "session":
                return new JSONObject().put("code", 200).put("msg", "ok");
            case "checkVersionInfo":
                boolean older = body.getInt("version") < version;
                return new JSONObject().put("code", 200).put("result", older).put("url", older ? url + APK : "");
            default:
                return new JSONObject().put("code", 404).put("msg", "unknown api " + api);
        }
    }

    private static void write(HttpExchange exchange, byte[] reply) throws IOException {
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
