package app.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import app.api.ApiInterface;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
    public static final ApiClient INSTANCE = new ApiClient();

    /**
     * The wallpaper server's base URL: the setting wallpaper.server.url, by default this machine.
     */
    @NotNull
    public static String getServerUrl() {
        return System.getProperty("wallpaper.server.url", "http://127.0.0.1:8088/");
    }

    @NotNull
    public final ApiInterface createApi(@NotNull String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Both limits are 30 seconds.
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(30, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(client);
        // Callbacks on the main thread, as Retrofit gives them on Android, also where it finds a plain JVM.
        retrofitBuilder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
        Object api = retrofitBuilder.build().create(ApiInterface.class);
        return (ApiInterface) api;
    }
}
