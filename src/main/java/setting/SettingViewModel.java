package setting;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The settings screens' view model: the repository and the LiveData their requests write to,
 * the data-protection switch (securityData) and the personalised-recommendation switch
 * (personRecData).
 */
public class SettingViewModel extends ViewModel {
    public final SettingRepository repository = new SettingRepository();
    public final MutableLiveData<Object> securityData = new MutableLiveData<>();
    public final MutableLiveData<Object> personRecData = new MutableLiveData<>();
}
