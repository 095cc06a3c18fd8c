/*
 * Base class for a view type's manager: it turns incoming JSON into typed props, builds the view,
 * and applies common events, styles and accessibility attributes before handing type-specific work
 * to subclasses. createView calls createViewInstance and then updateData. For managers that are
 * TNCustomViewManager instances, parseProps and createView instead resolve a real manager by
 * custom code and delegate to it. parseProps also records a DeviceModuleCompanion per view id or
 * custom type in a map that filterCommand consults first, so it must run before that view's
 * commands can be intercepted. updateData runs onBeforeUpdateTransaction, updateProperties, the
 * transform reset and onAfterUpdateTransaction in that order.
 */
package com.jd.silk.base.manager;

import accessibility.AccessibilityUtils;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jd.silk.base.attribute.BaseViewAttributes;
import com.jd.silk.base.attribute.BaseViewEvents;
import com.jd.silk.base.attribute.BaseViewProperty;
import com.jd.silk.base.attribute.BaseViewStyles;
import com.jd.silk.view.image.TNImage;
import com.jd.silk.view.lottie.TNLottieView;
import com.jd.silk.view.rich.TNRichText;
import com.jd.silk.view.text.TNTextView;
import com.jd.silk.view.textinput.TNTextInput;
import com.jd.silk.view.viewgroup.TNViewGroup;
import com.jd.taronative.R;
import com.jd.taronative.api.TaroNative;
import com.jd.taronative.base.TNContext;
import com.jd.taronative.utils.TNLogger;
import com.jd.taronative.utils.TNUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import tracker.ViewClickTracker;

/**
 * @param <T> 当前maanger所管理的view类型
 * @param <P> 当前maanger所管理的view类型对应的属性类型
 */
public abstract class TNViewManager<T extends View, P extends BaseViewProperty> {

    /**
     * Integer key under which TNViewManagerRegistry stores this manager; two managers with the
     * same code cannot both be registered.
     */
    @NonNull
    public abstract int getCode();

    /**
     * 默认实现，可重写
     */
    public void onAfterUpdateTransaction(TNContext env, @NonNull T view, @Nullable P props) {
    }

    /**
     * 更新属性
     */
    public abstract void updateProperties(TNContext env, @NonNull T view, @NonNull P props, boolean forceRefresh);


    /**
     * 解析jsonobject，抽离props
     */
    public abstract P parseData(TNContext env, JSONObject data);

    /**
     * 创建view实例
     */
    @NonNull
    public abstract T createViewInstance(@NonNull TNContext env, @Nullable P props);

    public abstract void updateSize(TNContext env, @NonNull T view, int left, int top, int width, int height,
                                    int paddingLeft, int paddingTop, int paddingRight, int paddingBottom);

    public abstract void receiveCommand(@NonNull T view, String commandId, @NonNull TNContext env, JSONArray args);

    public abstract void destroy(T view);

