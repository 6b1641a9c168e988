package com.bralemex.compassionuk.utils.CustomGlide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import request.BaseRequestOptions;
import request.RequestListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import load.Key;
import load.Option;
import load.Transformation;

import engine.DiskCacheStrategy;

import bitmap.DownsampleStrategy;

/**
 * {@link RequestBuilder} whose chained calls return {@link GlideRequest}.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
  public GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public GlideRequest<TranscodeType> r0(RequestListener<TranscodeType> requestListener) {
    return (GlideRequest<TranscodeType>) super.r0(requestListener);
  }

  @Override
  public GlideRequest<TranscodeType> c(BaseRequestOptions<?> options) {
    return (GlideRequest<TranscodeType>) super.c(options);
  }

  @Override
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @Override
  public GlideRequest<TranscodeType> j(Class<?> clazz) {
    return (GlideRequest<TranscodeType>) super.j(clazz);
  }

  @Override
  public GlideRequest<TranscodeType> k(DiskCacheStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.k(strategy);
  }

  @Override
  public GlideRequest<TranscodeType> l(DownsampleStrategy transform) {
    return (GlideRequest<TranscodeType>) super.l(transform);
  }

  @Override
  public GlideRequest<TranscodeType> n(int sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.n(sizeMultiplier);
  }

  @Override
  public GlideRequest<TranscodeType> E0(Uri resourceUri) {
    return (GlideRequest<TranscodeType>) super.E0(resourceUri);
  }

  @Override
  public GlideRequest<TranscodeType> F0(Object model) {
    return (GlideRequest<TranscodeType>) super.F0(model);
  }

  @Override
  public GlideRequest<TranscodeType> G0(String string) {
    return (GlideRequest<TranscodeType>) super.G0(string);
  }

  @Override
  public GlideRequest<TranscodeType> W() {
    return (GlideRequest<TranscodeType>) super.W();
  }

  @Override
  public GlideRequest<TranscodeType> X() {
    return (GlideRequest<TranscodeType>) super.X();
  }

  @Override
  public GlideRequest<TranscodeType> Y() {
    return (GlideRequest<TranscodeType>) super.Y();
  }

  @Override
  public GlideRequest<TranscodeType> c0(int targetWidth, int targetHeight) {
    return (GlideRequest<TranscodeType>) super.c0(targetWidth, targetHeight);
  }

  @Override
  public GlideRequest<TranscodeType> d0(Drawable errorDrawable) {
    return (GlideRequest<TranscodeType>) super.d0(errorDrawable);
  }

  @Override
  public GlideRequest<TranscodeType> e0(Priority priority) {
    return (GlideRequest<TranscodeType>) super.e0(priority);
  }

  @Override
  public <Y> GlideRequest<TranscodeType> i0(Option<Y> option, Y value) {
    return (GlideRequest<TranscodeType>) super.i0(option, value);
  }

  @Override
  public GlideRequest<TranscodeType> j0(Key key) {
    return (GlideRequest<TranscodeType>) super.j0(key);
  }

  @Override
  public GlideRequest<TranscodeType> k0(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.k0(sizeMultiplier);
  }

  @Override
  public GlideRequest<TranscodeType> l0(boolean isCacheable) {
    return (GlideRequest<TranscodeType>) super.l0(isCacheable);
  }

  @Override
  public GlideRequest<TranscodeType> m0(Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.m0(transformation);
  }

  @Override
  public GlideRequest<TranscodeType> q0(boolean isTransformationRequired) {
    return (GlideRequest<TranscodeType>) super.q0(isTransformationRequired);
  }
}
