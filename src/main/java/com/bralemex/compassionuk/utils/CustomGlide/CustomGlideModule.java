package com.bralemex.compassionuk.utils.CustomGlide;

import glidecompat.LegacyGlideModule;

import okhttp.Cookie;
import okhttp.CookieJar;
import okhttp.HttpUrl;
import okhttp.OkHttpClient;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bralemex.compassionuk.utils.CustomRetrofit.RetrofitTlsEnable;
import com.bralemex.compassionuk.utils.SessionStore;

import java.io.InputStream;
import java.util.List;

import model.GlideUrl;

public class CustomGlideModule extends LegacyGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

        SessionStore sessionStore = new SessionStore(context);

        OkHttpClient httpClient = RetrofitTlsEnable.
                enableTls(new OkHttpClient.Builder().
                        cookieJar(new CookieJar() {
                            @Override
                            public void a(HttpUrl url, List<Cookie> list) {
                                sessionStore.putCookies(url.m(), list);
                            }

                            @Override
                            public List<Cookie> b(HttpUrl url) {
                                return sessionStore.getCookies(url.m());
                            }
                        })).a();

        // Load GlideUrl models through the cookie-aware OkHttp client
        registry.r(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(httpClient));
    }
}
