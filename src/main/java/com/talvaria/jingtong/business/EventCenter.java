package com.talvaria.jingtong.business;

import androidx.lifecycle.MutableLiveData;

/**
 * App-wide events: loginEvent carries the results of logins finished elsewhere (a web page, another
 * app's authorisation) to the login screen.
 */
public final class EventCenter {
    public static final EventCenter instance = new EventCenter();

    public final MutableLiveData<Object> loginEvent = new MutableLiveData<>();

    private EventCenter() {
    }
}
