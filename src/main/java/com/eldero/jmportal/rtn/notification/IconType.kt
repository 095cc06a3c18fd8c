/*
 * Declares a source-retained annotation, which the compiler discards before bytecode.
 */
package com.eldero.jmportal.rtn.notification

@Retention(AnnotationRetention.SOURCE)
annotation class IconType
