package com.obralix.player;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The Taltero ad server for the tests and the start: on loopback it answers /api/GetData.ashx
 * with a JSON ad. The JVM's http.proxyHost and http.proxyPort point the app's fixed ad host at it.
 */
public class TalteroAdServer {
    public static final String AD_URL = "http://adserver.example/ad.html?id=1";

    /** The package that the ad advertises; null makes the answer empty. */
    public static volatile String advertisedPackage = "com.example.advertised";

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/api/GetData.ashx", exchange -> {
                byte[] body = (advertisedPackage == null ? "" : "{\"package\":\"" + advertisedPackage
                        + "\",\"taltero_url\":\"" + AD_URL + "\"}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            System.setProperty("http.proxyHost", server.getAddress().getHostString());
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }
    }
}
