// Stand-in for okhttputils (com.zhy.http.okhttp.builder.OkHttpRequestBuilder), written from the app's
// callers: url, form parameters and a caller-chosen id handed back to the callback.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected int id;
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T params(Map<String, String> params) {
        // This merges the map into any params already given; in okhttputils, params(Map) replaces
        // the builder's whole map.
        if (params != null) this.params.putAll(params);
        return (T) this;
    }

    public abstract RequestCall build();
}
