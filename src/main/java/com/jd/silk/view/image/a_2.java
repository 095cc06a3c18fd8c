package com.jd.silk.view.image;

/** A flag object the app passes along, kept under this name: 1 asks the network type for the login screen. */
public final class a_2 {
    public final int which;

    public a_2(int which) {
        this.which = which;
    }
}
