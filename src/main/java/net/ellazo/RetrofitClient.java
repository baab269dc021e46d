/*
 * Lazily builds the shared Retrofit used for API calls, on an OkHttp client whose TLS uses the
 * platform's default trust store and whose hostname check defers to the system verifier.
 * getRetrofit is synchronized, so the client is built once. If building fails it returns null, and
 * the next call tries again. No call adapter is added, so services return plain Call objects,
 * which fits callbacks such as ApiCallback.
 */
package net.ellazo;

import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 客户端构建
 * 懒加载管理 Retrofit 实例，
 * 使用系统默认信任管理器配置 TLS，
 * 设置连接、读取、写入超时，
 * 以及 {@link HttpLoggingInterceptor} 日志拦截器。
 */
public abstract class RetrofitClient {

    public static Retrofit retrofit;

    /**
     * @return 返回构造的 Retrofit 对象，构建失败时为 null
     */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the system default trust store.
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // OkHttp needs the X509TrustManager alongside the socket factory, so anything
                // other than exactly one is rejected. The exception lands in the catch below and
                // leaves retrofit null.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                SSLSocketFactory socketFactory = sslContext.getSocketFactory();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // Connecting, reading and writing may each take up to 20 seconds before timing
                // out.
                builder.connectTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .writeTimeout(20, TimeUnit.SECONDS)
                        .sslSocketFactory(socketFactory, trustManager);
                builder.hostnameVerifier(new SystemHostnameVerifier());
                // Lets OkHttp silently retry a request when a connection attempt fails.
                builder.retryOnConnectionFailure(true);
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                    }
                });
                // 日志显示级别
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(loggingInterceptor);
                OkHttpClient client = builder.build();
                // The base address comes from the health.server.url system property, falling back
                // to the built-in default.
                retrofit = new Retrofit.Builder()
                        .baseUrl(System.getProperty("health.server.url", "https://app.service.example"))
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build();
            } catch (Exception e) {
            }
        }
        return retrofit;
    }

    // 交由系统默认的主机名校验器校验
    public static class SystemHostnameVerifier implements HostnameVerifier {

        public SystemHostnameVerifier() {
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Fetches the default verifier of HttpsURLConnection on each call and delegates to it.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

    }

}
