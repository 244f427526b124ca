package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OkHttp client builders for RetrofitClient; each adds its settings to every request the built
 * client sends, and callers may add more before building.
 */
public class OkHttpClientInstance {

    /**
     * Every request gets the given headers, replacing any of the same name.
     */
    public static OkHttpClient.Builder getOkHttpClient(Map<String, String> headers) {
        // The interceptor runs on every request the built client sends, and it walks the headers
        // map each time rather than copying it when the client is built.
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces any value already set under that name; addHeader() would send
                // both.
                request.header(header.getKey(), header.getValue());
            }
            return chain.proceed(request.build());
        });
    }

    /**
     * As getOkHttpClient, and every request keeps its method but carries the body parameters as
     * one JSON object.
     */
    public static OkHttpClient.Builder getOkHttpClientWithBody(Map<String, String> headers, Map<String, String> bodyParams) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> param : bodyParams.entrySet()) {
            json.put(param.getKey(), param.getValue());
        }
        // The body is built once and reused for every request, so later changes to bodyParams are
        // not seen. Every JSON value is a string.
        RequestBody body = RequestBody.create(json.toString(), MediaType.get("application/json"));
        // This interceptor is added after the header one, so it runs second and keeps those
        // headers. Requests must use a method that allows a body, because OkHttp rejects a body on
        // GET or HEAD.
        return getOkHttpClient(headers).addInterceptor(chain ->
                chain.proceed(chain.request().newBuilder().method(chain.request().method(), body).build()));
    }
}
