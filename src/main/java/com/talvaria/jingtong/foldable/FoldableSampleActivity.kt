/*
 * Shows two text rows reporting the fold state and the desk mode, and rewrites them when fold
 * events arrive. onCreate builds the views, fetches a FoldStateManager, registers a listener and
 * fills in the initial text. The activity adds its listener to the manager's listener list and
 * stores a collection job in the manager's foldStateJob. onDestroy removes that listener and
 * cancels and clears the job, so registration and unregistration must stay paired.
 */
package com.talvaria.jingtong.foldable

import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class FoldableSampleActivity : AppCompatActivity() {
    companion object {
        const val INITIAL_STATE = 0
    }

    lateinit var firstTextView: TextView

    lateinit var secondTextView: TextView;

    /**
     * Nullable, so the register and unregister helpers return early when no manager was obtained.
     */
    var foldStateManager: FoldStateManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 创建视图
        firstTextView = TextView(this).apply {
            textSize = 18f
            setPadding(20, 20, 20, 20)
        }

        secondTextView = TextView(this).apply {
            textSize = 18f
            setPadding(20, 20, 20, 20)
        }

        // 垂直布局添加两个文本视图
        val linearLayout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(firstTextView)
            addView(secondTextView)
        }

        setContentView(linearLayout)

        // The views must already exist here, because the listener registered next writes into
        // them.
        foldStateManager = FoldStateManager.getInstance(activity = this@FoldableSampleActivity)
        registerFoldStateListener()

        runOnUiThread {
            // The text reads "未知" when the Elvis operator meets a null.
            firstTextView.text = "当前是否折叠：" + (foldStateManager?.isFolded() ?: "未知")
            secondTextView.text = "当前是否桌面模式：" + (foldStateManager?.isDeskMode() ?: "未知")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterFoldStateListener()
    }

    private val foldStateListener = object : FoldStateListener {
        override fun onFoldableFoldStateChanged(foldState: Int) {
            super.onFoldableFoldStateChanged(foldState)

            // Any value other than the two named constants is shown as fully closed.
            val stateMessage = when (foldState) {
                FoldingFeature.STATE_FLAT -> "完全展开"
                FoldingFeature.STATE_HALF_OPENED -> "半折叠"
                else -> "完全关闭"
            }
            firstTextView.text = "当前是否折叠：" + stateMessage
        }

        override fun onFoldableDeskModeChanged(isForwardMode: Boolean) {
            super.onFoldableDeskModeChanged(isForwardMode)

            secondTextView.text = "当前是否桌面模式：" + isForwardMode
        }
    }

    private fun registerFoldStateListener() {
        val manager = foldStateManager ?: return
        try {
            val listeners = manager.listenerHolder.listeners
            // The contains check keeps a repeated registration from adding the same listener
            // twice.
            if (!listeners.contains(foldStateListener)) {
                listeners.add(foldStateListener)
                Log.d("FoldStateManager", "Registered new fold state listener")
            }
            // 在主线程监听折叠状态变化
            manager.foldStateJob = CoroutineScope(Dispatchers.Main).launch {
                manager.collectFoldState(this@FoldableSampleActivity)
            }
            Log.d("FoldableScreenDetector", "Registered fold state listener for activity: " + javaClass.simpleName)
        } catch (e: Exception) {
            // Errors are logged and swallowed, so onCreate carries on even if registration fails
            // partway.
            Log.e("FoldableScreenDetector", "Error registering fold state listener", e)
        }
    }

    private fun unregisterFoldStateListener() {
        val manager = foldStateManager ?: return
        try {
            manager.listenerHolder.listeners.remove(foldStateListener)
            Log.d("FoldStateManager", "Unregistered fold state listener")
            // The job is cleared after cancelling, so a later unregister finds null and skips the
            // cancel.
            manager.foldStateJob?.cancel(null)
            manager.foldStateJob = null
            Log.d("FoldableScreenDetector", "Unregistered fold state listener")
        } catch (e: Exception) {
            Log.e("FoldableScreenDetector", "Error unregistering fold state listener", e)
        }
    }

}
