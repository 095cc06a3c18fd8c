/*
 * Holds a reminder message as immutable data classes: text and display codes, a button list whose
 * buttons may nest child buttons, an optional detail button and a free-form extra map.
 */
package com.eldero.android.jms.push.bean

/**
 * Of the reference fields, only businessType and buttons are non-null, so no buttons is an empty
 * list, not null.
 */
data class RemindMessageBean(
    val iid: String?,
    val touchCode: String?,
    val title: String?,
    val body: String?,
    val showType: Int,
    val businessType: String,
    val businessName: String?,
    val businessNameColor: String?,
    val state: Int,
    val btnOrientation: Int,
    val buttons: List<ButtonBean>,
    val extra: Map<String, Any>?,
    val detailButton: ButtonBean?,
    val strikeout: Int
) {

    /**
     * childButtons may be null or empty; ChildButtonBean has no children of its own, so nesting
     * stops at two levels.
     */
    data class ButtonBean(val name: String,
                          val appActionUrl: String?,
                          val linkType: Int,
                          val btnColor: String,
                          val fontColor: String,
                          val childButtons: List<ChildButtonBean>?,
    ) {

        data class ChildButtonBean(val name: String,
                                   val appActionUrl: String?,
                                   val linkType: Int,
                                   val btnColor: String,
                                   val fontColor: String)
    }

    data class ExtraBean(val button: String?,
                         val operationType: String?,
                         val clickAction: String?,
                         val webUrl: String?,
                         val clientPage: String?,
                         val clientPageParams: String?
    )

}