    /**
     * 通用实现
     */
    public void updateLayout(TNContext env, @NonNull T view, int left, int top, int width, int height,
                             int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // By default layout handling is just the subclass's updateSize with the same arguments;
        // overriding updateLayout is the hook for extra work.
        updateSize(env, view, left, top, width, height, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }


    //通用处理
    private HashMap<Object, TNCommonCommand> mCommonCommand = new HashMap<>();

    //处理客户端本身的处理接口
    public void filterCommand(View view, String commandId, TNContext env, JSONArray args) {
        // The common handler is looked up first by the numeric view id tag set in createView, then
        // by the custom view name tag, matching the two kinds of key that parseProps stores.
        TNCommonCommand command = mCommonCommand.get(view.getTag(R.id.tn_view_id));
        if (command == null) {
            command = mCommonCommand.get(view.getTag(R.id.tn_custom_view_name));
        }
        if (command != null) {
            // A handler returning true consumes the command; otherwise, or when there is no
            // handler, the command falls through to the subclass's receiveCommand.
            if (command.handle(view, commandId, env, args)) {
                return;
            }
        }
        receiveCommand((T) view, commandId, env, args);
    }

    public P parseProps(int viewId, TNContext env, JSONObject data) {
        if (this instanceof TNCustomViewManager) {
            // For custom managers the custom type is read from the property pairs under key "2".
            // Each two-element pair whose first value is 38 sets it, so when there are duplicates
            // the last one wins.
            JSONArray properties = data.optJSONArray("2");
            int length = properties.length();
            String customType = null;
            for (int i = 0; i < length; i++) {
                JSONArray property = properties.optJSONArray(i);
                if (property != null && property.length() == 2) {
                    if (property.optInt(0) == 38) {
                        customType = TNLogger.toStringOrNull(property.opt(1), null);
                    }
                }
            }
            TNViewManager realCustomViewManager = ((TNCustomViewManager) this).getRealCustomViewManager(customType);
            if (realCustomViewManager != null) {
                P props = (P) realCustomViewManager.parseData(env, data);
                // The entry is keyed by custom type, so every view of that type shares it, and
                // each parse replaces it with a new companion.
                mCommonCommand.put(customType, new DeviceModuleCompanion());
                return props;
            }
            // When no real manager matches, the error is logged and reported and the props are
            // null, which makes createView fall back to a plain TNViewGroup.
            TNLogger.warn("custom view manager is null customCode:" + customType);
            TNLogger.reportError(env, 16, "treeOperateError", new Exception("custom view manager is null customCode:" + customType));
            return null;
        } else {
            P props = parseData(env, data);
            // Non-custom managers key the companion by the integer view id, which filterCommand
            // finds through the tn_view_id tag.
            mCommonCommand.put(viewId, new DeviceModuleCompanion());
            return props;
        }
    }

    public void updateData(TNContext env, T view, P props, boolean init) {
        if (view == null) {
            return;
        }
        // Common handling runs even with null props, which sets the event tags to -1 and clears
        // the click and long-click listeners.
        onBeforeUpdateTransaction(env, view, props);
        if (props != null) {
            updateProperties(env, view, props, init);
            if (props.getStyles() != null) {
                // Both branches clear translation, rotation and scale so a transform from an
                // earlier update does not linger. A new transform is not applied here; it is
                // queued with its styles on the context's transform list.
                if (props.getStyles().transform != null) {
                    //重置transform
                    view.setTranslationX(0.0F);
                    view.setTranslationY(0.0F);
                    view.setRotation(0.0F);
                    view.setRotationX(0.0F);
                    view.setRotationY(0.0F);
                    view.setScaleX(1.0F);
                    view.setScaleY(1.0F);
                    env.getTransformViewList().add(new Pair<View, BaseViewStyles>(view, props.getStyles()));
                } else {
                    view.setTranslationX(0.0F);
                    view.setTranslationY(0.0F);
                    view.setRotation(0.0F);
                    view.setRotationX(0.0F);
                    view.setRotationY(0.0F);
                    view.setScaleX(1.0F);
                    view.setScaleY(1.0F);
                }
            }
        }
        onAfterUpdateTransaction(env, view, props);
    }

    /**
     * 下发更新属性给客户端执行
     */
    private void onBeforeUpdateTransaction(TNContext env, T view, P props) {
        // Null props turn into null events, attributes and styles, and each of the handlers below
        // accepts null.
        BaseViewEvents events = props != null ? props.getEvents() : null;
        BaseViewAttributes attributes = props != null ? props.getAttributes() : null;
        BaseViewStyles styles = props != null ? props.getStyles() : null;
        // Views are clickable unless they are a TNLottieView or pointerEvents is "box-none". Null
        // attributes compare as an empty value, so those views stay clickable.
        handleCommonEvents(env, view,
                events, !(view instanceof TNLottieView) && !"box-none".equals(attributes != null ? attributes.pointerEvents : ""),
                attributes != null ? attributes.clickInfo : null);
        handleCommonStyles(env, view, styles);
        handleCommonAttributes(view, attributes);
    }

    /**
     * Stores the load, appear and attach event ids as view tags, using -1 when there are no
     * events. It installs click and long-click listeners only when the view is clickable and there
     * is something to send.
     */
    private void handleCommonEvents(TNContext env, T view, BaseViewEvents events, boolean clickable, String clickInfo) {
        if (events != null) {
            view.setTag(R.id.tn_view_event_load, events.onLoadEventId);
            view.setTag(R.id.tn_view_event_appear, events.onAppearId);
            view.setTag(R.id.tn_view_event_attached, events.onAttachId);
            // 点击、长按
            if (clickable && (events.clickId > -1 || !TextUtils.isEmpty(clickInfo))) {
                view.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(clickInfo)) {
                        TNUtils.handleClickInfo(clickInfo);
                    }
                    if (env != null) {
                        // Posting the event needs a context, but the click is tracked either way.
                        long clickId = events.clickId;
                        if (clickId > -1) {
                            env.postEvent(clickId);
                        }
                    }
                    ViewClickTracker.trackClick(v);
                });
            } else {
                view.setOnClickListener(null);
                // setOnClickListener的setter方法内把本身是null的数据设为true了，干扰判断，排着坑来
                view.setClickable(false);
            }
            if (clickable && events.longClickId > -1) {
                view.setOnLongClickListener(v -> {
                    if (env != null) {
                        env.postEvent(events.longClickId);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                });
            } else {
                view.setOnLongClickListener(null);
                // setOnLongClickListener的setter方法内把本身是null的数据设为true了，干扰判断，排着坑来
                view.setLongClickable(false);
            }
        } else {
            view.setTag(R.id.tn_view_event_load, -1L);
            view.setTag(R.id.tn_view_event_appear, -1L);
            view.setTag(R.id.tn_view_event_attached, -1L);
            // 点击、长按
            if (clickable && !TextUtils.isEmpty(clickInfo)) {
                view.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(clickInfo)) {
                        TNUtils.handleClickInfo(clickInfo);
                    }
                    ViewClickTracker.trackClick(v);
                });
            } else {
                view.setOnClickListener(null);
                // setOnClickListener的setter方法内把本身是null的数据设为true了，干扰判断，排着坑来
                view.setClickable(false);
            }
            view.setOnLongClickListener(null);
            // setOnLongClickListener的setter方法内把本身是null的数据设为true了，干扰判断，排着坑来
            view.setLongClickable(false);
        }
    }

    private void handleCommonStyles(TNContext env, T view, BaseViewStyles styles) {
        // Nothing is applied without both styles and a context, so visibility and blur keep their
        // previous values.
        if (styles == null || env == null) {
            return;
        }
        // The value is passed to View.setVisibility unchanged, so it must hold one of View's
        // visibility constants.
        view.setVisibility(styles.visibility);
        // Blur is applied only to text, image, rich text, Lottie and text input views, and only
        // when the context reports filter support.
        if (view instanceof TNTextView || view instanceof TNImage || view instanceof TNRichText
                || view instanceof TNLottieView || view instanceof TNTextInput) {
            if (env.isSupportFilter()) {
                styles.setBlur(view, styles.filterBlur);
            }
        }
    }


    private void handleCommonAttributes(T view, BaseViewAttributes attributes) {
        if (attributes != null) {
            // indexInParent
            if (attributes.indexInParent != -1) {
                view.setTag(R.id.tn_view_attr_indexInParent, attributes.indexInParent);
            } else {
                view.setTag(R.id.tn_view_attr_indexInParent, null);
            }

            // a11y, aria-label、aria-hidden和aria-alt设置
            // 图片优先取aria-label，为空时取aria-alt；其它类型取aria-label
            final boolean isImage = view instanceof TNImage;
            // For example, an image with an empty ariaLabel and an ariaAlt of "logo" is described
            // as "logo"; an empty result clears the description below.
            final String accessibilityLabel = isImage
                    ? (TextUtils.isEmpty(attributes.ariaLabel) ? attributes.ariaAlt : attributes.ariaLabel)
                    : attributes.ariaLabel;
            if (!TextUtils.isEmpty(accessibilityLabel)) {
                view.setContentDescription(accessibilityLabel);
            } else {
                view.setContentDescription(null);
            }

            // Auto importance leaves the system setting alone except for labelled images, which
            // are forced important and focusable so they are read out. Any other value derived
            // from ariaHidden is applied as is.
            final int fImportance = AccessibilityUtils.toImportance(attributes.ariaHidden);
            if (fImportance == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
                // 跟随系统设置控制
                if (isImage && !TextUtils.isEmpty(accessibilityLabel)) {
                    // 图片特殊处理
                    view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    view.setFocusable(true);
                }
            } else {
                // 手动配置
                view.setImportantForAccessibility(fImportance);
            }

            // 文本未隐藏时可获取焦点，以便朗读
            if (view instanceof TNTextView && fImportance != View.IMPORTANT_FOR_ACCESSIBILITY_NO) {
                // Text views become focusable unless aria-hidden maps to
                // IMPORTANT_FOR_ACCESSIBILITY_NO; this method never sets focusable back to false.
                view.setFocusable(true);
            }

            // 记录refId
            view.setTag(R.id.tn_view_ref_id, attributes.refId);

            // 翻译开关
            final TaroNative tn = TaroNative.INSTANCE;
            // The translate switch is applied only when the global TaroNative controller and its
            // env both exist; otherwise it is skipped silently.
            if (tn.getController() != null && tn.getController().env != null) {
                tn.getController().env.setTranslateEnable(attributes.isTranslate, view);
            }
        }
    }

    /**
     * Builds the view for a view id. Custom managers resolve the real manager from
     * attributes.customCode and let it create and initialise the view. Other managers create the
     * view themselves and run updateData with init set to true.
     */
    @NonNull
    public T createView(int id, @NonNull TNContext env, @Nullable P props) {
        T view;
        if (this instanceof TNCustomViewManager) {
            TNCustomViewManager customManager = (TNCustomViewManager) this;
            if (props == null) {
                // Without props, a custom view is a bare TNViewGroup and gets no custom name tag.
                view = (T) new TNViewGroup(env);
            } else {
                String customCode = props.getAttributes().customCode;
                TNViewManager realCustomViewManager = customManager.getRealCustomViewManager(customCode);
                if (realCustomViewManager != null) {
                    view = (T) realCustomViewManager.createViewInstance(env, props);
                    realCustomViewManager.updateData(env, view, props, true);
                } else {
                    TNLogger.warn("custom view manager is null customCode:" + customCode);
                    TNLogger.reportError(env, 16, "treeOperateError", new Exception("custom view manager is null customCode:" + customCode));
                    // With no matching manager, a placeholder TNViewGroup is used and this manager
                    // is stored in the registry under the missing code, unless that code already
                    // has an entry.
                    view = (T) new TNViewGroup(env);
                    TNViewManagerRegistry.getInstance().putCustom(customCode, customManager);
                }
                // This tag lets filterCommand look up a companion stored under this custom code.
                view.setTag(R.id.tn_custom_view_name, customCode);
            }
        } else {
            view = createViewInstance(env, props);
            //update view data with init param
            if (props != null) {
                updateData(env, view, props, true);
            }
        }
        //标记viewid
        view.setTag(R.id.tn_view_id, id);
        return view;
    }

}
