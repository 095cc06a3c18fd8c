/*
 * Only kind 0 acts, and only after the text has changed. afterTextChanged cancels the activity's
 * pending request and trims the text. It then either clears the items or stores the text as the
 * search adapter's query. It builds the first-page request of 20 app results and enqueues it
 * through the settings view model's repository. The returned id goes into
 * activity.pendingRequestId, where the next change's cancel call can reach it.
 */
package widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvaria.jingtong.ui.setting.widget.SettingWidgetActivity;

import java.util.HashMap;

import setting.SettingRepository;
import setting.SettingViewModel;

/**
 * Kind 0: the widget settings' search box. Each change drops the search still running; a
 * non-blank text searches the apps (answered by {@link HotAppCallback} kind 1), a blank one closes
 * the results.
 */
public class TextWatcherAdapter implements TextWatcher {
    private final SettingWidgetActivity activity;
    private final int kind;

    public TextWatcherAdapter(SettingWidgetActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (kind != 0) return;
        // This runs before the blank check, so clearing the box also drops a search that is still
        // running.
        activity.cancelPendingRequest();
        // Trimming makes a text of only spaces count as blank.
        String text = s.toString().trim();
        if (text.isEmpty()) {
            activity.clearItems();
            return;
        }
        // The query is stored before the request is sent, so the adapter holds the text this
        // answer belongs to.
        activity.searchAdapter.query = text;
        HashMap<String, Object> map = new HashMap<>();
        map.put("keyword", text);
        map.put("type", "app");
        map.put("pageNo", 1);
        map.put("pageSize", 20);
        SettingRepository repository = ((SettingViewModel) activity.viewModel).repository;
        activity.pendingRequestId = repository.enqueue(repository.service.searchWidgetService(map),
                new HotAppCallback(activity, 1), null);
    }
}
