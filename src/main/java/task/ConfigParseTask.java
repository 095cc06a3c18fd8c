package task;

import android.content.SharedPreferences;

import com.weltetia.jdma.common.utils.PreferenceHelper;
import com.weltetia.jdma.strategy.EventPolicy;

/**
 * A parse job of the JDMA strategy. Kind 12: puts the strategy config saved in the SDK's
 * preferences in force.
 */
public final class ConfigParseTask implements Runnable {
    private final int kind;

    public ConfigParseTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12: {
                PreferenceHelper helper = PreferenceHelper.peek();
                if (helper == null) {
                    return;
                }
                String config = ((SharedPreferences) helper.preferences).getString(PreferenceHelper.CONFIG, "");
                if (!config.isEmpty()) {
                    EventPolicy.apply(config);
                }
                break;
            }
            default:
                break;
        }
    }
}
