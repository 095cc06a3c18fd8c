package com.talvaria.jingtong.business

import android.graphics.drawable.Drawable
import imagetarget.ImageLoadTarget
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * One guide image's preload: all the images share one counter and one flag; the last to finish tells
 * the start page whether every image loaded.
 */
class GuideDownloadCallback(
    private val allLoaded: AtomicBoolean,
    private val finishedCount: AtomicInteger,
    private val urlList: List<String>,
    private val loadCallback: startpage.GuideLoadCallback,
    private val kind: Int
) : ImageLoadTarget.Callback {

    override fun onLoaded(resource: Drawable) {
        finished()
    }

    override fun onFailed() {
        allLoaded.set(false)
        finished()
    }

    private fun finished() {
        if (finishedCount.incrementAndGet() == urlList.size) loadCallback.onGuideLoaded(allLoaded.get())
    }
}
