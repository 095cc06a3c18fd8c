package startpage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talvaria.jingtong.base.mvvm.BaseRepository
import com.talvaria.jingtong.business.AppLaunchHelper
import com.talvaria.jingtong.ui.main.MainService

/**
 * The start page's state: one LiveData per start-up call of MainService, and the time of the last
 * privacy-policy request (requests are throttled to one a second).
 */
class StartViewModel : ViewModel() {
    val repository = BaseRepository(MainService::class.java)
    val initDataLiveData = MutableLiveData<Any?>()
    val privacyPolicyLiveData = MutableLiveData<Any?>()
    val advertiseLiveData = MutableLiveData<Any?>()
    val appGuideLiveData = MutableLiveData<Any?>()
    val whiteListLiveData = MutableLiveData<Any?>()
    var lastPrivacyRequestTime = 0L

    /** Starts the start-up work; the value says whether the user already agreed to the privacy policy. */
    fun initData() {
        initDataLiveData.value = AppLaunchHelper.isAllowLaunch()
    }
}
