// Stand-in for the app's remote servers, for runs and tests: a local HTTP proxy that answers every
// host the app calls from the records in a data folder (http directly, https through CONNECT).
package stubserver;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private static final char[] PASSWORD = "changeit".toCharArray();

    private final ServerSocket server;
    private final SSLSocketFactory tls;
    private final DataStore data;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    private StubServer(File dataDir, int port, File keystore) throws Exception {
        data = new DataStore(dataDir);
        handlers.put("mobile.portal.example", new PortalHandler(data));
        handlers.put("onlinepajak.surakarta.go.id", new TaxHandler(data));
        handlers.put("tax.example", new TaxHandler(data));
        handlers.put("tax-portal.example", new TaxHandler(data));
        handlers.put("tax-service.example", new TaxHandler(data));
        handlers.put("203.0.113.10", new LevyHandler(data));
        handlers.put("antrian.mpp.surakarta.go.id", new QueueHandler(data));
        handlers.put("points-service.example", new PointsHandler(data));
        handlers.put("perijinanonline.surakarta.go.id", new PermitHandler(data));
        handlers.put("api.city.example", new HospitalHandler(data));
        handlers.put("pihps.surakarta.go.id", new PriceApiHandler(data));
        handlers.put("price-data.example", new PriceApiHandler(data));
        handlers.put("prices.example", new PriceApiHandler(data));
        handlers.put("hargapangan.id", new HargaPanganHandler(data));
        handlers.put("devel.dashboard.example", new DashboardHandler(data));
        handlers.put("staging.example", new DashboardHandler(data));
        handlers.put("dashboard.surakarta.go.id", new DashboardHandler(data));
        handlers.put("apbd.surakarta.go.id", new ApbdHandler(data));
        Handler members = new MemberHandler(data), events = new EventHandler(data);
        handlers.put("services.example", members);
        handlers.put("mobile.services.example", members);
        handlers.put("members.example", members);
        handlers.put("nik-check.example", new NikHandler(data));
        handlers.put("registration.example", events);
        handlers.put("hotels.example", events);
        handlers.put("uploads.example", events);
        handlers.put("portal.example", new NotificationHandler(data));
        handlers.put("trip-api.example", new TripHandler(data));
        Handler trips = new TripHandler(data), dashboard = new DashboardHandler(data);
        // api.example holds both the trip plans (/solonew/index.php) and the dashboard services.
        handlers.put("api.example", req -> req.path.startsWith("/solonew/") ? trips.handle(req) : dashboard.handle(req));
        handlers.put("catalog.example", new CatalogHandler(data));
        handlers.put("jobportal.example", new JobPortalHandler(data));
        handlers.put("jobs.example", new JobPortalHandler(data));
        handlers.put("radio-stream.example", new RadioStreamHandler(data));
        handlers.put("surakarta.go.id", new RssHandler(data));
        handlers.put("www.solopos.com", new RssHandler(data));
        handlers.put("joglosemarnews.com", new RssHandler(data));
        handlers.put("solo.tribunnews.com", new RssHandler(data));
        handlers.put("radarsolo.jawapos.com", new RssHandler(data));
        handlers.put("api.magazine-portal.example", new MagazineHandler(data));
        handlers.put("www.googleapis.com", new YouTubeHandler(data));
        handlers.put("adisumarmo-airport.com", new FidsHandler(data));
        handlers.put("api.openweathermap.org", new WeatherHandler(data));
        ComplaintsHandler complaints = new ComplaintsHandler(data);
        handlers.put("complaints.example", complaints);
        handlers.put("aspirasi.example", complaints);
        handlers.put("pengaduanmasyarakat.surakarta.go.id", complaints);
        handlers.put("reports.example", new ReportsHandler(data, complaints));
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        tls = context.getSocketFactory();
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static StubServer start(File dataDir, int port, File keystore) throws Exception {
        final StubServer s = new StubServer(dataDir, port, keystore);
        s.pool.execute(s::acceptLoop);
        return s;
    }

    public int port() {
        return server.getLocalPort();
    }

    public DataStore data() {
        return data;
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("usage: StubServer DATA_DIR PORT KEYSTORE");
            System.exit(2);
        }
        StubServer s = start(new File(args[0]), Integer.parseInt(args[1]), new File(args[2]));
        System.out.println("stub server on port " + s.port());
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                pool.execute(() -> serve(socket));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    // ---- routing ----

    private void serve(Socket socket) {
        // Each connection carries one request and is then closed, unlike the persistent
        // connections HTTP/1.1 uses by default; write sends Connection: close to say so.
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return;
            }
            // A CONNECT for any host is answered 200 without opening a tunnel to that host, unlike
            // a real proxy, which relays the bytes onward; TLS ends here with the certificate from
            // the keystore, so the client must accept that certificate for the handshake to
            // succeed.
            if (line.startsWith("CONNECT ")) {
                readHeaders(in);
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                s.getOutputStream().flush();
                String host = line.split(" ")[1].replaceFirst(":\\d+$", "");
                try (SSLSocket ssl = (SSLSocket) tls.createSocket(s, host, s.getPort(), true)) {
                    ssl.setUseClientMode(false);
                    InputStream sin = ssl.getInputStream();
                    write(ssl.getOutputStream(), answer(parse(readLine(sin), sin, host)));
                }
            } else {
                write(s.getOutputStream(), answer(parse(line, in, null)));
            }
        } catch (IOException | RuntimeException e) {
            // the client went away or sent no proper request
        }
    }

    private HttpResponse answer(HttpRequest req) {
        try {
            String p = req.path.toLowerCase();
            if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif")) {
                return HttpResponse.png();
            }
            Handler handler = handlers.get(req.host);
            if (handler == null) {
                return HttpResponse.status(404, "{\"status\":false,\"message\":\"unknown host\"}");
            }
            return handler.handle(req);
        } catch (Exception e) {
            return HttpResponse.status(500, "{\"status\":false,\"message\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    /** Reads the rest of a request after its request line; host is null unless known from CONNECT. */
    private static HttpRequest parse(String requestLine, InputStream in, String host) throws IOException {
        if (requestLine == null) {
            throw new IOException("no request");
        }
        String[] parts = requestLine.split(" ");
        String target = parts[1];
        Map<String, String> headers = readHeaders(in);
        int scheme = target.indexOf("://");
        if (scheme >= 0) {
            int slash = target.indexOf('/', scheme + 3);
            host = target.substring(scheme + 3, slash < 0 ? target.length() : slash);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        if (host == null) {
            // Without a Host header the host becomes "" and the request gets the unknown-host 404,
            // where HTTP/1.1 asks a server to answer 400.
            host = headers.containsKey("host") ? headers.get("host") : "";
        }
        host = host.replaceFirst(":\\d+$", "").toLowerCase();
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        // The body is read by Content-Length only; a chunked Transfer-Encoding body, which
        // HTTP/1.1 permits for requests, is not decoded and reads as empty.
        byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length").trim()) : 0];
        for (int n = 0, r; n < body.length; n += r) {
            if ((r = in.read(body, n, body.length - n)) < 0) {
                throw new IOException("body cut short");
            }
        }
        String text = new String(body, StandardCharsets.UTF_8);
        String type = headers.containsKey("content-type") ? headers.get("content-type") : "";
        Map<String, String> form = type.startsWith("application/x-www-form-urlencoded") ? decode(text) : new LinkedHashMap<String, String>();
        return new HttpRequest(parts[0], host, path, decode(q < 0 ? "" : target.substring(q + 1)), headers, form, text);
    }

    private static Map<String, String> decode(String pairs) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : pairs.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                // A header sent twice keeps only its last value, while HTTP treats repeated fields
                // as one comma-joined list.
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    /** One CRLF-ended line, read byte by byte so nothing past it is consumed (the TLS handshake follows CONNECT). */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                return line.size() == 0 ? null : line.toString("ISO-8859-1");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("ISO-8859-1");
    }

    private static void write(OutputStream out, HttpResponse res) throws IOException {
        // The reason phrase is only "OK" below 400 and "Error" from 400 up, not the standard
        // phrase for each code; HTTP clients go by the number.
        String head = "HTTP/1.1 " + res.status + (res.status < 400 ? " OK" : " Error") + "\r\n"
                + "Content-Type: " + res.contentType + "\r\n"
                + "Content-Length: " + res.body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(res.body);
        out.flush();
    }
}
