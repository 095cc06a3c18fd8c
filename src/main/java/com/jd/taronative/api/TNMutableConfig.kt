/*
 * Holds optional scale and font-scale settings together with an extra JSON payload, where a null
 * property means the value was never set. Instances can only be made through the nested Builder,
 * because the constructor is private. Each Builder setter stores one value and returns the same
 * builder, so calls can be chained before build(). The built object keeps public mutable
 * properties, so callers can still change it afterwards.
 */
package com.jd.taronative.api

import org.json.JSONObject

class TNMutableConfig private constructor() {
    var extra: JSONObject? = null
    var fontScaleFactor: Float? = null
    var scaleFactor: Float? = null
    var enableScaleAdapt: Boolean? = null
    var enableFontScaleAdapt: Boolean? = null

    class Builder {
        private var extra: JSONObject? = null
        private var fontScaleFactor: Float? = null
        private var scaleFactor: Float? = null
        private var enableScaleAdapt: Boolean? = null
        private var enableFontScaleAdapt: Boolean? = null

        public fun extra(extra: JSONObject?): Builder {
            this.extra = extra
            return this
        }

        public fun enableScaleAdapt(enableScaleAdapt: Boolean): Builder {
            this.enableScaleAdapt = enableScaleAdapt
            return this
        }

        public fun enableFontScaleAdapt(enableFontScaleAdapt: Boolean): Builder {
            this.enableFontScaleAdapt = enableFontScaleAdapt
            return this
        }

        public fun fontScaleFactor(fontScaleFactor: Float): Builder {
            this.fontScaleFactor = fontScaleFactor
            return this
        }

        public fun scaleFactor(scaleFactor: Float): Builder {
            this.scaleFactor = scaleFactor
            return this
        }

        /**
         * Each call creates a new config, so one builder can produce several independent objects.
         * Values that were never set stay null. extra is assigned by reference, so the same
         * JSONObject is shared and not copied.
         */
        public fun build(): TNMutableConfig {
            val config = TNMutableConfig()
            config.extra = this.extra
            config.fontScaleFactor = this.fontScaleFactor
            config.scaleFactor = this.scaleFactor
            config.enableScaleAdapt = this.enableScaleAdapt
            config.enableFontScaleAdapt = this.enableFontScaleAdapt
            return config
        }
    }
}
