/*
 * Builds and caches two Retrofit clients whose responses arrive as Strings through
 * ToStringConverterFactory and as RxJava2 types through RxJava2CallAdapterFactory. getClientNew
 * attaches an OkHttp client with certificate pins. Its interceptor picks the sessionId and
 * deviceId headers from ApiConstants, saved preferences and RXJavaCaller.isValidateUser.
 * getClientPelrorioDev attaches a plain client whose interceptor adds only motoken and an optional
 * sessionId. Each getter falls back to a fixed base URL when it gets no parameters or an empty
 * URL, and keeps its first built instance in a static field. The SSL helpers at the end build
 * contexts from the platform trust store or from a bundled raw certificate.
 */
package com.pelrorio.corelib;

import android.content.Context;
import android.provider.Settings;

import com.pelrorio.corelib.apiutil.ApiConstants;
import com.pelrorio.corelib.builder.RequestParameters;
import com.pelrorio.corelib.converter.ToStringConverterFactory;
import com.pelrorio.corelib.util.AppPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Every member is static, so the class holds no per-instance state.
 */
public class ApiClient {


    /**
     * Cached across calls and set at most once: retrofitNew by getClientNew, retrofitDev by
     * getClientPelrorioDev, so neither getter hands out the other's client.
     */
    private static Retrofit retrofitNew = null;
    private static Retrofit retrofitDev = null;


    /**
     * Returns the cached pinned Retrofit, building it on the first call. Once built, the base URL
     * passed later is logged but ignored: a first call with URL A followed by a call with URL B
     * still sends requests to A. Any exception during the build is printed, and the method returns
     * whatever is cached, which is null until a build succeeds.
     */
    public static Retrofit getClientNew(Context context, RequestParameters requestParameters) {
        try {
            if (requestParameters == null) {
                requestParameters = new RequestParameters.Builder(context, 0).setBaseUrl("https://dev-server.example/").build();
            }
            // Runs after the null fallback, so it tests either the caller's object or the
            // fallback; a null getBaseurl() would throw a NullPointerException here, which the
            // catch below absorbs.
            if (requestParameters.getBaseurl().isEmpty()) {
                requestParameters = new RequestParameters.Builder(context, 0).setBaseUrl("https://dev-server.example/").build();
            }

            // Logs on every call, including calls that return an instance already built with a
            // different base URL.
            LoggerUtils.E("D/OkHttp", "base_url:" + requestParameters.getBaseurl());
            // The pinned, session-aware client from getPinnedHttpClient is attached only when this
            // method creates the instance.
            if (retrofitNew == null) {
                // Retrofit requires the base URL to end with '/', else baseUrl throws
                // IllegalArgumentException. The checked exceptions of getPinnedHttpClient also
                // surface here. Either way the catch leaves retrofitNew null, so the next call
                // tries the build again.
                retrofitNew = new Retrofit.Builder()
                        .baseUrl(requestParameters.getBaseurl())
                        .addConverterFactory(new ToStringConverterFactory())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(getPinnedHttpClient(context))
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofitNew;

    }

    /**
     * Same caching and fallback as getClientNew, in its own field, but a first build here attaches
     * getDevHttpClient, which has no pinning and no deviceId header. Exceptions are logged and null
     * is returned if nothing is cached.
     */
    public static Retrofit getClientPelrorioDev(Context context, RequestParameters requestParameters) {
        try {
            if (requestParameters == null) {
                requestParameters = new RequestParameters.Builder(context, 0).setBaseUrl("https://dev-server.example/").build();
            }
            if (requestParameters.getBaseurl().isEmpty()) {
                requestParameters = new RequestParameters.Builder(context, 0).setBaseUrl("https://dev-server.example/").build();
            }

            LoggerUtils.E("RXJavaCaller", "base_url:" + requestParameters.getBaseurl());
            if (retrofitDev == null) {
                retrofitDev = new Retrofit.Builder()
                        .baseUrl(requestParameters.getBaseurl())
                        .addConverterFactory(new ToStringConverterFactory())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(getDevHttpClient(context))
                        .build();
            }
        } catch (Exception e) {
            // Unlike getClientNew, the failure is logged with its toString through LoggerUtils.E
            // rather than printed with a stack trace.
            LoggerUtils.E("RXJavaCaller", "base_url:" + e.toString());
        }
        return retrofitDev;
    }

    /**
     * Builds a client with 120-second connect, read and write timeouts and one application
     * interceptor that runs on every request.
     */
    private static OkHttpClient getDevHttpClient(Context context) {
        return new OkHttpClient.Builder().connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @NotNull
                    @Override
                    public Response intercept(@NotNull Chain chain) throws IOException {
                        // header() replaces any value of the same name already on the call.
                        // motoken is read from ApiConstants on each request, so later changes take
                        // effect without rebuilding the client.
                        Request.Builder requestBuilder = chain.request().newBuilder();
                        requestBuilder.header("motoken", ApiConstants.moToken);
                        // A null or empty SESSION_ID counts as absent, and then no sessionId
                        // header is sent at all.
                        if (ApiConstants.SESSION_ID != null && !ApiConstants.SESSION_ID.equalsIgnoreCase("")) {
                            requestBuilder.header("sessionId", ApiConstants.SESSION_ID);
                        }
                        return chain.proceed(requestBuilder.build());
                    }

                }).build();
    }

