// Stand-in for the app's account server (not to be had): a small local HTTP server for tests and the start command.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Answers the app's ApiService on localhost: POST /{method} with a JSON map, reply
 * {state, errorCode, msg, data}. Keeps its accounts (phone -> password digest) in memory,
 * issues each SMS code at random and prints it, checks codes and passwords, and answers a
 * login with the key card for the device's blob. The licence endpoints always refuse.
 * Port: first argument, else system property redfile.port, else 8686.
 */
public final class AccountServer {

    public static final int DEFAULT_PORT = 8686;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final HttpServer http;

    public AccountServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("redfile.port", DEFAULT_PORT);
        AccountServer server = new AccountServer(port);
        server.start();
        log("account server stand-in listening on http://localhost:" + server.getPort() + "/");
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The last SMS code issued to a phone (the same one printed to the log). */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    private static void log(String line) {
        System.out.println("[server] " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().replaceAll("^.*/", "");
        Map<String, String> p = new HashMap<>();
        try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = gson.fromJson(in, JsonObject.class);
            if (body != null) {
                body.entrySet().forEach(e -> p.put(e.getKey(), e.getValue().getAsString()));
            }
        } catch (RuntimeException e) {
            log("bad body for " + method + ": " + e);
        }
        JsonObject reply;
        synchronized (this) {
            reply = answer(method, p);
        }
        log(method + " " + p.get("userName") + " -> " + reply.get("state").getAsString()
                + (reply.has("errorCode") ? " " + reply.get("errorCode").getAsString() : ""));
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String method, Map<String, String> p) {
        String user = p.getOrDefault("userName", "");
        switch (method) {
            case "sendSmsCode": {
                boolean known = accounts.containsKey(user);
                if ("register".equals(p.get("operationType")) ? known : !known) {
                    return fail(known ? "10011" : "10012");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(user, code);
                log("SMS code for " + user + " (" + p.get("operationType") + "): " + code);
                return ok(null);
            }
            case "checkVerifyCode":
                if (!accounts.containsKey(user)) return fail("10012");
                if (!takeCode(user, p.get("verifyCode"))) return fail("10031");
                verified.add(user);
                return ok(null);
            case "register":
                if (accounts.containsKey(user)) return fail("10011");
                if (!takeCode(user, p.get("verifyCode"))) return fail("10031");
                verified.add(user);
                return ok(null);
            case "setRegisterPwd":
                if (accounts.containsKey(user)) return fail("10011");
                if (!verified.contains(user)) return fail("10031");
                if (isEmpty(p.get("password")) || isEmpty(p.get("blob"))) return fail("10002");
                verified.remove(user);
                accounts.put(user, p.get("password"));
                return keyCard(p.get("blob"));
            case "login":
                if (!accounts.containsKey(user)) return fail("10012");
                if (!accounts.get(user).equals(p.get("password"))) return fail("10013");
                return keyCard(p.get("blob"));
            case "loginBySms":
                if (!accounts.containsKey(user)) return fail("10012");
                if (!takeCode(user, p.get("code"))) return fail("10031");
                return keyCard(p.get("blob"));
            case "resetPassword":
                if (!accounts.containsKey(user)) return fail("10012");
                if (!verified.remove(user)) return fail("10031");
                if (isEmpty(p.get("password"))) return fail("10002");
                accounts.put(user, p.get("password"));
                return ok(null);
            case "modifyPwd":
                if (!accounts.containsKey(user)) return fail("10012");
                if (!accounts.get(user).equals(p.get("oldPassword"))) return fail("10013");
                if (accounts.get(user).equals(p.get("newPassword"))) return fail("10014");
                if (isEmpty(p.get("newPassword"))) return fail("10002");
                accounts.put(user, p.get("newPassword"));
                return ok(null);
            case "unregister":
                if (!accounts.containsKey(user)) return fail("10012");
                if (!takeCode(user, p.get("code"))) return fail("10031");
                accounts.remove(user);
                return ok(null);
            case "commitFeedback":
                log("feedback (" + p.get("problemType") + ", contact " + user + "): " + p.get("problemInfo"));
                return ok(null);
            case "getAppVersion": {
                JsonObject data = new JsonObject();
                data.addProperty("version", System.getProperty("redfile.server.version", "1.0.0"));
                return ok(data);
            }
            case "getActiveInfo":
                return fail("10005");
            case "activate":
            case "checkAuthorization":
                return fail("10040");
            default:
                return fail("10001");
        }
    }

    /** A code is good once: it is dropped when it matches. */
    private boolean takeCode(String user, String code) {
        if (isEmpty(code) || !code.equals(codes.get(user))) {
            return false;
        }
        codes.remove(user);
        return true;
    }

    private JsonObject keyCard(String blob) {
        if (isEmpty(blob)) {
            return fail("10002");
        }
        JsonObject data = new JsonObject();
        data.addProperty("keyCard", keyCardFor(blob));
        return ok(data);
    }

    /** The key card the device stand-in's writeKeyCard accepts for its key request. */
    static String keyCardFor(String blob) {
        return "CARD:" + blob;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", "OK");
        reply.addProperty("errorCode", "00000");
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static JsonObject fail(String code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", "FAIL");
        reply.addProperty("errorCode", code);
        return reply;
    }
}
