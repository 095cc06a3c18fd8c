/*
 * Shows each url in items as one page-filling, center-cropped image, which Glide fetches when the
 * page is bound.
 */
package guidepage

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/** The guide's pages (kind 0): one full-screen image each, loaded from its url. */
class GuideAdapter(private val kind: Int) : RecyclerView.Adapter<GuideAdapter.Holder>() {
    /**
     * Each entry is one image url and one page. Assigning a new list does not notify the adapter
     * by itself.
     */
    var items: List<String> = emptyList()

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val image = ImageView(parent.context)
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return Holder(image)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Glide's request is tied to the view, so a recycled holder drops its earlier request in
        // favour of the new url.
        Glide.with(holder.image).load(items[position]).into(holder.image)
    }

    override fun getItemCount() = items.size
}
