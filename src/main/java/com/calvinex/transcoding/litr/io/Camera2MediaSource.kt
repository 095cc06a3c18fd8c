/*
 * Declares an empty class whose only member is a nested Callback interface.
 */
package com.calvinex.transcoding.litr.io

class Camera2MediaSource {
    interface Callback
}
