/*
 * Stand-in for the app's upgrade server (not compiled into the app), for the start and the tests:
 *   java stubs/server/UpgradeServer.java PORT LATEST MINIMUM APK NOTES
 * GET /api/v1/support/app/upgrade?versionNum=V answers status 2 when V is below MINIMUM, 1 when it
 * is below LATEST, else 0; GET /app.apk serves the file APK. It prints "listening" when ready.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class UpgradeServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String latest = args[1], minimum = args[2], notes = args[4];
        Path apk = Path.of(args[3]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v1/support/app/upgrade", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String version = query == null ? "" : URLDecoder.decode(query.replaceFirst("^.*versionNum=([^&]*).*$", "$1"), StandardCharsets.UTF_8);
            String status = compare(version, minimum) < 0 ? "2" : compare(version, latest) < 0 ? "1" : "0";
            String json = "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"status\":\"" + status
                    + "\",\"maxVersionNum\":" + quote(latest)
                    + ",\"androidUrl\":\"http://127.0.0.1:" + port + "/app.apk\""
                    + ",\"upgradeComment\":" + quote(notes) + ",\"content\":" + quote(notes) + "}}";
            send(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/app.apk", exchange -> send(exchange, "application/vnd.android.package-archive", Files.readAllBytes(apk)));
        server.start();
        System.out.println("listening on http://127.0.0.1:" + port + "/");
    }

    /** Compares dotted version numbers part by part; a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    static long parse(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
