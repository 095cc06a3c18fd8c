package homepage

import androidx.lifecycle.LiveData
import callback.HomeCallback
import com.talvaria.jingtong.data.TemplateData
import tabpage.TabPageModel

/** The home tab's floors; callback shows the first floor's card above the list once it is made. */
class HomeViewModel : TabPageModel("home") {
    @JvmField
    var callback: HomeCallback? = null
    @JvmField
    val tabState: LiveData<List<TemplateData>> = pageLiveData
}
