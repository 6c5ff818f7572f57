/*
 * Lazily builds one shared Retrofit instance that logs full request and response bodies, parses
 * JSON with Gson and returns RxJava2 types, so API interfaces such as RetrofitApi can be created
 * from it.
 */
package com.fennoto.android.lockscreen.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit;

    public static Retrofit getRetrofit(){
        // Built only on the first call; later calls reuse it and ignore any later change to the
        // host property.
        if (retrofit == null){
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.addInterceptor(logging);
            OkHttpClient client = httpClient.build();

            // Gson reads only fields marked @Expose, so new model fields need that annotation.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            // The base URL comes from the wallpaper.host system property, with a default when it
            // is unset.
            retrofit = new Retrofit.Builder().baseUrl(System.getProperty("wallpaper.host", "http://wallpaper-host.example/"))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }

        return retrofit;
    }
}
