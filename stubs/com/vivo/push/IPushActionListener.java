/* Stand-in for com.vivo.push.IPushActionListener of vivo's push SDK (not served): the result state of a push call (0 = success). */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
