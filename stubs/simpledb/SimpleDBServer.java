/*
 * A small working replacement for Amazon SimpleDB, for this library's tests and its example; it
 * does not ship in the library. It serves the PutAttributes and GetAttributes actions that typica
 * sends, as GET requests on a loopback port, and keeps the items in memory. Signatures are not
 * checked.
 *
 * Start it with: java stubs/simpledb/SimpleDBServer.java 8089
 */
package simpledb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SimpleDBServer {
    private static final String NAMESPACE = "http://sdb.amazonaws.com/doc/2009-04-15/";

    /* domain name, then item name, then attribute name to its values */
    private final Map<String, Map<String, Map<String, Set<String>>>> domains = new HashMap<>();

    /**
     * Starts a server on the loopback address; port 0 takes a free one.
     */
    public static HttpServer start(int port) throws IOException {
        SimpleDBServer db = new SimpleDBServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", db::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("SimpleDB stand-in listening on " + server.getAddress());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        String action = params.get("Action");
        // Unlike SimpleDB, which answers NoSuchDomain for a domain never created, this server
        // makes any domain and item on first mention, so no CreateDomain is needed.
        Map<String, Set<String>> item = domains.computeIfAbsent(params.get("DomainName"), d -> new HashMap<>())
                .computeIfAbsent(params.get("ItemName"), i -> new LinkedHashMap<>());

        StringBuilder body = new StringBuilder();
        if ("PutAttributes".equals(action)) {
            Set<String> replaced = new HashSet<>();
            for (int n = 1; params.containsKey("Attribute." + n + ".Name"); n++) {
                String name = params.get("Attribute." + n + ".Name");
                Set<String> values = item.computeIfAbsent(name, a -> new LinkedHashSet<>());
                if ("true".equals(params.get("Attribute." + n + ".Replace")) && replaced.add(name)) {
                    values.clear();
                }
                values.add(params.get("Attribute." + n + ".Value"));
            }
            body.append("<PutAttributesResponse xmlns=\"").append(NAMESPACE).append("\">");
        } else if ("GetAttributes".equals(action)) {
            body.append("<GetAttributesResponse xmlns=\"").append(NAMESPACE).append("\"><GetAttributesResult>");
            for (Map.Entry<String, Set<String>> attribute : item.entrySet()) {
                for (String value : attribute.getValue()) {
                    body.append("<Attribute><Name>").append(escape(attribute.getKey())).append("</Name><Value>")
                            .append(escape(value)).append("</Value></Attribute>");
                }
            }
            body.append("</GetAttributesResult>");
        } else {
            // Other actions, such as Select or DeleteAttributes, get a plain-text 400 here instead
            // of SimpleDB's XML error.
            reply(exchange, 400, "Unsupported action: " + action);
            return;
        }
        // BoxUsage is a fixed figure, where SimpleDB reports each request's usage.
        body.append("<ResponseMetadata><RequestId>").append(UUID.randomUUID())
                .append("</RequestId><BoxUsage>0.0000219907</BoxUsage></ResponseMetadata></")
                .append(action).append("Response>");
        reply(exchange, 200, body.toString());
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
