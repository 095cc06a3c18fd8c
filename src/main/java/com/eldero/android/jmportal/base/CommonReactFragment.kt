/*
 * Hosts a React Native root view inside a fragment. newInstance packs the component name, launch
 * options, fabric flag and directory name into arguments. onCreate reads them back, picks a host
 * from the application by directory name and builds a ReactDelegate. The delegate is shared by the
 * lifecycle overrides, which forward resume, pause, destroy, activity results and back presses to
 * it. A listener captures the ReactContext once it exists, so emitter can send events to
 * JavaScript. Permission requests keep one listener until it reports the result as handled.
 */
package com.eldero.android.jmportal.base

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

import com.facebook.react.ReactDelegate
import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import hooks.FragmentLifecycleHooks

@Keep
open class CommonReactFragment : Fragment(), PermissionAwareActivity {
    private var directoryName:String? = null
    private var reactContext: ReactContext? = null
    private var mReactDelegate: ReactDelegate? = null
    private var mPermissionListener: PermissionListener? = null

    companion object {
        @JvmStatic
        fun newInstance(componentName: String?, params: Bundle?, fabricEnabled: Boolean,directoryName: String?): CommonReactFragment {
            val fragment = CommonReactFragment()
            val args = Bundle()
            args.putString("arg_component_name", componentName)
            args.putBundle("arg_launch_options", params)
            args.putBoolean("arg_fabric_enabled", fabricEnabled)
            args.putString("directoryName", directoryName)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Both permission checks go through the host activity, so they throw if the fragment is not
     * attached.
     */
    override fun checkPermission(permission: String, pid: Int, uid: Int): Int {
        return requireActivity().checkPermission(permission, pid, uid)
    }

    override fun checkSelfPermission(permission: String): Int {
        return requireActivity().checkSelfPermission(permission)
    }

    /**
     * View models made through the default factory get no creation extras, such as arguments or
     * the application.
     */
    override val defaultViewModelCreationExtras: CreationExtras get() = CreationExtras.Empty

    open fun getReactDelegate() = mReactDelegate

    override fun onHiddenChanged(hidden: Boolean) {
        FragmentLifecycleHooks.onHiddenChanged(this, hidden)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        FragmentLifecycleHooks.onViewCreated(this)
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentLifecycleHooks.setUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * Returns null when the application does not implement CommonReactApplication. It depends on
     * directoryName, which onCreate sets before calling this.
     */
    open fun getReactNativeHost(): ReactNativeHost? {
        val application = requireActivity().application
        return if (application is CommonReactApplication) {
            val reactApplication = application as CommonReactApplication
            reactApplication.getReactNativeHost(directoryName)
        } else {
            null
        }
    }

    /**
     * Does nothing until the instance listener has stored a context, so events emitted before the
     * React context is ready are dropped.
     */
    fun emitter(eventName: String, params: String?) {
        if (reactContext != null) {
            reactContext!!.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(eventName, params)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (mReactDelegate != null) {
            // The true flag asks the delegate to pass the result on to the React instance.
            mReactDelegate!!.onActivityResult(requestCode, resultCode, data, true)
        }
    }

    open fun onBackPressed(): Boolean {
        return if (mReactDelegate != null) {
            mReactDelegate!!.onBackPressed()
        } else {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        directoryName = arguments?.getString("directoryName")
        val mainComponentName = arguments?.getString("arg_component_name")
        val launchOptions = arguments?.getBundle("arg_launch_options")
        // A missing flag already reads as false from getBoolean, so the elvis only covers absent
        // arguments.
        val fabricEnabled = arguments?.getBoolean("arg_fabric_enabled") ?: false
        // Throwing here happens before any delegate exists, so every other method would see a null
        // delegate.
        if (mainComponentName == null) {
            throw IllegalStateException("Cannot loadApp if component name is null")
        }
        val reactDelegate =
            ReactDelegate(requireActivity(), getReactNativeHost(), mainComponentName, launchOptions, fabricEnabled)
        val reactInstanceManager = reactDelegate.reactInstanceManager
        // The listener runs each time a context is set up, including after onReload, so
        // reactContext always points at the latest context.
        reactInstanceManager?.addReactInstanceEventListener { context ->
            reactContext = context
        }
        mReactDelegate = reactDelegate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mReactDelegate != null) {
            // loadApp runs each time a view is created, and its root view becomes this fragment's
            // view. Without a delegate no view is returned.
            mReactDelegate!!.loadApp()
        }
        return if (mReactDelegate != null) {
            mReactDelegate!!.reactRootView
        } else {
            null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The host is told it is destroyed before the instance manager is torn down. The fields
        // are then cleared so later calls become no-ops.
        if (mReactDelegate != null) {
            mReactDelegate!!.onHostDestroy()
        }
        if (mReactDelegate != null) {
            val reactInstanceManager = mReactDelegate!!.reactInstanceManager
            reactInstanceManager?.destroy()
        }
        mReactDelegate = null
        reactContext = null
        mPermissionListener = null
    }

    /**
     * Returns true only when the delegate used the key for the dev menu or reload.
     */
    open fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return if (mReactDelegate != null) {
            mReactDelegate!!.shouldShowDevMenuOrReload(keyCode, event)
        } else {
            false
        }
    }

    override fun onPause() {
        super.onPause()
        if (mReactDelegate != null) {
            mReactDelegate!!.onHostPause()
        }
        FragmentLifecycleHooks.onPause(this)
    }

    fun onReload() {
        if (mReactDelegate != null) {
            val reactInstanceManager = mReactDelegate!!.reactInstanceManager
            reactInstanceManager?.recreateReactContextInBackground()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The listener is dropped only when it reports the result as handled, so it can keep
        // receiving results until then.
        if (mPermissionListener != null && mPermissionListener!!.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null
        }
    }

    override fun onResume() {
        super.onResume()
        if (mReactDelegate != null) {
            mReactDelegate!!.onHostResume()
        }
        FragmentLifecycleHooks.onResume(this)
    }

    /**
     * A later request replaces the stored listener. The result arrives through
     * onRequestPermissionsResult above.
     */
    override fun requestPermissions(
        permissions: Array<String>,
        requestCode: Int,
        listener: PermissionListener?,
    ) {
        mPermissionListener = listener
        requestPermissions(permissions, requestCode)
    }

    open fun showDevMenu() {
        if (mReactDelegate != null) {
            val reactInstanceManager = mReactDelegate!!.reactInstanceManager
            reactInstanceManager?.showDevOptionsDialog()
        }
    }
}
