package com.bralemex.compassionuk.utils.CustomGlide;

import android.content.Context;

import androidx.fragment.app.d_2;

import com.bumptech.glide.Glide;

/**
 * Entry point for requests built with {@link GlideRequests}.
 */
public final class GlideApp {
  private GlideApp() { }

  public static GlideRequests with(Context context) {
    return (GlideRequests) Glide.t(context);
  }

  public static GlideRequests with(d_2 fragment) {
    return (GlideRequests) Glide.u(fragment);
  }
}
