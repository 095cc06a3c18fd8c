package com.jd.taronative.api.interfaces.bridge.animator

import android.animation.Animator
import android.animation.AnimatorSet
import android.view.View
import com.jd.taronative.R

/**
 * One ref animation on a view: the set is tagged on the view (R.id.tn_anim) so a later animation
 * or stopAnim finds and cancels it, and the tag is cleared when it ends.
 */
class AnimatorSetProxy(private val view: View) {

    val animatorSet = AnimatorSet()

    fun addListener(listener: Animator.AnimatorListener) {
        animatorSet.addListener(listener)
    }

    fun start() {
        view.setTag(R.id.tn_anim, animatorSet)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (view.getTag(R.id.tn_anim) === animatorSet) {
                    view.setTag(R.id.tn_anim, null)
                }
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.start()
    }
}
