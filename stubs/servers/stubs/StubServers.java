// Starts the stand-ins for the hosts that the app names, once, in the JVM that runs the app:
// the back end and the push server on 127.0.0.1:80, the back end and the URL shortener on
// 127.0.0.1:443 (HTTPS, with the certificate the build makes in target/stubs.p12). stubs/hosts
// points the names here.
package stubs;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) return;
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        Backend backend = new Backend(Paths.get("stubs/backend.json"), Paths.get("src/main/res/drawable/ic_launcher.png"));
        http.createContext("/Androidapp/", backend);
        http.createContext("/uploads/offer/", backend);
        http.createContext("/Androidapp/push/", new PushServer());
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/Androidapp/", backend);
        https.createContext("/urlshortener/v1/url", new UrlShortener());
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        started = true;
    }
}
