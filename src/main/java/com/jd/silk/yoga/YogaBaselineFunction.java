package com.jd.silk.yoga;

import org.json.JSONObject;

/**
 * Gives the baseline of a node laid out at the given size, for baseline alignment in its container.
 */
public interface YogaBaselineFunction {
    float baseline(JSONObject data, float width, float height);
}
