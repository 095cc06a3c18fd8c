/*
 * Declares an open, subclassable class holding only a nested Callback interface.
 */
package com.calvinex.transcoding.litr.io

open class CaptureMediaSource {
    interface Callback
}
