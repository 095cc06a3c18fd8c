package com.jd.taronative.api.interfaces.bridge

/**
 * Names a processor method for template calls when the Kotlin name differs.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class BridgeMethod(val name: String)
