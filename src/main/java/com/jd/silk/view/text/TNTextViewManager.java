/*
 * Manager for TNTextView. It creates views, either from a shared pool or wrapped in a
 * MutableContextWrapper, and parses JSON into TextProperties. updateProperties applies styles and
 * attributes to a view and stores them on it for later sizing. updateSize forwards layout boxes to
 * the view. receiveCommand handles getText, setText and getVisibleText; getText and getVisibleText
 * reply through tnContext.bridgeCallBack with the callback id taken from the first argument.
 */
package com.jd.silk.view.text;

import spans.FixedLineHeightSpan;

import pool.ImageViewPool;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.jd.silk.base.manager.TNViewManager;
import com.jd.silk.yoga.text.TextMeasureFunction;
import com.jd.taronative.api.TaroNative;
import com.jd.taronative.api.interfaces.IBasicConfig;
import com.jd.taronative.api.interfaces.abconfig.IAbConfig;
import com.jd.taronative.base.TNContext;
import com.jd.taronative.utils.ColorParser;
import com.jd.taronative.utils.TNUtils;

import textprops.TextAttributes;
import textprops.TextProperties;
import textprops.TextStyles;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TNTextViewManager extends TNViewManager<TNTextView, TextProperties> {

    public static void getVisibleText(TNTextView view, TNContext tnContext, JSONArray args) {
        readVisibleText(view, tnContext, args);
    }

    private static void readVisibleText(TNTextView view, TNContext tnContext, JSONArray args) {
        String text = "";
        Layout layout = view.getLayout();
        if (layout != null) {
            try {
                if (view.getMaxLines() > 0) {
                    CharSequence allText = view.getText();
                    int maxLines = view.getMaxLines();
                    if (maxLines == Integer.MAX_VALUE) {
                        text = allText.toString();
                    } else {
                        int lastLine = Math.min(maxLines - 1, layout.getLineCount() - 1);
                        if (lastLine >= 0) {
                            int ellipsisStart = layout.getEllipsisStart(lastLine);
                            // ellipsisStart is relative to the line start and 0 when the line is
                            // not ellipsized, so that case takes the text up to the line end.
                            if (ellipsisStart > 0) {
                                text = allText.subSequence(0, Math.min(layout.getLineStart(lastLine) + ellipsisStart, allText.length())).toString();
                            } else {
                                text = allText.subSequence(0, Math.min(layout.getLineEnd(lastLine), allText.length())).toString();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                text = "";
            }
        }
        tnContext.bridgeCallBack(args.optInt(0), text);
    }


    @Override
    public TNTextView createViewInstance(@NonNull TNContext tnContext, TextProperties props) {
        if (TNUtils.isViewPoolEnabled()) {
            ImageViewPool pool = ImageViewPool.getInstance();
            TNTextView textView = null;
            if (tnContext != null) {
                // The pool queue is cast to TNTextView, so only text views may be queued there.
                TNTextView pooledView = (TNTextView) pool.textViewQueue.poll();
                if (pooledView != null) {
                    // rebind the pooled view to the current page's context
                    try {
                        ((MutableContextWrapper) pooledView.getContext()).setBaseContext(tnContext.getContext());
                        pooledView.setTnContext(tnContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    textView = pooledView;
                }
            }
            if (textView != null) {
                return textView;
            }
            // New pooled-mode views wrap the application context and point the base at the page
            // context, which is what lets a later reuse swap the base.
            Context context = tnContext.getContext().getApplicationContext();
            final MutableContextWrapper mContext = new MutableContextWrapper(context);
            mContext.setBaseContext(tnContext.getContext());
            final TNTextView view = new TNTextView(mContext);
            view.hasBackgroundBorder = false;
            view.setTnContext(tnContext);
            return view;
        } else {
            // Without pooling the page context is used directly, with no wrapper.
            final TNTextView view = new TNTextView(tnContext.getContext());
            view.hasBackgroundBorder = false;
            view.setTnContext(tnContext);
            return view;
        }
    }

    @Override
    public TextProperties parseData(TNContext tnContext, JSONObject json) {
        TextProperties viewProperties = new TextProperties(json);
        viewProperties.parseProperty(tnContext);
        return viewProperties;
    }

    @Override
    public void updateProperties(TNContext tnContext, TNTextView view, TextProperties style, boolean update) {
        final TextAttributes attributes = style.getAttributes();
        final TextStyles styles2 = style.getStyles();
        if (attributes == null || styles2 == null) {
            return;
        }
        // Position type 2 raises the view above its siblings.
        if (styles2.positionType == 2) {
            view.bringToFront();
        }
        // Non-positive max lines mean unlimited. Writing MAX_VALUE back into attributes lets
        // readVisibleText and auto-size see the same value.
        if (attributes.maxLines <= 0) {
            attributes.maxLines = Integer.MAX_VALUE;
        }
        view.setMaxLines(attributes.maxLines);
        // A missing or non-positive font size falls back to 14dp. It is written back into styles
        // so TNTextView.updateSize starts auto-size from the size actually applied.
        float size = styles2.fontSize != null && styles2.fontSize > 0 ? styles2.fontSize.floatValue() : TNUtils.dpToPx(14.0F);
        styles2.fontSize = size;
        int localSize = Math.round(size);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, localSize);
        boolean hasBackgroundBorder = styles2.bgGradientColors != null && styles2.bgGradientColors.length() > 0 && styles2.bgClip == 3 && styles2.color != null && styles2.color.intValue() == 0;
        style.setBackgroundAndBorder(tnContext, view, hasBackgroundBorder);
        // When hasBackgroundBorder is set or color is null, the text color falls back to black and
        // any gradient is drawn by the shader applied below.
        if (styles2.color != null && !hasBackgroundBorder) {
            view.setTextColor(styles2.color.intValue());
        } else {
            view.setTextColor(ColorStateList.valueOf(Color.BLACK));
        }
        if (styles2.textOverflow == 1) {
            view.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            view.setEllipsize(null);
        }
        // Horizontal codes 2, 3, 4 and 5 map to left, center, right and fill; vertical codes 1, 2
        // and 3 map to top, center and bottom. Unknown codes give 0. Codes 3 and 2 combine to
        // CENTER_HORIZONTAL|CENTER_VERTICAL.
        int textAlign = 0;
        if (styles2.textAlign == 2) {
            textAlign = Gravity.LEFT;
        } else if (styles2.textAlign == 3) {
            textAlign = Gravity.CENTER_HORIZONTAL;
        } else if (styles2.textAlign == 4) {
            textAlign = Gravity.RIGHT;
        } else if (styles2.textAlign == 5) {
            textAlign = Gravity.FILL_HORIZONTAL;
        }
        int verticalAlign = 0;
        if (styles2.verticalAlign == 1) {
            verticalAlign = Gravity.TOP;
        } else if (styles2.verticalAlign == 2) {
            verticalAlign = Gravity.CENTER_VERTICAL;
        } else if (styles2.verticalAlign == 3) {
            verticalAlign = Gravity.BOTTOM;
        }
        view.setGravity(textAlign | verticalAlign);
        // Resets line spacing to no extra, so only FixedLineHeightSpan changes line height.
        view.setLineSpacing(0, 1);
        view.setAlpha(styles2.opacity);
        view.setIncludeFontPadding(false);
        view.hasBackgroundBorder = hasBackgroundBorder;
        // Stored so that TNTextView.updateSize can read auto-size settings and rebuild the shader
        // later.
        view.attributes = style.getAttributes();
        view.styles = style.getStyles();
        view.blurUtils = view.styles.getBlurUtils();
        view.setTag(-1717986919, "apm_valid_view");

        // Uses the last stored box; before the first updateSize the stored width and height are 0.
        ColorParser.applyGradientShader(view.yogaWidth, view.yogaHeight, hasBackgroundBorder, view.styles, view.getPaint(), view.tnContext);
        String textSpanConfig = null;
        // Any missing link in the controller, config or AB chain leaves textSpanConfig null, which
        // selects the non-span path below. Only "1" selects the span path.
        TaroNative.TNController controller = TaroNative.INSTANCE.getController();
        if (controller != null) {
            IBasicConfig basicConfig = controller.getBasicConfig();
            if (basicConfig != null) {
                IAbConfig abConfig = basicConfig.getAbConfig();
                if (abConfig != null) {
                    textSpanConfig = abConfig.getAbValue("isUseTextSpan", "open", "2");
                }
            }
        }
        if ("1".equals(textSpanConfig)) {
            // In this branch no typeface is set on the view; font weight and family go to
            // spannedFromStyle with the text, and null text becomes "".
            Spannable spannable = TextMeasureFunction.spannedFromStyle(attributes.text != null ? attributes.text : "", styles2.fontWeight, styles2.fontFamily);
            // A positive line height is applied as one FixedLineHeightSpan over the whole text.
            if (styles2.lineHeight != null && styles2.lineHeight.floatValue() > 0) {
                spannable.setSpan(new FixedLineHeightSpan(styles2.lineHeight), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                view.setText(spannable);
            } else {
                view.setText(spannable);
            }
        } else {
            // With no family and no weight the default typeface is used; otherwise a font is
            // looked up by a name built from both.
            if (TextUtils.isEmpty(styles2.fontFamily) && TextUtils.isEmpty(styles2.fontWeight)) {
                view.setTypeface(Typeface.DEFAULT);
            } else {
                view.setTypeface(TNUtils.getTypeface(TNUtils.buildFontName(styles2.fontFamily, styles2.fontWeight)));
            }

            if (styles2.lineHeight != null && styles2.lineHeight.floatValue() > 0) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(attributes.text != null ? attributes.text : "");
                ssb.setSpan(new FixedLineHeightSpan(styles2.lineHeight), 0, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                view.setText(ssb);
            } else {
                view.setText(attributes.text != null ? attributes.text : "");
            }
        }
    }

    @Override
    public void updateSize(TNContext tnContext, TNTextView view, int width, int height, int left, int top, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // Parameter order differs: width and height come first here, while the view takes left and
        // top first.
        view.updateSize(left, top, width, height, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void receiveCommand(TNTextView view, String commandId, TNContext tnContext, JSONArray args) {
        // Only the command, view and context are null-checked. args is checked only for
        // getVisibleText.
        if (commandId == null || view == null || tnContext == null) {
            return;
        }
        switch (commandId) {
            case "getText":
                // The callback fires even if building the JSON fails, possibly with a partial
                // object.
                int getTextCallbackId = args.optInt(0);
                JSONObject getTextResult = new JSONObject();
                try {
                    getTextResult.put("text", view.getText().toString());
                    getTextResult.put("lineCount", view.getLineCount());
                } catch (JSONException e) {

                }
                tnContext.bridgeCallBack(getTextCallbackId, getTextResult);
                break;
            case "setText":
                JSONObject jsonObject = args.optJSONObject(0);
                if (jsonObject != null) {
                    // optString yields "" for a missing text key, so a missing key clears the
                    // view.
                    String text = jsonObject.optString("text");
                    view.setText(text);
                }
                break;
            case "getVisibleText":
                if (args != null && args.length() > 0) {
                    // Posted to the view's message queue so the layout is read later on that
                    // queue, after work already queued there.
                    view.post(() -> getVisibleText(view, tnContext, args));
                }
                break;
        }
    }

    @Override
    public void destroy(TNTextView view) {

    }

    @Override
    public int getCode() {
        return 1;
    }
}
