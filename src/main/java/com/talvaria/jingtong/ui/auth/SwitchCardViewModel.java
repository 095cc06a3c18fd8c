package com.talvaria.jingtong.ui.auth;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The view model of the "ID bound to another mobile" screen: authResult hears the result (a
 * LoginBean) of binding the current mobile after face verification.
 */
public class SwitchCardViewModel extends ViewModel {
    public final MutableLiveData<Object> authResult = new MutableLiveData<>();
}
