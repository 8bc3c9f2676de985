/*
 * Host stand-in for the ad-config server: on 127.0.0.1, it answers POST /config.php with the JSON
 * file it ships (adconfig.json, every key the splash reads), or with the status and reply a test
 * sets, and remembers the last form it got.
 */
package com.garvilor.videoplayerr.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Port 0 lets the system pick a free port, which url() reads back; non-POST requests get 405 with
 * no body, and status and reply are read on each request, so a test may change them between calls.
 */
public class ConfigServer implements HttpHandler {

    private final HttpServer server;
    public volatile int status = 200;
    public volatile byte[] reply;
    public volatile String lastForm;

    public ConfigServer() throws IOException {
        reply = read(ConfigServer.class.getResourceAsStream("/adconfig.json"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config.php", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/config.php";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        lastForm = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        byte[] body = reply;
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
