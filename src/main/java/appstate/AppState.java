package appstate;

import androidx.lifecycle.MutableLiveData;

/**
 * The app-wide state the main screen watches (AppStateHolder.state): each change is posted to liveData.
 */
public final class AppState {
    public final MutableLiveData<Object> liveData = new MutableLiveData<>();
}
