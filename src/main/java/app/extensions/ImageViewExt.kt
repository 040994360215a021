/*
 * Loads a Uri or string into an ImageView with Glide, combining an optional placeholder drawable,
 * caller options, a disk cache strategy and an optional listener. The Simple variants pass a null
 * listener. loadStringWithPlaceholderRes resolves a drawable resource with findDrawable, then goes
 * through loadStringSimple to loadString.
 */
package app.extensions

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.telrilio.common.extensions.findDrawable

@SuppressLint("CheckResult")
fun ImageView.loadUri(
    uri: Uri?,
    listener: RequestListener<Drawable>?,
    options: RequestOptions,
    placeHolder: Drawable?,
    cacheMode: DiskCacheStrategy
) {
    // A null uri returns before Glide is called, so the view keeps its current image.
    if (uri == null) return
    // Caller options are applied over the placeholder base, so a placeholder they set themselves
    // takes precedence.
    val options = (if (placeHolder == null) RequestOptions() else RequestOptions.placeholderOf(placeHolder)).apply(options)
    Glide.with(context)
        .load(uri)
        .diskCacheStrategy(cacheMode)
        .apply(options)
        .listener(listener)
        .into(this)
}

@SuppressLint("CheckResult")
fun ImageView.loadUriSimple(
    uri: Uri?,
    options: RequestOptions,
    placeHolder: Drawable?,
    cacheMode: DiskCacheStrategy
) {
    loadUri(uri, null, options, placeHolder, cacheMode)
}

@SuppressLint("CheckResult")
fun ImageView.loadString(
    url: String?,
    listener: RequestListener<Drawable>?,
    options: RequestOptions,
    placeHolder: Drawable?,
    cacheMode: DiskCacheStrategy
) {
    // Unlike loadUri, a null url is still handed to Glide.
    val options = (if (placeHolder == null) RequestOptions() else RequestOptions.placeholderOf(placeHolder)).apply(options)
    Glide.with(context)
        .load(url)
        .diskCacheStrategy(cacheMode)
        .apply(options)
        .listener(listener).into(this)
}

@SuppressLint("CheckResult")
fun ImageView.loadStringSimple(
    url: String?,
    options: RequestOptions,
    placeHolder: Drawable?,
    cacheMode: DiskCacheStrategy
) {
    loadString(url, null, options, placeHolder, cacheMode)
}


/**
 * Defaults are a center-crop transform, automatic disk caching and placeholder resource -1.
 */
@SuppressLint("CheckResult")
fun ImageView.loadStringWithPlaceholderRes(
    url: String?,
    options: RequestOptions = kotlin.run { RequestOptions.centerCropTransform() },
    @DrawableRes placeHolderRes: Int = -1,
    cacheMode: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
) {
    loadStringSimple(
        url,
        options,
        context.findDrawable(placeHolderRes),
        cacheMode
    )
}
