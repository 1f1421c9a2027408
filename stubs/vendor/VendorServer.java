/*
 * Stand-in for the vendor's web servers (smart.devices.example, relay-server.example,
 * device-server.example, smart.device-vendor.example), which cannot be reached here. It listens on
 * 127.0.0.1 and works as the JVM's HTTP proxy: a test points http.proxyHost/http.proxyPort and
 * https.proxyHost/https.proxyPort at it, so the app's own URLs stay as they are. For https it
 * answers CONNECT with 200 and then speaks TLS on that socket with the key pair that the build
 * makes with keytool (target/vendor.p12).
 *
 * It answers by path:
 * - /endpoint.php, the activation check, a licence check: it always refuses (login_ok "false").
 * - .../save_rele_state.php records the relay states per serial; show_rele_server.php,
 *   show_rele_live.php and show_rele_state.php list what was recorded for that serial. The relay
 *   cloud commands other machines; this keeps the states only.
 * - /internet_temp/ask_temp.php lists the readings handed to it with reading() for that serial.
 */
package vendor;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorServer implements AutoCloseable {
    public static final String KEYSTORE = "target/vendor.p12";
    public static final char[] PASSWORD = "changeit".toCharArray();

    private final String appVer;
    private final ServerSocket server;
    private final SSLContext tls;
    /** Per serial, the relay states saved: kilid_a, kilid_b, date, time. */
    private final Map<String, List<String[]>> states = new HashMap<>();
    /** Per serial, the thermometer readings: date, time, temp, wet. */
    private final Map<String, List<String[]>> readings = new HashMap<>();
    /** The paths asked for, in order. */
    public final List<String> asked = new ArrayList<>();

    public VendorServer(String appVer) throws Exception {
        this.appVer = appVer;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD);
        tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "vendor-server");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Points this JVM's http and https proxies at the stand-in. */
    public void proxyThisJvm() {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
        }
    }

    public synchronized void reading(String serial, String date, String time, String temp, String wet) {
        readings.computeIfAbsent(serial, s -> new ArrayList<>()).add(new String[]{date, time, temp, wet});
    }

    public synchronized List<String[]> states(String serial) {
        return new ArrayList<>(states.getOrDefault(serial, new ArrayList<>()));
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                Thread serve = new Thread(() -> serve(client), "vendor-client");
                serve.setDaemon(true);
                serve.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String[] request = head(in);
            if (request[0].equals("CONNECT")) {
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket, "127.0.0.1", socket.getPort(), true);
                secure.setUseClientMode(false);
                try (SSLSocket inner = secure) {
                    answer(inner, head(new BufferedReader(new InputStreamReader(inner.getInputStream(), StandardCharsets.UTF_8)))[1]);
                }
            } else {
                answer(socket, request[1]);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /** Reads the request line and headers; returns the method and target. */
    private static String[] head(BufferedReader in) throws IOException {
        String[] line = in.readLine().split(" ");
        for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
        }
        return line;
    }

    private void answer(Socket socket, String target) throws IOException, JSONException {
        URI uri = URI.create(target);
        Map<String, String> query = new LinkedHashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        String path = uri.getPath();
        String body;
        synchronized (this) {
            asked.add(path);
            body = route(path, query);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(((body.isEmpty() ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK")
                + "\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    private String route(String path, Map<String, String> query) throws JSONException {
        String serial = query.getOrDefault("serial", "");
        LocalDateTime now = LocalDateTime.now();
        if (path.equals("/endpoint.php")) {
            return new JSONObject().put("serial", serial).put("ramz", query.getOrDefault("ramz", ""))
                    .put("adress", "").put("phon_id", query.getOrDefault("phon_id", ""))
                    .put("login_ok", "false").put("phon_id_ok", "false")
                    .put("actived_year", "").put("actived_month", "").put("actived_day", "")
                    .put("now_year", String.valueOf(now.getYear())).put("now_month", String.valueOf(now.getMonthValue()))
                    .put("now_day", String.valueOf(now.getDayOfMonth()))
                    .put("version_recived", appVer).put("first_install", "new").toString();
        }
        if (path.endsWith("/save_rele_state.php")) {
            states.computeIfAbsent(serial, s -> new ArrayList<>()).add(new String[]{query.getOrDefault("kilid_a", ""),
                    query.getOrDefault("kilid_b", ""), now.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")),
                    now.format(DateTimeFormatter.ofPattern("HH:mm:ss"))});
            return new JSONObject().put("app_ver", appVer).put("answer", "ok").put("key", "779").toString();
        }
        if (path.endsWith("/show_rele_server.php") || path.endsWith("/show_rele_live.php") || path.endsWith("/show_rele_state.php")) {
            JSONArray all = new JSONArray();
            for (String[] state : states.getOrDefault(serial, new ArrayList<>())) {
                all.put(new JSONObject().put("kilid_a", state[0]).put("kilid_b", state[1]).put("date", state[2]).put("time", state[3]));
            }
            return new JSONObject().put("all_data", all).toString();
        }
        if (path.equals("/internet_temp/ask_temp.php")) {
            List<String> dates = new ArrayList<>();
            JSONArray dateArray = new JSONArray();
            JSONArray all = new JSONArray();
            for (String[] reading : readings.getOrDefault(serial, new ArrayList<>())) {
                if (!dates.contains(reading[0])) {
                    dateArray.put(new JSONObject().put("date" + dates.size(), reading[0]));
                    dates.add(reading[0]);
                }
                all.put(new JSONObject().put("temp", reading[2]).put("wet", reading[3]).put("time", reading[1])
                        .put("date", "date" + dates.indexOf(reading[0])));
            }
            return new JSONObject().put("app_ver", appVer).put("date_array", dateArray).put("all_data", all).toString();
        }
        return "";
    }
}
