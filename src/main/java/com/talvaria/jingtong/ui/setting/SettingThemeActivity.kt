/*
 * Lets the user choose between two themes, indexed 0 and 2, and shows the card highlight, check
 * icons, preview image and texts for the chosen one. initData reads the stored index from
 * PreferenceStore into savedTheme and passes it to applyTheme, which updates the views and sets
 * selectedTheme. The save button is dimmed to half opacity whenever selectedTheme equals
 * savedTheme and fully opaque otherwise. Card and save clicks go to SettingThemeClickListener with
 * indexes 1, 2 and 0.
 */
package com.talvaria.jingtong.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.talvaria.jingtong.R
import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity
import com.talvaria.jingtong.data.ConfigData
import com.talvaria.jingtong.utils.PreferenceStore
import com.bumptech.glide.Glide
import androidx.viewbinding.ViewBindings
import sysconfig.SystemConfigManager
import databinding.SettingThemeBinding
import setting.SettingThemeClickListener
import setting.SettingViewModel
import views.ViewUtils

class SettingThemeActivity : BaseMvvmActivity<SettingThemeBinding, SettingViewModel>() {

    override fun createBinding(): SettingThemeBinding {
        val root = layoutInflater.inflate(R.layout.setting_theme, null, false)
        // id of the view currently being looked up, reported if it is missing
        var id = R.id.save_button
        // Views are checked in order and the first missing one ends the chain, leaving its id for
        // the exception below.
        val saveButton = ViewBindings.findChildViewById(root, R.id.save_button) as Button?
        if (saveButton != null) {
            id = R.id.theme_standard_check
            val standardCheck = ViewBindings.findChildViewById(root, R.id.theme_standard_check) as ImageView?
            if (standardCheck != null) {
                id = R.id.theme_vitality_check
                val vitalityCheck = ViewBindings.findChildViewById(root, R.id.theme_vitality_check) as ImageView?
                if (vitalityCheck != null) {
                    id = R.id.theme_description
                    val descriptionText = ViewBindings.findChildViewById(root, R.id.theme_description) as TextView?
                    if (descriptionText != null) {
                        id = R.id.theme_standard_card
                        val standardCard = ViewBindings.findChildViewById(root, R.id.theme_standard_card) as FrameLayout?
                        if (standardCard != null) {
                            id = R.id.theme_vitality_card
                            val vitalityCard = ViewBindings.findChildViewById(root, R.id.theme_vitality_card) as FrameLayout?
                            if (vitalityCard != null) {
                                id = R.id.theme_preview
                                val previewImage = ViewBindings.findChildViewById(root, R.id.theme_preview) as ImageView?
                                if (previewImage != null) {
                                    id = R.id.theme_badge
                                    val badgeText = ViewBindings.findChildViewById(root, R.id.theme_badge) as TextView?
                                    if (badgeText != null) {
                                        id = R.id.theme_title
                                        val titleText = ViewBindings.findChildViewById(root, R.id.theme_title) as TextView?
                                        if (titleText != null) {
                                            id = R.id.toolbar_include
                                            val titleBar = ViewBindings.findChildViewById<View>(root, R.id.toolbar_include)
                                            if (titleBar != null) {
                                                ViewUtils.bind(titleBar)
                                                // Reached only when all nine views and the toolbar
                                                // include exist; the root must be a RelativeLayout
                                                // for the cast to succeed.
                                                return SettingThemeBinding(
                                                    root as RelativeLayout, saveButton, standardCheck,
                                                    vitalityCheck, descriptionText, standardCard, vitalityCard,
                                                    previewImage, badgeText, titleText
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:id/name form, e.g. naming theme_badge if only
        // that view is absent.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getViewModelClass(): Class<SettingViewModel> {
        return SettingViewModel::class.java
    }

    override fun initView(savedInstanceState: Bundle?) {
        initToolbar()

        showBackButton(false)
        initStatusBar()

        setToolbarTitle("换肤设置")
        // The listener index differs from the theme index: the standard card gets 1, the vitality
        // card 2 and the save button 0.
        binding.standardCard.setOnClickListener(SettingThemeClickListener(this, 1))
        binding.vitalityCard.setOnClickListener(SettingThemeClickListener(this, 2))
        binding.saveButton.setOnClickListener(SettingThemeClickListener(this, 0))

        // Both fields start at 0, so unless initData has already changed them the save button
        // starts at 0.5 alpha.
        if(savedTheme == selectedTheme) {
            binding.saveButton.setAlpha(0.5f)
        } else {
            binding.saveButton.setAlpha(1.0f)
        }
    }

    override fun initData() {
        // Falls back to DEFAULT_INDEX, 0, when no theme is stored, so a first visit shows the
        // standard theme as already saved.
        savedTheme = PreferenceStore.prefs.getInt("setting_theme", DEFAULT_INDEX)
        applyTheme(savedTheme)
    }

    fun applyTheme(theme: Int) {
        // The config may be absent; a null configData hands Glide a null model, which it treats as
        // a failed load, so the local drawable is shown.
        val data = SystemConfigManager.getConfig("VITALITY_VERSION")
        val configData: ConfigData? = data?.configData
        // Any index other than 0 or 2 skips both branches, leaving the views and selectedTheme as
        // they were and only re-evaluating the save button's opacity.
        if (theme == 0) {
            binding.standardCard.setBackgroundResource(R.drawable.theme_card_selected_bg)
            binding.vitalityCard.setBackgroundResource(R.drawable.theme_card_unselected_bg)

            Glide.with(this).load(configData?.standardPreviewUrl)
                .placeholder(R.drawable.theme_preview_standard)
                .error(R.drawable.theme_preview_standard)
                .into(binding.previewImage)

            setCheckedIcon(binding.standardCheck, true)
            binding.vitalityCheck.setImageResource(R.drawable.theme_unchecked)

            binding.title.setText("庄重")
            binding.description.setText("暖调实景 · 温暖庄重")
            binding.badge.setVisibility(View.VISIBLE)
            binding.badge.setText("默认")
            selectedTheme = 0
        } else if(theme == 2) {
            binding.vitalityCard.setBackgroundResource(R.drawable.theme_card_selected_bg)
            binding.standardCard.setBackgroundResource(R.drawable.theme_card_unselected_bg)
            // The local vitality image is set first, and the placeholder below shows the same
            // drawable while the remote preview loads.
            binding.previewImage.setImageResource(R.drawable.theme_preview_vitality)

            Glide.with(this).load(configData?.vitalityPreviewUrl)
                .placeholder(R.drawable.theme_preview_vitality)
                .error(R.drawable.theme_preview_vitality)
                .into(binding.previewImage)

            binding.standardCheck.setImageResource(R.drawable.theme_unchecked)
            setCheckedIcon(binding.vitalityCheck, true)

            binding.title.setText("活力")
            binding.description.setText("明快撞色 · 活力年轻")
            binding.badge.setVisibility(View.VISIBLE)
            binding.badge.setText("个性化")
            selectedTheme = 2
        }

        // Example: with savedTheme 0, applyTheme(2) sets selectedTheme 2 and the button becomes
        // fully opaque; applying 0 again dims it back to 0.5.
        if(savedTheme == selectedTheme) {
            binding.saveButton.setAlpha(0.5f)
        } else {
            binding.saveButton.setAlpha(1.0f)
        }


    }

    /**
     * Index last applied by applyTheme, 0 or 2.
     */
    var selectedTheme = 0
    /**
     * Index read from preferences in initData; compared with selectedTheme to set the save
     * button's opacity.
     */
    var savedTheme = 0

    companion object {
        const val DEFAULT_INDEX = 0

        // setCheckedIcon方法（用于处理图标）
        @JvmStatic
        fun setCheckedIcon(imageView: ImageView, isChecked: Boolean) {
            // isChecked false gives the same theme_unchecked image that applyTheme sets directly
            // on the other icon.
            val drawableRes = if (isChecked) R.drawable.theme_checked else R.drawable.theme_unchecked
            imageView.setImageResource(drawableRes)
        }
    }
}
