/*
 * Plugs an OkHttp client into Glide so each GlideUrl image fetch goes over HTTP with cookies kept
 * in a SessionStore, keyed by the request host. Glide calls registerComponents during setup. The
 * store is built from the Context it passes in and is captured by the anonymous cookie jar. The
 * builder passes through RetrofitTlsEnable.enableTls before build.
 */
package com.bralemex.compassionuk.utils.CustomGlide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bralemex.compassionuk.utils.CustomRetrofit.RetrofitTlsEnable;
import com.bralemex.compassionuk.utils.SessionStore;

import java.io.InputStream;
import java.util.List;

import com.bumptech.glide.load.model.GlideUrl;

@GlideModule
public class CustomGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

        SessionStore sessionStore = new SessionStore(context);

        OkHttpClient httpClient = RetrofitTlsEnable.
                enableTls(new OkHttpClient.Builder().
                        cookieJar(new CookieJar() {
                            @Override
                            public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                                // Keying by url.host() alone means cookies saved from one path are
                                // offered for every path on that host, but never to a different
                                // host.
                                sessionStore.putCookies(url.host(), list);
                            }

                            @Override
                            public List<Cookie> loadForRequest(HttpUrl url) {
                                return sessionStore.getCookies(url.host());
                            }
                        })).build();

        // Load GlideUrl models through the cookie-aware OkHttp client
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(httpClient));
    }
}
