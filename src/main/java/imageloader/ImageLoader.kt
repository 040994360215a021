/*
 * Gives Java and Kotlin callers one static call that builds and starts a Glide request for an
 * ImageView from nullable settings.
 */
package imageloader

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions

object ImageLoader {

    /**
     * Loads uri into view through Glide. A null uri clears the view to the placeholder; null
     * options leave the transform to the view's scaleType, a null cacheMode is AUTOMATIC.
     */
    @JvmStatic
    fun load(
        view: ImageView,
        uri: Uri?,
        options: RequestOptions?,
        placeHolder: Drawable?,
        error: Drawable?,
        cacheMode: DiskCacheStrategy?,
        listener: RequestListener<Drawable>?
    ) {
        // Options are applied before placeholder, error and diskCacheStrategy, so those arguments
        // win over the same settings inside options. into(view) cancels any earlier request on the
        // same view.
        Glide.with(view)
            .load(uri)
            .apply(options ?: RequestOptions())
            .placeholder(placeHolder)
            .error(error)
            .diskCacheStrategy(cacheMode ?: DiskCacheStrategy.AUTOMATIC)
            .listener(listener)
            .into(view)
    }
}
