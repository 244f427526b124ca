/*
 * Builds Retrofit instances for a base URL on OkHttp clients that OkHttpClientInstance prepares
 * from a header map. The variants differ in converters and client setup: scalars ahead of Gson, a
 * caller's Gson, a client carrying body parameters, no redirects, or an added interceptor. Only
 * the lenient Gson is shared; each call builds a new Retrofit and a new client.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {

    /**
     * Built once when the class loads and shared by most builders here; lenient mode lets Gson
     * accept JSON that strict parsing rejects.
     */
    private static Gson lenientGson;

    static {
        lenientGson = new GsonBuilder()
                .setLenient()
                .create();
    }

    public static Retrofit getRetrofitInstance(String baseUrl, Map<String, String> headers) {
        // Scalars is registered first, and Retrofit uses the first factory that can handle a type,
        // so String and primitive bodies go through it and other types go to Gson.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(lenientGson))
                .client(OkHttpClientInstance.getOkHttpClient(headers).build())
                .build();
    }

    public static Retrofit getRetrofitInstance(String baseUrl, Map<String, String> headers, Gson gson) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(OkHttpClientInstance.getOkHttpClient(headers).build())
                .build();
    }

    /**
     * Returns null when building the body-carrying client throws JSONException, so callers must
     * check the result.
     */
    public static Retrofit getRetrofitInstanceForBody(String baseUrl, Map<String, String> headers, Map<String, String> bodyParams) {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        try {
            return new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(OkHttpClientInstance.getOkHttpClientWithBody(headers, bodyParams).build())
                    .build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Retrofit getRetrofitInstanceNoRedirects(String baseUrl, Map<String, String> headers) {
        // With redirects off, a 3xx response comes back to the caller instead of being followed.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(lenientGson))
                .client(OkHttpClientInstance.getOkHttpClient(headers).followRedirects(false).build())
                .build();
    }

    public static Retrofit getRetrofitLoopbackInstance(String baseUrl, Map<String, String> headers, LoopbackInterceptor loopbackInterceptor) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(lenientGson))
                .client(OkHttpClientInstance.getOkHttpClient(headers).addInterceptor(loopbackInterceptor).build())
                .build();
    }
}
