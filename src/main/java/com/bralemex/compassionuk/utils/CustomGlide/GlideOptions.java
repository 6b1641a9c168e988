package com.bralemex.compassionuk.utils.CustomGlide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import request.BaseRequestOptions;
import request.RequestOptions;

import com.bumptech.glide.Priority;

import load.Key;
import load.Option;
import load.Transformation;

import engine.DiskCacheStrategy;

import bitmap.DownsampleStrategy;

/**
 * {@link RequestOptions} whose chained calls return {@link GlideOptions}.
 */
public final class GlideOptions extends RequestOptions {

  @Override
  public GlideOptions n(int sizeMultiplier) {
    return (GlideOptions) super.n(sizeMultiplier);
  }

  @Override
  public GlideOptions V() {
    return (GlideOptions) super.V();
  }

  @Override
  public GlideOptions W() {
    return (GlideOptions) super.W();
  }

  @Override
  public GlideOptions X() {
    return (GlideOptions) super.X();
  }

  @Override
  public GlideOptions Y() {
    return (GlideOptions) super.Y();
  }

  @Override
  public GlideOptions c0(int targetWidth, int targetHeight) {
    return (GlideOptions) super.c0(targetWidth, targetHeight);
  }

  @Override
  public GlideOptions d0(Drawable errorDrawable) {
    return (GlideOptions) super.d0(errorDrawable);
  }

  @Override
  public GlideOptions e0(Priority priority) {
    return (GlideOptions) super.e0(priority);
  }

  @Override
  public <Y> GlideOptions i0(Option<Y> option, Y value) {
    return (GlideOptions) super.i0(option, value);
  }

  @Override
  public GlideOptions j0(Key key) {
    return (GlideOptions) super.j0(key);
  }

  @Override
  public GlideOptions k0(float sizeMultiplier) {
    return (GlideOptions) super.k0(sizeMultiplier);
  }

  @Override
  public GlideOptions l0(boolean isCacheable) {
    return (GlideOptions) super.l0(isCacheable);
  }

  @Override
  public GlideOptions m0(Transformation<Bitmap> transformation) {
    return (GlideOptions) super.m0(transformation);
  }

  @Override
  public GlideOptions q0(boolean isTransformationRequired) {
    return (GlideOptions) super.q0(isTransformationRequired);
  }

  @Override
  public GlideOptions c(BaseRequestOptions<?> o) {
    return (GlideOptions) super.c(o);
  }

  @Override
  public GlideOptions d() {
    return (GlideOptions) super.d();
  }

  @Override
  public GlideOptions clone() {
    return (GlideOptions) super.clone();
  }

  @Override
  public GlideOptions j(Class<?> clazz) {
    return (GlideOptions) super.j(clazz);
  }

  @Override
  public GlideOptions k(DiskCacheStrategy strategy) {
    return (GlideOptions) super.k(strategy);
  }

  @Override
  public GlideOptions l(DownsampleStrategy transform) {
    return (GlideOptions) super.l(transform);
  }
}
