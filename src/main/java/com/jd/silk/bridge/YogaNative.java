/*
 * Static entry points for Yoga measure and baseline callbacks. Each takes node data as a JSON
 * string, parses it, and hands it to a shared text, rich-text or custom-view measurer. An image is
 * sized from its cached or freshly fetched bitmap dimensions instead. Measure results are packed
 * width and height longs built by YogaMeasureOutput.make, and a zero size is returned when nothing
 * can be measured.
 */
package com.jd.silk.bridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.jd.silk.base.manager.TNCustomViewManager;
import com.jd.silk.base.manager.TNViewManagerRegistry;
import com.jd.silk.view.image.ImageSizeCache;
import com.jd.silk.yoga.YogaBaselineFunction;
import com.jd.silk.yoga.YogaMeasureFunction;
import com.jd.silk.yoga.text.RichMeasureFunction;
import com.jd.silk.yoga.text.TextBaselineFunction;
import com.jd.silk.yoga.text.TextMeasureFunction;
import com.jd.taronative.api.interfaces.ITNImageLoader;
import com.jd.taronative.utils.ColorParser;
import com.jd.taronative.utils.TNLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YogaNative {

    /**
     * Handles measure id 1.
     */
    private static YogaMeasureFunction textFunction = new TextMeasureFunction();

    private static YogaBaselineFunction baselineFunction = new TextBaselineFunction();

    /**
     * Handles measure id 8.
     */
    private static YogaMeasureFunction richFunction = new RichMeasureFunction();

    public static float baseline(String text, float width, float height) {
        try {
            JSONObject args = new JSONObject(text);
            return baselineFunction.baseline(args, width, height);
        } catch (JSONException ex) {
            // Malformed JSON reaches the caller as an unchecked exception rather than a default
            // baseline.
            throw new RuntimeException(ex);
        }
    }


    /**
     * Unlike baseline, a parse failure here is only logged: args stays null and is still passed to
     * the chosen measurer.
     */
    public static long measure(int id, String text, float width, int widthMode, float height, int heightMode, BoolWrapper hasImg) {
        JSONObject args = null;
        try {
            args = new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();

            TNLogger.warn("YogaNative", "YogaNative JSONException");
        }

        // Only ids 1 and 8 have measurers. Any other id returns 0, which decodes as zero width and
        // zero height.
        switch (id) {
            case 1:
                return textFunction.measure(args, width, widthMode, height, heightMode, hasImg);
            case 8:
                return richFunction.measure(args, width, widthMode, height, heightMode, hasImg);
            default:
                break;

        }
        return 0;
    }

    /**
     * yoga测量逻辑自定义逻辑接口
     */
    public static long measureCustom(String text, float width, int widthMode, float height, int heightMode) {
        // The input is an array of [attribute, value] pairs, and entries that are not two-element
        // arrays are skipped. Attribute 36 carries the props JSON and 38 the custom view type. A
        // later pair with the same attribute overwrites an earlier one.
        try {
            JSONArray args = new JSONArray(text);
            JSONObject props = null;
            String type = null;
            int length = args.length();
            for (int i = 0; i < length; i++) {
                JSONArray opt = args.optJSONArray(i);
                if (opt == null || opt.length() != 2) {
                    continue;
                }
                int optAttr = opt.optInt(0);
                switch (optAttr) {
                    case 36:
                        String propsJSON = TNLogger.toStringOrDefault(opt.opt(1), null);
                        // An empty or missing props value leaves props null, and null is still
                        // passed to the view manager.
                        if (!TextUtils.isEmpty(propsJSON)) {
                            props = new JSONObject(propsJSON);
                        }
                        break;
                    case 38: // type

                        type = TNLogger.toStringOrDefault(opt.opt(1), null);
                        break;
                }
            }
            // With no type, or no manager registered for it, the method falls through to a zero
            // size.
            if (!TextUtils.isEmpty(type)) {
                TNCustomViewManager vm = TNViewManagerRegistry.getInstance().getCustom(type);
                if (vm != null) {
                    return vm.measure(props, width, widthMode, height, heightMode);
                }
            }
        } catch (JSONException ex) {
            // Parse errors are reported along with the raw input text, then yield a zero size.
            ex.printStackTrace();
            TNLogger.report(null, 412, "load", "measureCustomError", text, ex);
        }

        return YogaMeasureOutput.make(0, 0);
    }

    /**
     * Finds the image's natural size in ImageSizeCache. On a miss it fetches the bitmap
     * synchronously, but only for the lego, app, file and QRCode schemes. Any other scheme
     * measures as zero until its size is cached.
     */
    public static long measureImage(String url, float width, int widthMode, float height, int heightMode) {
        Log.e("MeasureTag: ", "measureImage width:" + width + "-widthMode:" + widthMode + "-height:" + height + "-heightMode:" + heightMode + " url is: " + url);
        Pair<Float, Float> imagePair = ImageSizeCache.getInstance().get(url);
        Log.e("MeasureTag: ", "measureImage imagePair is " + imagePair + ", url is: " + url);
        if (imagePair == null) {
            ITNImageLoader imageAdapter = ColorParser.getImageLoader(url);
            if (imageAdapter != null) {
                String scheme = Uri.parse(url).getScheme();
                if ("lego".equals(scheme)
                        || "app".equals(scheme)
                        || "file".equals(scheme)
                        || "QRCode".equals(scheme)) {
                    BitmapFactory.Options options = null;
                    // For QRCode the requested output size goes in through the options: the exact
                    // width if known, otherwise the exact height.
                    if ("QRCode".equals(scheme)) {
                        options = new BitmapFactory.Options();
                        if (widthMode == YogaMeasureMode.EXACTLY.intValue()) {
                            options.outWidth = (int) width;
                        } else if (heightMode == YogaMeasureMode.EXACTLY.intValue()) {
                            options.outHeight = (int) height;
                        }
                    }
                    Bitmap b = imageAdapter.getImageCacheWithOptions(url, options);
                    // Caching the size lets later measures of the same url skip the bitmap fetch.
                    if (b != null) {
                        imagePair = new Pair<>((float) b.getWidth(), (float) b.getHeight());
                        // cache map
                        ImageSizeCache.getInstance().put(url, imagePair.first, imagePair.second);
                    }
                }
            }
        }

        boolean good = imagePair != null;
        float tempWidth = imagePair == null ? 0f : imagePair.first;
        float tempHeight = imagePair == null ? 0f : imagePair.second;
        // A missing size or a zero natural side skips to a zero result, which also keeps the ratio
        // from dividing by zero.
        if (good && tempWidth > 0 && tempHeight > 0) {
            Log.e("MeasureTag: ", "measureImage success tempWidth is " + tempWidth + ",tempHeight is " + tempHeight + ", url is: " + url);
            // For example, a 200x100 image gives a ratio of 2.
            float ratio = tempWidth / tempHeight;
            // Exact width: the height follows the ratio and is capped by an AT_MOST height. With
            // ratio 2 and width 300, h is 150; an AT_MOST height of 120 cuts it to 120, so the
            // aspect ratio is not kept.
            if (widthMode == YogaMeasureMode.EXACTLY.intValue()) {
                // 宽度是已知的
                int h = (int) (width / ratio);
                if (heightMode == YogaMeasureMode.AT_MOST.intValue() && h > height) {
                    h = (int) height;
                }
                return YogaMeasureOutput.make(width, h);
            } else if (heightMode == YogaMeasureMode.EXACTLY.intValue()) {
                // 高度是已知的
                int w = (int) (height * ratio);
                // The width comes from height times the ratio; height 50 with ratio 2 gives 100.
                // An AT_MOST width smaller than that clips it.
                if (widthMode == YogaMeasureMode.AT_MOST.intValue() && w > width) {
                    w = (int) width;
                }
                return YogaMeasureOutput.make(w, height);

            } else if (widthMode == YogaMeasureMode.AT_MOST.intValue()) {
                // 宽度有上限，高度还未知
                if (tempWidth > width) {
                    // 宽度最大是父窗口
                    int h = (int) (width / ratio);
                    // Reached only when neither side is exact. An image wider than the limit
                    // scales down to the limit with the ratio kept: a limit of 100 for a 200x100
                    // image gives 100x50. Otherwise the natural size is used.
                    return YogaMeasureOutput.make(width, h);
                } else {
                    // 宽度拢共也没多大
                    return YogaMeasureOutput.make(tempWidth, tempHeight);
                }

            } else if (heightMode == YogaMeasureMode.AT_MOST.intValue()) {
                // 高度有上限，宽度还未知
                if (tempHeight > height) {
                    // 高度最大是parent的高度，宽度按照比例计算
                    int w = (int) (height * ratio);
                    // An image taller than the limit takes the limit as its height and a width
                    // from the ratio: a limit of 50 for a 200x100 image gives 100x50.
                    return YogaMeasureOutput.make(w, height);
                } else {
                    // 高度本来就不大
                    return YogaMeasureOutput.make(tempWidth, tempHeight);
                }

            }else {
                // 宽高都是可以随便瞅的
                return YogaMeasureOutput.make(tempWidth, tempHeight);
            }
        }
        // 这里就得给个默认值了，总不能非得原始大小交给Yoga吧
        Log.e("MeasureTag: ", "YogaMeasureOutput.make 0,0");
        // Falls back to a zero size when no usable dimensions were found.
        return YogaMeasureOutput.make(0, 0);
    }


    /**
     * Empty, so commands are ignored.
     */
    public void onReceiveCommand(String args) {

    }

}
