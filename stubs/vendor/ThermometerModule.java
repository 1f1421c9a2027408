/*
 * Stand-in for the thermometer's WiFi module, the device that show_wifi_configuration sets up at
 * 192.168.4.1:8080. It is a small HTTP server on 127.0.0.1 (the activity is pointed at it through
 * its "HTTP_HELPER_PREFS" preferences) that keeps the module's state and answers by tag:
 * 1 the networks it sees, 2 join one, 3 its MAC, 4 set the MAC's last byte, 5 its address byte,
 * 6 set it, 7 whether it has joined a network.
 */
package vendor;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ThermometerModule implements AutoCloseable {
    private final HttpServer server;
    /** The networks the module sees, with their passwords. */
    private final Map<String, String> networks = new LinkedHashMap<>();
    private String mac;
    private int address;
    private String joined;

    public ThermometerModule(String mac, int address) throws IOException {
        this.mac = mac;
        this.address = address;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.putIfAbsent(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            byte[] body = (answer(query) + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized void network(String name, String password) {
        networks.put(name, password);
    }

    private synchronized String answer(Map<String, String> query) {
        switch (query.getOrDefault("tag", "")) {
            case "1":
                StringBuilder list = new StringBuilder();
                for (String name : networks.keySet()) {
                    list.append('"').append(name);
                }
                while (list.length() < 95) {
                    list.append(' ');
                }
                return list.toString();
            case "2":
                String name = query.get("nam");
                if (networks.containsKey(name) && networks.get(name).equals(query.get("pas"))) {
                    joined = name;
                    return "ok";
                }
                return "error";
            case "3":
                return mac;
            case "4":
                mac = mac.substring(0, 15) + query.get("mac");
                return "ok";
            case "5":
                return String.format("%3d", address);
            case "6":
                address = Integer.parseInt(query.get("ip").replace("*", ""));
                return "ok";
            case "7":
                return joined != null ? "ok" : "error";
            default:
                return "error";
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
