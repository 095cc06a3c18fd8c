/*
 * Holds attributes for a Lottie view and converts its JSON label string into a LabelLottieInfo.
 * The constructor sets defaults: resizeMode 0, autoPlay 1, speed 1, progress 0 and loopCount -1.
 * getLabelInfo parses label and picks the first non-empty source among URL, asset name and raw
 * JSON. It then copies text size, font and cache options and fills textObj for type 0, or textMap
 * and imageMap for type 1. An empty label returns null, and a label that fails to parse is logged
 * and also returns null.
 */
package com.jd.taronative.litho.beans;

import android.text.TextUtils;

import com.jd.taronative.utils.TNLogger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LottieAttrs {
    public static final int LOTTIE_TYPE_TEXTVIEW = 0;
    public static final int LOTTIE_TYPE_NEW = 1;
    /**
     * These values are stored in LabelLottieInfo.pathType to say which kind of string labelPath
     * holds.
     */
    public static final int SOURCE_URL = 0, SOURCE_ASSETS = 1, SOURCE_JSON = 2;
    public String sourceUrl;
    public String sourceName;
    public String sourceJson;
    public String label;
    public Float progress;
    public Float speed;
    public Integer autoPlay;
    public Integer resizeMode;
    public Integer loopCount;

    public Integer frame;
    public Integer onFailure;
    public Integer onComplete;
    public Integer onSuccess;
    private static final String TEXT_MAP = "textMap";
    private static final String IMAGE_MAP = "imageMap";
    private static final String TYPE = "type";
    private static final String TEXT_WIDTH = "textWidth";
    private static final String TEXT_HEIGHT = "textHeight";
    private static final String TEXT_SIZE = "textSize";

    private static final String TEXT_FONT_FAMILY = "fontFamily";
    private static final String TEXT_FONT_WEIGHT = "fontWeight";
    private static final String USE_CACHE = "useCache";

    public LottieAttrs() {
        resizeMode = 0;
        autoPlay = 1;
        speed = 1f;
        progress = 0f;
        loopCount = -1;
    }


    /**
     * The source order is sourceUrl, then sourceName, then sourceJson. If all three are empty,
     * labelPath stays null and pathType stays 0, which equals SOURCE_URL.
     */
    public LabelLottieInfo getLabelInfo() {
        if (TextUtils.isEmpty(label)) {
            return null;
        }
        try {
            LabelLottieInfo info = new LabelLottieInfo();
            JSONObject obj = new JSONObject(label);
            // A missing "type" key falls back to 0, the single-text mode.
            info.type = obj.optInt(TYPE, LOTTIE_TYPE_TEXTVIEW);
            if (!TextUtils.isEmpty(sourceUrl)) {
                info.labelPath = sourceUrl;
                info.pathType = SOURCE_URL;
            } else if (!TextUtils.isEmpty(sourceName)) {
                info.labelPath = sourceName;
                info.pathType = SOURCE_ASSETS;
            } else if (!TextUtils.isEmpty(sourceJson)) {
                info.labelPath = sourceJson;
                info.pathType = SOURCE_JSON;
            }
            info.textWidth = obj.optString(TEXT_WIDTH);
            info.textHeight = obj.optString(TEXT_HEIGHT);
            info.textSize = obj.optString(TEXT_SIZE);
            info.fontFamily = obj.optString(TEXT_FONT_FAMILY);
            info.fontWeight = obj.optString(TEXT_FONT_WEIGHT);
            // Caching is on unless the JSON gives some other value for useCache.
            info.useCache = obj.optInt(USE_CACHE, 1);

            if (info.type == LOTTIE_TYPE_TEXTVIEW) {//单型
                // If "textMap" is missing, optString returns "", and new JSONObject("") throws, so
                // type 0 without textMap is logged and the method returns null. A nested object
                // comes back as its JSON text and is parsed again.
                String textStr = obj.optString(TEXT_MAP);
                info.textObj = new JSONObject(textStr);
            } else if (info.type == LOTTIE_TYPE_NEW) {//新模式 图片，文字
                String textStr = obj.optString(TEXT_MAP);
                if (!TextUtils.isEmpty(textStr)) {
                    JSONObject textMap = new JSONObject(textStr);
                    // Values are read with optString, so numbers and nested objects are stored as
                    // their string form; for example {"a":1} maps "a" to "1".
                    Iterator<String> keys = textMap.keys();
                    HashMap<String, String> maps = new HashMap<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String textKey = textMap.optString(key);
                        maps.put(key, textKey);
                    }
                    info.textMap = maps;//文字maps
                }

                // If imageMap is missing or empty, info keeps its default empty map. A type other
                // than 0 or 1 fills neither branch, so textObj stays null and isValid() is false.
                String imageStr = obj.optString(IMAGE_MAP);
                if (!TextUtils.isEmpty(imageStr)) {
                    JSONObject imgObj = new JSONObject(imageStr);
                    Iterator<String> keys = imgObj.keys();
                    HashMap<String, String> maps = new HashMap<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String textKey = imgObj.optString(key);
                        maps.put(key, textKey);
                    }
                    info.imageMap = maps;
                }
            }
            return info;
        } catch (JSONException e) {
            TNLogger.error("getLabelInfo error " + e.getMessage());
        }
        return null;
    }

    @Override
    public String toString() {
        return "LottieAttrs{" +
                "sourceUrl='" + sourceUrl + '\'' +
                ", sourceName='" + sourceName + '\'' +
                ", sourceJson='" + sourceJson + '\'' +
                ", resizeMode=" + resizeMode +
                ", autoPlay=" + autoPlay +
                ", speed=" + speed +
                ", progress=" + progress +
                ", label='" + label + '\'' +
                ", loopCount=" + loopCount +
                ", frame=" + frame +
                ", onFailure=" + onFailure +
                ", onComplete=" + onComplete +
                ", onSuccess=" + onSuccess +
                '}';
    }
}
