/*
 * Contract for an object with a pivot point, position, rotation and scale, all as floats, with
 * setters for everything except the pivot.
 */
package com.talvaria.jingtong.base.gallery.edit.core;

public interface IMGViewPortrait {
    float getPivotX();

    float getPivotY();

    float getX();

    void setX(float x);

    float getY();

    void setY(float y);

    float getRotation();

    void setRotation(float rotation);

    float getScale();

    void setScale(float scale);
}
