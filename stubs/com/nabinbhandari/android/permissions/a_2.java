/*
 * Stand-in for the request options of nabinbhandari's Android-Permissions library (not served),
 * under the name the app's code uses.
 */
package com.nabinbhandari.android.permissions;

public class a_2 {
    boolean createNewTask;

    public a_2 setCreateNewTask(boolean createNewTask) {
        this.createNewTask = createNewTask;
        return this;
    }
}
