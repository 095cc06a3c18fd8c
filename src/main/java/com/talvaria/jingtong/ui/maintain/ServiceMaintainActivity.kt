/*
 * Shows a maintenance notice whose title, body text and image URL come from intent extras, and
 * loads the image with Glide.
 */
package com.talvaria.jingtong.ui.maintain

import viewmodel.ServiceMaintainViewModel

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

import com.talvaria.jingtong.R
import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import databinding.ServiceMaintainBinding

class ServiceMaintainActivity : BaseMvvmActivity<ViewBinding, androidx.lifecycle.ViewModel>() {
    override fun createBinding(): ViewBinding {
        return ServiceMaintainBinding.inflate(layoutInflater, null)
    }

    override fun getViewModelClass(): Class<*> {
        return ServiceMaintainViewModel::class.java
    }

    override fun initData() {
        // do nothing
    }

    override fun initView(savedInstanceState: Bundle?) {

        initToolbar()
        showBackButton(false)
        // This runs after showBackButton(false), so this later default-argument call decides the
        // final back-button state.
        showBackButton()

        // Any missing extra reads as null. The keys are private, so launching code must use the
        // same literal strings.
        val imageUrl = intent.getStringExtra(EXTRA_URL)
        val textContent  = intent.getStringExtra(EXTRA_CONTENT)
        setTitle(intent.getStringExtra(EXTRA_TITLE))
        ((binding as ServiceMaintainBinding).layoutContent.textView as TextView).text = textContent

        // The content layout's image view must be an AppCompatImageView, or this cast throws.
        val image = (binding as ServiceMaintainBinding).layoutContent.imageView as AppCompatImageView
        // The same maintenance drawable is the placeholder while loading and the image shown if
        // loading fails.
        val options = RequestOptions()
            .placeholder(ContextCompat.getDrawable(image.context, R.mipmap.maintenance_placeholder))
            .error(ContextCompat.getDrawable(image.context, R.mipmap.maintenance_placeholder))

        Glide.with(image.context)
            .load(imageUrl)
            .apply(options)
            .into(image)
    }

    companion object {
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_CONTENT = "extra_content"
    }
}
