// Stand-in for the lock mail service behind UnlockUrl's send.php, which can't be had: a small
// local server on the JDK's HTTP server that writes the mail it would send into an outbox file.
package mailserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers GET /lock/send.php?email=...&amp;code=... on 127.0.0.1: with a non-empty email and code
 * it appends the mail (to, code) to the outbox file and answers "OK", otherwise "ERROR" with
 * status 400.
 * <p>
 * Run: {@code java -cp target/classes mailserver.MailServer [port] [outbox]}; the port defaults to
 * 8080 and the outbox to the system property {@code outbox}, else target/outbox.txt.
 */
public class MailServer {
    private static final Object outboxLock = new Object();
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path outbox = Paths.get(args.length > 1 ? args[1] : System.getProperty("outbox", "target/outbox.txt"));
        start(port, outbox);
        System.out.println("Mail server on port " + server.getAddress().getPort() + ", outbox " + outbox.toAbsolutePath());
    }

    /** Starts the server on the loopback address; port 0 picks a free port. Returns the port. */
    public static synchronized int start(int port, final Path outbox) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/lock/send.php", exchange -> handle(exchange, outbox));
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange, Path outbox) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String email = query.get("email");
        String code = query.get("code");
        boolean ok = email != null && !email.isEmpty() && code != null && !code.isEmpty();
        if (ok) {
            String mail = "To: " + email + "\nCode: " + code + "\n\n";
            synchronized (outboxLock) {
                if (outbox.toAbsolutePath().getParent() != null) {
                    Files.createDirectories(outbox.toAbsolutePath().getParent());
                }
                Files.write(outbox, mail.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
        }
        byte[] body = (ok ? "OK" : "ERROR").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(ok ? 200 : 400, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // Splits a raw query into decoded name/value pairs
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery == null) {
            return values;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
