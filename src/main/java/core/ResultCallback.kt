package core

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.talvaria.jingtong.R

/**
 * Base of the document screens: sets the layout of [layoutResId], binds the views
 * ([bindViews]) and then loads the document ([loadDocument]). The layout holds the title bar
 * (toolbar, iv_toolbar_back, tv_toolbar_title) and the loading placeholder (ll_loading_placeholder).
 */
abstract class ResultCallback : AppCompatActivity() {
    var toolbar: Toolbar? = null

    /** The title bar's back button. */
    var navigationView: View? = null

    abstract fun layoutResId(): Int

    abstract fun bindViews(savedInstanceState: Bundle?)

    abstract fun loadDocument()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResId())
        toolbar = findViewById(R.id.toolbar)
        navigationView = findViewById(R.id.iv_toolbar_back)
        bindViews(savedInstanceState)
        loadDocument()
    }

    fun setToolbarTitle(title: String) {
        findViewById<TextView>(R.id.tv_toolbar_title)?.text = title
    }

    fun setupToolbar() {
        toolbar?.let {
            it.title = ""
            setSupportActionBar(it)
        }
    }

    fun setHomeEnabled(enabled: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
        supportActionBar?.setHomeButtonEnabled(enabled)
    }

    /** The title bar's menu is built again from the screen's options. */
    fun setupMenu() {
        invalidateOptionsMenu()
    }

    fun setLoadingVisible(visible: Boolean) {
        findViewById<View>(R.id.ll_loading_placeholder)?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
