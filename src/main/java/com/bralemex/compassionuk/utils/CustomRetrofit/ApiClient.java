/*
 * Keeps one process-wide API client: a shared OkHttp client with 20-second connect and read
 * timeouts, a lenient Gson, and Retrofit instances for each base URL read from string resources.
 * createInstance constructs the object, stores it in the static field and then runs initServices,
 * which writes through that static field. The cookie jar also finds its SessionStore through the
 * static field at request time. getInstance is the usual entry point, and getTwitterRetrofit
 * builds its Retrofit on first call.
 */
package com.bralemex.compassionuk.utils.CustomRetrofit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import android.content.Context;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.utils.App;
import com.bralemex.compassionuk.utils.SessionStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.converter.gson.GsonConverterFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public class ApiClient {
    public String serverUrl1;
    public String serverUrl2;
    public String serverUrl3;
    public String serverUrl4 = null;
    public String twitterUrl = null;
    public String instagramUrl = null;

    public static ApiClient instance = null;
    public Gson gson;
    public Retrofit serverRetrofit1 = null;
    public Retrofit serverRetrofit2 = null;
    public Retrofit serverRetrofit3 = null;
    public Retrofit serverRetrofit4 = null;
    public Retrofit twitterRetrofit = null;
    public Retrofit instagramRetrofit = null;
    public OkHttpClient httpClient;

    /**
     * Assigned in initServices; the cookie jar reads it, so that method must have run before any
     * request goes out.
     */
    public SessionStore cache = null;

    public ApiClient() {
        httpClient = RetrofitTlsEnable.
                enableTls(new OkHttpClient.Builder()
                        .readTimeout(20, TimeUnit.SECONDS)
                        .connectTimeout(20, TimeUnit.SECONDS)
                        .cookieJar(new CookieJar() {
                            @Override
                            public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                                // The store is looked up through the static instance on each call
                                // rather than captured, so it works even though cache is assigned
                                // after this constructor returns; getCache dereferences its
                                // argument, so the static instance must be set by then.
                                getCache(getInstanceIfCreated()).putCookies(url.host(), list);
                            }

                            @Override
                            public List<Cookie> loadForRequest(HttpUrl url) {
                                return getCache(getInstanceIfCreated()).getCookies(url.host());
                            }
                        })).build();
        // Lenient parsing lets the converters accept JSON that strict mode rejects, such as
        // unquoted names or single-quoted strings.
        gson = new GsonBuilder().setLenient().create();
    }

    /**
     * Returns the current singleton without creating it; it is null before createInstance has run.
     */
    public static ApiClient getInstanceIfCreated() {
        return instance;
    }

    public static SessionStore getCache(ApiClient instance) {
        return instance.cache;
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    /**
     * The instance is published before initServices because that method assigns through the static
     * field, not this; this method and getInstance are both synchronized on the class, so two
     * threads cannot build two clients.
     */
    public static synchronized ApiClient createInstance() {
        if (instance == null) {
            instance = new ApiClient();
            instance.initServices(App.getInstance());
        }
        return instance;
    }

    public Retrofit getServerRetrofit1() {
        return serverRetrofit1;
    }

    /**
     * Built on first call and kept in the field; it reads twitterUrl from the static instance,
     * which initServices must already have filled.
     */
    public Retrofit getTwitterRetrofit() {
        if (twitterRetrofit == null) {
            twitterRetrofit = new Retrofit.Builder()
                    .baseUrl(instance.twitterUrl)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return twitterRetrofit;
    }


    /**
     * Retrofit needs each base URL to parse as an HTTP or HTTPS URL ending in a slash, otherwise
     * build throws IllegalArgumentException; every Retrofit built here shares httpClient and its
     * cookie jar.
     */
    public final void initServices(Context context) {


        instance.cache = new SessionStore(context);

        instance.serverUrl1 = context.getString(R.string.server_url_1);
        instance.serverUrl2 = context.getString(R.string.server_url_2);
        instance.serverUrl3 = context.getString(R.string.server_url_3);
        instance.serverUrl4 = context.getString(R.string.server_url_4);
        instance.twitterUrl = context.getString(R.string.twitter_url);
        instance.instagramUrl = context.getString(R.string.endpoint_instagram_url);

        instance.serverRetrofit1 = new Retrofit.Builder()
                .baseUrl(instance.serverUrl1)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();


        instance.serverRetrofit2 = new Retrofit.Builder()
                .baseUrl(instance.serverUrl2)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();


        instance.serverRetrofit3 = new Retrofit.Builder()
                .baseUrl(instance.serverUrl3)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();


        instance.serverRetrofit4 = new Retrofit.Builder()
                .baseUrl(instance.serverUrl4)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public Retrofit getServerRetrofit2() {
        return serverRetrofit2;
    }


    public Retrofit getServerRetrofit3() {
        return serverRetrofit3;
    }


}
