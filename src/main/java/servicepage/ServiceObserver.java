package servicepage;

import androidx.lifecycle.Observer;

import com.talvaria.jingtong.ui.service.ServiceFragment;

/**
 * The service page's observers: 0 a value its templates published is passed on to the page, 1 the
 * AI-icon state is passed to the templates, 2 an account change and 3 a config change reload the
 * floors.
 */
public final class ServiceObserver implements Observer<Object> {
    private final ServiceFragment fragment;
    private final int kind;

    public ServiceObserver(ServiceFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        ServiceViewModel model = fragment.viewModel;
        if (model == null) return;
        switch (kind) {
            case 0:
                if (model.getPageContainer() != null && value != null) model.getPageContainer().publishMessage("service_data", value);
                break;
            case 1:
                if (model.getPageContainer() != null) model.getPageContainer().publishMessage("ai_icon_show", value);
                break;
            default:
                fragment.refreshData();
                break;
        }
    }
}
