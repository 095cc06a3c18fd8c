package mainpage;

import androidx.lifecycle.Observer;

import com.talvaria.jingtong.ui.main.MainActivity;

import registry.ListenerRegistry;

/**
 * The main screen's app-state observers; the state carries the page type (0 standard, 1 enterprise):
 * 0 the screen takes it for the pages it creates next; 1 (kept for the process) every page-type
 * listener hears of it.
 */
public final class StateObserver implements Observer<Object> {
    private final MainActivity activity;
    private final int kind;

    public StateObserver(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (!(value instanceof Integer)) return;
        if (kind == 0) activity.pageType = (Integer) value;
        else ListenerRegistry.notifyPageTypeChanged((Integer) value);
    }
}
