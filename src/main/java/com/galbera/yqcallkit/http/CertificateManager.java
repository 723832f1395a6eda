/*
 * Collects certificate bytes into a static list, read either from the assets/certs folder or from
 * any stream, and turns them into an SSL socket factory on an OkHttpClient builder. Certificates
 * must be added before apply runs, because apply returns without touching the builder when the
 * list is empty. The collected certificates are the only entries in the key store given to the
 * trust manager factory, so server certificates are checked against them instead of the system's
 * default trust store. Errors are printed and swallowed, and a failure before the final builder
 * call leaves the builder unchanged.
 */
package com.galbera.yqcallkit.http;

import android.content.Context;
import android.content.res.AssetManager;

import com.galbera.yqcallkit.util.Arrays;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class CertificateManager {

    private CertificateManager() {

    }

    private static CertificateManager sInstance;

    /**
     * 自定义证书数据
     */
    private static final ArrayList<byte[]> CERTIFICATES_DATA = new ArrayList<>();

    /**
     * 加载 assets/certs 目录下的所有证书
     *
     * @param context
     */
    public static CertificateManager initAssets(Context context) {
        AssetManager assets = context.getAssets();
        CertificateManager instance = CertificateManager.getInstance();
        try {
            // Only file names are listed, and each one is reopened with the folder prefix. A null
            // list is skipped.
            String[] list = assets.list("certs");
            if (list != null) {
                for (String name : list) {
                    // Each asset file becomes one certificate entry. Calling initAssets twice adds
                    // every file again, since the list is static.
                    instance.addCertificate(assets.open("certs/" + name));
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * 向证书管理器中添加证书
     *
     * @param stream
     */
    public synchronized void addCertificate(InputStream stream) {
        // A null stream adds nothing.
        if (stream != null) {
            try {
                ArrayList<byte[]> list = new ArrayList<>();
                int count = 0;
                int len;
                // Reads in chunks sized by available() until it reports 0, keeping each chunk and
                // a running total. For example, chunks of 500 and 300 bytes give a count of 800.
                while ((len = stream.available()) > 0) {
                    byte[] temp = new byte[len];
                    stream.read(temp);
                    list.add(temp);
                    count += len;
                }
                // Joins the chunks, in the order they were read, into one array of the total
                // length.
                byte[] temp = new byte[count];
                int pos = 0;
                for (byte[] sub : list) {
                    int length = sub.length;
                    System.arraycopy(sub, 0, temp, pos, length);
                    pos += length;
                }
                CERTIFICATES_DATA.add(temp);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Apply specified certificates to the OkHttpClient builder.
     */
    public void apply(OkHttpClient.Builder builder) {
        // Reads the shared static list, so this sees every certificate added so far through any
        // call.
        final ArrayList<byte[]> cache = CERTIFICATES_DATA;
        if (cache == null || cache.size() == 0) {
            return;
        }
        final ArrayList<InputStream> certificatesList = new ArrayList<>();
        if (cache != null && !cache.isEmpty()) {
            for (byte[] temp : cache) {
                // Each call wraps the stored bytes in fresh streams, so apply can run more than
                // once. The streams are closed after parsing.
                certificatesList.add(new ByteArrayInputStream(temp));
            }
        }
        sslSocketFactory(builder,certificatesList);
    }

    private void sslSocketFactory(OkHttpClient.Builder builder,List<InputStream> certificates) {
        try {
            //CertificateFactory用来证书生成
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            //Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null) yields an empty key store to fill.
            keyStore.load(null);
            try {
                for (int i = 0, size = certificates.size(); i < size; i++) {
                    InputStream certificate = certificates.get(i);
                    // The list index serves as the alias, for example "0" and "1", so aliases
                    // never collide even when the same certificate was added twice.
                    keyStore.setCertificateEntry(Integer.toString(i), certificateFactory.generateCertificate(certificate));
                    if (certificate != null) {
                        certificate.close();
                    }
                }

            }
            catch (IOException e) {
                e.printStackTrace();
            }
            //Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            //TrustManagerFactory是用于生成TrustManager(s)的，TrustManager用于鉴定对方身份
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
            // The trust managers are built from this key store alone.
            trustManagerFactory.init(keyStore);
            // Create an SSLContext that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The first trust manager goes to OkHttp together with the socket factory, while the
            // SSLContext below gets the whole array.
            X509TrustManager trustManager = (X509TrustManager) Arrays.safeGetArrayItem(trustManagerFactory.getTrustManagers(), 0);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            builder.sslSocketFactory(socketFactory, trustManager);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取证书管理器
     */
    public synchronized static CertificateManager getInstance() {
        // Lazily creates the single instance. Because the method is synchronized, concurrent first
        // calls receive the same object.
        if (sInstance == null) {
            sInstance = new CertificateManager();
        }
        return sInstance;
    }
}
