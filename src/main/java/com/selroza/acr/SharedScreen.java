/*
 * Uses reflection to reach non-public members of the window manager and of a display. One method
 * finds `dontOverrideDisplayInfo` on the window manager service and can also call it. The other
 * reads a display's owner package name. Both catch every exception and report failure as false or
 * null.
 */
package com.selroza.acr;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.selroza.tools.JDJRLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SharedScreen {
    private static final String TAG = "SharedScreen";

    /**
     * 检查WindowManager隐藏方法
     * @param cxt     上下文
     * @param cmdType 操作类型: 0:仅判断dontOverrideDisplayInfo方法是否存在;
     *                         其他值:以该值调用dontOverrideDisplayInfo;
     * @return true:已存在(且调用成功)
     * false:不存在或调用失败
     */
    public static boolean checkWindowManagerMehod(Context cxt, int cmdType) {
        WindowManager windowManager = cxt.getSystemService(WindowManager.class);
        Class<?> windowManagerClass = windowManager.getClass();
        try {
            Field mGlobalField = windowManagerClass.getDeclaredField("mGlobal");
            mGlobalField.setAccessible(true);
            Object WindowManagerGlobal = mGlobalField.get(windowManager);
            Class<?> WindowManagerGlobalClass = WindowManagerGlobal.getClass();
            Method getWindowManagerServiceMethod = WindowManagerGlobalClass.getDeclaredMethod("getWindowManagerService");
            // Passing null as the receiver only works if `getWindowManagerService` is static.
            Object IWindowManagerObj = getWindowManagerServiceMethod.invoke(null);
            JDJRLog.i(TAG, cmdType + ": IWindowManagerObj:" + IWindowManagerObj);
            Class<?> IWindowManagerObjClass = IWindowManagerObj.getClass();
            // `Class.getDeclaredMethod` is itself fetched and invoked reflectively. `new
            // Class[0].getClass()` yields `Class[].class`, which matches its varargs parameter.
            Method getMethodMethod = Class.class.getDeclaredMethod("getDeclaredMethod", new Class[]{String.class, new Class[0].getClass()});
            Method dontOverrideDisplayInfoMethod = (Method) getMethodMethod.invoke(IWindowManagerObjClass, "dontOverrideDisplayInfo", new Class[]{int.class});
            // With cmdType 0 the method only checks that the lookup succeeds. With cmdType 5 it
            // calls `dontOverrideDisplayInfo(5)`.
            if (cmdType == 0) {
                JDJRLog.i(TAG, cmdType + ":get dontOverrideDisplayInfo Method succeeded!");
            } else {
                dontOverrideDisplayInfoMethod.invoke(IWindowManagerObj, cmdType);
                JDJRLog.i(TAG, cmdType + ":dontOverrideDisplayInfoMethod called!");
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取组件拥有者(应用)包名
     */
    public static String getOwnerPackageName(Display display) {
        try {
            Class<?> DisplayClass = display.getClass();
            Method getMethodMethod = Class.class.getDeclaredMethod("getDeclaredMethod", new Class[]{String.class, new Class[0].getClass()});
            // The empty `Class` array selects the no-argument overload.
            Method getOwnerPackageNamMethod = (Method) getMethodMethod.invoke(DisplayClass, "getOwnerPackageName", new Class[0]);
            return (String) getOwnerPackageNamMethod.invoke(display);
        } catch (Exception e) {
            return null;
        }
    }

}
