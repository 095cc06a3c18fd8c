package com.talvaria.jingtong.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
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
        // Inflated with no parent and without attaching. The root is cast to RelativeLayout when
        // the binding is built.
        val root = layoutInflater.inflate(2131558472, null, false)
        // id of the view currently being looked up, reported if it is missing
        var id = 2131362024
        // Same required-view chain as the other binding: the first missing view's id is reported.
        val saveButton = ViewBindings.findChildViewById(root, 2131362024) as Button?
        if (saveButton != null) {
            id = 2131362190
            val standardCheck = ViewBindings.findChildViewById(root, 2131362190) as ImageView?
            if (standardCheck != null) {
                id = 2131362191
                val vitalityCheck = ViewBindings.findChildViewById(root, 2131362191) as ImageView?
                if (vitalityCheck != null) {
                    id = 2131362287
                    val descriptionText = ViewBindings.findChildViewById(root, 2131362287) as TextView?
                    if (descriptionText != null) {
                        id = 2131362526
                        val standardCard = ViewBindings.findChildViewById(root, 2131362526) as FrameLayout?
                        if (standardCard != null) {
                            id = 2131362528
                            val vitalityCard = ViewBindings.findChildViewById(root, 2131362528) as FrameLayout?
                            if (vitalityCard != null) {
                                id = 2131363124
                                val previewImage = ViewBindings.findChildViewById(root, 2131363124) as ImageView?
                                if (previewImage != null) {
                                    id = 2131363434
                                    val badgeText = ViewBindings.findChildViewById(root, 2131363434) as TextView?
                                    if (badgeText != null) {
                                        id = 2131363497
                                        val titleText = ViewBindings.findChildViewById(root, 2131363497) as TextView?
                                        if (titleText != null) {
                                            id = 2131363529
                                            val titleBar = ViewBindings.findChildViewById<View>(root, 2131363529)
                                            if (titleBar != null) {
                                                ViewUtils.bind(titleBar)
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
        // The listener acts on its tag: 1 is the standard card, 2 the vitality card, 0 the save
        // button.
        binding.standardCard.setOnClickListener(SettingThemeClickListener(this, 1))
        binding.vitalityCard.setOnClickListener(SettingThemeClickListener(this, 2))
        binding.saveButton.setOnClickListener(SettingThemeClickListener(this, 0))

        // Save is drawn at half opacity while the selection equals the saved theme, full
        // otherwise. Only alpha changes, not clickability. The same rule ends applyTheme.
        if(savedTheme == selectedTheme) {
            binding.saveButton.setAlpha(0.5f)
        } else {
            binding.saveButton.setAlpha(1.0f)
        }
    }

    override fun initData() {
        // "setting_theme" falls back to 0 when never stored. A stored value other than 0 or 2
        // leaves selectedTheme at its initial 0.
        savedTheme = PreferenceStore.prefs.getInt("setting_theme", DEFAULT_INDEX)
        applyTheme(savedTheme)
    }

    /**
     * Only 0 and 2 are handled; any other value changes no view and keeps selectedTheme. This
     * never writes preferences or savedTheme.
     */
    fun applyTheme(theme: Int) {
        // The config or its URLs may be null. Glide then shows the error drawable, which matches
        // the placeholder in both branches.
        val data = SystemConfigManager.getConfig("VITALITY_VERSION")
        val configData: ConfigData? = data?.configData
        if (theme == 0) {
            // The selected card gets the first background and the other card the second; the
            // theme-2 branch swaps them.
            binding.standardCard.setBackgroundResource(2131232455)
            binding.vitalityCard.setBackgroundResource(2131232456)

            Glide.with(this).load(configData?.standardPreviewUrl)
                .placeholder(2131232515)
                .error(2131232515)
                .into(binding.previewImage)

            setCheckedIcon(binding.standardCheck, true)
            // The unchecked card gets the same drawable setCheckedIcon uses for false.
            binding.vitalityCheck.setImageResource(2131231460)

            binding.title.setText("庄重")
            binding.description.setText("暖调实景 · 温暖庄重")
            binding.badge.setVisibility(View.VISIBLE)
            binding.badge.setText("默认")
            selectedTheme = 0
        } else if(theme == 2) {
            binding.vitalityCard.setBackgroundResource(2131232455)
            binding.standardCard.setBackgroundResource(2131232456)
            binding.previewImage.setImageResource(2131232516)

            Glide.with(this).load(configData?.vitalityPreviewUrl)
                .placeholder(2131232516)
                .error(2131232516)
                .into(binding.previewImage)

            binding.standardCheck.setImageResource(2131231460)
            setCheckedIcon(binding.vitalityCheck, true)

            binding.title.setText("活力")
            binding.description.setText("明快撞色 · 活力年轻")
            binding.badge.setVisibility(View.VISIBLE)
            binding.badge.setText("个性化")
            selectedTheme = 2
        }

        if(savedTheme == selectedTheme) {
            binding.saveButton.setAlpha(0.5f)
        } else {
            binding.saveButton.setAlpha(1.0f)
        }


    }

    /**
     * selectedTheme is the on-screen choice and savedTheme the value read from preferences; the
     * save button's alpha compares the two.
     */
    var selectedTheme = 0
    var savedTheme = 0

    companion object {
        const val DEFAULT_INDEX = 0

        // setCheckedIcon方法（用于处理图标）
        @JvmStatic
        fun setCheckedIcon(imageView: ImageView, isChecked: Boolean) {
            // This checked/unchecked drawable pair must stay in step with the unchecked id set
            // directly in applyTheme.
            val drawableRes = if (isChecked) 2131231459 else 2131231460
            imageView.setImageResource(drawableRes)
        }
    }
}
