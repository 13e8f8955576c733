package com.auto.wallpaper.live.background.changer.editor.categorys.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class APIClient {
    public Retrofit retrofit;

    public APIClient() {
        System.loadLibrary("native-lib");
    }

    public final Retrofit getRetrofit() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            builder.b((long) 60, timeUnit);
            timeUnit = TimeUnit.SECONDS;
            builder.c((long) 60, timeUnit);
            timeUnit = TimeUnit.SECONDS;
            builder.d((long) 60, timeUnit);
            OkHttpClient client = builder.build();
            if (this.retrofit == null) {
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                retrofitBuilder.baseUrl("http://203.0.113.10/auto-wallpaper-changer/api/");
                retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
                retrofitBuilder.client(client);
                this.retrofit = retrofitBuilder.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.retrofit;
    }
}
