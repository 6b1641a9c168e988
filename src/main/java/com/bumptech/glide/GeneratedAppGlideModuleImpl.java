/*
 * Connects Glide to the app's CustomGlideModule: Glide creates this class, and applyOptions,
 * registerComponents and isManifestParsingEnabled each pass straight to the single module
 * instance. No library modules are excluded, and the factory makes every request manager a
 * GlideRequests, which is the type GlideApp hands out.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bralemex.compassionuk.utils.CustomGlide.CustomGlideModule;
import com.bralemex.compassionuk.utils.CustomGlide.GlideRequests;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app's @GlideModule (CustomGlideModule):
 * Glide finds the module through this class and builds GlideRequests for GlideApp.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final CustomGlideModule appGlideModule = new CustomGlideModule();

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // GlideRequests::new fits RequestManagerFactory's build method, which takes the Glide
        // instance, lifecycle, tree node and context, through its constructor.
        return GlideRequests::new;
    }
}
