package servicepage

import androidx.lifecycle.MutableLiveData
import tabpage.TabPageModel

/** The service tab's floors; dataLiveData carries the values its template page publishes. */
class ServiceViewModel : TabPageModel("service") {
    @JvmField
    val dataLiveData = MutableLiveData<Any?>()
}
