/*
 * Shared default logic for text views that rescale their font size for auto-size, elder and
 * large-font modes. A view calls init from its constructor to cache its starting size as dip and
 * build a six-bit mode mask from defaults and XML attributes. setSizeCompatMode stores those bits
 * in the view's SizeCompatState and reapplies the cached size. Every size change goes through
 * innerSetTextSize, which caches the unscaled size, asks getScaledSize for a scaled value in SP
 * and hands it to setOriginalTextSize, the implementer's raw platform setter. Scaling needs an
 * Activity, so getActivityContext searches the root view for one, and checkResetOnAttach reapplies
 * the size once the view is attached.
 */
package com.weltetia.common.ui;

import callback.ResultCallback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.un.basewidget.R;
import com.weltetia.common.DpiUtil;
import com.weltetia.jdsdk.JdSdk;

/**
 * View控件缩放适配工具类封装
 */
public interface ISizeCompatWrapper extends ISizeCompat {
    String TAG = "SizeCompat";

    /**
     * Per-view mutable state holding the mode flags and the cached unscaled size; a null return
     * makes most defaults here fall back to unscaled, unflagged behaviour.
     */
    SizeCompatState getSizeCompatState();

    /**
     * Must apply the size straight to the platform setter, not back through innerSetTextSize, or
     * the two would call each other without end.
     */
    void setOriginalTextSize(int unit, float originalSize);

    /**
     * Context the view was built with; it may be a non-Activity context, which getActivityContext
     * then tries to replace.
     */
    Context getOriginalContext();

    /**
     * Views satisfy this with View.getRootView; it is used to reach the window content when the
     * construction context is not an Activity.
     */
    View getRootView();

    /**
     * 获取view当前的文案字符串
     */
    default String getContentText() {
        // Only TextView implementers have text; any other implementer yields an empty string.
        if (!(this instanceof TextView)) return "";

        final TextView textView = ((TextView) this);
        return textView.getText().toString();
    }

    default void checkResetOnAttach() {
        SizeCompatState state = getSizeCompatState();
        if (state != null) {
            //仅在non-activity context下创建的textView实例才需要在第一次attachedToWindow时再次调用setTextSize
            if (state.needResetSizeOnFirstAttach && useAutoSize() && state.originalSize > 0) {
                innerSetTextSize(TypedValue.COMPLEX_UNIT_SP, state.originalSize);
            }
        }
    }

