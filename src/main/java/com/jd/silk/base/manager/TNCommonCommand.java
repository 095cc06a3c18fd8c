package com.jd.silk.base.manager;

import android.view.View;

import com.jd.taronative.base.TNContext;

import org.json.JSONArray;

/**
 * A command handler shared by all views of a manager. Returning true means the command was handled
 * and the manager's own receiveCommand is skipped.
 */
public interface TNCommonCommand {
    boolean handle(View view, String commandId, TNContext env, JSONArray args);
}
