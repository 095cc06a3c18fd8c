/*
 * Placeholder manager registered under the custom code "customViewControl". It creates a bare
 * TNViewGroup as its view, parses no props, and ignores property updates, size changes, commands
 * and destroy.
 */
package com.jd.silk.base.manager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jd.silk.base.attribute.BaseViewProperty;
import com.jd.silk.view.viewgroup.TNViewGroup;
import com.jd.taronative.base.TNContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自定义组件占位管理器，所有操作均为空实现
 *
 * @param <T>
 * @param <P>
 */
public class TNCustomViewManagerControl<T extends View, P extends BaseViewProperty> extends TNCustomViewManager<T, P> {
    @Override
    public String getCustomCode() {
        return "customViewControl";
    }

    @Override
    public void updateProperties(TNContext env, @NonNull T customViewGroup, @NonNull P props, boolean forceRefresh) {
        // do nothing
    }

    @NonNull
    @Override
    public T createViewInstance(@NonNull TNContext env, @Nullable P props) {
        // The TNViewGroup is cast to the caller's view type without a check, so T must be a type
        // that a TNViewGroup can be assigned to.
        return (T) new TNViewGroup(env);
    }

    @Override
    public void updateSize(TNContext env, @NonNull T view, int left, int top, int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // do nothing
    }

    /**
     * Null props mean updateData in the base class skips updateProperties and the transform reset
     * for views of this manager.
     */
    @Nullable
    @Override
    public P parseData(TNContext env, JSONObject data) {
        //do nothing
        return null;
    }

    @Override
    public void destroy(T viewGroup) {

    }

    @Override
    public void receiveCommand(@NonNull T viewGroup, String command, @NonNull TNContext env, JSONArray args) {

    }

}
