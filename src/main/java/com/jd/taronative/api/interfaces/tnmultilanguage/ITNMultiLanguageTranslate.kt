package com.jd.taronative.api.interfaces.tnmultilanguage

/**
 * A container that can re-render its texts after the translation source changed.
 */
interface ITNMultiLanguageTranslate {
    fun translate()
}
