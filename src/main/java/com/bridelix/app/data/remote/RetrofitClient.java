/*
 * Builds the Retrofit API on the shared OkHttpClient. The base URL is BuildConfig.BASE_URL unless
 * the JVM system property "bridelix.baseUrl" names another, as it does for the stub server.
 */
package com.bridelix.app.data.remote;

import android.os.Handler;
import android.os.Looper;

import com.bridelix.app.BuildConfig;

import java.io.IOException;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient {
    private static ShabaApi api;
    private static String apiBaseUrl;
    private static OkHttpClient apiClient;

    private RetrofitClient() {
    }

    /** Made again when the base URL or the shared client has changed since the last call. */
    public static synchronized ShabaApi getApi() {
        String baseUrl = System.getProperty("bridelix.baseUrl", BuildConfig.BASE_URL);
        OkHttpClient client = MyOkHttpClient.get();
        if (api == null || !baseUrl.equals(apiBaseUrl) || client != apiClient) {
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    // Answers reach the main thread, as Retrofit hands them on Android.
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ShabaApi.class);
            apiBaseUrl = baseUrl;
            apiClient = client;
        }
        return api;
    }

    /** Removes every stored HTTP answer; runs off the main thread, since it touches the disk. */
    public static void clearHttpCache() {
        try {
            MyOkHttpClient.get().cache().evictAll();
        } catch (IOException ignored) {
            // A cache that cannot be cleared is left as it is.
        }
    }
}
