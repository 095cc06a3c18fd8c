package com.jingtong.pattern_locker;

/** Colours and widths shared by the cell and line views of one locker. */
public class CellStyle {
    public int normalColor;
    public int fillColor;
    public int hitColor;
    public int errorColor;
    public float lineWidth;

    public CellStyle(int normalColor, int fillColor, int hitColor, int errorColor, float lineWidth) {
        this.normalColor = normalColor;
        this.fillColor = fillColor;
        this.hitColor = hitColor;
        this.errorColor = errorColor;
        this.lineWidth = lineWidth;
    }
}
