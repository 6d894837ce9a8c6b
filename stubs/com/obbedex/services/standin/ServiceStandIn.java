/*
 * Stand-in for the SDK's service (account sign-in, billing and event intake), which can't be had
 * here: a small HTTP server on this machine. The core finds it through the manifest's
 * mumu_service_url meta-data. It refuses every request whose X-Client-Sign does not match what it
 * received, signs in by device id, answers every payment unpaid unless setPaid(true) is called,
 * and keeps the events it receives.
 */
package com.obbedex.services.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ServiceStandIn {

    private static final String[] SIGNED_HEADERS = {"X-Client-App-Id", "X-Client-Nonce", "X-Client-Ts"};

    private final HttpServer server;
    private final byte[] appKey;
    private final Map<String, String> uidsByDevice = new HashMap<>();
    private final List<JSONObject> events = new ArrayList<>();
    private volatile boolean paid;

    public ServiceStandIn(int port, String appKey) throws IOException {
        this.appKey = appKey.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public synchronized List<JSONObject> getEvents() {
        return new ArrayList<>(events);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!signatureMatches(exchange, body)) {
                reply(exchange, 401, "{\"code\":401,\"msg\":\"bad signature\"}");
                return;
            }
            JSONObject request = new JSONObject(body);
            JSONObject answer = new JSONObject();
            switch (exchange.getRequestURI().getPath()) {
                case "/account/login":
                    signIn(request.getString("device_id"), answer);
                    break;
                case "/billing/pay":
                    answer.put("code", paid ? 0 : 1).put("msg", paid ? "paid" : "unpaid");
                    break;
                case "/events":
                    synchronized (this) {
                        events.add(request);
                    }
                    answer.put("code", 0).put("msg", "ok");
                    break;
                default:
                    reply(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}");
                    return;
            }
            reply(exchange, 200, answer.toString());
        } catch (JSONException e) {
            reply(exchange, 400, "{\"code\":400,\"msg\":\"bad request\"}");
        }
    }

    private synchronized void signIn(String deviceId, JSONObject answer) throws JSONException {
        String uid = uidsByDevice.get(deviceId);
        boolean register = uid == null;
        if (register) {
            uid = String.valueOf(100000 + uidsByDevice.size() + 1);
            uidsByDevice.put(deviceId, uid);
        }
        answer.put("code", 0).put("msg", "ok").put("uid", uid).put("register", register)
                .put("game_user_token", UUID.randomUUID().toString().replace("-", ""));
    }

    private boolean signatureMatches(HttpExchange exchange, String body) {
        StringBuilder headers = new StringBuilder();
        for (String name : SIGNED_HEADERS) {
            String value = exchange.getRequestHeaders().getFirst(name);
            if (value == null) {
                return false;
            }
            headers.append(headers.length() == 0 ? "" : ";").append(name.toLowerCase()).append(':').append(value);
        }
        String text = exchange.getRequestMethod() + "\n" + exchange.getRequestURI().getRawPath()
                + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery())
                + "\n" + headers + "\n" + body;
        String sign = exchange.getRequestHeaders().getFirst("X-Client-Sign");
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appKey, "HmacSHA256"));
            StringBuilder expected = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                expected.append(String.format("%02x", b));
            }
            return sign != null && MessageDigest.isEqual(expected.toString().getBytes(StandardCharsets.UTF_8),
                    sign.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
