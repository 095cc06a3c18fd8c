/*
 * A ViewGroup that places its children where a Yoga layout pass puts them, paints a
 * ReactViewBackground built from a style model, clips children to the rounded box inside the
 * border, and reports touches to a TNContext as JSON events. applyStyles stores the styles, events
 * and attributes of a ViewGroupData, and drawing, touch handling and the visibility tracker all
 * read that stored state later. updateSize records the Yoga frame, which onMeasure and onLayout
 * then use. onInterceptTouchEvent records where a touch went down and can claim a drag along the
 * configured direction, after which onTouchEvent posts the move, end and cancel events. Two AB
 * switches, read through the TaroNative controller, control clipChildren handling and whether a
 * visibility tracker is created on attach; the tracker is released on detach.
 */
package com.jd.silk.view.viewgroup;

import visibility.VisibilityTracker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStructure;

import androidx.annotation.Nullable;

import callback.ConfigResponseCallback;

import com.facebook.common.logging.FLog;
import com.jd.silk.view.BorderColors;
import com.jd.silk.base.attribute.BaseViewEvents;
import com.jd.silk.base.attribute.BaseViewStyles;
import com.jd.silk.view.drawable.Corner;
import com.jd.silk.view.drawable.GradientDirection;
import com.jd.silk.view.drawable.ReactViewBackground;
import com.jd.silk.view.image.ImageLoadCallback;
import com.jd.silk.view.interfaces.TNViewTag;
import com.jd.silk.view.interfaces.YogaChildLayoutInfo;
import com.jd.silk.view.interfaces.YogaLayoutInfo;
import com.jd.taronative.R;
import com.jd.taronative.api.TaroNative;
import com.jd.taronative.api.interfaces.IBasicConfig;
import com.jd.taronative.api.interfaces.ITNImageLoader;
import com.jd.taronative.api.interfaces.abconfig.IAbConfig;
import com.jd.taronative.base.TNContext;
import com.jd.taronative.utils.ColorParser;
import com.jd.taronative.utils.TNLogger;
import com.jd.taronative.utils.TNUtils;

import model.ViewAttributes;
import model.ViewGroupData;

import org.json.JSONArray;
import org.json.JSONObject;

import registry.ResourceRegistry;

@SuppressWarnings("unused")
public class TNViewGroup extends ViewGroup implements YogaLayoutInfo, TNViewTag {
    public static final int DEFAULT_VALUE = 0;
    public static final int defaultValue = DEFAULT_VALUE;

    static {
        new ViewGroup.LayoutParams(DEFAULT_VALUE, DEFAULT_VALUE);
        new Rect();
    }

    /**
     * Receives every posted touch event and error report; hasTouchListeners is false while this is
     * null, so no touch events are sent.
     */
    public TNContext tnContext;
    public ViewAttributes attributes;
    /**
     * Returned by hasOverlappingRendering; false tells the framework it may apply alpha without an
     * offscreen layer.
     */
    public boolean overlappingRendering = false;
    public float opacity = 1.0f;
    public String backfaceVisibility = "visible";
    /**
     * clipToBounds clips children only when this is nonzero. applyStyles always copies an overflow
     * of 1, but copies other values only when the isUseClipChildren switch is on, so with the
     * switch off any other overflow leaves the earlier value in place.
     */
    public int overflowMode;
    public VisibilityTracker visibilityTracker;

    /**
     * Copied from the model's events; a tracker is created on attach only when this is above -1
     * and onAppearPercent is above 0.
     */
    public long onAppearId;
    public float onAppearPercent;

    public ReactViewBackground background;
    public Path clipPath;

    public BaseViewStyles styles;
    public BaseViewEvents events;

    /**
     * View-local point recorded at DOWN; the "up" offset event measures from it. It is recorded
     * only when onTouchEventId is set.
     */
    public float touchStartX = 0;
    public float touchStartY = 0;
    /**
     * Screen point recorded at DOWN and compared against MOVE positions to decide whether the drag
     * runs along touchDirection.
     */
    public float touchStartRawX = 0;
    public float touchStartRawY = 0;
    public long touchDownTime = 0;
    /**
     * Wall-clock time at DOWN, sent as the identifier of every touch object, so all events of one
     * gesture share the same value.
     */
    public long touchStartTime = 0;

