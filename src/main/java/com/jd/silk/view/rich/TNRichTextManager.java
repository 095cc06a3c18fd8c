/*
 * Manages the TNRichText view type with code 8: it parses node JSON into a DeviceModuleCompanion,
 * creates a pooled or new view, and copies the parsed attributes and styles onto TextView
 * settings. It forwards Yoga sizes to the view and answers the bridge commands getVisibleText and
 * getText through bridgeCallBack. Content loads from updateProperties only when width and height
 * are no longer -1; otherwise it waits for updateSize, which reaches loadContent through the view.
 */
package com.jd.silk.view.rich;

import pool.ImageViewPool;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.jd.silk.base.manager.TNViewManager;
import com.jd.taronative.base.TNContext;
import com.jd.taronative.utils.TNLogger;
import com.jd.taronative.utils.TNUtils;

import f7.DeviceModuleCompanion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TNRichTextManager
        extends TNViewManager<TNRichText, DeviceModuleCompanion>
{
    private static final String TAG = "TNRichText";
    public static final int CODE = 8;

    @Override
    public int getCode() {
        return CODE;
    }

    @Override
    public TNRichText createViewInstance(@NonNull TNContext tnContext, DeviceModuleCompanion nodeData) {
        // Pool path: a pooled view is rebased onto the current context, and its other fields keep
        // the values it held before. A failed cast is printed, and the view is still returned.
        if (TNUtils.isViewPoolEnabled()) {
            ImageViewPool pool = ImageViewPool.getInstance();
            TNRichText view = null;
            if (tnContext != null) {
                TNRichText pooledView = (TNRichText) pool.richTextQueue.poll();
                if (pooledView != null) {
                    try {
                        ((MutableContextWrapper) pooledView.getContext()).setBaseContext(tnContext.getContext());
                        pooledView.setTnContext(tnContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    view = pooledView;
                }
            }
            if (view != null) {
                return view;
            }
            // New views wrap the application context in a MutableContextWrapper, which is what the
            // pool path casts getContext() to when it rebases a view.
            Context applicationContext = tnContext.getContext().getApplicationContext();
            MutableContextWrapper wrapper = new MutableContextWrapper(applicationContext);
            wrapper.setBaseContext(tnContext.getContext());
            TNRichText newView = new TNRichText(wrapper);
            // -1 marks "not sized yet"; updateProperties checks for it before loading content.
            newView.width = -1;
            newView.height = -1;
            newView.cacheKey = "";
            newView.hasGradientBackground = false;
            newView.setTnContext(tnContext);
            return newView;
        }
        // Without the pool, the view takes the context directly and cannot be rebased later.
        TNRichText view = new TNRichText(tnContext.getContext());
        view.width = -1;
        view.height = -1;
        view.cacheKey = "";
        view.hasGradientBackground = false;
        view.tnContext = tnContext;
        return view;
    }

    @Override
    public void updateProperties(@NonNull TNContext tnContext, @NonNull TNRichText view, @NonNull DeviceModuleCompanion nodeData, boolean isCreate) {
        view.attributes = nodeData.getAttributes();
        view.styles = nodeData.getStyles();
        // The blur helper is replaced on every update, becoming null when there are no styles.
        view.blurUtils = view.styles != null ? view.styles.getBlurUtils() : null;

        TNLogger.info(TAG, "updateProperties ----width: "+view.width +", height: "+view.height);

        // Returns before any text settings change, so a view with no data keeps its previous
        // appearance.
        if(view.attributes == null || TextUtils.isEmpty(view.attributes.data) || view.styles == null) return;

        // Gradient text needs non-empty gradient colors, bgClip 3 and a color of exactly 0; in
        // that case the text color is set to black and the paint is given the gradient flag.
        boolean hasBackgroundGradient = view.styles.bgGradientColors != null && view.styles.bgGradientColors.length() > 0 && view.styles.bgClip == 3 && view.styles.color != null && view.styles.color == 0;
        view.hasGradientBackground = hasBackgroundGradient;
        nodeData.setBackgroundAndBorder(tnContext, view, hasBackgroundGradient);
        if(view.styles.positionType == 2){
            view.bringToFront();
        }
        // A value of 0 or less means unlimited; MAX_VALUE is written back, and sendVisibleText
        // checks for it to return the whole text.
        if (view.attributes.maxLine <= 0) {
            view.attributes.maxLine = Integer.MAX_VALUE;
        }
        view.setMaxLines(view.attributes.maxLine);
        // Defaults to 14dp and writes the value back into styles, so the auto-size comparisons in
        // TNRichText see a non-null size.
        view.styles.fontSize = (view.styles.fontSize != null && view.styles.fontSize > 0.0F) ? view.styles.fontSize : TNUtils.dp2px(14F);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(view.styles.fontSize));
        if (view.styles.color != null && view.hasGradientBackground == false) {
            view.setTextColor(view.styles.color);
        } else {
            view.setTextColor(ColorStateList.valueOf(Color.BLACK));
        }

        if (TextUtils.isEmpty(view.styles.fontWeight) && TextUtils.isEmpty(view.styles.fontType)) {
            view.setTypeface(Typeface.DEFAULT);
        } else {
            view.setTypeface(TNUtils.createTypeface(TNUtils.parseFont(view.styles.fontWeight, view.styles.fontType)));
        }
        // Appearance 1 truncates with an ellipsis at the end; any other value turns ellipsizing
        // off.
        if (view.styles.appearance == 1) {
            view.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            view.setEllipsize(null);
        }
        int textAlign = Gravity.NO_GRAVITY;
        int gravity = view.styles.align;
        if (gravity == 3) {
            textAlign = Gravity.CENTER_HORIZONTAL;
        } else if (gravity == 4) {
            textAlign = Gravity.RIGHT;
        } else if (gravity == 5) {
            textAlign = Gravity.FILL_HORIZONTAL;
        } else if (gravity == 2) {
            textAlign = Gravity.LEFT;
        }
        // vAlign 1 is top, 2 is center and 3 is bottom; the result is ORed with the horizontal
        // gravity.
        int verticalAlign = Gravity.NO_GRAVITY;
        gravity = view.styles.vAlign;
        if (gravity == 1) {
            verticalAlign = Gravity.TOP;
        } else if (gravity == 2) {
            verticalAlign = Gravity.CENTER_VERTICAL;
        } else if (gravity == 3) {
            verticalAlign = Gravity.BOTTOM;
        }
        view.setGravity(textAlign | verticalAlign);
        // Keeps TextView line spacing neutral, because setData sets line height with
        // FixedLineHeightSpan.
        view.setLineSpacing(0, 1);
        view.setAlpha(view.styles.opacity);
        view.setIncludeFontPadding(false);
        // Float concatenation: lineHeight 20.0 and data "abc" give "20.0abc", and a null
        // lineHeight gives "nullabc".
        view.cacheKey = view.styles.lineHeight + view.attributes.data;
        // Loads only after a size has arrived; otherwise updateSize triggers the load.
        if (tnContext != null && view.width != -1 && view.height != -1) {
            view.loadContent(tnContext);
        }
    }

    @Override
    public void updateSize(@NonNull TNContext context, @NonNull TNRichText view, int width, int height, int x, int y, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // The view's method takes x and y first, so the arguments are reordered here.
        view.updateSize(x, y, width, height, paddingLeft, paddingTop, paddingRight, paddingBottom);
        view.requestLayout();
    }

    @Override
    public DeviceModuleCompanion parseData(TNContext context, JSONObject jsonData) {
        DeviceModuleCompanion data = new DeviceModuleCompanion(jsonData);
        data.parseProperty(context);
        return data;
    }

    @Override
    public void receiveCommand(@NonNull TNRichText view, String commandId, TNContext context, @NonNull JSONArray args) {
        if(commandId == null || view == null || context == null) return;
        switch (commandId) {
            case "getVisibleText" :
                // 获取可见文本，有2种场景：1、显示折叠，2、显示省略号
                if(args != null && args.length() > 0){
                    // Posted so that the view's layout can exist before lines and ellipsis
                    // positions are read.
                    view.post(() -> sendVisibleText(view, context, args));
                }
                break;
            case "getText" :
                // 返回文本内容和行数
                int callbackId = args.optInt(0);
                JSONObject result = new JSONObject();
                try{
                    result.put("text", view.getText().toString());
                    result.put("lineCount", view.getLineCount());
                }catch (JSONException ignored){}
                context.bridgeCallBack(callbackId, result);
                break;
            default:
                break;
        }
    }

    private static void sendVisibleText(TNRichText view, TNContext context, @NonNull JSONArray args) {
        // An empty string is sent when there is no layout or when reading the layout throws.
        String visibleText = "";
        Layout layout = view.getLayout();
        if (layout != null) {
            try {
                // ① 检查 maxLines → 没有就返回空字符串
                if (view.getMaxLines() > 0) {
                    CharSequence text = view.getText();
                    int maxLines = view.getMaxLines();
                    if (maxLines == Integer.MAX_VALUE) {
                        visibleText = text.toString();
                    } else {
                        // ② Layout 已计算行数，可直接使用
                        final int targetLine = Math.min(maxLines - 1, layout.getLineCount() - 1);
                        if (targetLine >= 0) {
                            final int ellipsisStart = layout.getEllipsisStart(targetLine);
                            if (ellipsisStart > 0) {
                                // ellipsisStart 是相对“本行开头”的偏移，需再加行首位置
                                final int end = layout.getLineStart(targetLine) + ellipsisStart;
                                visibleText = text.subSequence(0, Math.min(end, text.length())).toString();
                            } else {
                                // 无省略号则按行尾截断
                                final int end = layout.getLineEnd(targetLine);
                                visibleText = text.subSequence(0, Math.min(end, text.length())).toString();
                            }
                        }
                    }
                }
            }catch (Exception e){}
        }
        context.bridgeCallBack(args.optInt(0), visibleText);
    }

    /**
     * Nothing is released for this view type.
     */
    @Override
    public void destroy(@NonNull TNRichText view) {
    }
}
