/*
 * Builds an OkHttp client whose TLS layer checks server certificates with the platform's default
 * trust managers. Any setup failure is rethrown as a RuntimeException.
 */
package app.audio;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public abstract class UnsafeHttpClients {

    public static OkHttpClient createUnsafeClient() {
        try {
            // Platform default trust store, so server certificates are verified
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        SSLContext sslContext = SSLContext.getInstance("SSL");
        // No key managers are given, so no client certificate is offered.
        sslContext.init(null, trustManagers, new SecureRandom());

        // OkHttp takes the X509 trust manager alongside the socket factory, and the first default
        // one is cast to that type.
        return new OkHttpClient.Builder()
                .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0])
                .build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
