package com.talvaria.jingtong.ui.login.natural

import com.talvaria.jingtong.base.mvvm.BaseRepository
import com.talvaria.jingtong.base.mvvm.`BaseRepository$DataCallback`

/** The login calls (LoginService) on the app's one Retrofit. */
class LoginRepository : BaseRepository<LoginService>() {

    /** Fetches the logged-in user's info; the callback hears the UserInfo. */
    fun refreshUserInfo(callback: `BaseRepository$DataCallback`<Any?>?) {
        request(service.getUserInfo(), callback, null)
    }
}
