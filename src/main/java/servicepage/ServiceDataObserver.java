/*
 * An observer that hands each new floor list straight to the service fragment's adapter, with no
 * filtering or null check of its own.
 */
package servicepage;

import androidx.lifecycle.Observer;

import com.talvaria.jingtong.data.TemplateData;
import com.talvaria.jingtong.ui.service.ServiceFragment;

import java.util.List;

/** The service floors arrived: the list shows them. */
public final class ServiceDataObserver implements Observer<List<TemplateData>> {
    private final ServiceFragment fragment;

    public ServiceDataObserver(ServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<TemplateData> floors) {
        fragment.adapter.setData(floors);
    }
}
