package com.jd.silk.api

import android.view.View
import android.view.ViewGroup
import com.jd.taronative.base.TNContext
import com.jd.taronative.litho.beans.TNTemplateInfo
import com.jd.taronative.utils.TNUtils

/**
 * The template runtime's after-first-frame step of a new-architecture card, run on the main
 * thread: the same bookkeeping as an old-architecture load (template tag, tracking log).
 */
class FirstFrameStep(
    private val root: View,
    private val context: TNContext,
    private val templateInfo: TNTemplateInfo?,
    private val templateId: String,
    private val isNew: Boolean
) : Runnable {

    override fun run() {
        if (context.isRelease) return
        TNUtils.afterLoad(context, root as? ViewGroup, templateInfo, templateId)
    }
}
