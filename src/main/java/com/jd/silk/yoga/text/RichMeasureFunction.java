/*
 * Converts a JSON tree of rich-text nodes into a styled SpannableStringBuilder and measures it
 * with StaticLayout to answer Yoga measure calls. measure reads the "nodes" JSON string, builds
 * spans through createSpan, parseNode and the buildTextSpan/buildImgSpan helpers, lays them out
 * with measureRich and may shrink the font until the text fits. The finished span and any shrunk
 * size are stored in TaroNative caches under a key made from line height and node text. During one
 * build, parseNode and its recursion share an AtomicBoolean that decides paragraph breaks and a
 * BoolWrapper that records whether the result may be cached.
 */
package com.jd.silk.yoga.text;

import spans.FixedLineHeightSpan;
import richtext.ImageSpanCollector;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TypefaceSpan;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.jd.silk.bridge.BoolWrapper;
import com.jd.silk.view.image.ImageSizeCache;
import com.jd.silk.yoga.YogaMeasureFunction;
import com.jd.taronative.api.TaroNative;
import com.jd.taronative.api.interfaces.ITNImageLoader;
import com.jd.taronative.litho.beans.RichTextAttrs;
import com.jd.taronative.utils.DrawableImageSpan;
import com.jd.taronative.utils.TNLogger;
import com.jd.taronative.utils.VerticalAlignImageSpan;
import com.jd.taronative.utils.ColorParser;
import com.jd.taronative.utils.TNUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Measure function for rich text.
 */
public class RichMeasureFunction implements YogaMeasureFunction {

    private static final String KEY_NODES = "nodes";

    /**
     * Builds the spanned text with no cache flag to update; baseSize and currentSize scale every
     * node's font-size, and a baseSize of zero or less keeps font-size values as given.
     */
    public static SpannableStringBuilder createSpan(@NonNull JSONArray array,
                                                    ImageSpanCollector imageSpanCollector,
                                                    float baseSize,
                                                    float currentSize) {
        return createSpan(array, imageSpanCollector, baseSize, currentSize, null);
    }

