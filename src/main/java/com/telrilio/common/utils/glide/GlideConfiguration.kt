package com.telrilio.common.utils.glide

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.telrilio.common.R

import g1.a_2

import j1.i_2

import java.io.InputStream

import u0.f_2

import w0.g_2

class GlideConfiguration :a_2() {

    override fun a(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        super.a(context, glide, registry)
        // Passes OkHttpUrlLoader's factory for g_2 models read as InputStream, so those loads go
        // through OkHttp.
        registry.r(g_2::class.java, InputStream::class.java, OkHttpUrlLoader.Factory())
    }
    override fun b(context: Context, builder: GlideBuilder) {

        // Runs before the builder receives f_2.
        i_2.p(R.id.tag_glide)
        builder.b(f_2(context))
    }

    override fun c(): Boolean {
        return false
    }

}
