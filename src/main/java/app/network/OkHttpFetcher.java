/*
 * Lets Glide load images through OkHttp. loadData turns a GlideUrl and its headers into an
 * asynchronous call, and this class also serves as that call's Callback. onResponse gives Glide a
 * length-checked stream of the body or an HttpException, and onFailure passes the IOException on.
 * cleanup closes the stream and then the body. cancel may run on another thread, which is why the
 * call field is volatile.
 */
package app.network;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.util.Log;

import com.bumptech.glide.load.HttpException;

import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.load.model.GlideUrl;

public class OkHttpFetcher implements DataFetcher<InputStream>, Callback {
  public final Call.Factory callFactory;
  public final GlideUrl glideUrl;

  public InputStream stream;
  public ResponseBody response;
  public DataFetcher.DataCallback<? super InputStream> callback;

  /**
   * Volatile because cancel can read it on a different thread from the one that assigns it in
   * loadData.
   */
  public volatile Call call;

  public OkHttpFetcher(Call.Factory callFactory, GlideUrl glideUrl) {
    this.callFactory = callFactory;
    this.glideUrl = glideUrl;
  }

  @Override public void loadData(com.bumptech.glide.Priority priority,
                          final DataFetcher.DataCallback<? super InputStream> callback) {
    Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
    for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
      String key = headerEntry.getKey();
      requestBuilder.addHeader(key, headerEntry.getValue());
    }
    Request request = requestBuilder.build();
    // Stored before enqueueing because the response callbacks can fire on OkHttp's thread as soon
    // as enqueue returns.
    this.callback = callback;

    call = callFactory.newCall(request);
    call.enqueue(this);
  }

  @Override public void cleanup() {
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
    // Read once into a local so that a concurrent reassignment cannot change the reference between
    // the null check and the cancel.
    Call local = call;
    if (local != null) {
      local.cancel();
    }
  }

  @Override public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @Override public com.bumptech.glide.load.DataSource getDataSource() {
    return com.bumptech.glide.load.DataSource.REMOTE;
  }

  @Override public void onResponse(Call call, Response response) {
    // Kept even for an error status so that cleanup can close it.
    this.response = response.body();
    if (response.isSuccessful()) {
      // checkNotNull throws if the body is null. OkHttp reports a content length of -1 when it is
      // unknown, and that value is passed on as it is.
      long contentLength = Preconditions.checkNotNull(this.response).contentLength();
      stream = ContentLengthInputStream.obtain(this.response.byteStream(), contentLength);
      callback.onDataReady(stream);
    } else {
      callback.onLoadFailed(new HttpException(response.message(), response.code()));
    }
  }

  @Override public void onFailure(Call call, IOException e) {
    if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
      Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
    }
    callback.onLoadFailed(e);
  }
}
