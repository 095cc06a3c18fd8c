/*
 * Shows the personalized-recommendation setting screen. createBinding inflates the layout and
 * resolves each required child by id. initView sets the toolbar, the title and the tip text, and
 * takes the request type from the launching intent. initData then sends the matching lookup
 * request and observes the result. Both request variants write into the view model's
 * personRecData, so one PersonalizeObserver handles either. initData reads personalizeType, so it
 * depends on initView having set it first; if the field were still 0, no request would be sent,
 * though the observer would still be registered.
 */
package com.talvaria.jingtong.ui.setting;

import views.ViewUtils;

import setting.PersonalizeObserver;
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

import databinding.ActivitySettingPersonalizeBinding;

import binding.TitleBarBinding;

public class SettingPersonalizeActivity extends BaseMvvmActivity {


    /**
     * Value of personalizeType meaning no type was given; initView replaces it with 1.
     */
    public static final int DEFAULT_TYPE = 0;

    /**
     * Selects the endpoint initData queries: 1 for findPersonRec, 2 for findPersonRecLegal; any
     * other value sends no request.
     */
    public int personalizeType;

    @Override
    public final ViewBinding createBinding() {
        // Inflated with no parent, so the root stands alone; it is cast to LinearLayout when the
        // binding is built.
        View rootView = getLayoutInflater().inflate(R.layout.activity_setting_personalize, null, false);
        // Tracks the id being looked up so a missing view can be reported by name
        int id = R.id.setting_tip_text;
        // The lookups are nested so the first missing view stops the chain, and id still names
        // that view for the exception at the end.
        View titleView = ViewBindings.findChildViewById(rootView, R.id.setting_tip_text);
        if (titleView != null) {
            TextView title = (TextView) titleView;
            // The same TextView fills both view arguments of the title bar binding; initView later
            // writes the tip text through titleBar.title.
            TitleBarBinding titleBar = new TitleBarBinding(19, title, title);
            id = R.id.setting_personalize_content;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.setting_personalize_content);
            if (contentLayout != null) {
                id = R.id.setting_personalize_switch;
                LinearLayout switchLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.setting_personalize_switch);
                if (switchLayout != null) {
                    id = R.id.toolbar_include;
                    View includedView = ViewBindings.findChildViewById(rootView, R.id.toolbar_include);
                    if (includedView != null) {
                        // The included toolbar is bound only for its side effects; nothing from it
                        // is stored in the activity binding.
                        ViewUtils.bind(includedView);
                        return new ActivitySettingPersonalizeBinding((LinearLayout) rootView, titleBar, contentLayout, switchLayout);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; for example, if setting_personalize_switch is
        // absent, id still holds that id and the message names it.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final Class getViewModelClass() {
        return SettingViewModel.class;
    }

    @Override
    public final void initData() {
        switch (personalizeType) {
            case 1: {
                SettingViewModel settingViewModel = (SettingViewModel) viewModel;
                ApiCallHelper repository = settingViewModel.repository;
                MutableLiveData liveData = settingViewModel.personRecData;
                // The result is posted into personRecData, the same live data that case 2 fills.
                repository.request(((SettingService) repository.service).findPersonRec(), null, liveData);
                break;
            }
            case 2: {
                SettingViewModel settingViewModel = (SettingViewModel) viewModel;
                ApiCallHelper repository = settingViewModel.repository;
                MutableLiveData liveData = settingViewModel.personRecData;
                repository.request(((SettingService) repository.service).findPersonRecLegal(), null, liveData);
                break;
            }
        }
        // Registered after the request is issued, in both cases and also when no case matched.
        observe(((SettingViewModel) viewModel).personRecData, new PersonalizeObserver(SettingPersonalizeActivity.this));
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        initStatusBar();
        showBackButton(false);
        initToolbar();
        setTitle("个性化推荐管理");
        // Extras can be absent when the activity is started without any; the field then keeps its
        // prior value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            personalizeType = bundle.getInt("type");
        }
        // A missing or zero "type" extra falls back to 1, so a plain launch queries findPersonRec.
        if (personalizeType == DEFAULT_TYPE) {
            personalizeType = 1;
        }
        ((TextView) ((ActivitySettingPersonalizeBinding) binding).titleBar.title).setText("个性化推荐，是我们基于所收集的信息，为您推送个性化的政务服务与资讯内容。关闭后，将不再进行个性化推荐，仅展示通用内容。");
    }

}
