package minepage

import androidx.lifecycle.MutableLiveData
import tabpage.TabPageModel

/** The mine tab's floors; stateData carries the values its template page publishes. */
class MineViewModel : TabPageModel("mine") {
    @JvmField
    val stateData = MutableLiveData<Any?>()
}
