/*
 * Turns one node's JSON description into typed style, attribute and event beans, then applies its
 * background and border to an Android view. The data object holds styles under key "1", attributes
 * as [type, value] pairs under "2" and events as pairs under "3". changeData splits the object and
 * parseProperty fills the three beans. Subclasses supply their own beans through the custom*
 * factories and handle unknown keys through the parse* hooks. While reading styles, parseStyles
 * rebuilds a TnBorderStyle next to the style bean, and setBackgroundAndBorder and
 * getRoundingParams read that border state, so parsing must come first.
 */
package com.jd.silk.base.attribute;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.generic.RoundingParams;
import com.jd.taronative.api.TaroNative;
import com.jd.taronative.base.TNContext;
import com.jd.taronative.utils.ColorParser;
import com.jd.taronative.utils.TNLogger;
import com.jd.taronative.utils.TNUtils;

import java.util.Iterator;
import java.util.Objects;

import border.TnBorderStyle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * S, A and E are the style, attribute and event bean types. The base factories cast plain base
 * beans to them, so a subclass that narrows a type without overriding its factory hands callers an
 * object that fails with ClassCastException where the narrower type is expected.
 */
public class BaseViewProperty<S extends BaseViewStyles, A extends BaseViewAttributes, E extends BaseViewEvents> {

    protected JSONObject data;
    protected JSONObject styles;
    protected JSONArray attributes;
    protected JSONArray events;

    protected S styleBean;
    protected A attributesBean;
    protected E eventBean;

    /**
     * Background and border state built by parseStyles; it stays null until a styles object with
     * at least one key is parsed, and each such parse replaces it.
     */
    protected TnBorderStyle tnBorder;

    public BaseViewProperty(JSONObject data) {
        changeData(data);
    }

    /**
     * When data is null, only the data reference changes and the old styles, attributes and events
     * stay in place; a missing key sets its field to null.
     */
    public void changeData(JSONObject data) {
        this.data = data;
        if (this.data != null) {
            this.styles = data.optJSONObject("1");
            this.attributes = data.optJSONArray("2");
            this.events = data.optJSONArray("3");
        }
    }

    public JSONObject getDataJSON() {
        return data;
    }

    public boolean isDataChange(JSONArray data) {
        return Objects.equals(this.data, data);
    }

    public JSONObject getStylesJSON() {
        return styles;
    }

    public JSONArray getAttributesJSON() {
        return attributes;
    }

    public JSONArray getEventsJSON() {
        return events;
    }

    /**
     * Multiplies by the controller's scale when a controller exists, so 10dp at scale 3.0 gives
     * 30; with no controller the dp value is returned unchanged.
     */
    public float dp2px(float dp) {
        TaroNative manager = TaroNative.INSTANCE;
        if (manager.getController() != null) {
            return dp * manager.getController().getScale();
        }
        return dp;
    }

