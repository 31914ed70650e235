/*
 * Plain stand-in for the game server, which can't be had: it runs on this machine, logs players
 * in over HTTPS, serves the questions of data/questions.json over HTTP, checks the submitted
 * answers against that file, and serves the clips in data/. Replies use the app's HttpResponse
 * JSON: code 0 on success, 211 for a token it did not issue. The app's host names reach it through
 * the JVM's jdk.net.hosts.file setting (stubs/hosts).
 */
package gameserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServer {
    /** One question of data/questions.json; right is the index of the right answer. */
    public static class Item {
        public String title;
        String clip;
        List<String> answers;
        int right;
    }

    /** What one token has played: the number of the last question handed out, right answers. */
    static class Session {
        int number;
        int rights;
    }

    private static GameServer running;

    public final Path dataDir;
    public final List<Item> items;
    public final Map<String, Session> sessions = new HashMap<>();
    public final AtomicInteger logins = new AtomicInteger();
    /** The form fields of each question and submit request, in order. */
    public final List<Map<String, String>> requests = new ArrayList<>();
    /** When false, every token counts as one the server did not issue. */
    public volatile boolean acceptTokens = true;
    private final Gson gson = new Gson();
    private HttpServer http;
    private HttpsServer https;

    public GameServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.items = gson.fromJson(Files.readString(dataDir.resolve("questions.json")),
                new TypeToken<List<Item>>() { }.getType());
    }

    /** The server on ports 80 and 443, started once per JVM and cleared for each caller. */
    public static synchronized GameServer ensureStarted() throws Exception {
        if (running == null) {
            running = new GameServer(Paths.get(System.getProperty("stub.data", "stubs/server/data")));
            running.start(80, 443);
        }
        running.reset();
        return running;
    }

    public static synchronized void stopRunning() {
        if (running != null) {
            running.stop();
            running = null;
        }
    }

    public synchronized void reset() {
        sessions.clear();
        requests.clear();
        logins.set(0);
        acceptTokens = true;
    }

    public void start(int httpPort, int httpsPort) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/mobile/subject/get/", e -> reply(e, question(form(e))));
        http.createContext("/mobile/subject/submit/", e -> reply(e, submit(form(e))));
        http.createContext("/clips/", this::clip);
        http.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/mobile/auth/login/", e -> reply(e, login(form(e))));
        https.start();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** The certificate that the runs trust through javax.net.ssl.trustStore. */
    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    synchronized Map<String, Object> login(Map<String, String> form) {
        if (form.getOrDefault("device_id", "").isEmpty()) {
            return envelope(1, "device_id missing", null);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, new Session());
        Map<String, Object> tokenJson = new LinkedHashMap<>();
        tokenJson.put("token", token);
        tokenJson.put("id", String.valueOf(logins.incrementAndGet()));
        return envelope(0, "success", Map.of("token", tokenJson));
    }

    synchronized Map<String, Object> question(Map<String, String> form) {
        requests.add(form);
        Session session = acceptTokens ? sessions.get(form.get("token")) : null;
        if (session == null) {
            return envelope(211, "token invalid", null);
        }
        session.number++;
        return envelope(0, "success", Map.of("question", questionJson(session, session.number)));
    }

    synchronized Map<String, Object> submit(Map<String, String> form) {
        requests.add(form);
        Session session = acceptTokens ? sessions.get(form.get("token")) : null;
        if (session == null) {
            return envelope(211, "token invalid", null);
        }
        int number;
        int choice;
        try {
            number = Integer.parseInt(form.get("log_id"));
            choice = Integer.parseInt(form.get("choice"));
        } catch (NumberFormatException e) {
            return envelope(1, "bad answer", null);
        }
        if (number < 1 || number > session.number) {
            return envelope(1, "unknown log_id", null);
        }
        Item item = items.get((number - 1) % items.size());
        boolean bingo = choice == item.right && item.answers.get(choice).equals(form.get("ans"));
        if (bingo) {
            session.rights++;
        }
        Map<String, Object> question = questionJson(session, number);
        question.put("bingo", bingo);
        return envelope(0, "success", Map.of("question", question));
    }

    private Map<String, Object> questionJson(Session session, int n) {
        Item item = items.get((n - 1) % items.size());
        Map<String, Object> question = new LinkedHashMap<>();
        question.put("logId", String.valueOf(n));
        question.put("title", item.title);
        question.put("videoUrl", "http://service.example/clips/" + item.clip);
        question.put("answers", item.answers);
        question.put("currentWin", n);
        question.put("totalWin", session.rights);
        return question;
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        return body;
    }

    private void clip(HttpExchange exchange) throws IOException {
        String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
        Path file = dataDir.resolve(name);
        if (!name.endsWith(".wav") || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private void reply(HttpExchange exchange, Map<String, Object> body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in on its own, on ports 80 and 443. */
    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("game server stand-in on http://service.example/ and https://server.example/");
        Thread.currentThread().join();
    }
}
