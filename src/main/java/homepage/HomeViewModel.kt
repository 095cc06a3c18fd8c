package homepage

import androidx.lifecycle.LiveData
import callback.HomeCallback
import com.talvaria.jingtong.data.TemplateData
import tabpage.TabPageModel

/** The home tab's floors; callback is the home page's bridge (its page container's JTBridge). */
class HomeViewModel : TabPageModel("home") {
    @JvmField
    var callback: HomeCallback? = null
    override val pageBridge get() = callback
    @JvmField
    val tabState: LiveData<List<TemplateData>> = pageLiveData
}