    /**
     * Picks one outcome from the border state: no background when it is hidden or an image
     * background, a plain color when solidColor, or otherwise a GradientDrawable with corner radii
     * plus either one stroke or per-side borders. It does nothing if the border state, context or
     * view is null. When rebuild is true, the gradient colors are skipped and the drawable is
     * filled with backgroundColor.
     */
    public void setBackgroundAndBorder(TNContext context, View view, boolean rebuild) {
        if (tnBorder != null && context != null && view != null) {
            if (tnBorder.hidden) {
                view.setBackground(null);
            } else {
                if (tnBorder.imageBackground) {
                    //背景图片常规逻辑无法实现，这里采用 fresco 图片处理方案
                    view.setBackground(null);
                } else if (tnBorder.solidColor) {
                    view.setBackgroundColor(tnBorder.backgroundColor);
                } else {
                    GradientDrawable gradientDrawable = null;
                    if (!tnBorder.hidden && !tnBorder.solidColor) {
                        // Reuses the view's existing GradientDrawable, so repeated calls update it
                        // in place instead of allocating a new one.
                        if (view.getBackground() instanceof GradientDrawable) {
                            gradientDrawable = ((GradientDrawable) view.getBackground());
                        } else {
                            gradientDrawable = new GradientDrawable();
                        }
                        JSONArray bgGradientColors = tnBorder.gradientColors;
                        // Index 0 holds the direction string and index 1 a list of [color, offset]
                        // pairs; pair i fills c[i] and f[i].
                        if (bgGradientColors != null && !rebuild) {
                            String direction = bgGradientColors.optString(0);
                            gradientDrawable.setOrientation(TNUtils.toGradientOrientation(direction));
                            JSONArray colors = bgGradientColors.optJSONArray(1);
                            if (colors != null) {
                                int[] c = new int[colors.length()];
                                float[] f = new float[colors.length()];
                                for (int i = 0; i < colors.length(); i++) {
                                    JSONArray o = colors.optJSONArray(i);
                                    c[i] = ColorParser.parseColor(context, o.optString(0));
                                    f[i] = (float) o.optDouble(1);
                                }

                                // Per-color offsets need API 29; on older versions the colors are
                                // spread evenly and f is not used.
                                if (Build.VERSION.SDK_INT >= 29) {
                                    gradientDrawable.setColors(c, f);
                                } else {
                                    gradientDrawable.setColors(c);
                                }
                            }
                        } else {
                            gradientDrawable.setColor(tnBorder.backgroundColor);
                        }
                    }
                    if (gradientDrawable == null) {
                        view.setBackground(null);
                    } else {
                        float topLeftRadius = tnBorder.topLeftRadius;
                        float topRightRadius = tnBorder.topRightRadius;
                        float bottomRightRadius = tnBorder.bottomRightRadius;
                        float bottomLeftRadius = tnBorder.bottomLeftRadius;
                        // setCornerRadii takes an x and y value for each corner, so each radius is
                        // written twice, in the order top-left, top-right, bottom-right,
                        // bottom-left.
                        gradientDrawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
                        // A single stroke can draw only one width and color. So if any side
                        // differs from the left side in width or color, or a dash is set, the
                        // border goes to applyBorder, and this branch does not call setBackground
                        // itself.
                        if (tnBorder.borderLeftWidth != tnBorder.borderRightWidth ||
                                tnBorder.borderLeftWidth != tnBorder.borderTopWidth ||
                                tnBorder.borderLeftWidth != tnBorder.borderBottomWidth ||

                                tnBorder.borderLeftColor != tnBorder.borderRightColor ||
                                tnBorder.borderLeftColor != tnBorder.borderTopColor ||
                                tnBorder.borderLeftColor != tnBorder.borderBottomColor ||
                                tnBorder.dashWidth > 0) {
                            //每个 border 的属性不一致，那么我们使用布局的做法，单独设置各个方向的 border
                            tnBorder.applyBorder(view);
                        } else {
                            // The shorthand wins only when it is non-zero: borderWidth 0 with
                            // borderLeftWidth 2 gives 2. All four sides are equal here, so the
                            // left side stands for all of them, and the color falls back the same
                            // way.
                            float borderWidth = tnBorder.borderWidth != 0 ? tnBorder.borderWidth : tnBorder.borderLeftWidth;
                            int borderColor = tnBorder.borderColor != 0 ? tnBorder.borderColor : tnBorder.borderLeftColor;
                            float dashWidth = tnBorder.dashWidth;
                            float dashGap = tnBorder.dashGap;
                            if (0.0f != borderWidth) {
                                // The width is truncated to an int, so 1.5 draws as 1. A zero
                                // width clears any stroke left on the drawable.
                                gradientDrawable.setStroke((int) borderWidth, borderColor, dashWidth, dashGap);
                            } else {
                                gradientDrawable.setStroke(0, 0);
                            }
                            view.setBackground(gradientDrawable);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds Fresco rounding from the same border state: corner radii always, and a border only
     * when all four sides match and there is no dash. It returns null when the border state is
     * null or hidden.
     */
    public RoundingParams getRoundingParams() {
        if (tnBorder != null && !tnBorder.hidden) {
            RoundingParams roundingParams = new RoundingParams();
            float topLeftRadius = tnBorder.topLeftRadius;
            float topRightRadius = tnBorder.topRightRadius;
            float bottomRightRadius = tnBorder.bottomRightRadius;
            float bottomLeftRadius = tnBorder.bottomLeftRadius;
            roundingParams.setCornersRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
            if (tnBorder.borderLeftWidth != tnBorder.borderRightWidth ||
                    tnBorder.borderLeftWidth != tnBorder.borderTopWidth ||
                    tnBorder.borderLeftWidth != tnBorder.borderBottomWidth ||

                    tnBorder.borderLeftColor != tnBorder.borderRightColor ||
                    tnBorder.borderLeftColor != tnBorder.borderTopColor ||
                    tnBorder.borderLeftColor != tnBorder.borderBottomColor) {
                return roundingParams;
            } else {
                if (tnBorder.dashWidth > 0) {
                    // dash 属性时，直接显示 UI view
                    return roundingParams;
                }
                // Uses the same shorthand-over-left-side fallback as setBackgroundAndBorder.
                float borderWidth = tnBorder.borderWidth != 0 ? tnBorder.borderWidth : tnBorder.borderLeftWidth;
                int borderColor = tnBorder.borderColor != 0 ? tnBorder.borderColor : tnBorder.borderLeftColor;
                roundingParams.setBorder(borderColor, borderWidth);
                return roundingParams;
            }
        }
        return null;
    }

    /**
     * Each call starts from a fresh bean from customStyles. If styles has keys, the border state
     * is reset and every key is walked; if styles is null or empty, the previous border state
     * survives untouched. Most background and border keys copy their value into the border state
     * and clear hidden. Border width, color and radius keys also clear solidColor, so any of them
     * turns a plain color background into a drawable.
     */
    private S parseStyles() {
        styleBean = customStyles();
        if (styles == null || styles.length() == 0) {
            return styleBean;
        }

        {
            // reset border style
            TnBorderStyle border = new TnBorderStyle();
            // Hidden and solid until a key says otherwise, so styles with no background or border
            // key leave the view with no background.
            border.hidden = true;
            border.solidColor = true;
            border.imageBackground = false;
            border.borderColor = 0;
            border.borderTopColor = 0;
            border.borderBottomColor = 0;
            border.borderLeftColor = 0;
            border.borderRightColor = 0;

            border.borderWidth = 0;
            border.borderTopWidth = 0;
            border.borderBottomWidth = 0;
            border.borderLeftWidth = 0;
            border.borderRightWidth = 0;

            border.topLeftRadius = 0;
            border.topRightRadius = 0;
            border.bottomLeftRadius = 0;
            border.bottomRightRadius = 0;

            border.dashWidth = 0;
            border.dashGap = 0;

            tnBorder = border;
        }

        for (Iterator<String> it = styles.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = styles.opt(key);
            switch (key) {
                case "32" -> styleBean.visibility = TNLogger.parseInt(0, value);
                case "31" -> styleBean.opacity = TNLogger.parseFloat(value, 1.0f);
                // Clears only hidden and leaves solidColor alone, so a background color with no
                // border or gradient key is drawn through setBackgroundColor.
                case "33" -> {
                    styleBean.backgroundColor = TNLogger.parseInt(0, value);

                    tnBorder.hidden = false;
                    tnBorder.backgroundColor = styleBean.backgroundColor;
                }
                case "34" -> {
                    // A string that parses as a JSON array becomes the gradient. A bracketed
                    // string that fails to parse, like any other non-empty string, is kept as the
                    // image URL and marks the border state as an image background.
                    if (value instanceof String
                            && !TextUtils.isEmpty((String) value)) {
                        String scrv = (String) value;
                        // a value written as "[...]" is a gradient, anything else an image URL
                        JSONArray gradientColors = null;
                        String trimmed = scrv.trim();
                        if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                            try {
                                gradientColors = new JSONArray(trimmed);
                            } catch (JSONException ignored) {
                            }
                        }
                        styleBean.bgGradientColors = gradientColors;
                        if (styleBean.bgGradientColors != null) {

                            tnBorder.hidden = false;
                            tnBorder.solidColor = false;
                            tnBorder.imageBackground = false;
                            tnBorder.gradientColors = styleBean.bgGradientColors;
                        } else {
                            //普通图片区分 background-color 和 background-image
                            styleBean.bgImageURL = scrv;

                            tnBorder.hidden = false;
                            tnBorder.solidColor = false;
                            tnBorder.imageBackground = true;
                        }
                    } else if (value instanceof JSONArray) {
                        styleBean.bgGradientColors = (JSONArray) value;

                        tnBorder.hidden = false;
                        tnBorder.solidColor = false;
                        tnBorder.imageBackground = false;
                        tnBorder.gradientColors = styleBean.bgGradientColors;
                    } else {
                        styleBean.bgGradientColors = null;
                        styleBean.bgImageURL = null;
                    }
                }
                case "71" -> styleBean.bgClip = TNLogger.parseInt(-1, value);
                // The value is a JSON array string of filter objects. Only type 0 is read, and the
                // first number of its params becomes the blur; a later type 0 entry overwrites an
                // earlier one. A string that fails to parse sets filter to null.
                case "73" -> {
                    try {
                        String rawStr = TNLogger.parseString(value, null);
                        JSONArray filers = new JSONArray(rawStr);
                        for (int i = 0, size = filers.length(); i < size; i++) {
                            JSONObject filter = filers.optJSONObject(i);
                            if (filter == null) {
                                continue;
                            }
                            int type = filter.optInt("type", -1);
                            //模糊效果
                            if (type == 0) {
                                JSONArray params = filter.optJSONArray("params");
                                styleBean.filterBlur = params.optInt(0);
                            }
                        }
                    } catch (JSONException e) {
                        styleBean.filter = null;
                    }
                }
                case "15" -> styleBean.positionType = TNLogger.parseInt(1, value);
                case "60" -> styleBean.overflow = TNLogger.parseInt(1, value);

                // Keys 35 to 42 are per-side widths and colors; clearing solidColor moves the
                // background from setBackgroundColor to a GradientDrawable.
                case "35" -> {
                    styleBean.borderTopWidth = TNLogger.parseFloat(value, 0f);

                    tnBorder.hidden = false;
                    tnBorder.solidColor = false;
                    tnBorder.borderTopWidth = styleBean.borderTopWidth;
                }
                case "36" -> {
                    styleBean.borderRightWidth = TNLogger.parseFloat(value, 0f);

                    tnBorder.hidden = false;
                    tnBorder.solidColor = false;
                    tnBorder.borderRightWidth = styleBean.borderRightWidth;
                }
                case "37" -> {
                    styleBean.borderBottomWidth = TNLogger.parseFloat(value, 0f);

                    tnBorder.hidden = false;
                    tnBorder.solidColor = false;
                    tnBorder.borderBottomWidth = styleBean.borderBottomWidth;
                }
                case "38" -> {
                    styleBean.borderLeftWidth = TNLogger.parseFloat(value, 0f);

                    tnBorder.hidden = false;
                    tnBorder.solidColor = false;
                    tnBorder.borderLeftWidth = styleBean.borderLeftWidth;
                }
                case "39" -> {
                    styleBean.borderTopColor = TNLogger.parseInt(0, value);

                    tnBorder.hidden = false;
                    tnBorder.solidColor = false;
                    tnBorder.borderTopColor = styleBean.borderTopColor;
                }
                case "40" -> {
                    styleBean.borderRightColor = TNLogger.parseInt(0, value);
                    tnBorder.hidden = false;
                    tnBorder.solidColor = false;
                    tnBorder.borderRightColor = styleBean.borderRightColor;
                }
                case "41" -> {
                    styleBean.borderBottomColor = TNLogger.parseInt(0, value);

                    tnBorder.hidden = false;
                    tnBorder.solidColor = false;
                    tnBorder.borderBottomColor = styleBean.borderBottomColor;
                }
                case "42" -> {
                    styleBean.borderLeftColor = TNLogger.parseInt(0, value);

                    tnBorder.hidden = false;
                    tnBorder.solidColor = false;
                    tnBorder.borderLeftColor = styleBean.borderLeftColor;
                }
                case "43" -> {
                    styleBean.borderWidth = TNLogger.parseFloat(value, 0f);

                    tnBorder.hidden = false;
                    tnBorder.solidColor = false;
                    tnBorder.borderWidth = styleBean.borderWidth;
                }
                case "44" -> {
                    styleBean.borderColor = TNLogger.parseInt(0, value);

                    tnBorder.hidden = false;
                    tnBorder.solidColor = false;
                    tnBorder.borderColor = styleBean.borderColor;
                }
                case "45" -> {
                    styleBean.topLeftRadius = TNLogger.parseFloat(value, 0f);

                    tnBorder.hidden = false;
                    tnBorder.solidColor = false;
                    tnBorder.topLeftRadius = styleBean.topLeftRadius;
                }
                case "46" -> {
                    styleBean.topRightRadius = TNLogger.parseFloat(value, 0f);

                    tnBorder.hidden = false;
                    tnBorder.solidColor = false;
                    tnBorder.topRightRadius = styleBean.topRightRadius;
                }
                case "47" -> {
                    styleBean.bottomRightRadius = TNLogger.parseFloat(value, 0f);

                    tnBorder.hidden = false;
                    tnBorder.solidColor = false;
                    tnBorder.bottomRightRadius = styleBean.bottomRightRadius;
                }
                case "48" -> {
                    styleBean.bottomLeftRadius = TNLogger.parseFloat(value, 0f);

                    tnBorder.hidden = false;
                    tnBorder.solidColor = false;
                    tnBorder.bottomLeftRadius = styleBean.bottomLeftRadius;
                }
                // The value is a JSON array string copied into a 16-slot array. Numbers are used
                // as they are, numeric strings are parsed, and anything else leaves 0: [1, "2",
                // "x"] gives 1, 2, 0, with the other 13 slots at 0. An empty string or invalid
                // JSON sets transform to null.
                case "70" -> {
                    try {
                        String rawStr = TNLogger.parseString(value, null);
                        if (!TextUtils.isEmpty(rawStr)) {
                            JSONArray array = new JSONArray(rawStr);
                            styleBean.transform = new double[16];
                            for (int i = 0; i < array.length(); i++) {
                                Object item = array.get(i);
                                double number = 0.0;
                                if (item instanceof Number) {
                                    number = ((Number) item).doubleValue();
                                } else if (item instanceof String) {
                                    try {
                                        number = Double.valueOf((String) item);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                styleBean.transform[i] = number;
                            }
                        } else {
                            styleBean.transform = null;
                        }
                    } catch (JSONException e) {
                        styleBean.transform = null;
                    }
                }
                case "68" -> styleBean.transformOrigin = TNLogger.parseString(value, null);
                // Dash keys copy into the border state without clearing hidden or solidColor, so a
                // dash alone draws nothing. A positive dash width alongside a border key makes
                // setBackgroundAndBorder use applyBorder and getRoundingParams skip the border.
                case "66" -> {
                    styleBean.dashWidth = TNLogger.parseFloat(value, 0f);
                    tnBorder.dashWidth = styleBean.dashWidth;
                }
                case "67" -> {
                    styleBean.dashGap = TNLogger.parseFloat(value, 0f);
                    tnBorder.dashGap = styleBean.dashGap;
                }
                // Unhandled keys reach the subclass hook with the bean already partly filled.
                default -> parseStyles(styleBean, key, value);
            }
        }
        return styleBean;
    }

    /**
     * If customAttributes returns null, this returns null and attributesBean stays null. Otherwise
     * each [type, value] pair is applied in order, entries that are not two-element arrays are
     * skipped, and a repeated type overwrites the earlier value.
     */
    private A parseAttributes() {
        attributesBean = customAttributes();
        if (attributesBean == null) {
            return null;
        }

        if (attributes == null || attributes.length() == 0) {
            return attributesBean;
        }

        for (int i = 0, L = attributes.length(); i < L; i++) {
            JSONArray attr = attributes.optJSONArray(i);
            if (attr == null || attr.length() != 2) {
                continue;
            }
            applyAttribute(attr.optInt(0), attr.opt(1));
        }

        return attributesBean;
    }

    private void applyAttribute(int type, Object value) {
        switch (type) {
            // The value is a JSON object string, and only its id field is kept; a missing id gives
            // an empty string, and a parse failure is logged and leaves refId as it was.
            case 43 -> {
                try {
                    JSONObject refIdInfo = new JSONObject(TNLogger.parseString(value, null));
                    attributesBean.refId = refIdInfo.optString("id");
                } catch (Exception e) {
                    TNLogger.logException(e);
                }
            }
            case 38 -> attributesBean.customCode = TNLogger.parseString(value, null);
            case 57 -> attributesBean.clickInfo = TNLogger.parseString(value, null);
            case 58 -> attributesBean.expoInfo = TNLogger.parseString(value, null);
            case 20 -> attributesBean.onAppearPercent = TNLogger.parseFloat(value, -1.0f);
            // The value is ignored; this type always sets isTranslate to false.
            case 95 -> attributesBean.isTranslate = false;
            case 108 -> attributesBean.pointerEvents = TNLogger.parseString(value, null);
            case 121 -> attributesBean.touchDirection = TNLogger.parseString(value, null);
            case 77 -> attributesBean.ariaRole = TNLogger.parseString(value, null);
            case 74 -> attributesBean.ariaLabel = TNLogger.parseString(value, null);
            case 76 -> attributesBean.ariaHidden = TNLogger.parseString(value, null);
            case 75 -> attributesBean.ariaAlt = TNLogger.parseString(value, null);
            case 200 -> attributesBean.indexInParent = TNLogger.parseInt(-1, value);
            default -> parseAttributes(attributesBean, type, value);
        }
    }

    /**
     * Called at the start of each parseStyles, so every parse begins with a new bean and values
     * from earlier data are not carried over.
     */
    public S customStyles() {
        return (S) new BaseViewStyles();
    }

    public A customAttributes() {
        return (A) new BaseViewAttributes();
    }

    public E customEvents() {
        return (E) new BaseViewEvents();
    }

    /**
     * Hook for style keys the switch does not handle; the base body does nothing, so such keys are
     * dropped.
     */
    public void parseStyles(S styleBean, String type, Object value) {

    }

    public void parseAttributes(A attributesBean, int type, Object value) {

    }

    public void parseEvents(E eventsBean, int type, Object value) {

    }

    // event
    private E parseEvents() {
        // Uses the same pair format and skipping as parseAttributes; a null bean from customEvents
        // ends parsing here and leaves eventBean null.
        eventBean = customEvents();
        if (eventBean == null) {
            return null;
        }

        if (events == null || events.length() == 0) {
            return eventBean;
        }

        for (int i = 0, L = events.length(); i < L; i++) {
            JSONArray event = events.optJSONArray(i);
            if (event == null || event.length() != 2) {
                continue;
            }
            applyEvent(event.optInt(0), event.opt(1));
        }
        return eventBean;
    }

    /**
     * Each known code stores its value as a long event id through parseLong with -1L, and any
     * other code goes to the parseEvents hook.
     */
    private void applyEvent(int type, Object value) {
        switch (type) {
            case 113 ->
                    eventBean.onTouchEventId = TNLogger.parseLong(value, -1L);
            case 117 ->
                    eventBean.onTouchStartEventId = TNLogger.parseLong(value, -1L);
            case 118 ->
                    eventBean.onTouchMoveEventId = TNLogger.parseLong(value, -1L);
            case 120 ->
                    eventBean.onTouchEndEventId = TNLogger.parseLong(value, -1L);
            case 44 ->
                    eventBean.onAttachId = TNLogger.parseLong(value, -1L);
            case 46 ->
                    eventBean.onLoadEventId = TNLogger.parseLong(value, -1L);
            case 18 ->
                    eventBean.onAppearId = TNLogger.parseLong(value, -1L);
            case 56 ->
                    eventBean.longClickId = TNLogger.parseLong(value, -1L);
            case 9 ->
                    eventBean.clickId = TNLogger.parseLong(value, -1L);
            case 119 ->
                    eventBean.onTouchCancelEventId = TNLogger.parseLong(value, -1L);
            default -> parseEvents(eventBean, type, value);
        }
    }

    public S getStyles() {
        return styleBean;
    }

    public A getAttributes() {
        return attributesBean;
    }

    public E getEvents() {
        return eventBean;
    }

    /**
     * Each call replaces all three beans, and also the border state when styles has keys; the
     * context argument is not read here.
     */
    public void parseProperty(TNContext context) {
        parseStyles();
        parseEvents();
        parseAttributes();
    }

    @Override
    public String toString() {
        return "BaseViewProperty{" +
                "styleBean=" + styleBean +
                ", attributesBean=" + attributesBean +
                ", eventBean=" + eventBean +
                ", tnBorder=" + tnBorder +
                '}';
    }
}
