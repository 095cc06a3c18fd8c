/*
 * Connects a TNViewGroup container to the TNViewManager lifecycle. parseData turns the JSON into a
 * parsed ViewGroupData, and createViewInstance builds the view. updateProperties applies styles,
 * and updateSize pushes the layout box. The only command handled is "getVisibleChildCount".
 */
package com.jd.silk.view.viewgroup;

import tasks.DecodeImageTask;

import androidx.annotation.NonNull;

import com.jd.silk.base.manager.TNViewManager;
import com.jd.taronative.base.TNContext;

import model.ViewGroupData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Package com.jd.silk.view.viewgroup
 * @ClassName: TNViewGroupManager
 * @Description: 视图容器
 */

public class TNViewGroupManager extends TNViewManager<TNViewGroup, ViewGroupData> {

    @NonNull
    @Override
    public TNViewGroup createViewInstance(@NonNull TNContext tnContext, ViewGroupData data) {
        TNViewGroup group = new TNViewGroup(tnContext);
        return group;
    }

    @Override
    public void destroy(TNViewGroup cacheView) {

    }

    @Override
    public ViewGroupData parseData(TNContext tnContext, JSONObject data) {
        ViewGroupData viewgroupData = new ViewGroupData(data);
        // Properties are parsed right away with the context, so the returned data is ready to
        // apply.
        viewgroupData.parseProperty(tnContext);
        return viewgroupData;
    }

    @Override
    public void receiveCommand(TNViewGroup viewGroup, String commandId, TNContext tnContext, JSONArray command) {
        // Without a command id or context nothing can be dispatched or called back, so the command
        // is dropped.
        if (commandId == null || tnContext == null) {
            return;
        }
        if (commandId.equals("getVisibleChildCount")) {
            if (viewGroup != null) {
                if (command != null && command.length() > 0) {
                    // post runs the task on the view's UI thread after messages already queued,
                    // and it needs at least one argument.
                    viewGroup.post(new DecodeImageTask(viewGroup, tnContext, command, 20, false));
                }
            } else {
                if (command != null && command.length() > 1) {
                    // With no view, the error goes back through the callback id at index 1, so at
                    // least two arguments are needed; for example [{...}, 7] reports to callback
                    // 7.
                    tnContext.bridgeCallBack(command.optInt(1), "TNCore.getVisibleChildCount： view is not exits");
                }
            }
        }
    }

    @Override
    public void updateProperties(TNContext tnContext, TNViewGroup context, ViewGroupData propertyData, boolean hasUpdate) {
        context.applyStyles(propertyData);
    }

    @Override
    public void updateSize(TNContext tnContext, TNViewGroup viewGroup, int w, int h, int actualLeft, int actualTop, int actualPadLeft, int actualPadTop, int actualPadRight, int actualPadBottom) {
        // Arguments are reordered: width and height arrive first, but the view expects left and
        // top first.
        viewGroup.updateSize(actualLeft, actualTop, w, h, actualPadLeft, actualPadTop, actualPadRight, actualPadBottom);
    }

    @Override
    public int getCode() {
        return 0;
    }
}
