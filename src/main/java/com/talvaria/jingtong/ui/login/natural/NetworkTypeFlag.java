package com.talvaria.jingtong.ui.login.natural;

/** A flag object the app passes along: 1 asks the network type for the login screen. */
public final class NetworkTypeFlag {
    public final int which;

    public NetworkTypeFlag(int which) {
        this.which = which;
    }
}
