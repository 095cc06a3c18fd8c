/*
 * Declares FrameDropper as an interface with no members, usable as a marker type.
 */
package com.calvinex.transcoding.litr.render

interface FrameDropper
