package imagetarget

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * A Glide target that hands the loaded image (or the failure) to its callback; kind 1 is the start
 * page's preload of the splash ad and the guide images.
 */
class ImageLoadTarget(private val kind: Int, private val callback: Callback, val context: Context) : CustomTarget<Drawable>() {

    interface Callback {
        fun onLoaded(resource: Drawable)

        fun onFailed()
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        callback.onLoaded(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        callback.onFailed()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