    /**
     * Walks the top-level nodes in order and appends each into one builder; entries that are not
     * JSON objects are skipped, so an empty or all-invalid array gives an empty builder.
     */
    private static SpannableStringBuilder createSpan(@NonNull JSONArray array,
                                                     ImageSpanCollector imageSpanCollector,
                                                     float baseSize,
                                                     float currentSize,
                                                     BoolWrapper shouldCache) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Shared through the whole recursion, so whichever p is reached first suppresses its
        // leading newline and every later p gets one.
        final AtomicBoolean isFirstP = new AtomicBoolean(true);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            if (null == jsonObject) {
                continue;
            }
            parseNode(stringBuilder, null, jsonObject, imageSpanCollector, isFirstP, baseSize, currentSize, shouldCache);
            // Cleared after every top-level node, whatever its type, so a p that sits inside a
            // second or later top-level node always starts on a new line.
            isFirstP.set(false);
        }
        return stringBuilder;
    }

    /**
     * 解析节点
     */
    private static void parseNode(SpannableStringBuilder spannableStringBuilder, JSONObject superAttrsObject, JSONObject node,
                                  ImageSpanCollector imageSpanCollector, AtomicBoolean isFirstP, float baseFontSize, float currentFontSize, BoolWrapper shouldCache) {
        // A node needs a name or a type; a text, img or br type decides the branch first, and only
        // nodes of another type are routed by name.
        String name = node.optString("name");
        String type = node.optString("type");
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(type)) {
            return;
        }

        if ("text".equalsIgnoreCase(type)) {
            String text = node.optString("text");
            if (!TextUtils.isEmpty(text)) {
                // Text takes the style inherited from the nearest enclosing element that carried
                // attrs.style.
                spannableStringBuilder.append(buildTextSpan(text, superAttrsObject, baseFontSize, currentFontSize));
            }
        } else if ("img".equalsIgnoreCase(type)) {
            String imgUrl = node.optString("src");
            if (!TextUtils.isEmpty(imgUrl)) {
                // Any non-empty src marks the text as holding an image, even when no drawable is
                // found for it.
                if (shouldCache != null) {
                    shouldCache.hasImg = true;
                }

                if (null != imageSpanCollector) {
                    // Inserting at the current length is the same as appending, so the image's
                    // placeholder starts exactly where the text built so far ends.
                    int startPosition = spannableStringBuilder.length();
                    StringBuilder mockString = new StringBuilder();
                    // One zero-width space per URL character makes the placeholder as long as the
                    // URL; a 30-character src reserves 30 invisible characters, the same length as
                    // the URL string that buildImageSpan puts its span on.
                    for (int j = 0; j < imgUrl.length(); j++) {
                        mockString.append("\u200B");
                    }
                    spannableStringBuilder.insert(startPosition, mockString);
                    // The styled space after each image separates it from the following text and
                    // carries the inherited style.
                    spannableStringBuilder.append(buildTextSpan(" ", superAttrsObject, baseFontSize, currentFontSize));

                    if (imageSpanCollector.images == null) {
                        imageSpanCollector.images = new ArrayList<>();
                    }

                    RichTextAttrs.ImageSpanInfo imageSpanInfo = new RichTextAttrs.ImageSpanInfo();
                    imageSpanInfo.url = imgUrl;
                    // The recorded start is the offset of the first zero-width character, so the
                    // collector's caller can find the reserved range again.
                    imageSpanInfo.start = startPosition;
                    imageSpanInfo.refId = node.optString("ref-id", "");
                    imageSpanInfo.styleObject = superAttrsObject;
                    imageSpanCollector.images.add(imageSpanInfo);
                    imageSpanCollector.imgLength++;
                } else {
                    // With no collector, the image must already be obtainable from the loader's
                    // caches, because the span needs a ready drawable.
                    ImageSpan imageSpan = buildImgSpan(imgUrl, superAttrsObject);
                    if (null != imageSpan) {
                        int startPosition = spannableStringBuilder.length();
                        spannableStringBuilder.insert(startPosition, " ");
                        // A single space carries the ImageSpan, so the image takes the width of
                        // the drawable's bounds, not of the URL.
                        spannableStringBuilder.setSpan(imageSpan, startPosition, startPosition + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(buildTextSpan(" ", superAttrsObject, baseFontSize, currentFontSize));
                    } else {
                        if (shouldCache != null) {
                            // No drawable means the laid-out size lacks the image, so this result
                            // is flagged as not to be cached.
                            shouldCache.value = false;
                        }
                    }
                }
            }
        } else if ("br".equalsIgnoreCase(type)) {
            spannableStringBuilder.append("\n");
        } else {
            // A node's own style replaces the inherited one completely rather than merging with
            // it; a child with only color loses the parent's font-size.
            JSONObject attrs = node.optJSONObject("attrs");
            JSONObject style = attrs != null ? attrs.optJSONObject("style") : null;
            if (null == style) {
                style = superAttrsObject;
            }

            // a new line before every <p> except the first one
            if ("p".equalsIgnoreCase(name)) {
                if (isFirstP.get()) {
                    isFirstP.set(false);
                } else {
                    spannableStringBuilder.append("\n");
                }
                JSONArray childrenArray = node.optJSONArray("children");
                if (null != childrenArray && childrenArray.length() > 0) {
                    parseNodeChildren(spannableStringBuilder, imageSpanCollector, style, childrenArray, isFirstP, baseFontSize, currentFontSize, shouldCache);
                }
            } else if ("span".equalsIgnoreCase(name)) {
                JSONArray childrenArray = node.optJSONArray("children");
                if (null != childrenArray && childrenArray.length() > 0) {
                    parseNodeChildren(spannableStringBuilder, imageSpanCollector, style, childrenArray, isFirstP, baseFontSize, currentFontSize, shouldCache);
                }
            }
        }
    }

    private static void parseNodeChildren(SpannableStringBuilder spannableStringBuilder, ImageSpanCollector imageSpanCollector,
                                          JSONObject superAttrsObject, JSONArray children, AtomicBoolean isFirstP, float baseFontSize, float currentFontSize, BoolWrapper shouldCache) {
        for (int i = 0, count = children.length(); i < count; i++) {
            JSONObject node = children.optJSONObject(i);
            if (node == null) {
                continue;
            }
            parseNode(spannableStringBuilder, superAttrsObject, node, imageSpanCollector, isFirstP, baseFontSize, currentFontSize, shouldCache);
        }
    }

    /**
     * Builds a placeholder span over the URL text, sized from the style's width and height, with
     * the image's cached or loaded size filling in whichever side is missing.
     */
    private static SpannableString buildImageSpan(String imgUrl, JSONObject attrsObject) {
        float width = 0;
        float height;
        if (attrsObject != null) {
            width = (float) attrsObject.optDouble("width", -1);
            height = (float) attrsObject.optDouble("height", -1);
            // Reached when either side is missing or not positive; the negated tests also catch
            // NaN.
            if (!(height > 0) || !(width > 0)) {
                Pair<Float, Float> size = ImageSizeCache.getInstance().getSize(imgUrl);
                if (size == null) {
                    ITNImageLoader loader = ColorParser.getImageLoader(imgUrl);
                    if (loader != null) {
                        String scheme = Uri.parse(imgUrl).getScheme();
                        // Only these schemes are loaded synchronously here; for other schemes a
                        // size absent from ImageSizeCache makes the method return null.
                        if ("lego".equals(scheme) || "app".equals(scheme) || "file".equals(scheme)) {
                            Bitmap bitmap = loader.getImageCacheWithOptions(imgUrl, null);
                            if (bitmap != null) {
                                size = new Pair<>((float) bitmap.getWidth(), (float) bitmap.getHeight());
                                ImageSizeCache.getInstance().putSize(imgUrl, size.first, size.second);
                            }
                        }
                    }
                }
                if (size == null) {
                    return null;
                }
                float imgWidth = size.first;
                float imgHeight = size.second;
                // keep the image's aspect ratio for the missing side
                if (height > 0) {
                    width = height / imgHeight * imgWidth;
                } else if (width > 0) {
                    height = width / imgWidth * imgHeight;
                } else {
                    width = imgWidth;
                    height = imgHeight;
                }
            }
        } else {
            Pair<Float, Float> size = ImageSizeCache.getInstance().getSize(imgUrl);
            if (size == null) {
                ITNImageLoader loader = ColorParser.getImageLoader(imgUrl);
                if (loader == null) {
                    return null;
                }
                Bitmap bitmap = loader.getImageCacheWithOptions(imgUrl, null);
                if (bitmap != null) {
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                    ImageSizeCache.getInstance().putSize(imgUrl, width, height);
                } else {
                    // Without a bitmap both sides end up zero, since width kept its initial 0, so
                    // the placeholder takes no space.
                    height = 0;
                }
            } else {
                width = size.first;
                height = size.second;
            }
        }
        TNLogger.info("TNRichText", "buildImageSpan width:" + width + ",height:" + height + ",src:" + imgUrl);
        SpannableString spannableString = new SpannableString(imgUrl);
        // The URL's hash code identifies the placeholder, and both sides are rounded up, so 40.2
        // becomes 41.
        spannableString.setSpan(new TextInlineViewPlaceholderSpan(imgUrl.hashCode(), (int) Math.ceil(width), (int) Math.ceil(height)),
                0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Applies the style object's CSS-like keys as spans over the whole text; with a null style the
     * text is returned plain.
     */
    private static SpannableString buildTextSpan(String text,
                                                 JSONObject attrsObject,
                                                 float baseFontSize,
                                                 float currentFontSize) {
        SpannableString spannableString = new SpannableString(text);
        if (null != attrsObject) {
            int length = spannableString.length();
            String color = attrsObject.optString("color");
            if (!TextUtils.isEmpty(color)) {
                int textColor;
                try {
                    // A color string that cannot be parsed falls back to black instead of
                    // throwing.
                    textColor = Color.parseColor(ColorParser.normalizeColor(color));
                } catch (Exception e) {
                    TNLogger.info(" parseTextColor error : " + e.getMessage(), " origin : ", color);
                    textColor = Color.BLACK;
                }
                spannableString.setSpan(new ForegroundColorSpan(textColor),
                        0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // A missing or non-numeric font-size reads as -1 and adds no size span, so the
            // layout's base paint size applies.
            float fontSize = (float) attrsObject.optDouble("font-size", -1);
            if (fontSize > 0) {
                if (baseFontSize > 0) {
                    // Sizes scale by the auto-size ratio and are truncated: font-size 28 with base
                    // 14 and current 12 gives 28 / 14 × 12 = 24 px, and 13.9 would give 13.
                    int size = (int) (fontSize / baseFontSize * currentFontSize);
                    spannableString.setSpan(new AbsoluteSizeSpan(size), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new AbsoluteSizeSpan((int) fontSize), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            String textDecoration = attrsObject.optString("text-decoration");
            if ("line-through".equalsIgnoreCase(textDecoration)) {
                spannableString.setSpan(new StrikethroughSpan(), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            String backgroundColor = attrsObject.optString("background-color");
            if (!TextUtils.isEmpty(backgroundColor)) {
                int bgColor;
                // This inner test always passes because the outer one checked the same string.
                if (!TextUtils.isEmpty(backgroundColor)) {
                    try {
                        bgColor = Color.parseColor(ColorParser.normalizeColor(backgroundColor));
                    } catch (Exception e) {
                        TNLogger.info(" parseColor error : " + e.getMessage(), " origin : ", backgroundColor);
                        bgColor = Color.TRANSPARENT;
                    }
                } else {
                    bgColor = Color.TRANSPARENT;
                }
                spannableString.setSpan(new BackgroundColorSpan(bgColor), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // Both default to "normal" when absent, so the branch below is taken unless both keys
            // are present as empty strings; only then can the italic-only branch run.
            String fontWeight = attrsObject.optString("font-weight", "normal");
            String fontFamily = attrsObject.optString("font-family", "normal");
            String fontStyle = attrsObject.optString("font-style", "normal");
            if (!TextUtils.isEmpty(fontFamily) || !TextUtils.isEmpty(fontWeight)) {
                String name = TNUtils.getFontName(fontFamily, fontWeight);
                Typeface typeface = TNUtils.getTypeface(name);
                if ("italic".equals(fontStyle)) {
                    typeface = Typeface.create(typeface, Typeface.ITALIC);
                }
                // TypefaceSpan accepts a Typeface object only from API 28, so older devices use
                // CustomTypefaceSpan.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    spannableString.setSpan(new TypefaceSpan(typeface), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new CustomTypefaceSpan(typeface), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else if ("italic".equals(fontStyle)) {
                Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    spannableString.setSpan(new TypefaceSpan(typeface), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new CustomTypefaceSpan(typeface), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            // optDouble with no fallback gives NaN for a missing key, and spacing is applied only
            // when font-size is known, since it becomes a ratio of the font size: spacing 2 at
            // font-size 20 gives 0.1.
            double letterSpacing = attrsObject.optDouble("letter-spacing");
            if (!Double.isNaN(letterSpacing) && fontSize > 0) {
                spannableString.setSpan(new CustomLetterSpacingSpan((float) letterSpacing / fontSize), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Returns an image span only when a bitmap is at hand right now: first the loader's bitmap
     * cache, then a synchronous load for lego, app and file URLs; otherwise null.
     */
    public static ImageSpan buildImgSpan(String imgUrl, JSONObject attrsObject) {
        Drawable drawable = null;
        ITNImageLoader controller = ColorParser.getImageLoader(imgUrl);
        if (controller != null) {
            Bitmap bitmap = controller.getBitmapFromCache(imgUrl);
            if (null != bitmap) {
                drawable = new BitmapDrawable(TaroNative.INSTANCE.getController().getContext().getResources(), bitmap);
            } else {
                String scheme = Uri.parse(imgUrl).getScheme();
                if ("lego".equals(scheme) || "app".equals(scheme) || "file".equals(scheme)) {
                    bitmap = controller.getImageCacheWithOptions(imgUrl, null);
                    if (null != bitmap && TaroNative.INSTANCE.getController() != null) {
                        drawable = new BitmapDrawable(TaroNative.INSTANCE.getController().getContext().getResources(), bitmap);
                        // Recording the size lets later measures of the same URL skip the
                        // synchronous load.
                        ImageSizeCache.getInstance().putSize(imgUrl, bitmap.getWidth(), bitmap.getHeight());
                    }
                }
            }
        }

        if (null == drawable) {
            return null;
        }

        return handImageSpan(drawable, attrsObject);
    }

    /**
     * Sizes the drawable from the style's width and height and wraps it in an image span,
     * returning null if any step throws.
     */
    public static ImageSpan handImageSpan(Drawable drawable, final JSONObject imgAttrObject) {
        try {
            String vertical = null;
            float width = -1;
            float height = -1;
            if (imgAttrObject != null) {
                vertical = imgAttrObject.optString("vertical-align");
                // Missing values read as NaN, which fail every comparison below, so a style
                // without sizes falls through to the intrinsic size.
                width = (float) imgAttrObject.optDouble("width");
                height = (float) imgAttrObject.optDouble("height");
                // With both sides given, the drawable is stretched to exactly that box, ignoring
                // its aspect ratio.
                if (height > 0 && width > 0) {
                    drawable.setBounds(0, 0, (int) width, (int) height);
                } else if (height > 0) {
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        // Example: height 30 with a 120-pixel-tall bitmap gives rate 0.25, and
                        // both sides are scaled by it to keep the ratio.
                        float rate = height / bitmap.getHeight();
                        Matrix matrix = new Matrix();
                        // Shrink ratios are rounded to two decimals; if the formatted text cannot
                        // be parsed back, the unrounded ratio is kept.
                        if (rate < 1) {
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            String temps = decimalFormat.format(rate);
                            try {
                                rate = Float.parseFloat(temps);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        matrix.postScale(rate, rate);
                        // The bitmap is actually rescaled with filtering, and the bounds then
                        // follow the new bitmap's pixel size.
                        Bitmap nBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        drawable = new BitmapDrawable(nBitmap);
                        drawable.setBounds(0, 0, nBitmap.getWidth(), nBitmap.getHeight());
                    } else {
                        // Width follows the intrinsic aspect ratio: a 40×20 drawable at height 10
                        // gives width ceil(10 / 0.5) = 20.
                        int w = (int) Math.ceil((height / ((float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth())));
                        int h = (int) height;
                        drawable.setBounds(0, 0, w, h);
                    }
                } else if (width > 0) {
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        float rate = width / bitmap.getWidth();
                        Matrix matrix = new Matrix();
                        if (rate < 1) {
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            String temps = decimalFormat.format(rate);
                            try {
                                rate = Float.parseFloat(temps);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        matrix.postScale(rate, rate);
                        Bitmap nBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        drawable = new BitmapDrawable(nBitmap);
                        drawable.setBounds(0, 0, nBitmap.getWidth(), nBitmap.getHeight());
                    } else {
                        // Height follows the intrinsic aspect ratio: a 40×20 drawable at width 30
                        // gives height ceil(30 × 0.5) = 15.
                        int h = (int) Math.ceil((width * ((float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth())));
                        int w = (int) width;
                        drawable.setBounds(0, 0, w, h);
                    }
                } else {
                    int nW = drawable.getIntrinsicWidth();
                    int nh = drawable.getIntrinsicHeight();
                    drawable.setBounds(0, 0, nW, nh);
                }
            } else {
                int width2 = drawable.getIntrinsicWidth();
                int height2 = drawable.getIntrinsicHeight();
                drawable.setBounds(0, 0, width2, height2);
            }
            // A non-empty vertical-align chooses the span that aligns the image by that value;
            // otherwise the default drawable span is used.
            if (!TextUtils.isEmpty(vertical)) {
                return new VerticalAlignImageSpan(vertical, drawable);
            }
            return new DrawableImageSpan(drawable);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads text_align in the gravity-style values measureRich understands and mirrors left and
     * right for right-to-left layout; a missing direction counts as not RTL.
     */
    private static int getTextAlign(JSONObject dataObject) {
        int textAlign = dataObject.optInt("text_align", 0);
        int layoutDirection = dataObject.optInt("layout_direction", YogaDirection.INHERIT.intValue());
        boolean isRTL = layoutDirection == YogaDirection.RTL.intValue();
        if (!isRTL) {
            return textAlign;
        }

        // rtl版本，left/right相反
        if (textAlign == 5) {
            return 3;
        } else if (textAlign == 3) {
            return 5;
        }
        return textAlign;
    }

    /**
     * Returns the packed width and height for Yoga, or 0 when the data, its nodes string or its
     * JSON is unusable, in which case caching is also turned off.
     */
    @Override
    public long measure(JSONObject jsonObject, float width, int widthMode, float height, int heightMode, BoolWrapper shouldCache) {
        if (null == jsonObject) {
            TNLogger.error("RichTextMeasureFunction", "measure data is null");
            if (shouldCache != null) shouldCache.value = false;
            return 0;
        }

        // The nodes arrive as a JSON string and are parsed again on every shrink step below.
        String nodesStr = jsonObject.optString(KEY_NODES, "");
        if (TextUtils.isEmpty(nodesStr)) {
            TNLogger.error("RichTextMeasureFunction", "measure nodesStr is null");
            if (shouldCache != null) shouldCache.value = false;
            return 0;
        }

        int numberOfLines = jsonObject.optInt("number_of_lines", -1);
        int textOverFlow = jsonObject.optInt("text_over_flow", 0);
        float fontSize = (float) jsonObject.optDouble("effective_font_size", -1);
        if (!(fontSize > 0)) {
            // Without a positive effective font size, the base paint size falls back to 14 dp in
            // pixels.
            fontSize = TNUtils.dpToPx(14);
        }

        SpannableStringBuilder stringBuilder;
        float lineHeight = (float) jsonObject.optDouble("line_height", 0);

        // The cache key joins line height and raw nodes text, for example "20.0" followed by the
        // JSON, so the same nodes at another line height are cached apart.
        String key = lineHeight + nodesStr;

        int textAlign = getTextAlign(jsonObject);
        try {
            JSONArray array = new JSONArray(nodesStr);
            // Base size 0 keeps each node's font-size as written; only the shrink loop rescales
            // them.
            stringBuilder = createSpan(array, null, 0, 0, shouldCache);
        } catch (JSONException e) {
            e.printStackTrace();
            if (shouldCache != null) shouldCache.value = false;
            return 0;
        }
        StaticLayout layout = measureRich(stringBuilder, fontSize, lineHeight, textAlign, (int) width, textOverFlow, numberOfLines);

        // auto-size: shrink the font until the text fits
        boolean autoSize = jsonObject.optBoolean("adjusts_font_size_to_fit", false);
        if (autoSize) {
            int minFontSize = jsonObject.optInt("min_font_size", 4);
            float measureFontSize = fontSize;
            // Shrinking continues while the font stays above min_font_size and either an unlimited
            // layout without line height needs more lines than number_of_lines, or a bounded
            // height is exceeded by the last full layout.
            while (measureFontSize > minFontSize
                    && ((numberOfLines > 0 && measureRich(stringBuilder, measureFontSize, 0, textAlign, (int) width, textOverFlow, -1).getLineCount() > numberOfLines) || (heightMode != YogaMeasureMode.UNDEFINED.intValue() && layout.getHeight() > height))) {
                // Steps down one pixel at a time, so a 20 px font with a limit of 16 passes
                // through 19, 18 and 17 before stopping at 16 or earlier.
                measureFontSize -= 1;

                try {
                    JSONArray array = new JSONArray(nodesStr);
                    // Rebuilding with the original size as base scales every node's font-size by
                    // measureFontSize / fontSize; this rebuild passes no cache flag, so image
                    // checks here do not change shouldCache.
                    stringBuilder = createSpan(array, null, fontSize, measureFontSize);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
                layout = measureRich(stringBuilder, measureFontSize, lineHeight, textAlign, (int) width, textOverFlow, numberOfLines);
            }
            // The final shrunk size is stored under the same key whenever auto-size ran, even if
            // no shrinking was needed.
            TaroNative.INSTANCE.putCacheSize(key, measureFontSize);
        }

        // The span is cached only if the caller supplied a flag and nothing during building
        // cleared it.
        if (shouldCache != null && shouldCache.value) {
            TaroNative.INSTANCE.putCacheSpan(key, stringBuilder);
        }

        float outWidth, outHeight;

        // number_of_lines of zero or less means no limit. Otherwise the count is capped at the
        // layout's line count.
        int lineCount = numberOfLines <= 0 ? layout.getLineCount() : Math.min(numberOfLines, layout.getLineCount());

        // For AT_MOST and UNDEFINED modes the width is the widest laid-out line, capped at the
        // given width only for AT_MOST.
        if (widthMode != YogaMeasureMode.EXACTLY.intValue()) {
            float maxWidth = 0;
            for (int i = 0; i < layout.getLineCount(); i++) {
                float width1;
                // The length test keeps an empty text from reading the character before offset 0.
                if (stringBuilder.length() > 0
                        && stringBuilder.charAt(layout.getLineEnd(i) - 1) == '\n') {
                    // For lines ending in a newline, getLineMax is used, which unlike getLineWidth
                    // counts trailing whitespace.
                    width1 = layout.getLineMax(i);
                } else {
                    width1 = layout.getLineWidth(i);
                }

                if (width1 > maxWidth) {
                    maxWidth = width1;
                }
            }

            outWidth = maxWidth;

            if (widthMode == YogaMeasureMode.AT_MOST.intValue()) {
                if (maxWidth > width) {
                    outWidth = width;
                }
            }
        } else {
            outWidth = width;
        }

        if (heightMode != YogaMeasureMode.EXACTLY.intValue()) {
            // Height reaches the bottom of the last counted line, so lines past number_of_lines
            // add nothing.
            outHeight = layout.getLineBottom(lineCount - 1);
            if (heightMode == YogaMeasureMode.AT_MOST.intValue()) {
                if (outHeight > height) {
                    outHeight = height;
                }
            }
        } else {
            outHeight = height;
        }

        if (TaroNative.INSTANCE.isDebug()) {
            TNLogger.debug("TNRichText", "measure outwidth:" + TNUtils.pxToDp(outWidth) + ",outheight:" + TNUtils.pxToDp(outHeight) + ", lines = " + layout.getLineCount() + ", shouldCache = " + shouldCache + ", data = " + jsonObject);
        }

        // Both sides are rounded up before packing so fractional pixels are never cut off.
        return YogaMeasureOutput.make((float) Math.ceil(outWidth), (float) Math.ceil(outHeight));
    }

    /**
     * Finds, without a view, the largest whole-pixel font size at which the nodes fit in
     * numberOfLines lines, stepping down from baseSize to no lower than minSize.
     */
    public static float getAutoSize(JSONArray array, float baseSize, int minSize, float lineHeight, int numberOfLines, int textAlign, int width, int textOverFlow) {
        SpannableStringBuilder stringBuilder = createSpan(array, null, 0, 0);

        float measureSize = baseSize;
        StaticLayout layout = measureRich(stringBuilder, measureSize, lineHeight, textAlign, width, textOverFlow, numberOfLines);
        // With numberOfLines of zero or less the loop never runs and baseSize is returned
        // unchanged; height is not considered here.
        while (measureSize > minSize && numberOfLines > 0 && measureRich(stringBuilder, measureSize, 0, textAlign, width, textOverFlow, -1).getLineCount() > numberOfLines) {
            measureSize -= 1;
            stringBuilder = createSpan(array, null, baseSize, measureSize);
            // This layout is used only for the debug log below.
            layout = measureRich(stringBuilder, measureSize, lineHeight, textAlign, width, textOverFlow, numberOfLines);

            if (TaroNative.INSTANCE.isDebug()) {
                TNLogger.info("TNRichText-createAutoSpan", "measure font-size is " + measureSize + ",outheight:" + TNUtils.pxToDp(layout.getHeight()) + ", lines = " + layout.getLineCount());
            }
        }

        return measureSize;
    }

    /**
     * Lays out the builder with the shared text paint; alignment uses 1 for center, 5 for the
     * opposite edge, and any other value for normal.
     */
    public static StaticLayout measureRich(SpannableStringBuilder stringBuilder,
                                           float fontSize, float lineHeight, int horizontalAlignment,
                                           int width, int textOverFlow, int numberOfLines) {
        // The paint comes from TextMeasureFunction and is changed in place, so each call first
        // sets its own size and density.
        TextPaint textPaint = TextMeasureFunction.getTextPaint();
        // Fractional sizes are rounded, so 13.6 lays out as 14.
        textPaint.setTextSize(Math.round(fontSize));
        if (TaroNative.INSTANCE.getController() != null) {
            textPaint.density = TaroNative.INSTANCE.getController().getScale();
        }
        if (lineHeight > 0) {
            // The line-height span is added onto the caller's builder itself and covers its text
            // as it stands now; the shrink tests pass 0 to avoid adding one.
            stringBuilder.setSpan(new FixedLineHeightSpan(lineHeight), 0, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // gravity-style values: 1 center, 3 left, 5 right
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        if (horizontalAlignment == 1) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        } else if (horizontalAlignment == 5) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        // A width of zero or less becomes Integer.MAX_VALUE, so lines break only at explicit
        // newlines.
        StaticLayout.Builder layoutBuilder = StaticLayout.Builder.obtain(stringBuilder, 0, stringBuilder.length(), textPaint, width <= 0 ? Integer.MAX_VALUE : width)
                .setAlignment(alignment)
                .setLineSpacing(0, 1.f)
                .setIncludePad(false)
                .setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
                .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
        if (numberOfLines > 0) {
            layoutBuilder.setMaxLines(numberOfLines);
        }
        // Only the value 1 turns on end ellipsis, which takes effect together with the max-lines
        // limit.
        if (textOverFlow == 1) {
            layoutBuilder.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Before API 28 this builder option is not available, so fallback-font line spacing is
        // requested only from P onward.
        if (sdkVersion >= Build.VERSION_CODES.P) {
            layoutBuilder.setUseLineSpacingFromFallbacks(true);
        }
        StaticLayout staticLayout = layoutBuilder.build();
        return staticLayout;
    }

    /**
     * Only logs the layout's widest line, taking the larger of its left-to-right extent and its
     * line width, plus the total height, both converted to dp and truncated.
     */
    public static void getMeasureRich(StaticLayout layout) {
        float maxWidth = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            maxWidth = Math.max(maxWidth, Math.max(layout.getLineRight(i) - layout.getLineLeft(i), layout.getLineWidth(i)));
        }
        float maxHeight = layout.getHeight();
        TNLogger.info("TNRichText",
                "outwidth:" + (int) TNUtils.pxToDp(maxWidth)
                        + ",outheight:" + (int) TNUtils.pxToDp(maxHeight)
                        + ", lines = " + layout.getLineCount()
        );
    }
}
