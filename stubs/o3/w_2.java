// Stand-in for the app's minified HTTP client type: hands every call on to OkHttp.
package o3;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class w_2 extends OkHttpClient {
    w_2(OkHttpClient.Builder builder) {
        super(builder);
    }

    /** Builder. */
    public static class a_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** Sets the TLS socket factory and the trust manager behind it. */
        public a_2 I(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            return this;
        }

        /** Builds the client. */
        public w_2 a() {
            return new w_2(builder);
        }
    }
}
