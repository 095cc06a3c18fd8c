package com.megvii.lv5;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

import org.json.JSONObject;

/**
 * Loading page, mode 5 of the unify entry: hands the server configuration to the host engine.
 */
public class ModeCallback {
    private final LoadingActivity activity;

    public ModeCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    public void onModeConfig(JSONObject config) {
        LivenessEngine engine = activity.engine;
        if (engine != null) {
            engine.onServerConfig(config);
        }
    }
}
