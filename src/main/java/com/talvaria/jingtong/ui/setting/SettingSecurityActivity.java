/*
 * Shows the data-protection setting screen. createBinding resolves the required child views by id,
 * and initView sets the toolbar, the title and the tip text. initData asks the server for the
 * setting stored under the key "serviceSecurity". The response lands in the view model's
 * securityData, which a SecurityObserver watches; the request is sent before observe is called.
 */
package com.talvaria.jingtong.ui.setting;

import views.ViewUtils;

import observer.SecurityObserver;

import setting.SettingViewModel;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.viewbinding.ViewBinding;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.mvvm.ApiCallHelper;
import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity;

import androidx.viewbinding.ViewBindings;

import java.util.HashMap;

import databinding.ActivitySettingSecurityBinding;

import binding.TitleBarBinding;

public class SettingSecurityActivity extends BaseMvvmActivity {

    public static final int DEFAULT_TYPE = 0;

    @Override
    public final ViewBinding createBinding() {
        View rootView = getLayoutInflater().inflate(R.layout.activity_setting_security, null, false);
        // Tracks the id being looked up so a missing view can be reported by name
        int id = R.id.setting_tip_text;
        // Same nested lookup pattern as the personalize screen: the first null stops the chain,
        // and id keeps the missing view's id.
        View titleView = ViewBindings.findChildViewById(rootView, R.id.setting_tip_text);
        if (titleView != null) {
            TextView title = (TextView) titleView;
            TitleBarBinding titleBar = new TitleBarBinding(19, title, title);
            id = R.id.setting_security_content;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.setting_security_content);
            if (contentLayout != null) {
                id = R.id.setting_security_switch;
                LinearLayout switchLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.setting_security_switch);
                if (switchLayout != null) {
                    id = R.id.toolbar_include;
                    View includedView = ViewBindings.findChildViewById(rootView, R.id.toolbar_include);
                    if (includedView != null) {
                        ViewUtils.bind(includedView);
                        return new ActivitySettingSecurityBinding((LinearLayout) rootView, titleBar, contentLayout, switchLayout);
                    }
                }
            }
        }
        // Reached only when some lookup failed; the resource name makes the missing view
        // identifiable in the crash message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final Class getViewModelClass() {
        return SettingViewModel.class;
    }

    @Override
    public final void initData() {
        SettingViewModel settingViewModel = (SettingViewModel) viewModel;
        // The request body holds a single entry, so the map is sized for one; it is sent as the
        // body of findByKey.
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("key", "serviceSecurity");
        ApiCallHelper repository = settingViewModel.repository;
        MutableLiveData liveData = settingViewModel.securityData;
        // The call result is posted into securityData, which the observer registered on the next
        // line reads.
        repository.request(((SettingService) repository.service).findByKey(map), null, liveData);
        observe(((SettingViewModel) viewModel).securityData, new SecurityObserver(SettingSecurityActivity.this, 12));
    }

    /**
     * Unlike the personalize screen, no intent extras are read here, because this screen always
     * runs the same fixed query.
     */
    @Override
    public final void initView(Bundle savedInstanceState) {
        initStatusBar();
        showBackButton(false);
        initToolbar();
        setTitle("数据保护设置");
        ((TextView) ((ActivitySettingSecurityBinding) binding).titleBar.title).setText("开启安全验证后，您在访问下列数据敏感服务时需进行验证，对个人隐私予以保护，建议开启");
    }
}
