package com.jingtong.pattern_locker;

/** One of the nine cells: its index (0..8, row by row), centre, radius and whether it is hit. */
public class CellBean {
    public final int id;
    public final float x;
    public final float y;
    public final float radius;
    public boolean isHit;

    public CellBean(int id, float x, float y, float radius) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    /** Whether (x, y) falls on this cell. */
    public boolean of(float x, float y) {
        float dx = this.x - x;
        float dy = this.y - y;
        return Math.sqrt(dx * dx + dy * dy) <= radius;
    }
}
