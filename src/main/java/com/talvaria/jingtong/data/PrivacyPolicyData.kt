/*
 * Mutable privacy policy content whose fields start empty or null.
 */
package com.talvaria.jingtong.data

class PrivacyPolicyData {
    var title = ""
    var text = ""
    var highLightList: List<HighLight>? = null
    var ts = ""

    /**
     * Returns true only if every string is blank (whitespace-only counts) and the highlight list
     * is null or empty.
     */
    fun isEmpty(): Boolean {
        return title.isBlank() && text.isBlank() && highLightList.isNullOrEmpty() && ts.isBlank()
    }
}
