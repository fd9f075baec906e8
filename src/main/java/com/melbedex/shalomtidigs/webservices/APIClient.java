package com.melbedex.shalomtidigs.webservices;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit clients for the base URLs of Urls. When the system property
 * "shalomtidigs.server" is set (for example "http://127.0.0.1:45678"), its scheme, host and port
 * replace those of every base URL, and the path is kept.
 */
public class APIClient {

    private static final String IP_DETAILS_URL = "https://api.ipify.org/";
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    public static Retrofit shalomTidings() {
        return getClient(Urls.WEB_SERVICE_URL, false);
    }

    public static Retrofit shalomTidingsPost() {
        return getClient(Urls.POST_WEB_SERVICE_URL, false);
    }

    public static Retrofit shalomTidingsLogin() {
        return getClient(Urls.LOGIN_WEB_SERVICE_URL, false);
    }

    public static Retrofit IpDetails() {
        return getClient(IP_DETAILS_URL, true);
    }

    private static Retrofit getClient(String baseUrl, boolean scalars) {
        HttpUrl url = HttpUrl.get(baseUrl);
        String server = System.getProperty("shalomtidigs.server");
        if (server != null && !server.isEmpty()) {
            HttpUrl serverUrl = HttpUrl.get(server);
            url = url.newBuilder().scheme(serverUrl.scheme()).host(serverUrl.host()).port(serverUrl.port()).build();
        }
        // Callbacks are delivered on the main thread, as Retrofit does on a device.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(mOkHttpClient)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        handler.post(runnable);
                    }
                })
                .addConverterFactory(scalars ? ScalarsConverterFactory.create() : GsonConverterFactory.create())
                .build();
    }
}
