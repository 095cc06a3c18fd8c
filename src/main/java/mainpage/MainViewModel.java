/*
 * Asks the server for the maintenance notice and for the newest app version, each with platform
 * set to android, through one BaseRepository of MainService. Both requests hand their result to a
 * Deliver, which puts any non-null result on uiState, so observers tell the two answers apart by
 * type.
 */
package mainpage;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talvaria.jingtong.base.mvvm.BaseRepository;
import com.talvaria.jingtong.base.mvvm.BaseRepository$DataCallback;
import com.talvaria.jingtong.ui.main.MainService;
import com.talvaria.jingtong.utils.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

import appcore.AppHolder;

/**
 * The main screen's state: uiState carries the maintenance notice (UnderMaintenanceInfo) and the
 * newest app version (AppUpdateData) as they arrive.
 */
public final class MainViewModel extends ViewModel {
    /** Where the maintenance notice is asked for (MainService takes the whole path). */
    public static final String MAINTENANCE_URL = "/api/lms/external/common/maintenance/info";

    public final BaseRepository<MainService> repository = new BaseRepository<>(MainService.class);
    public final MutableLiveData<Object> uiState = new MutableLiveData<>();

    public void load() {
        // Only the maintenance notice is fetched here; the version check runs only when
        // checkVersion is called.
        loadMaintenance();
    }

    public void loadMaintenance() {
        Map<String, String> body = new HashMap<>();
        body.put("platform", "android");
        repository.request(repository.service.getUnderMaintenanceInfo(MAINTENANCE_URL, body), new Deliver(), null);
    }

    public void checkVersion() {
        Map<String, Object> body = new HashMap<>();
        body.put("platform", "android");
        // The installed version code is sent as text; for example, code 57 goes as "57".
        body.put("internalVersionId", String.valueOf(DisplayUtils.getVersionCode(AppHolder.context)));
        repository.request(repository.service.checkAppVersion(body), new Deliver(), null);
    }

    private final class Deliver implements BaseRepository$DataCallback<Object> {
        @Override
        public void onSuccess(Object result) {
            // setValue is used rather than postValue, so onSuccess has to run on the main thread.
            // A null result leaves the last state in place.
            if (result != null) uiState.setValue(result);
        }
    }
}
