/*
 * Stand-in for the app's server, JDK only: java stubs/server/AppServer.java [port]
 * (default 8080, on 127.0.0.1; run from the project's root). Serves galleria details from
 * galleria/<id>.json beside it, records share reports, logs in the accounts of accounts.properties
 * (phone=password,user id), issues OSS tokens naming itself as host and stores PUT /<bucket>/<key>,
 * and issues VOD upload auth and stores each video's parts. Settings, as system properties:
 * auth.lifetime (ms an OSS token or VOD upload auth stays valid) and oss.bucket (empty: OSS tokens
 * are refused). Answers are {"code":100000,"data":...}; a refusal has another code and a "msg".
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppServer {

    static final Path DATA = Path.of("stubs/server");

    public volatile long authLifetimeMillis = Long.getLong("auth.lifetime", 3_600_000L);
    public volatile String ossBucket = System.getProperty("oss.bucket", "cylario");
    public final List<Map<String, String>> shareReports = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    public final Map<String, TreeMap<Integer, byte[]>> videos = new ConcurrentHashMap<>();
    /** Issued OSS security tokens and VOD upload auths, with the time each one expires. */
    private final Map<String, Long> tokenExpiry = new ConcurrentHashMap<>();
    /** The video each VOD upload auth is for. */
    private final Map<String, String> authVideo = new ConcurrentHashMap<>();
    private final Properties accounts = new Properties();
    private final HttpServer server;

    public AppServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(DATA.resolve("accounts.properties").toFile()), StandardCharsets.UTF_8)) {
            accounts.load(in);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        AppServer appServer = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("AppServer at " + appServer.address());
    }

    /** The parts of a video stored so far, in order. */
    public byte[] video(String videoId) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        videos.getOrDefault(videoId, new TreeMap<>()).values().forEach(out::writeBytes);
        return out.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        String answer;
        try {
            if (path.startsWith("/api/galleria/")) {
                Path file = DATA.resolve("galleria").resolve(path.substring(14).replaceAll("\\D", "") + ".json");
                answer = Files.isRegularFile(file) ? ok(Files.readString(file)) : refuse(100404, "图鉴不存在");
            } else if (path.equals("/api/share/report")) {
                shareReports.add(form(new String(body, StandardCharsets.UTF_8)));
                answer = ok("null");
            } else if (path.equals("/api/login")) {
                answer = login(form(new String(body, StandardCharsets.UTF_8)));
            } else if (path.equals("/api/oss/token")) {
                answer = ossToken();
            } else if (path.equals("/api/vod/upload_auth")) {
                answer = uploadAuth(form(new String(body, StandardCharsets.UTF_8)));
            } else if (method.equals("PUT") && path.startsWith("/vod/")) {
                status = storePart(path.substring(5), exchange.getRequestURI().getQuery(), exchange.getRequestHeaders().getFirst("Authorization"), body);
                answer = "";
            } else if (method.equals("PUT") && path.startsWith("/" + ossBucket + "/") && !ossBucket.isEmpty()) {
                // Only the x-oss-security-token header is checked here, so any body under any key
                // is stored once a live token is sent. Aliyun OSS also verifies each request's
                // signature, made with the access key secret, but the access key id and secret
                // handed out by ossToken are random and never looked at again.
                status = valid(exchange.getRequestHeaders().getFirst("x-oss-security-token")) ? 200 : 403;
                if (status == 200) {
                    objects.put(path.substring(ossBucket.length() + 2), body);
                }
                answer = "";
            } else {
                status = 404;
                answer = "";
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = "";
        }
        System.out.println(method + " " + exchange.getRequestURI() + " -> " + status + " " + answer);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String login(Map<String, String> params) {
        String account = accounts.getProperty(params.getOrDefault("phone", ""));
        if (account == null || !account.split(",")[0].equals(params.get("password"))) {
            return refuse(100401, "手机号或密码错误");
        }
        return ok("{\"id\":" + account.split(",")[1] + ",\"authorization\":\"" + issue() + "\"}");
    }

    private String ossToken() {
        if (ossBucket.isEmpty()) {
            return refuse(100503, "OSS未开通");
        }
        String token = issue();
        return ok("{\"host\":\"" + address() + "\",\"bucket\":\"" + ossBucket + "\",\"access_key_id\":\"STS." + UUID.randomUUID()
                + "\",\"access_key_secret\":\"" + UUID.randomUUID() + "\",\"expiration\":\"" + Instant.ofEpochMilli(tokenExpiry.get(token))
                + "\",\"security_token\":\"" + token + "\",\"dir\":\"uploads/\"}");
    }

    private String uploadAuth(Map<String, String> params) {
        if (params.getOrDefault("title", "").isEmpty()) {
            return refuse(100400, "缺少标题");
        }
        String videoId = params.get("video_id");
        if (videoId == null) {
            videoId = UUID.randomUUID().toString().replace("-", "");
            videos.put(videoId, new TreeMap<>());
        } else if (!videos.containsKey(videoId)) {
            return refuse(100404, "视频不存在");
        }
        String auth = issue();
        authVideo.put(auth, videoId);
        // In Aliyun VOD, UploadAuth and UploadAddress are Base64-encoded JSON that carry OSS
        // credentials and an OSS endpoint. Here the auth is a bare token, and the address is a URL
        // on this server that takes PUT /vod/<videoId>?part=<n> with the token as the
        // Authorization header.
        return ok("{\"videoId\":\"" + videoId + "\",\"uploadAuth\":\"" + auth + "\",\"uploadAddress\":\"" + address() + "/vod/" + videoId + "\"}");
    }

    private int storePart(String videoId, String query, String auth, byte[] body) {
        if (auth == null || !videoId.equals(authVideo.get(auth)) || !valid(auth) || query == null || !query.startsWith("part=")) {
            return 403;
        }
        TreeMap<Integer, byte[]> parts = videos.get(videoId);
        synchronized (parts) {
            parts.put(Integer.parseInt(query.substring(5)), body);
        }
        return 200;
    }

    private String issue() {
        String token = UUID.randomUUID().toString();
        tokenExpiry.put(token, System.currentTimeMillis() + authLifetimeMillis);
        return token;
    }

    private boolean valid(String token) {
        Long expiry = token == null ? null : tokenExpiry.get(token);
        return expiry != null && System.currentTimeMillis() < expiry;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String ok(String data) {
        return "{\"code\":100000,\"data\":" + data + "}";
    }

    private static String refuse(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}";
    }
}
