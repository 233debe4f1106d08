// Stand-in for the app's backend server, which can't be had here: a small HTTP server on loopback
// that serves the endpoints the app's jobs call, as JSON in the shapes the app's models read. Each
// answer is computed from the request and from the server's own state, seeded from the files in
// stubs/server/seed. Each area of endpoints registers itself in start().
package com.fenterel.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    /** One endpoint's logic: returns the object to send as JSON. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** One area of endpoints with its own seed data. */
    public interface Area {
        void register(Backend backend);
    }

    /** One request: its path parameters, query, JSON body and session. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        public JsonObject body = new JsonObject();
        /** The request body as sent (a JSON array, for one). */
        public String text = "";
        /** The request's body as sent. */
        public byte[] raw = new byte[0];
        /** The HTTP status of the answer; a handler may set another. */
        public int status = 200;
        /** The union id the app sends for its signed-in user, or null. */
        public String unionId;

        Call(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String query(String name) {
            return query.get(name);
        }

        public String bodyString(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    private static class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }

        boolean matches(Call call) {
            String[] got = call.path.split("/");
            if (!method.equals(call.method) || got.length != parts.length) {
                return false;
            }
            Map<String, String> found = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{") && parts[i].endsWith("}")) {
                    found.put(parts[i].substring(1, parts[i].length() - 1), got[i]);
                } else if (!parts[i].equals(got[i])) {
                    return false;
                }
            }
            call.params.putAll(found);
            return true;
        }
    }

    public static final Gson GSON = new Gson();

    private final HttpServer server;
    private final File seedDir;
    private final List<Route> routes = new ArrayList<>();
    private final List<Area> areas = new ArrayList<>();
    /** Every request served, newest last, as "METHOD path". */
    public final List<String> log = new ArrayList<>();

    private Backend(File seedDir) throws IOException {
        this.seedDir = seedDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
    }

    /**
     * Starts the server on a free loopback port with the seed files of the given folder; the
     * pictures of the folder are served at /files/NAME.png (the avatars and posters of the seeds).
     */
    public static Backend start(File seedDir) throws IOException {
        Backend backend = new Backend(seedDir);
        backend.route("GET", "/files/{name}", call -> {
            File file = new File(seedDir, call.param("name"));
            if (!call.param("name").matches("[\\w-]+\\.png") || !file.isFile()) {
                call.status = 404;
                return fail("404", "no such file");
            }
            return Files.readAllBytes(file.toPath());
        });
        backend.server.start();
        return backend;
    }

    /** Starts the server with the seed files in stubs/server/seed. */
    public static Backend start() throws IOException {
        return start(new File("stubs/server/seed"));
    }

    /** Starts the server with every area of endpoints the app's jobs call. */
    public static Backend startAll() throws IOException {
        AccountArea accounts = new AccountArea();
        SettingsArea settings = new SettingsArea(accounts);
        return start()
                .with(accounts)
                .with(new HomeArea())
                .with(settings)
                .with(new ReportArea())
                .with(new JudgeArea())
                .with(new CoinArea(accounts))
                .with(new WalletArea(accounts, settings))
                .with(new QiniuArea())
                .with(new SquareArea(accounts))
                .with(new GuildArea(accounts))
                .with(new TaskArea())
                .with(new OutsideArea())
                .with(new InviteArea(accounts));
    }

    public Backend with(Area area) {
        areas.add(area);
        area.register(this);
        return this;
    }

    /** The area of the given class registered before, or null. */
    public <T extends Area> T area(Class<T> type) {
        for (Area area : areas) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        return null;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String method, String pattern, Handler handler) {
        synchronized (routes) {
            routes.add(new Route(method, pattern, handler));
        }
    }

    public File seedDir() {
        return seedDir;
    }

    /** The seed file NAME.json of the seed folder, parsed; ${api} in it stands for this server's URL. */
    public JsonObject seed(String name) {
        File file = new File(seedDir, name + ".json");
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return JsonParser.parseString(text.replace("${api}", baseUrl())).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("no seed file " + file, e);
        }
    }

    /** The app's envelope for a success: code "200" with the result. */
    public static Map<String, Object> ok(Object result) {
        Map<String, Object> out = new HashMap<>();
        out.put("code", "200");
        out.put("message", "ok");
        out.put("result", result);
        return out;
    }

    /** The app's envelope for a refusal: another code with its message. */
    public static Map<String, Object> fail(String code, String message) {
        Map<String, Object> out = new HashMap<>();
        out.put("code", code);
        out.put("message", message);
        return out;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String rawPath = exchange.getRequestURI().getRawPath();
        Call call = new Call(exchange.getRequestMethod(), rawPath.replaceAll("/+", "/"));
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                call.query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        call.unionId = exchange.getRequestHeaders().getFirst("unionId");
        try (InputStream in = exchange.getRequestBody()) {
            call.raw = in.readAllBytes();
            String text = new String(call.raw, StandardCharsets.UTF_8).trim();
            call.text = text;
            if (text.startsWith("{")) {
                call.body = JsonParser.parseString(text).getAsJsonObject();
            }
        }
        int status = 200;
        Object answer;
        Handler handler = null;
        synchronized (routes) {
            log.add(call.method + " " + call.path);
            for (Route route : routes) {
                if (route.matches(call)) {
                    handler = route.handler;
                    break;
                }
            }
        }
        if (handler == null) {
            status = 404;
            answer = fail("404", "no such endpoint: " + call.method + " " + call.path);
        } else {
            try {
                synchronized (this) {
                    answer = handler.handle(call);
                }
                status = call.status;
            } catch (Exception e) {
                status = 500;
                answer = fail("500", String.valueOf(e));
            }
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
