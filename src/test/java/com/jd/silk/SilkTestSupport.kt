package com.jd.silk

import android.app.Activity
import android.view.View
import com.jd.silk.base.attribute.BaseViewProperty
import com.jd.silk.base.manager.TNViewManager
import com.jd.silk.base.manager.TNViewManagerRegistry
import com.jd.taronative.api.TNContainerConfig
import com.jd.taronative.base.TNContext
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import java.lang.ref.WeakReference

/** A template page context on a started activity, made the way the container factory makes it. */
fun newTnContext(): TNContext {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // a template given inline (no download), on the new architecture (no Litho tree)
    val config = TNContainerConfig.Builder(WeakReference(activity), "silk", "silk-test").directJSON("{}").build()
    return TNContext.createContext(config, true, false)!!
}

/** View JSON as the engine sends it: styles under "1", [type, value] attributes under "2", events under "3". */
fun viewJson(styles: Map<String, Any> = emptyMap(), attrs: List<Pair<Int, Any>> = emptyList(), events: List<Pair<Int, Any>> = emptyList()): JSONObject {
    val json = JSONObject()
    // the engine always sends the opacity ("31"); views without it would be transparent
    json.put("1", JSONObject(mapOf<String, Any>("31" to 1) + styles))
    json.put("2", JSONArray(attrs.map { JSONArray(listOf(it.first, it.second)) }))
    json.put("3", JSONArray(events.map { JSONArray(listOf(it.first, it.second)) }))
    return json
}

/** Creates a view through the registry the engine uses: the manager for code parses the JSON and creates the view. */
@Suppress("UNCHECKED_CAST")
fun <V : View> createView(code: Int, ctx: TNContext, json: JSONObject, id: Int = 1): Pair<V, BaseViewProperty<*, *, *>?> {
    val manager = TNViewManagerRegistry.getInstance().get(code) as TNViewManager<View, BaseViewProperty<*, *, *>>
    val props = manager.parseProps(id, ctx, json)
    return Pair(manager.createView(id, ctx, props) as V, props)
}

@Suppress("UNCHECKED_CAST")
fun managerOf(code: Int): TNViewManager<View, BaseViewProperty<*, *, *>> =
    TNViewManagerRegistry.getInstance().get(code) as TNViewManager<View, BaseViewProperty<*, *, *>>

/** Lays the view out as the engine does: the manager gets (width, height, left, top, padding). */
fun layout(code: Int, ctx: TNContext, view: View, width: Int, height: Int) {
    managerOf(code).updateLayout(ctx, view, width, height, 0, 0, 0, 0, 0, 0)
    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, width, height)
}
