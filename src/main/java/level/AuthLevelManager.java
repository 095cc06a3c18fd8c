package level;

import com.talvaria.jingtong.ui.auth.AuthLevel;
import com.talvaria.jingtong.ui.login.bean.UserInfo;

/** The identity verification level of a user, from the level code in their info. */
public final class AuthLevelManager {
    private static final AuthLevelManager INSTANCE = new AuthLevelManager();

    private AuthLevelManager() {
    }

    public static AuthLevelManager getInstance() {
        return INSTANCE;
    }

    /** The user's level, or null with no user or an unknown code. */
    public AuthLevel getLevel(UserInfo userInfo) {
        return userInfo == null ? null : AuthLevel.fromCode(userInfo.getAuthLevel());
    }
}