    /**
     * Minimum travel in px before a drag is claimed; applyStyles replaces a value of 0 or less
     * with 8.
     */
    public int touchSlop;
    /**
     * Set once this view claims a directional drag, so later MOVEs are intercepted straight away;
     * cleared on UP and CANCEL.
     */
    public boolean intercepting = false;

    /**
     * The last model passed to applyStyles; setBgImageURL reads its rounding params, so
     * applyStyles must run before an image background loads.
     */
    public ViewGroupData viewModel;
    /**
     * When true, onMeasure gives children exact specs equal to the Yoga size instead of passing on
     * the parent's specs.
     */
    public boolean video;

    public TNViewGroup(TNContext tnContext) {
        super(tnContext.getContext());
        this.tnContext = tnContext;
        touchSlop = ViewConfiguration.get(tnContext.getContext()).getScaledTouchSlop();
    }

    //-------- YogaLayoutInfo ----------
    public int yogaLeft;
    /**
     * Frame in px set by updateSize; right and bottom are derived from it, e.g. left 10 and width
     * 100 give right 110.
     */
    public int yogaTop;
    public int yogaWidth;
    public int yogaHeight;

    /**
     * Offsets are converted from px to dp. A JSON failure is swallowed, so the caller may receive
     * a partly filled object.
     */
    public static JSONObject buildOffsetEvent(String action, float offsetX, float offsetY, long offsetTime) {
        JSONObject root = new JSONObject();

        try {
            root.put("offsetX", TNUtils.pxToDp(offsetX));
            root.put("offsetY", TNUtils.pxToDp(offsetY));
            root.put("offsetTime", offsetTime);
            root.put("action", action);
        } catch (Exception e) {

        }

        return root;
    }

    /**
     * Created lazily; applyStyles nulls the field first, so each new model starts from a fresh
     * drawable instead of keeping old borders or colours.
     */
    private ReactViewBackground getOrCreateReactViewBackground() {
        if (background == null) {
            background = new ReactViewBackground(this.getContext());
            ResourceRegistry.getInstance();
        }
        return background;
    }

    /**
     * When ColorParser provides a loader for the URL, the image loads asynchronously through a
     * callback that holds this view and the URL. Otherwise the background is installed right away
     * without an image.
     */
    private void setBgImageURL(String url) {
        background = getOrCreateReactViewBackground();

        ITNImageLoader imageLoader = ColorParser.getImageLoader(url);
        if (imageLoader != null) {
            imageLoader.loadImage(url, viewModel.getRoundingParams(), new ImageLoadCallback(this, url, 1));
        } else {
            setBackgroundInternal(background);
        }
    }

    @Override
    public String getViewTag() {
        return viewTag;
    }

    /**
     * Holds attributes.refId after applyStyles and is empty until then.
     */
    public String viewTag = "";

    public int getYogaHeight() {
        return yogaHeight;
    }

    public int getYogaWidth() {
        return yogaWidth;
    }

    public int getYogaLeft() {
        return yogaLeft;
    }

    public int getYogaTop() {
        return yogaTop;
    }

    public int getYogaRight() {
        return yogaLeft + yogaWidth;
    }

    public int getYogaBottom() {
        return yogaTop + yogaHeight;
    }

    /**
     * Left empty, so a change of layout direction does no work here; child positions come only
     * from Yoga.
     */
    @Override
    public final void onRtlPropertiesChanged(int i) {

    }

