/*
 * A mutable pair of text and url that start as empty strings rather than null.
 */
package com.talvaria.jingtong.data

class HighLight {
    var text = ""
    var url = ""
}
