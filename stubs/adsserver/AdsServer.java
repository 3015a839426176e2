package adsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the ads server: GET /ads answers 200 with the ad items it was started with, as a
 * JSON list of names. Start: java -cp target/classes adsserver.AdsServer [port] [item ...]
 */
public class AdsServer {

    public static HttpServer start(int port, String... items) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (String item : items) {
            json.append(json.length() > 1 ? "," : "").append('"').append(item.replace("\"", "\\\"")).append('"');
        }
        final byte[] body = json.append(']').toString().getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/ads", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String[] items = args.length > 1 ? java.util.Arrays.copyOfRange(args, 1, args.length) : new String[] {"banner"};
        start(port, items);
        System.out.println("ads server on http://localhost:" + port + "/ads");
    }
}
