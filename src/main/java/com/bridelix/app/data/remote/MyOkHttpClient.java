/*
 * Holds the app's one OkHttpClient with its disk cache, and hands the same TLS settings (the
 * client's socket factory over the platform's trusted certificates, and its host name check) to
 * plain HTTPS URL connections, such as the downloads of LegacyDownloadService.
 */
package com.bridelix.app.data.remote;

import com.bridelix.app.BrideLixApp;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class MyOkHttpClient {
    private static final long CACHE_BYTES = 20L * 1024 * 1024;

    private static OkHttpClient client;
    private static File cacheDir;

    private MyOkHttpClient() {
    }

    /**
     * The client is made again only when the application's cache folder changes, which happens
     * when a host creates the Application anew in the same process.
     */
    public static synchronized OkHttpClient get() {
        File dir = new File(BrideLixApp.get().getCacheDir(), "http");
        if (client == null || !dir.equals(cacheDir)) {
            cacheDir = dir;
            client = new OkHttpClient.Builder()
                    .cache(new Cache(dir, CACHE_BYTES))
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Sets the defaults of every HttpsURLConnection. Unlike a stream handler factory these can be
     * set again, so each new Application start simply replaces them.
     */
    public static void installForUrlConnections() {
        OkHttpClient shared = get();
        HttpsURLConnection.setDefaultSSLSocketFactory(shared.sslSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(shared.hostnameVerifier());
    }

    /** Applies the shared TLS settings to one connection, before it connects. */
    public static void configure(HttpsURLConnection connection) {
        OkHttpClient shared = get();
        connection.setSSLSocketFactory(shared.sslSocketFactory());
        connection.setHostnameVerifier(shared.hostnameVerifier());
    }
}
