/*
 * Static shortcuts that return Glide's request manager cast to GlideRequests; the cast throws
 * ClassCastException unless Glide has been set up to create GlideRequests.
 */
package com.bralemex.compassionuk.utils.CustomGlide;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry point for requests built with {@link GlideRequests}.
 */
public final class GlideApp {
  private GlideApp() { }

  public static GlideRequests with(Context context) {
    return (GlideRequests) Glide.with(context);
  }

  public static GlideRequests with(FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }
}
