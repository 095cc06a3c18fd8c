package viewpager

import com.jd.taronative.litho.beans.TNViewPagerBean
import java.util.concurrent.ConcurrentHashMap

/**
 * The old-architecture pagers' state by the guid tagged on their RecyclerView.
 */
object ViewPagerBeanLookup {

    private val beans = ConcurrentHashMap<String, TNViewPagerBean>()

    @JvmStatic
    fun getBean(guid: String?): TNViewPagerBean? = if (guid == null) null else beans[guid]

    @JvmStatic
    fun putBean(guid: String, bean: TNViewPagerBean) {
        beans[guid] = bean
    }

    @JvmStatic
    fun removeBean(guid: String) {
        beans.remove(guid)
    }
}
