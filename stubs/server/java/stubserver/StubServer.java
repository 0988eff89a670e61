/*
 * Stand-in for the app's own server (tests and local runs only): HTTPS on 443 and HTTP on 80 for
 * the start, login, contacts and settings calls, and the IM websocket (SockJS + STOMP) on the same
 * HTTPS port. Its data live in memory (Store) and change with the calls.
 * Use: StubServer.start() / StubServer.stop(), or run main(). The test JVM reaches it through
 * -Djdk.net.hosts.file=stubs/server/hosts and trusts it through stubs/server/stub-truststore.jks.
 */
package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class StubServer {

    /** One HTTP request: path, query + form parameters, lower-case headers, cookies. */
    static class Req {
        String method, path;
        byte[] body = new byte[0];
        final Map<String, String> params = new HashMap<>(), headers = new HashMap<>(), cookies = new HashMap<>();

        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    private static StubServer running;
    final Store store = new Store();
    private final Api api = new Api(store);
    private final Im im = new Im(store);
    private final List<ServerSocket> listeners = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    /** Starts the server once (ports from snap.stub.https.port / snap.stub.http.port, default 443 / 80). */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            StubServer s = new StubServer();
            try {
                InetAddress host = InetAddress.getByName(System.getProperty("snap.stub.host", "127.0.0.1"));
                s.listen(bind(Integer.getInteger("snap.stub.https.port", 443), host), s.tls().getSocketFactory());
                s.listen(bind(Integer.getInteger("snap.stub.http.port", 80), host), null);
            } catch (Exception e) {
                s.close();
                throw e;
            }
            running = s;
        }
        return running;
    }

    /**
     * A listening socket on the port. A stopped server's socket is released only when its accept thread wakes (the
     * JDK defers the close to the thread blocked in accept), so a busy machine may still hold the port for a moment.
     */
    private static ServerSocket bind(int port, InetAddress host) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new ServerSocket(port, 50, host);
            } catch (java.net.BindException e) {
                if (i == 100) throw e;
                Thread.sleep(50);
            }
        }
    }

    public static synchronized void stop() {
        if (running != null) running.close();
        running = null;
    }

    /** For tests: a text from one user to another, sent as the sender's websocket sends it. */
    public static void say(String fromId, String toId, String text) {
        synchronized (running.store) {
            running.im.send(fromId, "/app/chat/single", Api.obj("message", Api.obj("msg", URLEncoder.encode(text, StandardCharsets.UTF_8)).toString(), "recipient", toId).toString());
        }
    }

    /** For tests: a private-chat text from one user to another, sent as the sender's websocket sends it. */
    public static void sayPrivately(String fromId, String toId, String text) {
        synchronized (running.store) {
            running.im.send(fromId, "/app/security/send", Api.obj("message", Api.obj("msg", URLEncoder.encode(text, StandardCharsets.UTF_8)).toString(), "recipient", toId).toString());
        }
    }

    /** For tests: a private-chat invitation from one user to another, sent as the inviter's websocket sends it. */
    public static void invite(String fromId, String toId) {
        synchronized (running.store) {
            running.im.send(fromId, "/app/security/invite/" + toId, Api.obj("message", Api.obj("msg", toId).toString(), "recipient", toId).toString());
        }
    }

    /** For tests: the user follows the official account, as the account's 关注 (publicaccount/follow) makes it. */
    public static void follow(String userId, String accountId) {
        synchronized (running.store) {
            running.store.official.follows.add(userId + "|" + accountId);
        }
    }

    /** For tests: the official account sends its followers a message, over their websockets as the server sends it. */
    public static void post(String accountId, String text) {
        synchronized (running.store) {
            running.store.official.post(accountId, text);
        }
    }

    /** For tests: the user's login on the device with this push token, past the login call's password check. */
    public static void loginOn(String userId, String devId) {
        synchronized (running.store) {
            running.api.signedIn(running.store.users.get(userId), devId);
        }
    }

    /** For tests: whether the user has a websocket open (online). */
    public static boolean online(String userId) {
        synchronized (running.store) {
            return running.im.status(userId) != 0;
        }
    }

    /** For tests: whether a websocket of the user listens to the messages of a group of this name. */
    public static boolean listensTo(String userId, String groupName) {
        synchronized (running.store) {
            for (Store.Group g : running.store.groups.values()) if (g.name.equals(groupName) && running.im.listens(userId, g.id)) return true;
            return false;
        }
    }

    /** For tests: the messages (JSON) delivered to a user and not yet confirmed by them. */
    public static List<String> waiting(String userId) {
        List<String> list = new ArrayList<>();
        synchronized (running.store) {
            for (Object m : running.store.unpushed.getOrDefault(userId, new ArrayList<>())) list.add(m.toString());
        }
        return list;
    }

    /** For tests: the push device id the user's app uploaded (device/id/save), or null. */
    public static String pushDevice(String userId) {
        synchronized (running.store) {
            return running.store.pushDevices.get(userId);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server up: https 443 / http 80; users zhangsan, lisi, wangwu, zhaoliu (password 123456)");
        Thread.currentThread().join();
    }

    private SSLContext tls() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("snap.stub.keystore", "stubs/server/stub-keystore.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        // The JDK's TLS classes set up their EC groups once per JVM; with Robolectric's Conscrypt in front
        // that fails (binary curves) and every later accept breaks, so they are set up without it first.
        Provider[] providers = Security.getProviders();
        int at = Arrays.asList(providers).indexOf(Security.getProvider("Conscrypt"));
        if (at >= 0) Security.removeProvider("Conscrypt");
        try {
            ctx.createSSLEngine().getSession();
        } finally {
            if (at >= 0) Security.insertProviderAt(providers[at], at + 1);
        }
        return ctx;
    }

    /** Accepts connections; with tls, each speaks TLS over the accepted TCP socket. */
    private void listen(ServerSocket ss, SSLSocketFactory tls) {
        listeners.add(ss);
        pool.execute(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket s = ss.accept();
                    pool.execute(() -> serve(s, tls));
                } catch (IOException | RejectedExecutionException e) {
                    // closed by stop(), or a connection accepted as stop() shut the pool
                }
            }
        });
    }

    private void close() {
        for (ServerSocket ss : listeners) {
            try {
                ss.close();
            } catch (IOException ignored) {
            }
        }
        im.closeAll();
        pool.shutdownNow();
    }

    private void serve(Socket tcp, SSLSocketFactory tls) {
        try (Socket socket = tls == null ? tcp : tls.createSocket(tcp, null, tcp.getPort(), true)) {
            if (socket instanceof SSLSocket) ((SSLSocket) socket).setUseClientMode(false);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            Req r = read(in);
            if (r == null) return;
            if ("websocket".equalsIgnoreCase(r.headers.get("upgrade"))) {
                im.serve(r, in, out, tcp);
                return;
            }
            Api.Resp resp;
            synchronized (store) {
                resp = api.handle(r);
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 " + resp.status + " " + (resp.status == 200 ? "OK" : "Error") + "\r\n");
            head.append("Content-Type: ").append(resp.type).append("\r\nContent-Length: ").append(resp.body.length)
                    .append("\r\nConnection: close\r\n");
            for (String c : resp.cookies) head.append("Set-Cookie: ").append(c).append("\r\n");
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            out.write(resp.body);
            out.flush();
        } catch (Exception e) {
            // a client that goes away mid-request needs no answer
        }
    }

    private static Req read(InputStream in) throws IOException {
        String line = line(in);
        if (line == null || line.isEmpty()) return null;
        Req r = new Req();
        String[] parts = line.split(" ");
        r.method = parts[0];
        String target = parts[1];
        int q = target.indexOf('?');
        r.path = q < 0 ? target : target.substring(0, q);
        if (q >= 0) form(target.substring(q + 1), r.params);
        for (String h; (h = line(in)) != null && !h.isEmpty(); ) {
            int c = h.indexOf(':');
            if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
        }
        // the websocket client of the app sends its cookies as "[a=1;b=2]"
        for (String c : r.headers.getOrDefault("cookie", "").replace("[", "").replace("]", "").split(";")) {
            int e = c.indexOf('=');
            if (e > 0) r.cookies.put(c.substring(0, e).trim(), c.substring(e + 1).trim());
        }
        int len = Integer.parseInt(r.headers.getOrDefault("content-length", "0"));
        byte[] body = new byte[len];
        for (int n = 0; n < len; ) {
            int k = in.read(body, n, len - n);
            if (k < 0) break;
            n += k;
        }
        r.body = body;
        if (r.headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        for (String p : s.split("&")) {
            int e = p.indexOf('=');
            if (e > 0) into.put(URLDecoder.decode(p.substring(0, e), StandardCharsets.UTF_8),
                    URLDecoder.decode(p.substring(e + 1), StandardCharsets.UTF_8));
        }
    }

    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) return b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
            if (c != '\r') b.write(c);
        }
        return b.toString(StandardCharsets.UTF_8);
    }
}
