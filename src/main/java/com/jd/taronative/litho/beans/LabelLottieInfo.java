/*
 * Renders replacement text for Lottie image assets as bitmaps. getBit looks up the asset id in
 * textObj and passes that string to textBitmap. textBitmap lays out a white, centred TextView at
 * realTextWidth by realTextHeight pixels and draws it into an ARGB_8888 bitmap. When useCache is
 * 1, finished bitmaps go into a concurrent map and are reused until they are recycled or
 * clearCache empties the map. The real* sizes are never set here, so the caller must fill them
 * before rendering.
 */
package com.jd.taronative.litho.beans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieImageAsset;
import com.jd.taronative.utils.TNUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class LabelLottieInfo {

    public int type; //类型 0. 单个text 1. 多个key通配符形式
    public HashMap<String, String> textMap = new HashMap<>();
    public HashMap<String, String> imageMap = new HashMap<>();

    public String fontFamily;//字体名称
    public String fontWeight;//字体weight
    /**
     * Keyed by text, width and height with no separator before the width; for example "Hi" at 200
     * by 40 gives the key "Hi200_40".
     */
    private final Map<String, Bitmap> mapCache = new ConcurrentHashMap<>();

    public JSONObject textObj;//单个text 配置信息
    public String height;
    public String width;
    public String textHeight;
    public String textWidth;
    public String textSize;

    public int realTextSize;

    public int realTextHeight;
    public int realTextWidth;
    public int useCache;//是否开启本地缓存
    public String labelPath;
    public int pathType;//0. url 1. file name 2. json

    //替换的label的属性 对应lottieUrl或者json
    public LabelLottieInfo() {

    }

    /**
     * Null or empty text returns a fresh 1x1 bitmap and skips layout and cache. Otherwise
     * realTextWidth and realTextHeight must be positive, because Bitmap.createBitmap rejects zero
     * or negative sizes.
     */
    private Bitmap textBitmap(Context ctx, String text) {
        if (TextUtils.isEmpty(text)) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        String cacheKey = text + realTextWidth + "_" + realTextHeight;
        if (useCache == 1) {
            Bitmap bitmap = mapCache.get(cacheKey);//如果已经缓存了直接取出
            // A cached bitmap that has been recycled is not returned; the text is drawn again and
            // the new bitmap replaces that entry.
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        }
        TextView textView = new TextView(ctx);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, realTextSize);
        textView.setText(text);
        if (!TextUtils.isEmpty(fontFamily) || !TextUtils.isEmpty(fontWeight)) {
            textView.setTypeface(TNUtils.typeface(TNUtils.fontKey(fontFamily, fontWeight)));
        }
        Bitmap bitmap = Bitmap.createBitmap(realTextWidth, realTextHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // EXACTLY specs force the view to the bitmap's size, so Gravity.CENTER centres the text
        // inside it. The view is never attached to a window, so without measure and layout it
        // would draw at zero size.
        textView.measure(View.MeasureSpec.makeMeasureSpec(realTextWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(realTextHeight, View.MeasureSpec.EXACTLY));
        textView.layout(0, 0, realTextWidth, realTextHeight);
        textView.draw(canvas);
        if (useCache == 1) {
            mapCache.put(cacheKey, bitmap);
        }
        return bitmap;
    }

    public void clearCache() {
        mapCache.clear();
    }

    /**
     * A null textObj gives a 1x1 bitmap. An asset id missing from textObj makes optString return
     * "", and textBitmap turns that into a 1x1 bitmap as well.
     */
    public Bitmap getBit(LottieImageAsset keyPath, Context ctx) {
        if (textObj == null) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        String newText = textObj.optString(keyPath.getId());
        return textBitmap(ctx, newText);
    }

    public String getLabelKey() {
        // The identity is the label path followed by the serialized text config; with a null
        // textObj it is the path alone.
        return labelPath + (textObj != null ? textObj.toString() : "");
    }

    public boolean isValid() {
        return textObj != null;
    }
}
