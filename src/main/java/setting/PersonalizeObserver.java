package setting;

import com.talvaria.jingtong.base.mvvm.BaseMVVMActivity$ResourceObserver;
import com.talvaria.jingtong.base.mvvm.BaseRepository$DataCallback;
import com.talvaria.jingtong.ui.setting.SettingPersonalizeActivity;
import com.talvaria.jingtong.ui.setting.SettingService;
import com.talvaria.jingtong.ui.setting.bean.SettingPersonRecBean;

import androidx.appcompat.widget.SwitchCompat;

import java.util.HashMap;

import databinding.ActivitySettingPersonalizeBinding;
import toast.ToastUtils;

/**
 * Shows the personalised-recommendation switch the server holds; turning it sends the new value
 * to the switch endpoint of the screen's type (1 personal, 2 legal) and, if the server refuses,
 * turns it back.
 */
public class PersonalizeObserver implements BaseMVVMActivity$ResourceObserver<Object> {
    private final SettingPersonalizeActivity activity;

    public PersonalizeObserver(SettingPersonalizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        SettingPersonRecBean bean = (SettingPersonRecBean) result;
        boolean on = bean == null || !Boolean.FALSE.equals(bean.getValue());
        ActivitySettingPersonalizeBinding binding = (ActivitySettingPersonalizeBinding) activity.binding;
        SwitchCompat switchView = SwitchRow.show(binding.switchLayout, "个性化推荐", on);
        switchView.setOnCheckedChangeListener((button, checked) -> {
            if (button.getTag() != null) return;
            HashMap<String, Object> map = new HashMap<>(1);
            map.put("value", checked);
            SettingRepository repository = ((SettingViewModel) activity.viewModel).repository;
            SettingService service = repository.service;
            repository.request(activity.personalizeType == 2 ? service.personRecSwitchLegal(map) : service.personRecSwitch(map),
                    new BaseRepository$DataCallback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            ToastUtils.show(checked ? "已开启个性化推荐" : "已关闭个性化推荐");
                        }

                        @Override
                        public void onError(int code, String message, Object data) {
                            ToastUtils.show(message);
                            button.setTag(Boolean.TRUE);
                            button.setChecked(!checked);
                            button.setTag(null);
                        }
                    }, null);
        });
    }
}
