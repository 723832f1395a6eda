/*
 * Checks that CertificateManager.initAssets makes the kit's OkHttp client trust a certificate
 * shipped in assets. A local HTTPS server is built with that certificate and its key. The server
 * echoes the request method, so the test can confirm that GET is kept.
 */
package com.galbera.yqcallkit.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CertificateManagerTest {

    /** The EC key of the self-signed certificate for 127.0.0.1 in assets/certs. */
    private static final String SERVER_KEY =
            "MEECAQAwEwYHKoZIzj0CAQYIKoZIzj0DAQcEJzAlAgEBBCA9dMHf1mvGF/eqUAXBKlMEaZ18WJBmvzRTRfNEARzCAQ==";

    private static HttpsServer startServer(Certificate certificate) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // load(null) starts an empty keystore, and the key entry uses an empty password, which the
        // key manager is given as well.
        keyStore.load(null);
        keyStore.setKeyEntry("server", KeyFactory.getInstance("EC")
                        .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(SERVER_KEY))),
                new char[0], new Certificate[] {certificate});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, new char[0]);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null trust managers and random source; only the server's own key is needed here.
        ssl.init(keyManagers.getKeyManagers(), null, null);

        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // Answers every path with the request method's name as the body.
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestMethod().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void kitClientTrustsAServerSignedByAnAssetCertificateAndKeepsTheMethod() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Certificate certificate;
        try (InputStream in = app.getAssets().open("certs/127.0.0.1.pem")) {
            certificate = CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        HttpsServer server = startServer(certificate);
        try {
            // Must run before the client is fetched so that the asset certificate is trusted;
            // otherwise the handshake to the self-signed server fails.
            CertificateManager.initAssets(app);
            String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/";

            try (Response response = HttpUtils.getDefaultOkHttpClient()
                    .newCall(new Request.Builder().url(url).build()).execute()) {
                // "GET" shows that the TLS handshake worked and the method arrived unchanged.
                assertEquals("GET", response.body().string());
            }
            // The HttpUtils log tag must stay empty, so the client logged nothing during the call.
            assertTrue(ShadowLog.getLogsForTag("HttpUtils").isEmpty());
        } finally {
            server.stop(0);
        }
    }
}
