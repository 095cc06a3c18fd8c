package mainpage;

import com.talvaria.jingtong.ui.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import logging.AppLog;

/** Kind 2: the result of the internal bundle update the main screen asks for at start. */
public final class BundleUpdateCallback implements Function1<Boolean, Unit> {
    private final MainActivity activity;
    private final int kind;

    public BundleUpdateCallback(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Boolean updated) {
        AppLog.info("MainActivity", "internal bundle " + (Boolean.TRUE.equals(updated) ? "updated" : "current"));
        return Unit.INSTANCE;
    }
}
