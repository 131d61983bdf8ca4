/*
 * Routes all app traffic through one lazily built OkHttpClient. Its interceptor checks the
 * spider.server property on each request and, when the value parses, rewrites only scheme, host
 * and port.
 */
package com.example.spiderrental.Api;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The setting "spider.server" (a Java system property such as http://127.0.0.1:8080): while it is set,
 * every request of the app's client goes to that scheme, host and port with its path and query kept;
 * unset, the URLs the code names stay. Read on each request.
 */
public final class ServerSetting implements Interceptor {
    private static OkHttpClient client;

    /** The app's one OkHttpClient: behind api, and handed to OkHttpUtils at app start. */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new ServerSetting()).build();
        }
        return client;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String server = System.getProperty("spider.server");
        // HttpUrl.parse gives null for text without an http or https scheme, so such a value acts
        // as if the property were unset.
        HttpUrl target = server == null ? null : HttpUrl.parse(server);
        if (target == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
