package com.jd.silk.yoga;

import com.jd.silk.bridge.BoolWrapper;

import org.json.JSONObject;

/**
 * Measures a leaf node for Yoga. The result is a YogaMeasureOutput (width and height packed into a
 * long); modes are YogaMeasureMode int values. The wrapper tells the caller whether the result may
 * be cached and whether the node holds images.
 */
public interface YogaMeasureFunction {
    long measure(JSONObject data, float width, int widthMode, float height, int heightMode, BoolWrapper shouldCache);
}
