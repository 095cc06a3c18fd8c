package setting;

import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.talvaria.jingtong.base.mvvm.BaseRepository$DataCallback;
import com.talvaria.jingtong.ui.setting.SettingSecurityActivity;
import com.talvaria.jingtong.ui.setting.bean.SettingSecurityBean;
import com.talvaria.jingtong.ui.setting.bean.SettingSecurityContentBean;

import java.util.HashMap;
import java.util.List;

import databinding.ActivitySettingSecurityBinding;
import toast.ToastUtils;

/**
 * The data-protection screen's content: the services the verification covers (a tree of titles)
 * and the switch; turning the switch sends the new value for the key to the server, and turns it
 * back if the server refuses.
 */
public final class SettingSecurityView {
    private SettingSecurityView() {
    }

    public static void show(SettingSecurityActivity activity, Object result) {
        SettingSecurityBean bean = (SettingSecurityBean) result;
        ActivitySettingSecurityBinding binding = (ActivitySettingSecurityBinding) activity.binding;
        binding.contentLayout.removeAllViews();
        if (bean != null) addContent(binding.contentLayout, bean.getContent(), 0);
        boolean on = bean != null && Boolean.TRUE.equals(bean.getValue());
        SwitchCompat switchView = SwitchRow.show(binding.switchLayout, "服务安全验证", on);
        switchView.setOnCheckedChangeListener((button, checked) -> {
            if (button.getTag() != null) return;
            HashMap<String, Object> map = new HashMap<>(2);
            map.put("key", "serviceSecurity");
            map.put("value", checked);
            SettingRepository repository = ((SettingViewModel) activity.viewModel).repository;
            repository.request(repository.service.securitySwitch(map), new BaseRepository$DataCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    ToastUtils.show(checked ? "已开启安全验证" : "已关闭安全验证");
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

    private static void addContent(LinearLayout layout, List<SettingSecurityContentBean> items, int depth) {
        if (items == null) return;
        for (SettingSecurityContentBean item : items) {
            SwitchRow.addText(layout, item.getTitle(), depth * 32);
            addContent(layout, item.getDetail(), depth + 1);
        }
    }
}
