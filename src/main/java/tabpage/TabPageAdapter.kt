/*
 * Each row is an empty FrameLayout, and on bind the floor's card root view is moved into it. Cards
 * are made lazily in cardFor through the model's page container, so attach must run first or the
 * rows stay empty. Cards are cached by floorId in `cards`. setData pushes fresh data into the
 * cached cards before notifying, and the first card made is handed to the model as tnContainer.
 */
package tabpage

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.jd.silk.api.ITNCardContainer
import com.jd.taronative.api.TNContainerConfig
import com.jd.taronative.api.interfaces.templatefetcher.TNLoadInfo
import com.talvaria.jingtong.data.TemplateData
import java.lang.ref.WeakReference

/**
 * The floors of a tab page, one template card each: the card is made once per floor from the
 * floor's template (its style code, version and bundle url) and loaded with the floor's data, again
 * when new floor data arrives.
 */
class TabPageAdapter(private val activity: Activity, private val model: TabPageModel) :
    RecyclerView.Adapter<TabPageAdapter.Holder>() {

    class Holder(val frame: FrameLayout) : RecyclerView.ViewHolder(frame)

    var items: List<TemplateData> = emptyList()
    /**
     * Entries are only added, never removed, so a card outlives its floor's removal from items.
     */
    private val cards = HashMap<String, ITNCardContainer>()

    fun setData(floors: List<TemplateData>?) {
        items = floors.orEmpty()
        /**
         * Only floors that already have a card are reloaded here, and a floor with no data gets
         * "{}". Floors without a card get their data when cardFor creates the card during binding.
         */
        items.forEach { f -> f.floorId?.let { cards[it] }?.loadData(model.floorData[f.floorId]?.data ?: "{}") }
        notifyDataSetChanged()
    }

    /** Redraws every card (after a font or size change). */
    fun refresh() {
        cards.values.forEach { it.refresh() }
        notifyDataSetChanged()
    }

    fun refreshItems() = refresh()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val frame = FrameLayout(parent.context)
        frame.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(frame)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val floor = items[position]
        // The recycled frame is cleared first, so a floor that cannot get a card shows empty
        // rather than the card of an earlier floor.
        holder.frame.removeAllViews()
        val card = cardFor(floor) ?: return
        val view = card.getRootView()
        (view.parent as? ViewGroup)?.removeView(view)
        holder.frame.addView(view)
    }

    private fun cardFor(floor: TemplateData): ITNCardContainer? {
        val key = floor.floorId ?: return null
        cards[key]?.let { return it }
        val style = floor.floorData?.hitStyleProduct ?: return null
        // styleCode wins and fullCode is the fallback. A style with neither gives no card.
        val templateId = style.styleCode ?: style.fullCode ?: return null
        val loadInfo = TNLoadInfo.create().module("jingtong").templateId(templateId)
            .fileUrl(style.zipUrl).fileMd5(style.zipMd5)
        val builder = TNContainerConfig.Builder(WeakReference(activity), "jingtong", templateId)
            .loadInfo(loadInfo).page(model.pageCode).useNewArch(true)
        style.version?.let { builder.version(it) }
        if (activity is LifecycleOwner) builder.lifecycleOwner(activity)
        // This is null until attach has built the page container. Nothing is cached in that case,
        // so the floor is tried again at its next bind.
        val card = model.pageContainer?.createCardContainer(builder.build()) ?: return null
        card.loadData(model.floorData[key]?.data ?: "{}")
        cards[key] = card
        // Only the first card this adapter creates becomes tnContainer, and later cards leave it
        // unchanged.
        if (model.tnContainer == null) model.tnContainer = card
        return card
    }
}
