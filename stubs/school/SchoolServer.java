/*
 * Stand-in for the school's API server, which can't be had here: a small HTTP server on the JDK that answers the
 * app's calls (network.ApiService) from the records in records.json beside this file. Every call but the news
 * checks uid and pwd and answers with that student's own records; a wrong pair is refused with 401. The news
 * comes page by page.
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=school.SchoolServer
 */
package school;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class SchoolServer {

    private static final int NEWS_PER_PAGE = 5;
    private static final Set<String> RECORDS = Set.of("user", "courses", "exams", "credit");

    /** Requests received, so that a test can tell that none was sent. */
    public static final AtomicInteger requests = new AtomicInteger();

    private final JsonObject records;

    private SchoolServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/school/records.json"), StandardCharsets.UTF_8)) {
            records = new Gson().fromJson(reader, JsonObject.class);
        }
    }

    public static void start(int port) throws IOException {
        SchoolServer school = new SchoolServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", school::handle);
        server.start();
    }

    /** Serves on the port of the app's api_base_url setting. */
    public static void main(String[] args) throws IOException {
        String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
        URI url = URI.create(strings.replaceAll("(?s).*name=\"api_base_url\">([^<]*)<.*", "$1"));
        start(url.getPort());
        System.out.println("school stand-in on " + url);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String call = exchange.getRequestURI().getPath().substring(1);
        if (call.equals("news")) {
            JsonArray news = records.getAsJsonArray("news");
            int from = (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * NEWS_PER_PAGE;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + NEWS_PER_PAGE, news.size()); i++) {
                page.add(news.get(i));
            }
            send(exchange, 200, "application/json", page.toString());
            return;
        }
        JsonElement student = records.getAsJsonObject("students").get(String.valueOf(query.get("uid")));
        String record = call.equals("login") ? "user" : call;
        if (student == null || !student.getAsJsonObject().get("pwd").getAsString().equals(query.get("pwd"))) {
            send(exchange, 401, "text/plain", "学号或密码错误");
        } else if (RECORDS.contains(record)) {
            send(exchange, 200, "application/json", student.getAsJsonObject().get(record).toString());
        } else {
            send(exchange, 404, "text/plain", "没有这个接口");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
