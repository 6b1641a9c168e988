package com.bralemex.compassionuk.utils.CustomGlide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import request.RequestOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import manager.Lifecycle;
import manager.RequestManagerTreeNode;

/**
 * {@link RequestManager} that builds {@link GlideRequest}s and applies options as
 * {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {

  public GlideRequests(Glide glide, Lifecycle lifecycle,
                       RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public <ResourceType> GlideRequest<ResourceType> k(Class<ResourceType> resourceClass) {
    return new GlideRequest<>(b, this, resourceClass, this.c);
  }

  @Override
  public GlideRequest<Bitmap> m() {
    return (GlideRequest<Bitmap>) super.m();
  }

  @Override
  public GlideRequest<Drawable> n() {
    return (GlideRequest<Drawable>) super.n();
  }

  public GlideRequest<Drawable> loadUri(Uri uri) {
    return (GlideRequest<Drawable>) super.s(uri);
  }

  public GlideRequest<Drawable> loadString(String string) {
    return (GlideRequest<Drawable>) super.t(string);
  }

  @Override
  public void y(RequestOptions options) {
    if (options instanceof GlideOptions) {
      super.y(options);
    } else {
      super.y(new GlideOptions().c(options));
    }
  }
}