    /**
     * Lays out every child at the bounds reported by its Yoga layout info,
     * widened by the Yoga padding where the child provides it.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        for (int i = 0; i < count; ++i) {
            View view = getChildAt(i);

            // Any child that does not report a Yoga frame makes layout throw, so only Yoga-aware
            // views may be added. The l, t, r and b arguments go unused.
            if (!(view instanceof YogaLayoutInfo)) {
                throw new IllegalStateException("view is not YogaLayoutInfo");
            }

            YogaLayoutInfo yogaLayoutInfo = (YogaLayoutInfo) view;

            int xPos = yogaLayoutInfo.getYogaLeft();
            int yPos = yogaLayoutInfo.getYogaTop();
            int xEnd = yogaLayoutInfo.getYogaRight();
            int yEnd = yogaLayoutInfo.getYogaBottom();

            // The frame is widened outward by the child's padding. For example, Yoga left 10 with
            // padding left 4 lays the child out from 6.
            if (view instanceof YogaChildLayoutInfo) {
                YogaChildLayoutInfo padding = (YogaChildLayoutInfo) view;
                view.layout(xPos - padding.getYogaPaddingLeft(), yPos - padding.getYogaPaddingTop(), xEnd + padding.getYogaPaddingRight(), yEnd + padding.getYogaPaddingBottom());
            } else {
                view.layout(xPos, yPos, xEnd, yEnd);
            }
        }
    }

    /**
     * Left empty, so this view's pressed state is not passed on to its children.
     */
    @Override
    public final void dispatchSetPressed(boolean pressed) {

    }

    /**
     * The padding arguments are not stored. requestLayout lets the next onMeasure and onLayout
     * pass read the new frame.
     */
    @Override
    public final void updateSize(int left, int top, int width, int height, int padding_left, int padding_top, int padding_right, int padding_bottom) {
        yogaWidth = width;
        yogaHeight = height;

        yogaLeft = left;
        yogaTop = top;

        super.requestLayout();
    }

    //-------- View Management Methods ----------
    public void setNeedsOffscreenAlphaCompositing(boolean needsOffscreenAlphaCompositing) {
        this.overlappingRendering = needsOffscreenAlphaCompositing;
    }

    @Override
    public final boolean hasOverlappingRendering() {
        return overlappingRendering;
    }

    /**
     * Routed through updateAlpha so a hidden backface can still force alpha 0.
     */
    public void setOpacityIfPossible(float opacity) {
        this.opacity = opacity;
        updateAlpha();
    }

    public void setBackfaceVisibility(String visibility) {
        this.backfaceVisibility = visibility;
        updateAlpha();
    }

    public final void updateAlpha() {
        // If backface is hidden and we are rotated more then threshold hide opacity to prevent
        // the view from being visible
        if (backfaceVisibility.equals("visible")) {
            setAlpha(opacity);
        } else {
            final float rotX = getRotationX();
            final float rotY = getRotationY();
            // A face counts as visible only for angles from -90 up to but not including 90. For
            // example, rotationY 120 gives alpha 0, and rotationY 90 also gives 0.
            final boolean frontFaceVisible = (rotX >= -90.0 && rotX < 90.0) && (rotY >= -90.0 && rotY < 90.0);
            if (!frontFaceVisible) {
                setAlpha(0f);
            } else {
                setAlpha(opacity);
            }
        }
    }

    public void setTnContext(TNContext context) {
        this.tnContext = context;
    }

    /**
     * A NullPointerException thrown while the view structure is built is logged rather than
     * crashing the app.
     */
    @Override public final void dispatchProvideStructure(ViewStructure structure) {
        try {
            super.dispatchProvideStructure(structure);
        } catch (NullPointerException e) {
            FLog.e(getClass().getSimpleName(), "NullPointerException when executing dispatchProvideStructure", e);
        }
    }