    /**
     * 普通模式(默认行为)下的配置入口
     *
     * @param context     构造时的context(可能是ApplicationContext)
     * @param attrs       xml配置参数
     * @param originalPx  view创建时配置的默认textSize原始px值(可能是activityContext下)
     */
    default void init(Context context, AttributeSet attrs, float originalPx) {
        try {
            SizeCompatState state = getSizeCompatState();
            if (state != null) {
                //缓存view第一次创建时设置的原始text大小(转换为dip)
                state.originalSize = DpiUtil.px2dip(context, originalPx);
                //如果当前view是非activity下创建的，在attach到window后需要重新调用一遍textSize设置方法，防止缩放值没有被写入
                state.needResetSizeOnFirstAttach = !(context instanceof Activity);
            }

            //设置默认缩放策略，后续可设置xml属性覆盖，或代码中覆盖设置
            int sizeCompatMode = getDefScaleMode();
            // Bit layout of the mask: 1 auto size, 2 elder mode, 4 large font, 8 extra pad scale,
            // 0x10 elder/large scaling, 0x20 auto size on phones; setSizeCompatMode decodes the
            // same layout and getScaledSize rebuilds it.
            boolean supportAutoSize = (sizeCompatMode & 1) > 0;
            boolean supportElderMode = (sizeCompatMode & 2) > 0;
            boolean supportLargeSize = (sizeCompatMode & 4) > 0;
            boolean useExtraScaleForPad = (sizeCompatMode & 8) > 0;
            boolean enableElderAndLargeScale = (sizeCompatMode & 0x10) > 0;
            boolean enableAutoSizeForPhone = (sizeCompatMode & 0x20) > 0;
            if (attrs != null) {
                // Attributes absent from XML keep the default values read above, and the
                // TypedArray is recycled once read.
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JDTextView);
                if (a != null) {
                    //如果xml里未配置，仍然使用获取到的默认值
                    supportAutoSize = a.getBoolean(R.styleable.JDTextView_supportAutoSize, supportAutoSize);
                    supportElderMode = a.getBoolean(R.styleable.JDTextView_supportElderMode, supportElderMode);
                    supportLargeSize = a.getBoolean(R.styleable.JDTextView_supportLargeSize, supportLargeSize);
                    useExtraScaleForPad = a.getBoolean(R.styleable.JDTextView_useExtraScaleForPad, useExtraScaleForPad);
                    enableElderAndLargeScale = a.getBoolean(R.styleable.JDTextView_elderAndLargeEnableScale, enableElderAndLargeScale);
                    enableAutoSizeForPhone = a.getBoolean(R.styleable.JDTextView_autoSizeForPhone, enableAutoSizeForPhone);
                    a.recycle();
                }
            }

            //聚合为ModeMask后统一设置
            sizeCompatMode = 0;
            // Example: default mode 0 with XML setting only supportAutoSize and supportLargeSize
            // gives 1 | 4 = 5.
            if (supportAutoSize) sizeCompatMode |= 1;
            if (supportElderMode) sizeCompatMode |= 2;
            if (supportLargeSize) sizeCompatMode |= 4;
            if (useExtraScaleForPad) sizeCompatMode |= 8;
            if (enableElderAndLargeScale) sizeCompatMode |= 0x10;
            if (enableAutoSizeForPhone) sizeCompatMode |= 0x20;
            // Must come after originalSize is cached above, because setSizeCompatMode reapplies
            // the size only when originalSize is positive; this is what applies the first scaled
            // size.
            setSizeCompatMode(sizeCompatMode);
        } catch (Throwable t) {
            //ignore
        }
    }

    /**
     * Implementers may override this to change the mask used before XML attributes are read; 0
     * leaves all scaling off unless XML enables it.
     */
    default int getDefScaleMode() {
        return 0;
    }

    /**
     * 对原生setTextSize的封装，增加单位转换和缓存原始textSize值
     * @param unit        单位类型，支持SP/PX/DP
     * @param originalSize 原始size大小，用来计算实际缩放大小
     */
    default void innerSetTextSize(int unit, float originalSize) {
        // Other units such as PT or IN skip caching and scaling and go straight to the platform
        // setter with the caller's arguments, as does any call made while the state is null.
        boolean scalableUnit = (unit == TypedValue.COMPLEX_UNIT_SP || unit == TypedValue.COMPLEX_UNIT_PX || unit == TypedValue.COMPLEX_UNIT_DIP);

        SizeCompatState compatState = getSizeCompatState();
        if (scalableUnit && compatState != null) {
            // Resolved before conversion so the px-to-dip step uses the Activity context when one
            // can be found.
            Context context = getActivityContext();
            //系统接口的参数可能为SP、DIP和PX，这里统一转换后缓存
            if (unit != TypedValue.COMPLEX_UNIT_SP && unit != TypedValue.COMPLEX_UNIT_DIP) {
                //px的情况下转换为dip
                compatState.originalSize = DpiUtil.px2dip(context, originalSize);
            } else {
                //sp或者dip为单位时直接缓存
                compatState.originalSize = originalSize;
            }
            // Requested in SP, so a PX or DIP call ends up applied as SP with its dip value, even
            // when no scaling is active; example: size 14 with auto size on and a scale of 1.2
            // from SizeCompatScale yields (SP, 16.8).
            Pair<Integer, Float> sizePair = getScaledSize(context, TypedValue.COMPLEX_UNIT_SP, compatState.originalSize);

            // A null pair or a negative unit or size falls back to the unscaled call below.
            if (sizePair != null && sizePair.first >= 0 && sizePair.second >= 0) {
                setOriginalTextSize(sizePair.first, sizePair.second);
                return;
            }
        }

        setOriginalTextSize(unit, originalSize);
    }

    /**
     * activity类型的Context获取方法，首次可能创建于ApplicationContext，这种情况下到rootView上获取
     * 只有获取到activity类型的context，才能缩放大字体/老人模式
     */
    default Context getActivityContext() {
        Context originalContext = getOriginalContext();
        // Searches only when scaling is on and the view's own context is not an Activity;
        // otherwise the own context is returned unchanged.
        if (useAutoSize() && !(originalContext instanceof Activity)) {
            //优先从当前rootView的android.R.id.content获取对应的Activity类型的context
            View rootView = getRootView();
            if (rootView != null) {
                // Before attach the root view is the view or its detached parent, so this lookup
                // can only succeed once the view sits in a window, which is why checkResetOnAttach
                // reapplies the size.
                View privateContentView = rootView.findViewById(android.R.id.content);
                if (privateContentView != null) {
                    Context contentViewContext = privateContentView.getContext();
                    //如果当前为activity context，使用该context来作为当前view、scale等操作context
                    if (contentViewContext != null && contentViewContext instanceof Activity) {
                        originalContext = contentViewContext;
                    }

                }
            }
            if (!(originalContext instanceof Activity)) {
                ResultCallback.getInstance();
            }
        }
        // May still be a non-Activity context, in which case getScaledSize returns sizes unscaled.
        return originalContext;
    }

    // 拦截setSizeCompatMode接口，用来修改SizeCompatState
    @Override
    default void setSizeCompatMode(int sizeCompatMode) {
        SizeCompatState compatState = getSizeCompatState();

        // With a null state the mask is ignored entirely and no size is reapplied.
        if (compatState != null) {
            compatState.supportAutoSize = ((sizeCompatMode & 1) > 0);
            compatState.supportElderMode = ((sizeCompatMode & 2) > 0);
            compatState.supportLargeSize = ((sizeCompatMode & 4) > 0);
            compatState.useExtraScaleForPad = ((sizeCompatMode & 8) > 0);
            compatState.elderAndLargeEnableScale = ((sizeCompatMode & 0x10) > 0);
            compatState.autoSizeForPhone = ((sizeCompatMode & 0x20) > 0);

            //如果设置了compatMode的变化，要重新对text/size按new Mode的设置重新设置一遍
            if (compatState.originalSize > 0) {
                innerSetTextSize(TypedValue.COMPLEX_UNIT_SP, compatState.originalSize);
            }
        }
    }

    @Override
    default boolean supportAutoSize(){
        SizeCompatState compatState = getSizeCompatState();
        return compatState != null ? compatState.supportAutoSize : false;
    }

    @Override
    default boolean supportElderMode(){
        SizeCompatState compatState = getSizeCompatState();
        return compatState != null ? compatState.supportElderMode : false;
    }

    @Override
    default boolean supportLargeSize(){
        SizeCompatState compatState = getSizeCompatState();
        return compatState != null ? compatState.supportLargeSize : false;
    }

    /**
     * True when any of the auto size, elder or large flags is set; the pad, scale and phone bits
     * alone never enable scaling.
     */
    @Override
    default boolean useAutoSize(){
        SizeCompatState compatState = getSizeCompatState();
        return compatState != null ? compatState.supportAutoSize || compatState.supportElderMode || compatState.supportLargeSize : false;
    }
   
    /**
     * 计算dip经过大字体/自动缩放/老人模式处理/缩放后的结果,如果不支持返回原值
     * @param context      context(应该为activity类型)
     * @param originalSize 原始大小(dip)
     */
    @Override
    default float getScaledSize(Context context, float originalSize) {
        // Non-positive sizes and views with no scaling flag return unchanged.
        if (originalSize <= 0 || !useAutoSize()) {
            return originalSize;
        }

        SizeCompatState compatState = getSizeCompatState();
        // Without an Activity context no mode applies and the size is returned unscaled.
        if (compatState != null && context instanceof Activity) {
            // Rebuilt from the state with the same bit layout as init, so SizeCompatScale.of receives every
            // flag.
            int sizeCompatMode = 0;
            if (compatState.supportAutoSize) sizeCompatMode |= 1;
            if (compatState.supportElderMode) sizeCompatMode |= 2;
            if (compatState.supportLargeSize) sizeCompatMode |= 4;
            if (compatState.useExtraScaleForPad) sizeCompatMode |= 8;
            if (compatState.elderAndLargeEnableScale) sizeCompatMode |= 0x10;
            if (compatState.autoSizeForPhone) sizeCompatMode |= 0x20;

            Activity activity = (Activity) context;
            if (activity != null && originalSize != 0 && JdSdk.getInstance().getPlatformEnv() != null) {
                // Elder mode wins over large font, which wins over plain auto size; each needs
                // both its flag and the platform setting, so an elder bit with the platform not in
                // elder mode falls through to the later checks.
                if ((sizeCompatMode & 2) > 0 && JdSdk.getInstance().getPlatformEnv().isElderModel()) {
                    float elderFontModeScalar = SizeCompatScale.of(activity, sizeCompatMode);
                    return elderFontModeScalar * JdSdk.getInstance().getPlatformEnv().getElderFontSize(originalSize);
                } else if ((sizeCompatMode & 4) > 0 && JdSdk.getInstance().getPlatformEnv().isLargeFontMode()) {
                    float largeFontModeScalar = SizeCompatScale.of(activity, sizeCompatMode);
                    return largeFontModeScalar * JdSdk.getInstance().getPlatformEnv().getLargeFontSize(activity, originalSize);
                } else if ((sizeCompatMode & 1) > 0) {
                    //非老人模式和大字体模式下，使用自动缩放系数计算
                    return SizeCompatScale.of(activity, sizeCompatMode) * originalSize;
                }
            }
        }

        return originalSize;
    }

    /**
     * 对原生getScaledSize的封装，增加单位转换
     * @param context      当前使用的context(应该为activity类型)
     * @param unit         原始单位类型，支持SP/PX/DP
     * @param originalSize 原始size大小
     */
    @Override
    default Pair<Integer, Float> getScaledSize(Context context, int unit, float originalSize) {
        // With scaling off, the unit and size pass through untouched.
        if (useAutoSize()) {
            if (unit == TypedValue.COMPLEX_UNIT_SP) {
                //sp单位下，需要判断是否需要缩放，并用sp作为结果单位
                originalSize = getScaledSize(context, originalSize);
            } else if (unit == TypedValue.COMPLEX_UNIT_PX) {
                //px单位下，转换为dip后缩放，结果单位为sp
                originalSize = getScaledSize(context, DpiUtil.px2dip(context, originalSize));
                unit = TypedValue.COMPLEX_UNIT_SP;
            } else if (unit == TypedValue.COMPLEX_UNIT_DIP) {
                //dip单位下，手动缩放，仍使用dip单位
                originalSize = getScaledSize(context, originalSize);
            }
        }

        return Pair.create(unit, originalSize);
    }
}
