// Stand-in for the app's policy server, which is not to be had: answers
// GET /m/api/getPolicy?type=0|1 (ApiConfig.baseUrl + ApiConfig.getPolicy, base "http://host:port/m/")
// with PolicyModel's JSON, {"code":200,"msg":"ok","obj":{"privContent":"<text>"}}, the text read
// (UTF-8) from the privacy-policy file for type 0 and the user-agreement file for type 1; any other
// type gets {"code":0,"msg":"unknown type"}. Listens on 127.0.0.1 only.
//
// Run: java stubs/server/policy/PolicyServer.java <port|0> <privacy-policy.txt> <user-agreement.txt>
// (port 0 picks a free port; the bound port is printed).
package policy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PolicyServer {

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: java stubs/server/policy/PolicyServer.java <port|0> <privacy-policy file> <user-agreement file>");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
        int port = server.getAddress().getPort();
        System.out.println("PolicyServer listening on port " + port + " (base URL http://127.0.0.1:" + port + "/m/)");
    }

    /** Starts the server on 127.0.0.1:port (0: a free port; read it from getAddress().getPort()). */
    public static HttpServer start(int port, String privacyFile, String agreementFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/m/api/getPolicy", exchange -> {
            String type = query(exchange.getRequestURI(), "type");
            String body;
            if ("0".equals(type) || "1".equals(type)) {
                String file = "0".equals(type) ? privacyFile : agreementFile;
                String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
                body = "{\"code\":200,\"msg\":\"ok\",\"obj\":{\"privContent\":\"" + json(text) + "\"}}";
            } else {
                body = "{\"code\":0,\"msg\":\"unknown type\"}";
            }
            send(exchange, body);
        });
        server.start();
        return server;
    }

    private static String query(URI uri, String name) {
        String query = uri.getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    /** text as the inside of a JSON string. */
    private static String json(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.toString();
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
