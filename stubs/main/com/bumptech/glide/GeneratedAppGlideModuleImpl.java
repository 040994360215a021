// Stand-in for the class that Glide's annotation processor (com.github.bumptech.glide:compiler,
// not run in this build) writes for the app's AppGlideModule. Glide looks this class up by name
// when it starts and applies the module it wraps, GlideConfiguration.
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telrilio.common.utils.glide.GlideConfiguration;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideConfiguration appGlideModule = new GlideConfiguration();

    /**
     * Glide's generated constructor also logs the discovered module at debug level; this one does
     * nothing.
     */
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
}
