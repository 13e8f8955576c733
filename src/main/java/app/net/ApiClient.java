package app.net;

import java.util.concurrent.TimeUnit;

import app.api.ApiInterface;

import n.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import p.Retrofit;

public final class ApiClient {
    public static final ApiClient INSTANCE = new ApiClient();

    @NotNull
    public final ApiInterface createApi(@NotNull String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Both limits are 30 seconds.
        builder.c(30, TimeUnit.SECONDS);
        builder.b(30, TimeUnit.SECONDS);
        OkHttpClient client = builder.a();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.a(p.v.a.a.f());
        retrofitBuilder.client(client);
        Object api = retrofitBuilder.d().create(ApiInterface.class);
        return (ApiInterface) api;
    }
}
