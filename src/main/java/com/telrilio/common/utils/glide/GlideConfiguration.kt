/*
 * Glide's app-wide module: it sends GlideUrl loads through OkHttp, keeps the disk cache in the
 * app's internal cache directory, and turns off lookup of manifest-declared modules, so this class
 * supplies the whole configuration.
 */
package com.telrilio.common.utils.glide

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.telrilio.common.R

import com.bumptech.glide.module.AppGlideModule

import com.bumptech.glide.request.target.ViewTarget

import java.io.InputStream

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory

import com.bumptech.glide.load.model.GlideUrl

class GlideConfiguration :AppGlideModule() {

    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        super.registerComponents(context, glide, registry)
        // Passes OkHttpUrlLoader's factory for GlideUrl models read as InputStream, so those loads
        // go through OkHttp.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory())
    }
    /**
     * Glide then keeps each view's request under the tag_glide id rather than the view's plain
     * tag, leaving setTag free for the app.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {

        // Runs before the builder receives InternalCacheDiskCacheFactory.
        ViewTarget.setTagId(R.id.tag_glide)
        builder.setDiskCache(InternalCacheDiskCacheFactory(context))
    }

    /**
     * Returning false makes Glide skip scanning AndroidManifest for older GlideModule entries.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

}
