/*
 * Declares an empty interface with no members, which JBCameraXVideoView implements as a marker
 * type.
 */
package com.calvinex.transcoding.camerax

interface CameraXMediaSourceCallback {
}
