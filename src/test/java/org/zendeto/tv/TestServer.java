/*
 * Runs an HTTP server in the test process, bound to the loopback address on a port the system
 * picks, with one handler for every path. route() fills a map from target to status, body and
 * header pairs; the handler looks up the full URI with query first and falls back to the bare
 * path, answering 404 with no body when neither is routed. Each request's target and headers are
 * recorded in copy-on-write lists, so tests can read them while the server thread adds to them. A
 * route whose headers set Content-Encoding to gzip has its body compressed before sending.
 */
package org.zendeto.tv;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

/** Answers the tests' requests on this machine's loopback and remembers them. */
public final class TestServer implements AutoCloseable {
    final HttpServer server;
    final Map<String, Object[]> routes = new ConcurrentHashMap<>();
    final List<String> requests = new CopyOnWriteArrayList<>();
    final List<com.sun.net.httpserver.Headers> headers = new CopyOnWriteArrayList<>();

    public TestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String target = exchange.getRequestURI().toString();
            requests.add(target);
            headers.add(exchange.getRequestHeaders());
            // The path fallback lets a route for "/x" also answer "/x?a=1", while an exact
            // "/x?a=1" route takes precedence.
            Object[] route = routes.getOrDefault(target, routes.get(exchange.getRequestURI().getPath()));
            int status = route == null ? 404 : (Integer) route[0];
            byte[] body = (route == null ? "" : (String) route[1]).getBytes(StandardCharsets.UTF_8);
            // Header pairs start at index 2; a lone trailing name is skipped because i + 1 must
            // still be in range.
            for (int i = 2; route != null && i + 1 < route.length; i += 2) {
                exchange.getResponseHeaders().add((String) route[i], (String) route[i + 1]);
            }
            if (route != null && "gzip".equals(exchange.getResponseHeaders().getFirst("Content-Encoding"))) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(body);
                }
                body = zipped.toByteArray();
            }
            // The JDK server treats -1 as no response body, whereas 0 would mean a chunked body.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Answers target (a path, or a path with its query) with the status, the body and header pairs. */
    public TestServer route(String target, int status, String body, String... headerPairs) {
        Object[] route = new Object[2 + headerPairs.length];
        // Stored boxed and read back by cast in the handler, next to the body string.
        route[0] = status;
        route[1] = body;
        System.arraycopy(headerPairs, 0, route, 2, headerPairs.length);
        // Routing the same target again replaces the earlier answer; the map is concurrent since
        // the handler reads it on the server's thread.
        routes.put(target, route);
        return this;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // Stops at once, without waiting for exchanges in progress.
        server.stop(0);
    }
}
