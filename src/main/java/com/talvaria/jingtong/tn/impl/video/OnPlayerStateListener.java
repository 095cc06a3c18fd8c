/*
 * Declares no methods; TNVideoView stores one through setOnPlayerStateListener.
 */
package com.talvaria.jingtong.tn.impl.video;

public interface OnPlayerStateListener {
}
