// Stand-in for the servers the app talks to (backend REST/OData, identity server, cloud discovery,
// feedback relay, live-update hub), kept in memory and seeded from stubs/server-seed.json. This file is
// the entry point and a small HTTP/1.1 server on loopback: plain HTTP on one port, HTTPS with a
// self-signed certificate on a second one.
package com.talsavio.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.SSLServerSocket;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class StubServer {
    static final Gson GSON = new Gson();
    /** First path segments that start a route; anything before them (a tenant prefix) is skipped. */
    private static final Set<String> ROOTS = Set.of("odata", "api", "account", "forms", "tasks", "identity", "identity_",
            "signalr", "discovery_", "cloud", "send_feedback", "portal_", "files");

    final Store store;
    final Hub hub;
    private final Backend backend;
    private final Identity identity;
    private ExecutorService pool = newPool();
    private final HeldCertificate certificate = new HeldCertificate.Builder()
            .commonName("localhost").addSubjectAlternativeName("localhost")
            .addSubjectAlternativeName("127.0.0.1").build();
    private ServerSocket plain;
    private ServerSocket secure;

    public StubServer(Path seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
        store = new Store(seed);
        hub = new Hub(this);
        backend = new Backend(this);
        identity = new Identity(this);
    }

    /** Seed from -Dstub.seed, else stubs/server-seed.json relative to the working directory (the repo root). */
    public StubServer() throws IOException {
        this(Paths.get(System.getProperty("stub.seed", "stubs/server-seed.json")));
    }

    private static ExecutorService newPool() {
        return Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
    }

    /** Starts plain HTTP on 127.0.0.1:port (0 = a free port) and HTTPS on a second free port (after stop(), the
     * same one again, so a client that knew the server finds it back); returns the HTTP base URL. */
    public synchronized String start(int port) throws IOException {
        if (pool.isShutdown()) pool = newPool();
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        plain = new ServerSocket(port, 50, loopback);
        HandshakeCertificates tls = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        secure = tls.sslContext().getServerSocketFactory().createServerSocket(secure == null ? 0 : secure.getLocalPort(), 50, loopback);
        ((SSLServerSocket) secure).setEnabledProtocols(new String[] {"TLSv1.2", "TLSv1.3"});
        accept(plain, false);
        accept(secure, true);
        backend.startClock();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + plain.getLocalPort();
    }

    public String httpsUrl() {
        return "https://127.0.0.1:" + secure.getLocalPort();
    }

    /** The self-signed certificate the HTTPS port presents, for a client that wants to trust it. */
    public X509Certificate certificate() {
        return certificate.certificate();
    }

    /** A copy of the stored rows of one set (e.g. "Feedback", "Jobs", "PasswordResets"), for tests that check what the app sent. */
    public List<JsonObject> rows(String set) {
        synchronized (store) {
            return new java.util.ArrayList<>(store.set(set));
        }
    }

    /** Changes a "config" value of the seed while running, e.g. maintenance, jobRunSeconds, ssoTokenSeconds. */
    public void configure(String key, String value) {
        synchronized (store) {
            store.seed.getAsJsonObject("config").addProperty(key, value);
        }
    }

    public synchronized void stop() {
        try {
            if (plain != null) plain.close();
            if (secure != null) secure.close();
        } catch (IOException ignored) {
            // already closed
        }
        backend.stopClock();
        hub.closeAll();
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = args.length > 1 ? new StubServer(Paths.get(args[1])) : new StubServer();
        server.start(port);
        System.out.println("Stub servers listening on " + server.baseUrl() + " and " + server.httpsUrl()
                + " (identity: <url>/identity, cloud environment: <url>, feedback relay: <url>)");
        Thread.currentThread().join();
    }

    private void accept(ServerSocket socket, boolean tls) {
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    pool.execute(() -> serve(s, tls));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private void serve(Socket socket, boolean tls) {
        try (socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                Req req = Req.read(in, out, socket, tls);
                if (req == null) return;
                Res res;
                try {
                    res = route(req);
                } catch (IllegalArgumentException | IllegalStateException | com.google.gson.JsonParseException
                         | NullPointerException e) { // a body or $filter that is not what the endpoint takes
                    res = Res.error(400, e.toString());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    res = Res.error(500, e.toString());
                }
                if (res == Res.TAKEN) return;
                res.write(out, req.method.equals("HEAD"));
                // The request's HTTP version is never read, so an HTTP/1.0 client, whose
                // connection the standard closes after each response by default, is kept open here
                // unless it sends Connection: close.
                if ("close".equalsIgnoreCase(req.header("connection"))) return;
            }
        } catch (IOException e) {
            // client went away
        }
    }

    private Res route(Req req) {
        List<String> segs = Arrays.asList(req.path.replaceAll("^/+|/+$", "").split("/"));
        int i = 0;
        while (i < segs.size() && !ROOTS.contains(segs.get(i))) i++;
        if (i == segs.size()) return Res.error(404, "No route for " + req.path);
        List<String> rest = segs.subList(i, segs.size());
        switch (rest.get(0)) {
            case "identity":
            case "identity_":
            case "discovery_":
            case "cloud":
            case "send_feedback":
                return identity.handle(req, rest);
            case "signalr":
                return hub.handle(req, rest);
            default:
                return backend.handle(req, rest);
        }
    }

    /** One parsed request; the socket streams stay open for handlers that take over the connection. */
    static final class Req {
        String method;
        String path;
        String query = "";
        boolean tls;
        final Map<String, String> headers = new HashMap<>();
        Map<String, String> params;
        byte[] body = new byte[0];
        Socket socket;
        InputStream in;
        OutputStream out;

        static Req read(InputStream in, OutputStream out, Socket socket, boolean tls) throws IOException {
            String line = readLine(in);
            while (line != null && line.isEmpty()) line = readLine(in);
            if (line == null) return null;
            String[] parts = line.split(" ");
            Req r = new Req();
            r.method = parts[0];
            String target = parts.length > 1 ? parts[1] : "/";
            int q = target.indexOf('?');
            r.path = decode(q < 0 ? target : target.substring(0, q));
            if (q >= 0) r.query = target.substring(q + 1);
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int c = h.indexOf(':');
                if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
            }
            // An Expect: 100-continue header gets no interim 100 Continue reply before the body is
            // read, so a client that holds back its body until it sees that reply sends it only
            // after its own wait runs out.
            String length = r.header("content-length");
            if (length != null) {
                r.body = in.readNBytes(Integer.parseInt(length));
            } else if ("chunked".equalsIgnoreCase(r.header("transfer-encoding"))) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                    body.write(in.readNBytes(n));
                }
                while (!readLine(in).isEmpty()) { /* trailers */ }
                r.body = body.toByteArray();
            }
            r.socket = socket;
            r.in = in;
            r.out = out;
            r.tls = tls;
            return r;
        }

        private static String readLine(InputStream in) throws IOException {
            StringBuilder sb = new StringBuilder();
            for (int c; (c = in.read()) != '\n'; ) {
                if (c < 0) return sb.length() == 0 ? null : sb.toString();
                if (c != '\r') sb.append((char) c);
            }
            return sb.toString();
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /** Query parameters, and form fields of a url-encoded body. */
        String param(String name) {
            if (params == null) {
                params = parseForm(query, false);
                String type = header("content-type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) params.putAll(parseForm(text(), true));
            }
            return params.get(name);
        }

        int intParam(String name, int fallback) {
            String v = param(name);
            return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonObject json() {
            JsonElement e = body.length == 0 ? null : JsonParser.parseString(text());
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** This server's own address as the client reached it. */
        String base() {
            String host = header("host");
            return (tls ? "https://" : "http://") + (host != null ? host : "127.0.0.1:" + socket.getLocalPort());
        }

        /** Form bodies write a space as '+'; this app's query strings keep '+' literal. */
        static Map<String, String> parseForm(String s, boolean plusIsSpace) {
            Map<String, String> map = new LinkedHashMap<>();
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                if (plusIsSpace) pair = pair.replace('+', ' ');
                int e = pair.indexOf('=');
                map.put(decode(e < 0 ? pair : pair.substring(0, e)), e < 0 ? "" : decode(pair.substring(e + 1)));
            }
            return map;
        }

        static String decode(String s) {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8).replace("%2B", "+");
        }
    }

    /** A complete response; TAKEN means the handler wrote to the socket itself. */
    static final class Res {
        static final Res TAKEN = new Res(0, null, null);
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Res json(int code, Object value) {
            String text = value instanceof JsonElement ? value.toString() : GSON.toJson(value);
            return new Res(code, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Res ok(Object value) {
            return json(200, value);
        }

        static Res text(int code, String type, String text) {
            return new Res(code, type, text.getBytes(StandardCharsets.UTF_8));
        }

        static Res empty(int code) {
            return new Res(code, null, new byte[0]);
        }

        static Res error(int code, String message) {
            return error(code, 0, message);
        }

        /** The error body the app reads: message, errorCode (0: none) and statusCode. */
        static Res error(int code, int errorCode, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("message", message);
            o.addProperty("errorCode", errorCode);
            o.addProperty("statusCode", code);
            return json(code, o);
        }

        Res header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        void write(OutputStream out, boolean head) throws IOException {
            StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(code).append(code < 400 ? " OK" : " Error").append("\r\n");
            if (type != null) sb.append("Content-Type: ").append(type).append("\r\n");
            headers.forEach((k, v) -> sb.append(k).append(": ").append(v).append("\r\n"));
            sb.append("Content-Length: ").append(body.length).append("\r\n\r\n");
            out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!head && code != 204 && code != 304) out.write(body);
            out.flush();
        }
    }
}
