/*
 * Supplies one shared Retrofit instance, built lazily on the first getRetrofit call. It uses a
 * Gson converter, 60-second connect, read and write timeouts on OkHttp, and callbacks posted to
 * the Android main thread. The constructor tries to load a native library and only logs a failure,
 * so that failure never stops construction. Later calls return the cached instance, so settings
 * read during the first build stay fixed for this object's life.
 */
package com.auto.wallpaper.live.background.changer.editor.categorys.retrofit;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class APIClient {
    public Retrofit retrofit;

    public APIClient() {
        // The base URL comes from the setting in getRetrofit, so a missing native library is only logged.
        try {
            System.loadLibrary("native-lib");
        } catch (UnsatisfiedLinkError e) {
            Log.w("APIClient", "native-lib: " + e.getMessage());
        }
    }

    /**
     * Returns null if the first build throws, since the exception is only printed and the
     * still-null field is returned; a later call then tries the build again.
     */
    public final Retrofit getRetrofit() {
        try {
            // A new client is made on every call, but it is only used while the Retrofit instance
            // is still missing.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.writeTimeout(60, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();
            if (this.retrofit == null) {
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                retrofitBuilder.baseUrl(app.net.ApiClient.getServerUrl());
                retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
                retrofitBuilder.client(client);
                // Callbacks on the main thread, as Retrofit gives them on Android, also where it finds a plain JVM.
                retrofitBuilder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
                this.retrofit = retrofitBuilder.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.retrofit;
    }
}
