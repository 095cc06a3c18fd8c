package mainpage;

import com.talvaria.jingtong.business.AppLaunchHelper;

import registry.ListenerRegistry;

/** Keeps the stored version (standard / enterprise) in step with the page type. */
public final class MainListener implements ListenerRegistry.PageTypeListener {
    @Override
    public void onPageTypeChanged(int pageType) {
        AppLaunchHelper.switchVersion(pageType == 1 ? AppLaunchHelper.VERSION_ENTERPRISE : AppLaunchHelper.VERSION_STANDARD);
    }
}
