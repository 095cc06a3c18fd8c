/*
 * Settings for one appear-event listener: an event id, a visible-fraction threshold, a duration
 * that starts at -1, an object tag, an optional task and an isPerformed flag. isNeedListenChange
 * is true only for a positive percent, so 0.5 listens and 0 does not.
 */
package com.jd.taronative.litho.beans;

import androidx.annotation.NonNull;

public class TNAppearBean {
    private Runnable task = null;
    private Object obj = null;
    private int eventId;
    private float percent;
    public boolean isPerformed;
    private int duration = -1;

    public int getDuration() {
        return duration;
    }

    public int getEventId() {
        return eventId;
    }

    public Object getObj() {
        return obj;
    }

    public float getPercent() {
        return percent;
    }

    public Runnable getTask() {
        return task;
    }

    public boolean isNeedListenChange() {
        return percent > 0;
    }

    public void setDuration(int gap) {
        duration = gap;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    /**
     * The int argument is boxed into the Object field, and toString prints this value as "index".
     */
    public void setObj(int obj) {
        this.obj = obj;
    }

    /**
     * The double is narrowed to float, so precision beyond float range is lost.
     */
    public void setPercent(double percent) {
        this.percent = (float) percent;
    }

    public void setTask(Runnable task) {
        this.task = task;
    }

    @NonNull
    @Override
    public String toString() {
        return "TNAppearBean{" +
                "task=" + task +
                ", index=" + obj +
                ", eventId=" + eventId +
                ", percent=" + percent +
                ", duration=" + duration +
                '}';
    }
}
