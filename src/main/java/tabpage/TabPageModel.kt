package tabpage

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jd.silk.api.ITNCardContainer
import com.jd.silk.api.TNPageContainer
import com.jd.silk.api.TNPageContainerConfig
import com.jd.taronative.api.interfaces.IBridgeProcessor
import com.talvaria.jingtong.app.CommonService
import com.talvaria.jingtong.base.mvvm.BaseRepository
import com.talvaria.jingtong.base.mvvm.`BaseRepository$DataCallback`
import com.talvaria.jingtong.data.FloorData
import com.talvaria.jingtong.data.RequestModel
import com.talvaria.jingtong.data.TemplateData
import com.talvaria.jingtong.utils.DisplayUtils
import appcore.AppHolder
import com.jd.taronative.api.TNContainer
import java.lang.ref.WeakReference

/**
 * A tab page made of floors (home, service, mine): the page's floor list and each floor's data come
 * from CommonService, for the page code of the tab and the page type (0 standard, 1 enterprise, 2 the
 * vitality skin); the floors are template cards of one TN page container.
 */
abstract class TabPageModel(private val tab: String) : ViewModel() {
    val repository = BaseRepository(CommonService::class.java)
    /** The floors, once both the list and the floor data arrived. */
    @JvmField
    val pageLiveData = MutableLiveData<List<TemplateData>>()
    val floorData = HashMap<String, FloorData.FloorInfo>()
    var pageContainer: TNPageContainer? = null
    /** The first floor's card: the one the page resizes and refreshes on configuration change. */
    @JvmField
    var tnContainer: ITNCardContainer? = null
    @JvmField
    var bridge: IBridgeProcessor? = null
    private var pageType = 0
    @JvmField
    val tag: String = "TabPage-$tab"
    val logTag: String get() = tag

    fun setPageType(type: Int) {
        pageType = type
    }

    fun getPageType(): Int = pageType

    val pageCode: String get() = when (pageType) { 1 -> "${tab}_enterprise"; 2 -> "${tab}_vitality"; else -> tab }

    /** The bridge the page's JTBridge hands calls to: the one initData sets (after attach). */
    protected open val pageBridge: IBridgeProcessor? get() = bridge

    /** Makes the page container for this activity (once). */
    fun attach(activity: Activity) {
        if (pageContainer != null) return
        val builder = TNPageContainerConfig.createBuilder(activity).attachPageName(pageCode).attachModule("jingtong")
        if (activity is LifecycleOwner) builder.attachLifecycleOwner(activity)
        builder.attachProcessor("JTBridge", object : IBridgeProcessor {
            override fun execute(activity: WeakReference<Activity>?, method: String?, vararg args: Any) =
                pageBridge?.execute(activity, method, *args)
            override fun execute(activity: WeakReference<Activity>?, container: WeakReference<TNContainer>?, method: String?, vararg args: Any) =
                pageBridge?.execute(activity, container, method, *args)
        })
        pageContainer = TNPageContainer.createPageContainer(builder.build())
    }

    fun setActivity(activity: Activity) = attach(activity)

    fun load() {
        val version = DisplayUtils.getVersionCode(AppHolder.context)
        val request = RequestModel.build("android", version.toString(), version, "1.0", pageCode,
            DisplayUtils.deviceId(AppHolder.context), "")
        repository.request(repository.service.getFloorListData(request), object : `BaseRepository$DataCallback`<Any?> {
            @Suppress("UNCHECKED_CAST")
            override fun onSuccess(result: Any?) {
                val floors = (result as List<TemplateData>?).orEmpty()
                loadFloorData(floors)
            }

            override fun onError(code: Int, format: String?, data: Any?) {
                pageLiveData.value = emptyList()
            }
        }, null)
    }

    fun refreshData() = load()

    private fun loadFloorData(floors: List<TemplateData>) {
        val props = HashMap<String, Any>()
        props["pageCode"] = pageCode
        props["floorIds"] = floors.mapNotNull { it.floorId }
        repository.request(repository.service.getFloorDataPage(props), object : `BaseRepository$DataCallback`<Any?> {
            @Suppress("UNCHECKED_CAST")
            override fun onSuccess(result: Any?) {
                floorData.clear()
                (result as Map<String, FloorData.FloorInfo>?)?.let { floorData.putAll(it) }
                pageLiveData.value = floors
            }

            override fun onError(code: Int, format: String?, data: Any?) {
                pageLiveData.value = floors
            }
        }, null)
    }

    override fun onCleared() {
        pageContainer?.destroy()
        pageContainer = null
        tnContainer = null
    }
}
