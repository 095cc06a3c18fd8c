/*
 * Carries screen size, status bar height, orientation and split-window values. A builder produces
 * an update message, and update() merges that message into an existing instance. Each target field
 * changes only when the incoming value passes a check. The builder's zero defaults for sizes
 * therefore leave existing sizes alone, while its "portrait" default and zero window values can
 * still overwrite. The call order is createBuilder(type), then setters, then build(), then
 * target.update(built).
 */
package com.jd.taronative.api.config

import com.jd.taronative.api.TaroNative

class TNNormalEnvConfig {
    var updateType: Int = 0
    var screenWidth: Float = 0F
    var screenHeight: Float = 0F
    var startBarHeight: Float = 0F
    var orientation: String = "portrait"
    var windowSize: Int = 0
    var windowLocation: Int = 0
    // updateType 0全更新 1重置屏幕大小

    class TNConfigBuilder(updateType: Int) {
        private var screenWidth: Float = 0F
        private var screenHeight: Float = 0F
        private var startBarHeight: Float = 0F
        private var orientation: String = "portrait"
        private var windowSize: Int = 0
        private var windowLocation: Int = 0

        fun windowSize(size: Int): TNConfigBuilder {
            this.windowSize = size
            return this
        }

        fun windowLocation(location: Int): TNConfigBuilder {
            this.windowLocation = location
            return this
        }

        fun screenWidth(screenWidth: Float): TNConfigBuilder{
            this.screenWidth = screenWidth
            return this
        }
        fun screenHeight(screenHeight: Float): TNConfigBuilder{
            this.screenHeight = screenHeight
            return this
        }
        fun startBarHeight(startBarHeight: Float): TNConfigBuilder{
            this.startBarHeight = startBarHeight
            return this
        }
        fun orientation(orientation: String): TNConfigBuilder{
            this.orientation = orientation
            return this
        }

        fun build(): TNNormalEnvConfig {
            val envConfig: TNNormalEnvConfig = TNNormalEnvConfig()
            envConfig.updateType = updateType
            envConfig.screenWidth = screenWidth
            envConfig.screenHeight = screenHeight
            envConfig.startBarHeight = startBarHeight
            envConfig.orientation = orientation
            envConfig.windowSize = windowSize
            envConfig.windowLocation = windowLocation
            return envConfig
        }

        /**
         * This is set from the constructor argument when the builder is created, so build() sees
         * it even though it is declared after build.
         */
        private var updateType: Int = updateType
    }

    companion object {
        /**
         * Omitting the argument gives type 0.
         */
        fun createBuilder(updateType: Int = 0): TNConfigBuilder {
            return TNConfigBuilder(updateType = updateType)
        }
    }

    /**
     * Window values are copied only when the AB value for this key equals "1". The check is >= 0,
     * so a builder that never called windowSize still passes 0 and resets the target's windowSize
     * to 0.
     */
    private fun refreshWindow(config: TNNormalEnvConfig) {
        // 当前分屏更新AB判定
        val abValue = TaroNative.controller?.basicConfig?.abConfig?.getAbValue("refreshWindow", "refreshWindowSwitch", "1")
        val enableRefreshWindow = "1" == abValue
        if (enableRefreshWindow) {
            if (config.windowSize >= 0) {
                this.windowSize = config.windowSize
            }
            if (config.windowLocation >= 0) {
                this.windowLocation = config.windowLocation
            }
        }
    }

    /**
     * Sizes must be strictly positive to be copied. For example, a builder given only
     * screenWidth(1080f) changes the width to 1080 and keeps the old height and bar height.
     * Orientation is still overwritten with the builder default "portrait", because that string is
     * non-empty.
     */
    private fun updateSize(config: TNNormalEnvConfig) {
        if (config.screenWidth > 0) {
            this.screenWidth = config.screenWidth
        }
        if (config.screenHeight > 0) {
            this.screenHeight = config.screenHeight
        }
        if (config.startBarHeight > 0) {
            this.startBarHeight = config.startBarHeight
        }
        if (config.orientation.isNotEmpty()) {
            this.orientation = config.orientation
        }
        refreshWindow(config)
    }

    /**
     * This only delegates to updateSize, so types 0 and 1 take the same path.
     */
    private fun updateAll(config: TNNormalEnvConfig) {
        updateSize(config)
    }

    /**
     * Any updateType other than 0 or 1 leaves this instance unchanged.
     */
    fun update(config: TNNormalEnvConfig) {
        if (config.updateType == 0) {
            this.updateAll(config)
        } else if (1 == config.updateType) {
            this.updateSize(config)
        }
    }

}
