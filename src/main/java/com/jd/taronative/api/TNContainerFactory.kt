package com.jd.taronative.api

/**
 * Creates the old-architecture container for a config; TNDefaultContainerFactory is the SDK's own.
 */
interface TNContainerFactory {
    fun createContainer(config: TNContainerConfig): TNContainer?
}
