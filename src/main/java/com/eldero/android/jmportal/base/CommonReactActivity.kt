/*
 * Opens a React Native page full screen. The activity reads the component name, params and
 * directory name from its launch intent. It builds a launch-options bundle from AppConfig site,
 * device and host values plus the status bar height. It then adds a CommonReactFragment carrying
 * that bundle to the page container. The fragment is added only on a fresh start, since after a
 * restore the fragment manager brings back the existing one. Back presses that the React side does
 * not consume come back here through invokeDefaultOnBackPressed.
 */
package com.eldero.android.jmportal.base

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue

import androidx.appcompat.app.AppCompatActivity

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.eldero.android.jmportal.R
import com.eldero.android.jmportal.config.AppConfig

class CommonReactActivity :  AppCompatActivity(),DefaultHardwareBackBtnHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarColor.apply(this, -0x1)
        setContentView(R.layout.common_react_activity)

        // Defaulting to an empty string means the fragment never receives a null name from here,
        // and the same value is used as the fragment tag.
        val componentName = intent.getStringExtra("componentName") ?: ""
        val params = intent.getStringExtra("params")
        val directoryName = intent.getStringExtra("directoryName")
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        val bundle = Bundle()
        bundle.putString("params", params)
        // Site id, site name and mobile id each fall back to the initialization value when the
        // current value is empty.
        var siteId = AppConfig.siteId
        if (siteId.isEmpty()) {
            siteId = AppConfig.initialization.siteId
        }
        bundle.putString("siteId", siteId)
        var siteName = AppConfig.siteName
        if (siteName.isEmpty()) {
            siteName = AppConfig.initialization.siteName
        }
        bundle.putString("siteName", siteName)
        var mobileId = AppConfig.mobileId
        if (mobileId.isEmpty()) {
            mobileId = AppConfig.initialization.mobileId
        }
        bundle.putString("mobileId", mobileId)
        bundle.putString("hostUrl", AppConfig.getHostUrl())
        bundle.putString("version", AppConfig.initialization.versionName)

        // 获取状态栏高度
        val resources: Resources = resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight =
            if (resourceId > 0) resources.getDimensionPixelSize(resourceId)
            else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics).toInt() // 默认高度为24dp
        // 将状态栏高度按 scaledDensity 换算并四舍五入
        val remValue: Float = statusBarHeight / Resources.getSystem().displayMetrics.scaledDensity + 0.5f
        bundle.putInt("statusBarHeight", remValue.toInt())

        // On recreation the bundle is still built, but the restored fragment is kept, so adding
        // another here would stack a duplicate page.
        if (savedInstanceState != null) return
        val reactFragment = CommonReactFragment.newInstance(componentName, bundle, false, directoryName)
        fragmentTransaction.add(R.id.fl_container_page, reactFragment, componentName)
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * React Native calls this when JavaScript does not handle the back press, so the activity's
     * default back behaviour runs.
     */
    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }
}
