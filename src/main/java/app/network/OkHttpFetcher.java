package app.network;

import a9.h_2;
import a9.i0_2;
import a9.i_2;
import a9.k0_2;
import a9.m0_2;

import android.util.Log;

import com.bumptech.glide.load.HttpException;

import g2.c_2;
import g2.j_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import k1.d_2;

import q1.g_2;

public class OkHttpFetcher implements d_2<InputStream>, i_2 {
  public final h_2.a_2 callFactory;
  public final g_2 glideUrl;

  public InputStream stream;
  public m0_2 response;
  public d_2.a_2<? super InputStream> callback;

  public volatile h_2 call;

  public OkHttpFetcher(h_2.a_2 callFactory, g_2 glideUrl) {
    this.callFactory = callFactory;
    this.glideUrl = glideUrl;
  }

  @Override public void d(com.bumptech.glide.g_2 priority,
                          final d_2.a_2<? super InputStream> callback) {
    i0_2.a_2 requestBuilder = new i0_2.a_2().j(glideUrl.h());
    for (Map.Entry<String, String> headerEntry : glideUrl.e().entrySet()) {
      String key = headerEntry.getKey();
      requestBuilder.a(key, headerEntry.getValue());
    }
    i0_2 request = requestBuilder.b();
    this.callback = callback;

    call = callFactory.c(request);
    call.C(this);
  }

  @Override public void b() {
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (IOException e) {
      // Ignored
    }
    if (response != null) {
      response.close();
    }
    callback = null;
  }

  @Override public void cancel() {
    h_2 local = call;
    if (local != null) {
      local.cancel();
    }
  }

  @Override public Class<InputStream> a() {
    return InputStream.class;
  }

  @Override public j1.a_2 f() {
    return j1.a_2.REMOTE;
  }

  @Override public void c(h_2 call, k0_2 response) {
    this.response = response.a();
    if (response.u()) {
      long contentLength = j_2.d(this.response).f();
      stream = c_2.b(this.response.a(), contentLength);
      callback.e(stream);
    } else {
      callback.c(new HttpException(response.w(), response.e()));
    }
  }

  @Override public void e(h_2 call, IOException e) {
    if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
      Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
    }
    callback.c(e);
  }
}
