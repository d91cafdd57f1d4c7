package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in for the certificate server behind LinkManager, which can't be had. JDK only, bound to
 * 127.0.0.1. It reads the data file (see certificates.tsv beside it) on each request and serves
 * page.php (valid: not revoked, validity end today or later), monghazi.php (expired: not revoked,
 * validity end before today) and ebtal.php (revoked) under /kswri/ as UTF-8 JSON arrays.
 * Start: java stubs/server/CertificateServer.java PORT DATA_FILE
 */
public class CertificateServer {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    private static final String[] KEYS = {"Id", "KodName", "RegisterCode", "TradeName", "Name", "DateRegisterCode", "SumTime"};

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Serving " + args[1] + " on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts serving the data file on the given loopback port, 0 for a free one. */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/kswri/page.php", exchange -> answer(exchange, data, "valid"));
        server.createContext("/kswri/monghazi.php", exchange -> answer(exchange, data, "expired"));
        server.createContext("/kswri/ebtal.php", exchange -> answer(exchange, data, "revoked"));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path data, String list) throws IOException {
        LocalDate today = LocalDate.now();
        String now = LocalDateTime.now().format(STAMP);
        StringBuilder json = new StringBuilder("[");
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\t", -1);
            String kind = fields[7].equals("yes") ? "revoked" : LocalDate.parse(fields[6]).isBefore(today) ? "expired" : "valid";
            if (!kind.equals(list)) {
                continue;
            }
            json.append(json.length() > 1 ? ",{" : "{");
            for (int i = 0; i < KEYS.length; i++) {
                // An empty field leaves its key out of the entry.
                if (!fields[i].isEmpty()) {
                    String value = i < 5 ? fields[i] : LocalDate.parse(fields[i]).atStartOfDay().format(STAMP);
                    json.append(quote(KEYS[i])).append(':').append(quote(value)).append(',');
                }
            }
            json.append(quote("CurrentDate")).append(':').append(quote(now)).append('}');
        }
        byte[] body = json.append(']').toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }
}
