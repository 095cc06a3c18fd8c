package rootview

import com.facebook.litho.Column
import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.facebook.litho.widget.Text
import com.jd.taronative.base.IJSONDataListener
import com.jd.taronative.base.TNContext
import org.json.JSONArray

/**
 * The root of an old-architecture Litho tree. It installs the context's data listener: each build
 * result (the engine's operation list) re-roots the tree with its texts in a column. Litho lays
 * out through Yoga's native library, so this path does not run on a plain JVM.
 */
object RootComponentFactory {

    @JvmStatic
    fun create(c: ComponentContext?, context: TNContext?, reuse: Boolean): Component {
        val cc = c ?: return Column.create(ComponentContext(context?.getContext())).build()
        if (context != null) {
            context.setDataListener(object : IJSONDataListener {
                override fun onJsonData(jsonArray: JSONArray?, flag: Boolean) {
                    if (jsonArray == null || context.isRelease) return
                    context.lithoView?.componentTree?.setRootAsync(fromOperations(cc, jsonArray))
                }
            })
        }
        return Column.create(cc).build()
    }

    /**
     * Operations are [type, id, ...]; a create (1) carries the node's props, whose text (code 1
     * of the props' "2" list) becomes a Text.
     */
    private fun fromOperations(c: ComponentContext, ops: JSONArray): Component {
        val column = Column.create(c)
        for (i in 0 until ops.length()) {
            val op = ops.optJSONArray(i) ?: continue
            if (op.optInt(0) != 1) continue
            val props = op.optJSONObject(3) ?: continue
            val attrs = props.optJSONArray("2") ?: continue
            for (k in 0 until attrs.length()) {
                val attr = attrs.optJSONArray(k) ?: continue
                if (attr.optInt(0) == 1) {
                    column.child(Text.create(c).text(attr.optString(1)).build())
                }
            }
        }
        return column.build()
    }
}
