/*
 * Creates, configures, commands and tears down the Lottie views used by the TN rendering
 * framework. parseData turns a component's JSON into LottieData, and createViewInstance builds a
 * clickable view bound to the context. updateProperties then applies attributes, picks an
 * animation source, resets listeners and may start playback, and it leaves the view unclickable.
 * Script commands arrive through receiveCommand and are posted to the main thread as task objects.
 * destroy stops the view and detaches its listeners and label cache. Label animations are
 * described by a labelComponent JSON string, which getLabelInfo converts into a LabelLottieInfo.
 */
package com.jd.silk.view.lottie;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.RenderMode;
import com.jd.silk.base.manager.TNViewManager;
import com.jd.taronative.base.TNContext;
import com.jd.taronative.litho.beans.LabelLottieInfo;
import com.jd.taronative.utils.TNLogger;
import com.jd.taronative.utils.TNUtils;
import com.talvaria.jingtong.utils.UiTask;

import lottiecallbacks.LottieCommandTask;
import lottiemodel.LottieAttributes;
import lottiemodel.LottieData;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TNLottieViewManager extends TNViewManager<TNLottieView, LottieData> {
    @Override
    public TNLottieView createViewInstance(@NonNull TNContext context, LottieData initProps) {
        TNLottieView tnLottieView = new TNLottieView(context.getContext());
        tnLottieView.setCanClick(true);
        tnLottieView.setTNContext(context);
        return tnLottieView;
    }

    @Override
    public int getCode() {
        // The fixed code by which the framework identifies this manager.
        return 9;
    }

    @Override
    public void destroy(TNLottieView view) {
        // Playback is stopped on the main thread (command 1, the same code used for "stop"), while
        // the listener removal that follows runs at once on the calling thread.
        view.runInMainThread(new LottieCommandTask(view, 1));
        view.removeAllAnimatorListeners();
        view.setFailureListener(null);
        view.removeAllLottieOnCompositionLoadedListener();
        if (view.labelInfo != null) {
            view.labelInfo.clearCache();
        }
    }

    @Override
    public void updateProperties(TNContext tnContext, TNLottieView view, LottieData lottieData, boolean uiThread) {
        //标记当前view是有效的
        view.setTag(-1717986919, "apm_valid_view");
        view.data = lottieData;
        view.attributes = lottieData.getAttributes();
        view.styles = view.data.getStyles();
        view.events = lottieData.getEvents();
        // blurHelper is assigned before the attributes check, so a view without attributes still
        // draws with the blur settings from its styles.
        view.blurHelper = view.styles.getBlurUtils();
        if (view.attributes == null) {
            TNLogger.debug("TNLottieView", "onMount ...... attributes is null");
            return;
        }
        // positionType 2 raises the view above its siblings.
        if (view.styles.positionType == 2) {
            view.bringToFront();
        }
        TNLogger.debug("TNLottieView", "onMount ...... ");
        view.setRenderMode(RenderMode.HARDWARE);
        if (view.attributes.speed != null) {
            view.setSpeed(view.attributes.speed);
        }
        // An explicit frame takes precedence over progress. Either one leaves the view marked as
        // paused at that position.
        if (view.attributes.frame != null) {
            view.setFrame(view.attributes.frame);
            view.setPause(true);
        } else if (view.attributes.progress != null) {
            view.setProgress(view.attributes.progress);
            view.setPause(true);
        }
        if (view.attributes.repeatCount != null) {
            view.setRepeatCount(view.attributes.repeatCount);
        } else {
            // Without a repeat count the animation loops, since Lottie treats -1 as infinite.
            view.setRepeatCount(-1);
        }
        if (view.attributes.scaleType != null) {
            // Scale type codes: 0 is center crop, 1 is center inside, 2 is fit XY and 3 is center;
            // any other code leaves the current scale type unchanged.
            switch (view.attributes.scaleType) {
                case 0:
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                case 1:
                    view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    break;
                case 2:
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    break;
                case 3:
                    view.setScaleType(ImageView.ScaleType.CENTER);
                    break;
                default:
                    break;
            }
        }
        tnContext.updateApi("Lottie.load");
        // Without a label component, the source is chosen by priority: url first, then assetName,
        // then inline json. Inline json is cached under the string of its hashCode.
        if (TextUtils.isEmpty(view.attributes.labelComponent)) {
            // 走之前格式
            if (!TextUtils.isEmpty(view.attributes.url)) {
                view.setAnimationFromUrl(view.attributes.url);
            } else if (!TextUtils.isEmpty(view.attributes.assetName)) {
                view.setAnimation(view.attributes.assetName);
            } else if (!TextUtils.isEmpty(view.attributes.json)) {
                view.setAnimationFromJson(view.attributes.json, view.attributes.json.hashCode() + "");
            }
        } else {
            // A null result means the label JSON could not be parsed, and in that case no
            // animation is loaded at all.
            LabelLottieInfo labelLottieInfo = getLabelInfo(view.attributes);
            if (labelLottieInfo != null) {
                // 入参校验
                if (labelLottieInfo.type == 0) {
                    // Type 0 labels have their text width, height and size strings turned into
                    // pixel integers before the label is applied.
                    Pair<Float, String> pair = TNUtils.parseSize(tnContext, labelLottieInfo.textWidth, "Lottie textWidth");
                    labelLottieInfo.realTextWidth = pair.first.intValue();
                    pair = TNUtils.parseSize(tnContext, labelLottieInfo.textHeight, "Lottie textHeight");
                    labelLottieInfo.realTextHeight = pair.first.intValue();
                    pair = TNUtils.parseSize(tnContext, labelLottieInfo.textSize, "Lottie textSize");
                    labelLottieInfo.realTextSize = pair.first.intValue();
                    view.setLabelInfo(labelLottieInfo);
                } else if (labelLottieInfo.type == 1) {
                    if (labelLottieInfo.textMap != null && !labelLottieInfo.textMap.isEmpty()) {
                        // TODO 待补充逻辑
                    }
                    if (labelLottieInfo.imageMap != null && !labelLottieInfo.imageMap.isEmpty()) {
                        // TODO 待补充逻辑
                    }
                    // 走之前格式
                    if (!TextUtils.isEmpty(view.attributes.url)) {
                        view.setAnimationFromUrl(view.attributes.url);
                    } else if (!TextUtils.isEmpty(view.attributes.assetName)) {
                        view.setAnimation(view.attributes.assetName);
                    } else if (!TextUtils.isEmpty(view.attributes.json)) {
                        view.setAnimationFromJson(view.attributes.json, view.attributes.json.hashCode() + "");
                    }
                }
            }
        }
        // Old listeners are removed before the new ones are added, so repeated property updates do
        // not stack up duplicate callbacks.
        view.removeAllLottieOnCompositionLoadedListener();
        view.removeAllAnimatorListeners();
        view.setFailureListener(new lottiecallbacks.LottieFailureListener(view));
        view.addAnimatorListener(new LottieCompleteListener(view, 4));
        view.addLottieOnCompositionLoadedListener(new lottiecallbacks.LottieCompositionListener(view));
        // Playback starts automatically only when autoPlay is exactly 1.
        if (view.attributes.autoPlay != null && view.attributes.autoPlay == 1) {
            view.runInMainThread(new LottieCommandTask(view, 0));
        }
        // Touch is switched off once properties are applied, which reverses the clickable state
        // set at creation.
        view.setCanClick(false);
    }

    /**
     * 自定义 receiveCommand
     *
     * @param view      NativeView
     * @param command   command
     * @param tnContext TNContext 上下文
     * @param arguments JSONArray params
     */
    @Override
    public void receiveCommand(TNLottieView view, String command, TNContext tnContext, JSONArray arguments) {
        if (command == null) {
            return;
        }
        // Commands map to task codes: play 0, stop 1 and pause 2; unknown commands are ignored.
        switch (command) {
            case "play":
                view.runInMainThread(new LottieCommandTask(view, 0));
                break;
            case "stop":
                view.runInMainThread(new LottieCommandTask(view, 1));
                break;
            case "pauseWithFrame":
                // The frame comes from the first argument, and optInt yields 0 when it is missing
                // or not numeric.
                Integer frame = arguments.optInt(0);
                view.runInMainThread(new UiTask(5, view, frame));
                break;
            case "pause":
                view.runInMainThread(new LottieCommandTask(view, 2));
                break;
            default:
                break;
        }
    }

    @Override
    public void updateSize(TNContext tnContext, TNLottieView view, int rootWidth, int rootHeight, int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // Forwards the layout values to the view's own updateSize, which stores them and applies
        // the padding.
        view.updateSize(width, height, rootWidth, rootHeight, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public LottieData parseData(TNContext tnContext, JSONObject jsonObject) {
        LottieData lottieData = new LottieData(jsonObject);
        // The data object is built from the JSON and then resolves its properties against the
        // context before use.
        lottieData.parseProperty(tnContext);
        return lottieData;
    }

    private LabelLottieInfo getLabelInfo(LottieAttributes attributes) {
        // Returns null when there is no label component, when the JSON is malformed, or when a
        // type 0 label has no textMap: optString returns an empty string and parsing an empty
        // string as a JSONObject throws.
        if (TextUtils.isEmpty(attributes.labelComponent)) {

            return null;
        }
        try {
            LabelLottieInfo info = new LabelLottieInfo();
            JSONObject labelComponent = new JSONObject(attributes.labelComponent);
            info.type = labelComponent.optInt("type", TNLottieView.DEFAULT_INT);
            // The label path uses the same source priority as plain loading. The pathType records
            // which kind was found: 0 for URL, 1 for asset, 2 for inline JSON.
            if (!TextUtils.isEmpty(attributes.url)) {
                info.labelPath = attributes.url;
                info.pathType = 0;
            } else if (!TextUtils.isEmpty(attributes.assetName)) {
                info.labelPath = attributes.assetName;
                info.pathType = 1;
            } else if (!TextUtils.isEmpty(attributes.json)) {
                info.labelPath = attributes.json;
                info.pathType = 2;
            }
            info.textWidth = labelComponent.optString("textWidth");
            info.textHeight = labelComponent.optString("textHeight");
            info.textSize = labelComponent.optString("textSize");
            info.fontFamily = labelComponent.optString("fontFamily");
            info.fontWeight = labelComponent.optString("fontWeight");
            // Caching is on by default and is turned off only by an explicit useCache value.
            info.useCache = labelComponent.optInt("useCache", 1);
            if (info.type == 0) {
                String textMap = labelComponent.optString("textMap");
                JSONObject textObj = new JSONObject(textMap);
                info.textObj = textObj;
            } else if (info.type == 1) {
                // For type 1, textMap and imageMap are optional and copied into string-to-string
                // maps, with each value read as a string; an absent or empty map leaves the field
                // untouched.
                String textMap = labelComponent.optString("textMap");
                if (!TextUtils.isEmpty(textMap)) {
                    JSONObject textObj = new JSONObject(textMap);
                    Iterator<String> iterator = textObj.keys();
                    HashMap<String, String> targetMap = new HashMap<>();
                    while (iterator.hasNext()) {
                        String iteratorKey = iterator.next();
                        targetMap.put(iteratorKey, textObj.optString(iteratorKey));
                    }
                    info.textMap = targetMap;
                }

                String imageMap = labelComponent.optString("imageMap");
                if (!TextUtils.isEmpty(imageMap)) {
                    JSONObject imageObj = new JSONObject(imageMap);
                    Iterator<String> iterator = imageObj.keys();
                    HashMap<String, String> imgMap = new HashMap<>();
                    while (iterator.hasNext()) {
                        String iteratorKey = iterator.next();
                        imgMap.put(iteratorKey, imageObj.optString(iteratorKey));
                    }
                    info.imageMap = imgMap;
                }
            }
            return info;
        } catch (JSONException e) {
            TNLogger.error("getLabelInfo error " + e.getMessage());
        }
        return null;
    }

}
