/*
 * Mutable ad settings holder; the strings default to empty, while flag and show stay null until
 * assigned.
 */
package com.talvaria.jingtong.data

class AdvertiseGuidData {
    /**能否跳过 0：否*/
    var flag :Int? = null
    var coverUrl :String = ""
    var forwardUrl :String = ""
    var url :String = ""
    var userFlag :String = ""
    /**是否显示 0：否*/
    var show :Boolean? = null
//     广告显示时长(秒)
    var duration :Int = 0
}