    /**
     * Any failure here propagates to getClientNew's catch, so no instance is built.
     */
    private static OkHttpClient getPinnedHttpClient(Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {

        // Throws IllegalStateException unless the platform default factory yields exactly one
        // trust manager and that manager is an X509TrustManager.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }
        X509TrustManager trustManager = (X509TrustManager) trustManagers[0];


        // Pins cover only the host named in each add. On a handshake with that host, OkHttp
        // requires at least one certificate in the chain to match one of the listed SHA-256
        // public-key hashes, else the call fails with SSLPeerUnverifiedException; other hosts are
        // not pinned.
        CertificatePinner certPinner = new CertificatePinner.Builder()
                .add("pinning-host.example", "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=")
                .add("pinning-host.example", "sha256/f0KW/FtqTjs108NpYj42SrGvOB2PpxIVM8nWxjPqJGE=")
                .add("pinning-host.example", "sha256/NqvDJlas/GRcYbcWE8S/IceH9cq77kg0jVhZeAPXq8k=")
                .add("pinning-host.example", "sha256/9+ze1cZgR9KO1kZrVDxA4HQ6voHRCSVNz4RdTCx4U8U=")
                .add("pinning-host.example", "sha256/KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I=")

                .build();
        // Has the same 120-second timeouts as getDevHttpClient. The interceptor captures context
        // from the enclosing call and uses it for the preference and ANDROID_ID lookups on every
        // request.
        return new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .certificatePinner(certPinner)
                .addInterceptor(new Interceptor() {
                    @NotNull
                    @Override
                    public Response intercept(@NotNull Chain chain) throws IOException {
                        Request.Builder requestBuilder = chain.request().newBuilder();
                        LoggerUtils.D("RXJavaCaller", "URL:" + chain.request().url());
                        // Read on every request, even when no deviceId header ends up being sent.
                        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        requestBuilder.header("motoken", ApiConstants.moToken);
                        // Header choice works as follows. A non-null SESSION_ID, even an empty
                        // one, is sent as sessionId. Otherwise a non-empty saved "sessionId"
                        // preference is sent. With neither, only deviceId is sent.
                        if (ApiConstants.SESSION_ID == null) {
                            // Reads the preference twice, once to test it and once to send it.
                            if (!new AppPreferences().getPreferences(context, "sessionId").equals("")) {
                                requestBuilder.header("sessionId", new AppPreferences().getPreferences(context, "sessionId"));
                                LoggerUtils.E("RXJavaCaller", "sessionId from prefs");
                                LoggerUtils.E("REQUEST_URL", "sessionId from prefs");

                                // One-shot flag: the first request through this client after the
                                // flag is set to "1" carries deviceId and resets the flag to "0",
                                // whichever endpoint that request targets. Example: with the flag
                                // at "1" and a session present, request A gets deviceId and the
                                // following request B does not.
                                if (RXJavaCaller.isValidateUser.equalsIgnoreCase("1")) {
                                    requestBuilder.header("deviceId", androidID);
                                    LoggerUtils.E("RXJavaCaller", "deviceId:" + androidID);
                                    RXJavaCaller.isValidateUser = "0";

                                }
                            } else {
                                // With no session from any source, deviceId goes on every request
                                // and isValidateUser is left unchanged.
                                requestBuilder.header("deviceId", androidID);
                                LoggerUtils.E("RXJavaCaller", "deviceId:" + androidID);
                            }
                        } else {
                            LoggerUtils.E("RXJavaCaller", "sessionId existing");
                            LoggerUtils.E("REQUEST_URL", "sessionId existing");
                            requestBuilder.header("sessionId", ApiConstants.SESSION_ID);

                            // Applies the same one-shot deviceId rule as the preference branch.
                            if (RXJavaCaller.isValidateUser.equalsIgnoreCase("1")) {
                                requestBuilder.header("deviceId", androidID);
                                LoggerUtils.E("RXJavaCaller", "deviceId:" + androidID);
                                RXJavaCaller.isValidateUser = "0";
                            }
                        }

                        return chain.proceed(requestBuilder.build());

                    }

                }).build();
    }

    /**
     * Builds a socket factory from the platform default trust managers and a fresh SecureRandom,
     * and rethrows any checked failure wrapped in a RuntimeException, so callers handle no checked
     * exceptions.
     */
    private static SSLSocketFactory createSSLSocketFactory() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e1) {
            throw new RuntimeException(e1);
        }
    }

    /**
     * Loads a certificate from a raw resource resolved by name at run time and stores it under
     * alias "ca" in an empty in-memory key store of the platform default type. Returns a TLS
     * context initialized from that store's key managers.
     */
    private static SSLContext getSSLConfig(Context context) throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException, UnrecoverableKeyException {

        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        Certificate ca;

        // getIdentifier returns 0 when no such raw resource exists, and openRawResource then
        // throws Resources.NotFoundException. try-with-resources closes the stream even if parsing
        // fails.
        try (InputStream cert = context.getResources().openRawResource(context.getResources().getIdentifier("ftmintoakcer",
                "raw", context.getPackageName()))) {
            ca = cf.generateCertificate(cert);
        }

        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // load(null, null) creates an empty store; without it, setCertificateEntry throws
        // KeyStoreException because the store is uninitialized.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);

        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());

        keyManagerFactory.init(keyStore, null);

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Passing null trust managers and a null SecureRandom makes SSLContext use the installed
        // defaults for both.
        sslContext.init(keyManagerFactory.getKeyManagers(), null, null);

        return sslContext;
    }
}
