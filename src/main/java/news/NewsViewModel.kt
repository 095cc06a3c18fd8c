package news

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.ViewModelCallback
import com.jd.silk.api.ITNCardContainer
import java.lang.ref.WeakReference

/**
 * The news tab's state: the page type (0 personal, 1 enterprise) whose news types it shows; pageData
 * carries the page type each time the tab list was refreshed.
 */
class NewsViewModel : ViewModel() {
    val logTag = "NewsFragment"
    var tnContainer: ITNCardContainer? = null
    var callback: ViewModelCallback? = null
    val pageData = MutableLiveData<Int>()
    var activity: WeakReference<Activity>? = null
    var pageType = 0
        private set

    fun setPageType(type: Int) {
        pageType = type
    }

    fun bindActivity(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    fun finishRefresh() {
        pageData.value = pageType
    }
}
