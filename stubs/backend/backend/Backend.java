/*
 * Stand-in for the centre's backend (the PHP scripts under app/, appadmin/, belajar/, gojar/ and
 * the site root). A small HTTP server on 127.0.0.1 that the app's JVM uses as its HTTP and HTTPS
 * proxy: it takes absolute-form requests and CONNECT tunnels (answered with TLS under a
 * certificate that keytool makes at start), routes them by path whatever the host, and answers
 * from the data loaded from stubs/seed.txt. Unknown paths answer 404.
 */
package backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class Backend {

    /** The https hosts the app fetches from (api.whatsapp.com, play.google.com, youtu.be are only opened as intents). */
    static final String[] HTTPS_HOSTS = {"bimbel.example", "bimbelcontoh.example", "api-one.example", "tutor-service.example",
            "admin.example", "server.example", "results-service.example", "bimbel-server.example", "service.example"};

    private static final String PASSWORD = "backend";
    /** Set once per JVM: the folder of the keystore and truststore (Robolectric may load this class more than once). */
    private static final String KEYSTORE_PROPERTY = "backend.keystore";

    public interface Route {
        Response handle(Request q) throws Exception;
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final Object LOCK = new Object();
    private static volatile Data data;
    private static ServerSocket server;
    private static SSLSocketFactory tls;

    private Backend() {
    }

    /** Starts the server once (per class loader), and points this JVM's HTTP and HTTPS at it; returns its port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                File dir = certificate();
                tls = context(new File(dir, "server.p12"), true).getSocketFactory();
                HttpsURLConnection.setDefaultSSLSocketFactory(context(new File(dir, "trust.p12"), false).getSocketFactory());
                reset();
                ROUTES.clear();
                CoreRoutes.register();
                PublicRoutes.register();
                AdminRoutes.register();
                TutorRoutes.register();
                StudentRoutes.register();
                server = bind(Integer.getInteger("backend.port", 0));
                Thread t = new Thread(Backend::accept, "backend");
                t.setDaemon(true);
                t.start();
            } catch (Exception e) {
                throw new IllegalStateException("backend did not start: " + e, e);
            }
        }
        int port = server.getLocalPort();
        String p = String.valueOf(port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", p);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", p);
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    /** Registers the answer for a path (no leading slash, no query), e.g. "app/jsonceknomor.php". */
    public static void route(String path, Route r) {
        ROUTES.put(path, r);
    }

    public static Data data() {
        return data;
    }

    /** Reloads the data from the seed file, dropping what requests wrote (TestBackend.start() does it for each test). */
    public static void reset() {
        try {
            Data fresh = Data.load(seedFile());
            synchronized (LOCK) {
                data = fresh;
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend seed not read: " + e, e);
        }
    }

    private static ServerSocket bind(int port) throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        try {
            return new ServerSocket(port, 50, local);
        } catch (BindException e) {
            if (port == 0) {
                throw e;
            }
            return new ServerSocket(0, 50, local); // the given port is held by this JVM's other class loader
        }
    }

    private static File seedFile() {
        String s = System.getProperty("backend.seed");
        return new File(s != null ? s : "stubs/seed.txt");
    }

    /** Makes the self-signed certificate and the truststore once per JVM, and sets javax.net.ssl.trustStore. */
    private static File certificate() throws Exception {
        String made = System.getProperty(KEYSTORE_PROPERTY);
        if (made != null) {
            return new File(made);
        }
        File dir = Files.createTempDirectory("backend-tls").toFile();
        File keys = new File(dir, "server.p12");
        File trust = new File(dir, "trust.p12");
        dir.deleteOnExit();
        keys.deleteOnExit();
        trust.deleteOnExit();
        StringBuilder san = new StringBuilder("SAN=dns:localhost");
        for (String h : HTTPS_HOSTS) {
            san.append(",dns:").append(h);
        }
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=" + HTTPS_HOSTS[0] + ", O=Backend stand-in", "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyStore ts = KeyStore.getInstance("PKCS12");
        ts.load(null, null);
        ts.setCertificateEntry("backend", ks.getCertificate("backend"));
        try (OutputStream o = new FileOutputStream(trust)) {
            ts.store(o, PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty(KEYSTORE_PROPERTY, dir.getPath());
        return dir;
    }

    private static SSLContext context(File store, boolean server) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        SSLContext c = SSLContext.getInstance("TLS");
        if (server) {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            c.init(kmf.getKeyManagers(), null, null);
        } else {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            c.init(null, tmf.getTrustManagers(), null);
        }
        return c;
    }

    private static void accept() {
        while (true) {
            try {
                final Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "backend-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket plain) {
        try (Socket s = plain) {
            s.setSoTimeout(60000);
            Request q = Request.read(s.getInputStream());
            if (q == null) {
                return;
            }
            if (q.method().equals("CONNECT")) {
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                String host = q.target().replaceAll(":\\d+$", "");
                try (SSLSocket t = (SSLSocket) tls.createSocket(s, host, 443, true)) {
                    t.setUseClientMode(false);
                    Request inner = Request.read(t.getInputStream());
                    if (inner != null) {
                        answer(inner, t.getOutputStream());
                    }
                }
            } else {
                answer(q, s.getOutputStream());
            }
        } catch (IOException e) {
            if (Boolean.getBoolean("backend.log")) {
                System.err.println("backend: " + e);
            }
        }
    }

    private static void answer(Request q, OutputStream out) throws IOException {
        Response r;
        Route route = ROUTES.get(q.path());
        if (route == null) {
            r = Response.notFound(q.path());
        } else {
            try {
                synchronized (LOCK) {
                    r = route.handle(q);
                }
            } catch (Exception e) {
                e.printStackTrace();
                r = Response.error(e);
            }
        }
        if (Boolean.getBoolean("backend.log") || r.status() != 200) {
            System.err.println("backend: " + q.method() + " " + q.target() + " -> " + r.status());
        }
        r.write(out);
    }
}
