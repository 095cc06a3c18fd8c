package com.jd.silk.base.manager;

import android.view.View;

import com.jd.taronative.base.TNContext;
import com.jd.taronative.utils.TNUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The commands every view answers, whatever its manager: "getBoundingClientRect" calls back (id in
 * args[0]) with the view's on-screen frame in dp. Other commands go on to the manager.
 */
public class DeviceModuleCompanion implements TNCommonCommand {

    @Override
    public boolean handle(View view, String commandId, TNContext env, JSONArray args) {
        if (!"getBoundingClientRect".equals(commandId)) {
            return false;
        }
        if (env == null || args == null || args.length() < 1) {
            return true;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        JSONObject rect = new JSONObject();
        try {
            rect.put("left", TNUtils.pxToDp(location[0]));
            rect.put("top", TNUtils.pxToDp(location[1]));
            rect.put("width", TNUtils.pxToDp(view.getWidth()));
            rect.put("height", TNUtils.pxToDp(view.getHeight()));
        } catch (JSONException ignored) {
        }
        env.bridgeCallBack(args.optInt(0), rect);
        return true;
    }
}
