/*
 * Shows a tab's maintenance page from the notice cached under under_maintenance. It finds the
 * first channel entry for this fragment's tab whose type is 1, then fills in the title, the text
 * and, when one is given, the background picture.
 */
package maintenance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.talvaria.jingtong.R
import com.talvaria.jingtong.base.mvvm.BaseMvvmFragment
import com.talvaria.jingtong.data.UnderMaintenanceInfo
import com.talvaria.jingtong.utils.LaunchUtils

/**
 * Stands in for a tab (argument tab_id: 0 home, 1 service, 2 news, 3 mine) while the cached
 * maintenance notice says that tab is under maintenance: its title, text and picture.
 */
class MaintenanceFragment : BaseMvvmFragment<ViewBinding, androidx.lifecycle.ViewModel>() {

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_maintenance, container, false)
        // The layout is inflated without attaching it to the container, and the binding simply
        // returns that root view.
        return ViewBinding { view }
    }

    override fun getViewModelClass(): Class<*>? = null

    override fun initViews(savedInstanceState: Bundle?) {
        // A missing argument bundle or key falls back to tab 0.
        val tab = arguments?.getInt("tab_id", 0) ?: 0
        val info = LaunchUtils.cache["under_maintenance"] as UnderMaintenanceInfo?
        val channel = info?.channelData?.firstOrNull { it != null && it.tab == tab && it.type == 1 } ?: return
        val root = binding.root
        root.findViewById<TextView>(R.id.maintenance_title).text = channel.title
        root.findViewById<TextView>(R.id.maintenance_content).text = channel.content
        if (channel.bgimg.isNotEmpty()) Glide.with(this).load(channel.bgimg).into(root.findViewById<ImageView>(R.id.maintenance_image))
    }
}