    // Applies the styles, events and attributes of the view model
    public final void applyStyles(ViewGroupData model) {
        viewModel = model;
        // Drops only the cached reference so getOrCreateReactViewBackground builds a new drawable;
        // the drawable already installed stays on the view until it is replaced.
        background = null;
        styles = model.getStyles();
        events = model.getEvents();
        attributes = model.getAttributes();

        // With null events, onAppearId keeps its old value. Resetting triggered lets an existing
        // tracker fire again for the new model.
        if (events != null) {
            onAppearId = events.onAppearId;
            if (visibilityTracker != null) {
                visibilityTracker.onAppearId = onAppearId;
                visibilityTracker.triggered = false;
            }
        }

        if (attributes != null) {
            viewTag = attributes.refId;
            onAppearPercent = attributes.onAppearPercent;
            if (visibilityTracker != null) {
                visibilityTracker.appearPercent = onAppearPercent;
                visibilityTracker.triggered = false;
            }
        }

        // A missing controller, basic config or AB config anywhere in the chain leaves abValue
        // null, which reads as switched off.
        TaroNative.TNController controller = TaroNative.INSTANCE.getController();
        IBasicConfig basicConfig;
        IAbConfig abConfig;
        String abValue = null;
        if (controller != null && (basicConfig = controller.getBasicConfig()) != null
                && (abConfig = basicConfig.getAbConfig()) != null) {
            abValue = abConfig.getAbValue("isUseClipChildren", "open", "1");
        }
        boolean isUseClipChildren = "1".equals(abValue);
        if (isUseClipChildren) {
            overflowMode = styles.overflow;
        } else {
            if (styles.overflow == 1) {
                overflowMode = styles.overflow;
            }
        }

        // The visibility style goes straight to setVisibility, so any value other than 0 (VISIBLE)
        // also removes the background in the chain below.
        setOpacityIfPossible(styles.opacity);
        setVisibility(styles.visibility);
        if (styles.opacity < 0.001) {
            setBackgroundInternal(null);
        } else if (styles.visibility != 0) {
            setBackgroundInternal(null);
        } else if (styles.borderTopWidth < 0.001 && styles.borderRightWidth < 0.001 && styles.borderBottomWidth < 0.001 && styles.borderLeftWidth < 0.001 && styles.topLeftRadius < 0.001 && styles.topRightRadius < 0.001 && styles.bottomLeftRadius < 0.001 && styles.bottomRightRadius < 0.001 && styles.bgGradientColors == null && TextUtils.isEmpty(styles.bgImageURL) && styles.backgroundColor == 0) {
            setBackgroundInternal(null);
        } else {
            // Side indexes are 0 left, 1 top, 2 right and 3 bottom, both here and in the
            // setBorderColor calls below.
            float dashGap = styles.dashGap;
            float dashWidth = styles.dashWidth;
            getOrCreateReactViewBackground().dashGap = dashGap;
            getOrCreateReactViewBackground().dashWidth = dashWidth;
            float borderWidth = styles.borderTopWidth;
            getOrCreateReactViewBackground().setBorderWidth(1, borderWidth);
            borderWidth = styles.borderRightWidth;
            getOrCreateReactViewBackground().setBorderWidth(2, borderWidth);
            borderWidth = styles.borderBottomWidth;
            getOrCreateReactViewBackground().setBorderWidth(3, borderWidth);
            borderWidth = styles.borderLeftWidth;
            getOrCreateReactViewBackground().setBorderWidth(0, borderWidth);
            borderWidth = styles.topLeftRadius;
            getOrCreateReactViewBackground().setCornerRadius(borderWidth, Corner.TOP_LEFT.ordinal());
            borderWidth = styles.topRightRadius;
            getOrCreateReactViewBackground().setCornerRadius(borderWidth, Corner.TOP_RIGHT.ordinal());
            borderWidth = styles.bottomLeftRadius;
            getOrCreateReactViewBackground().setCornerRadius(borderWidth, Corner.BOTTOM_LEFT.ordinal());
            borderWidth = styles.bottomRightRadius;
            getOrCreateReactViewBackground().setCornerRadius(borderWidth, Corner.BOTTOM_RIGHT.ordinal());
            // BorderColors.split gives a pair of Integers for each side, and they are passed to
            // setBorderColor as floats.
            Pair borderColor = BorderColors.split(styles.borderLeftColor);
            float color1 = (float) (Integer) borderColor.first;
            float color2 = (float) (Integer) borderColor.second;
            getOrCreateReactViewBackground().setBorderColor(0, color1, color2);
            borderColor = BorderColors.split(styles.borderTopColor);
            color1 = (float) (Integer) borderColor.first;
            color2 = (float) (Integer) borderColor.second;
            getOrCreateReactViewBackground().setBorderColor(1, color1, color2);
            borderColor = BorderColors.split(styles.borderRightColor);
            color1 = (float) (Integer) borderColor.first;
            color2 = (float) (Integer) borderColor.second;
            getOrCreateReactViewBackground().setBorderColor(2, color1, color2);
            borderColor = BorderColors.split(styles.borderBottomColor);
            color1 = (float) (Integer) borderColor.first;
            color2 = (float) (Integer) borderColor.second;
            getOrCreateReactViewBackground().setBorderColor(3, color1, color2);
            try {
                // An image URL takes priority over a gradient, and a gradient takes priority over
                // a plain colour.
                if (!TextUtils.isEmpty(styles.bgImageURL)) {
                    setBgImageURL(styles.bgImageURL);
                } else if (styles.bgGradientColors != null) {
                    ReactViewBackground bg = getOrCreateReactViewBackground();
                    // bgGradientColors holds a direction string at index 0 and a colour array at
                    // index 1. parseGradientColors fills the colour and position arrays, which are
                    // both sized to that array. When the array is absent the drawable is still
                    // installed but without a gradient.
                    JSONArray colors = styles.bgGradientColors.optJSONArray(1);
                    if (colors != null) {
                        int[] colorsP = new int[colors.length()];
                        float[] values = new float[colors.length()];
                        TNContext context = tnContext;
                        ReactViewBackground.parseGradientColors(context, colorsP, values, colors);
                        bg.gradientColors = colorsP;
                        bg.invalidateSelf();
                        bg.gradientPositions = values;
                        bg.invalidateSelf();
                        GradientDirection direction = ReactViewBackground.parseGradientDirection(styles.bgGradientColors.optString(0));
                        // A direction that cannot be parsed leaves the drawable's current
                        // direction in place.
                        if (direction != null) {
                            if (bg.gradientDirection != direction) {
                                bg.gradientDirection = direction;
                                bg.invalidateSelf();
                            }
                        }
                    }

                    background = bg;
                    setBackgroundInternal(bg);
                } else {
                    // setBackgroundColor here writes into the ReactViewBackground rather than the
                    // View, so with colour 0 only the borders and radii show over a transparent
                    // fill.
                    if (styles.backgroundColor != 0) {
                        setBackgroundColor(styles.backgroundColor);
                        setBackgroundInternal(background);
                    } else {
                        setBackgroundColor(Color.TRANSPARENT);
                        setBackgroundInternal(background);
                    }
                }
            } catch (Exception e) {
                setBackgroundInternal(background);
                TNLogger.reportError(tnContext, 711, "attributeParserError", e);
            }
        }
        // A positionType of 2 moves this view to the top of its parent's drawing and touch order.
        if (styles.positionType == 2) {
            bringToFront();
        }
        setTag(-0x66666667, "apm_valid_view");

        // Guards against a touch slop of 0 or less, which would make any movement claim a drag.
        if (touchSlop <= 0) {
            touchSlop = 8;
        }

        // With the switch on, children are clipped unless overflow is 0; with it off, the
        // clipChildren setting is left alone.
        if (isUseClipChildren) {
            setClipChildren(styles == null || styles.overflow != 0);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        TaroNative.TNController controller = TaroNative.INSTANCE.getController();
        IBasicConfig basicConfig;
        IAbConfig abConfig;
        String abValue = null;
        if (controller != null && (basicConfig = controller.getBasicConfig()) != null
                && (abConfig = basicConfig.getAbConfig()) != null) {
            abValue = abConfig.getAbValue("openVisibilityTracker", "open", "1");
        }
        boolean isOn = "1".equals(abValue);
        // A new tracker is built on each attach from the current appear id and percent; the detach
        // path releases it.
        if (isOn && onAppearId > -1 && onAppearPercent > 0) {
            visibilityTracker = new VisibilityTracker(this, onAppearId, onAppearPercent,
                    new ConfigResponseCallback(this));
        } else {
            if (visibilityTracker != null) {
                visibilityTracker.release();
                visibilityTracker = null;
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Released before super so the tracker stops working with a view that is leaving the
        // window.
        if (visibilityTracker != null) {
            visibilityTracker.release();
            visibilityTracker = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * An id of -1 means no handler for that event; any other id counts as a listener.
     */
    public final boolean hasTouchListeners() {
        return events != null && tnContext != null && (events.onTouchEventId != -1 ||
            events.onTouchStartEventId != -1 || events.onTouchEndEventId != -1 ||
            events.onTouchMoveEventId != -1 || events.onTouchCancelEventId != -1);
    }

    /**
     * The target id comes from the view tag R.id.tn_view_id. changedTouches always holds one
     * entry, with screen and view coordinates converted to dp.
     */
    public final JSONObject buildTouchEvent(String eventType, float rawX, float rawY, float x, float y) {
        JSONObject root = new JSONObject();

        try {
            root.put("type", eventType);
            JSONObject target = new JSONObject();

            target.put("id", this.getTag(R.id.tn_view_id));
            root.put("currentTarget", target);

            JSONArray changedTouches = new JSONArray();

            JSONObject touchObj = new JSONObject();
            touchObj.put("identifier", touchStartTime);
            touchObj.put("screenX", TNUtils.pxToDp(rawX));
            touchObj.put("screenY", TNUtils.pxToDp(rawY));
            touchObj.put("viewX", TNUtils.pxToDp(x));
            touchObj.put("viewY", TNUtils.pxToDp(y));

            changedTouches.put(touchObj);

            root.put("changedTouches", changedTouches);
        } catch (Exception e) {

        }

        return root;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (hasTouchListeners()) {
                // getAction includes the pointer index for secondary pointers, so those actions
                // match no case here.
                switch (ev.getAction()) {
                    // DOWN always passes through here in a ViewGroup, so touchstart and the "down"
                    // offset event are posted here and not in onTouchEvent.
                    case MotionEvent.ACTION_DOWN:
                        touchStartRawX = ev.getRawX();
                        touchStartRawY = ev.getRawY();
                        touchStartTime = System.currentTimeMillis();
                        long onTouchStartEventId = events.onTouchStartEventId;
                        if (onTouchStartEventId != -1L) {
                            tnContext.postEventWithParam(onTouchStartEventId, buildTouchEvent("touchstart", ev.getRawX(), ev.getRawY(), ev.getX(), ev.getY()));
                        }
                        if (events.onTouchEventId != -1L) {
                            touchStartX = ev.getX();
                            touchStartY = ev.getY();
                            touchDownTime = System.currentTimeMillis();
                            tnContext.postEventWithParam(events.onTouchEventId, buildOffsetEvent("down", 0.0f, 0.0f, 0L));
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (intercepting) {
                            return true;
                        }

                        // For example, with touchDirection "horizontal" and a slop of 8, moving 12
                        // px across and 5 px down claims the drag, while 6 px across does not.
                        float xDiff = Math.abs(ev.getRawX() - touchStartRawX);
                        float yDiff = Math.abs(ev.getRawY() - touchStartRawY);

                        if (attributes != null && "horizontal".equals(attributes.touchDirection) && xDiff > touchSlop && xDiff > yDiff) {
                            if (getParent() != null) {
                                // Stops ancestors such as scroll containers from taking the
                                // gesture away after this view claims it.
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                            intercepting = true;
                            // Returning true sends the rest of the gesture to this view's
                            // onTouchEvent and cancels it for the child.
                            return true;
                        }

                        if (attributes != null && "vertical".equals(attributes.touchDirection) && yDiff > touchSlop && yDiff > xDiff) {
                            if (getParent() != null) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                            intercepting = true;
                            return true;
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        intercepting = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        intercepting = false;
                        break;
                }
            }
        } catch (Exception e) {
            // The error is printed and the event falls through to the default handling below.
            e.printStackTrace();
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Requires non-null events. A cancel posts no touchend. The offsets are in view coordinates
     * from the point recorded at DOWN, which is recorded only when onTouchEventId was set. For
     * example, down at x 20 and up at x 50 gives offsetX 30 px, which is sent converted to dp.
     */
    public final void handleTouchUp(MotionEvent event) {
        final long onTouchEndEventId = events.onTouchEndEventId;
        if (onTouchEndEventId != -1 && event.getAction() != MotionEvent.ACTION_CANCEL) {
            this.tnContext.postEventWithParam(
                onTouchEndEventId,
                buildTouchEvent("touchend", event.getRawX(), event.getRawY(), event.getX(), event.getY())
            );
        }

        if (events.onTouchEventId != -1) {
            float offsetX = event.getX() - touchStartX;
            float offsetY = event.getY() - touchStartY;
            long offsetTime = System.currentTimeMillis() - touchDownTime;

            tnContext.postEventWithParam(events.onTouchEventId, buildOffsetEvent("up", offsetX, offsetY, offsetTime));
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            if (hasTouchListeners()) {
                switch (event.getAction()) {
                    // The drag claim is cleared here as well, because UP after an intercept
                    // reaches onTouchEvent and not onInterceptTouchEvent.
                    case MotionEvent.ACTION_UP:
                        handleTouchUp(event);
                        intercepting = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        final long touchMoveEventId = events.onTouchMoveEventId;
                        // Posted for every MOVE that reaches this view, with no slop filter.
                        if (touchMoveEventId != -1) {
                            this.tnContext.postEventWithParam(
                                touchMoveEventId,
                                buildTouchEvent("touchmove", event.getRawX(), event.getRawY(), event.getX(), event.getY())
                            );
                        }

                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        final long touchCancelEventId = events.onTouchCancelEventId;
                        if (touchCancelEventId != -1) {
                            tnContext.postEventWithParam(
                                touchCancelEventId,
                                buildTouchEvent("touchcancel", event.getRawX(), event.getRawY(), event.getX(), event.getY())
                            );
                        }

                        // touchcancel stands in for touchend; the offset listener, which has no
                        // cancel, still gets its "up"
                        handleTouchUp(event);
                        intercepting = false;
                        return true;
                    // Returning true for DOWN keeps this view as the touch target when no child
                    // takes the touch, so the following MOVE and UP arrive here.
                    default:
                        return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when there are no listeners or when handling threw.
        return super.onTouchEvent(event);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Sets the uniform radius; clipToBounds uses it as the default for any corner without its own
     * radius.
     */
    public void setBorderRadius(float borderRadius) {
        getOrCreateReactViewBackground().setRadius(borderRadius);
    }

    public void setBorderStyle(@Nullable String style) {
        getOrCreateReactViewBackground().setBorderStyle(style);
    }

    @Override
    public void setBackground(Drawable drawable) {
        super.setBackground(drawable);
    }

    @Override
    public void setBackgroundColor(int color) {
        ReactViewBackground drawable = getOrCreateReactViewBackground();

        drawable.backgroundColor = color;
        drawable.invalidateSelf();
    }

    public int getBackgroundColor() {
        // Reads the colour from the installed drawable, and returns transparent when no background
        // is installed.
        if (getBackground() != null) {
            return ((ReactViewBackground) getBackground()).backgroundColor;
        } else {
            return Color.TRANSPARENT;
        }
    }

    public void setTranslucentBackgroundDrawable(@Nullable Drawable backgroundDrawable) {
        // With both drawables present, the given drawable becomes the lower layer and the
        // ReactViewBackground is drawn on top of it.
        if (background != null && backgroundDrawable != null) {
            Drawable backgroundDrawables[] = new Drawable[2];

            backgroundDrawables[0] = backgroundDrawable;
            backgroundDrawables[1] = background;
            super.setBackground(new LayerDrawable(backgroundDrawables));
        } else if (backgroundDrawable != null) {
            super.setBackground(backgroundDrawable);
        } else if (background != null) {
            setBackgroundInternal(background);
        } else {
            setBackgroundInternal(null);
        }
    }

    /**
     * Sets the background drawable and drops the cached background when it is cleared.
     */
    public final void setBackgroundInternal(@Nullable Drawable drawable) {
        super.setBackground(drawable);

        if (drawable == null) {
            background = null;
        }
    }

    public void setVideo(boolean isVideo) {
        video = isVideo;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with yogaWidth 300, each child is measured with EXACTLY 300.
        if (video) {
            super.measureChildren(MeasureSpec.makeMeasureSpec(Math.round(yogaWidth), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round(yogaHeight), MeasureSpec.EXACTLY));
        } else {
            super.measureChildren(widthMeasureSpec, heightMeasureSpec);
        }
        // Always reports the Yoga size and ignores the parent's measure specs.
        setMeasuredDimension(Math.round(yogaWidth), Math.round(yogaHeight));
    }

    public int getAllChildrenCount() {
        return DEFAULT_VALUE;
    }

    public final void clipToBounds(Canvas canvas) {
        if (overflowMode != 0) {
            float cornerRadius = DEFAULT_VALUE;
            float cornerLeftTopX = DEFAULT_VALUE;
            float cornerRightTopX = DEFAULT_VALUE;
            float cornerRightBottomX = DEFAULT_VALUE;
            float cornerLeftBottomX = DEFAULT_VALUE;

            float leftBorderWidth = DEFAULT_VALUE;
            float topBorderWidth = DEFAULT_VALUE;
            float rightBorderWidth = DEFAULT_VALUE;
            float bottomBorderWidth = DEFAULT_VALUE;

            // RectF takes right and bottom edges, so the width and height serve as those edges.
            // For example, a 100 by 100 view with a 2 px border on every side clips to the rect
            // from 2,2 to 98,98.
            float canvasWidth = getWidth();
            float canvasHeight = getHeight();
            float canvasLeft = DEFAULT_VALUE;
            float canvasTop = DEFAULT_VALUE;

            if (background != null) {
                RectF bounds = background.getBorderInsets();
                leftBorderWidth = bounds.left;
                topBorderWidth = bounds.top;
                rightBorderWidth = bounds.right;
                bottomBorderWidth = bounds.bottom;

                if (leftBorderWidth > 0 || topBorderWidth > 0 || rightBorderWidth > 0 || bottomBorderWidth > 0) {
                    canvasLeft += leftBorderWidth;
                    canvasTop += topBorderWidth;
                    canvasWidth -= rightBorderWidth;
                    canvasHeight -= bottomBorderWidth;
                }

                // Each corner falls back to the uniform radius when it has no radius of its own.
                cornerRadius = background.getBorderRadius();

                cornerLeftTopX = background.getCornerRadiusOrDefault(cornerRadius, Corner.TOP_LEFT);
                cornerRightTopX = background.getCornerRadiusOrDefault(cornerRadius, Corner.TOP_RIGHT);
                cornerLeftBottomX = background.getCornerRadiusOrDefault(cornerRadius, Corner.BOTTOM_LEFT);
                cornerRightBottomX = background.getCornerRadiusOrDefault(cornerRadius, Corner.BOTTOM_RIGHT);

                if ((cornerLeftTopX > 0 || cornerRightTopX > 0
                        || cornerRightBottomX > 0 || cornerLeftBottomX > 0)) {

                    // The path is kept and rewound instead of being reallocated on every draw.
                    if (clipPath == null) {
                        clipPath = new Path();
                    }

                    clipPath.rewind();

                    float width = canvasWidth;
                    float height = canvasHeight;
                    float top = canvasTop;
                    float left = canvasLeft;

                    RectF contentRoundRect = new RectF(left, top, width, height);

                    // The array holds x,y pairs in the order top-left, top-right, bottom-right,
                    // bottom-left, each shrunk by the adjacent border and floored at 0. For
                    // example, a radius of 10 with a left border of 2 and a top border of 3 gives
                    // 8 and 7.
                    float radii[] = {
                            Math.max(cornerLeftTopX - leftBorderWidth, 0), Math.max(cornerLeftTopX - topBorderWidth, 0),
                            Math.max(cornerRightTopX - rightBorderWidth, 0), Math.max(cornerRightTopX - topBorderWidth, 0),
                            Math.max(cornerRightBottomX - rightBorderWidth, 0), Math.max(cornerRightBottomX - bottomBorderWidth, 0),
                            Math.max(cornerLeftBottomX - leftBorderWidth, 0), Math.max(cornerLeftBottomX - bottomBorderWidth, 0)
                    };

                    clipPath.addRoundRect(contentRoundRect, radii, Path.Direction.CW);
                    canvas.clipPath(clipPath);

                    return;
                }
            }

            // Reached when there is no background or no corner is rounded; the clip is a plain
            // rectangle, inset only when some border is wider than 0.
            RectF contentRect = new RectF(
                    canvasLeft,
                    canvasTop,
                    canvasWidth,
                    canvasHeight);
            canvas.clipRect(contentRect);

            return;
        } else {
            // With overflow off there is no clipping, and the path is only emptied.
            if (clipPath != null) {
                clipPath.rewind();
            }
            return;
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        try {
            // The clip must come before super so it cuts the children. The background is drawn
            // earlier in View.draw, so the border itself is never clipped.
            clipToBounds(canvas);
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            // A failed draw is reported to the context instead of throwing out of the draw pass.
            TNLogger.reportError(this.tnContext, 14, "drawError", e);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
