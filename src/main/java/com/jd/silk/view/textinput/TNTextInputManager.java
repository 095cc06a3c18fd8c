/*
 * Creates TNTextInput views, applies parsed props to them, runs commands sent by name, and
 * forwards layout boxes. parseData builds TextInputProps from JSON. updateProperties then turns
 * the attributes and styles into hint, filters, font, colors, gravity and text. A view may come
 * from a shared pool, in which case its MutableContextWrapper is rebased onto the caller's
 * context.
 */
package com.jd.silk.view.textinput;

import pool.ImageViewPool;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.jd.silk.base.manager.TNViewManager;
import com.jd.taronative.base.TNContext;
import com.jd.taronative.utils.TNUtils;

import props.TextInputAttributes;
import props.TextInputProps;
import props.TextInputStyles;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TNTextInputManager extends TNViewManager<TNTextInput, TextInputProps> {

    @Override
    public void destroy(TNTextInput view) {
    }

    @Override
    public int getCode() {
        // Fixed code 3 for this manager.
        return 3;
    }

    @Override
    public TNTextInput createViewInstance(@NonNull TNContext tnContext, TextInputProps props) {
        TNTextInput textInput;
        // When TNUtils.isEnabled() is true, a pooled instance is tried first. If none is
        // available, a new one is built on a mutable context wrapper.
        if(TNUtils.isEnabled()){
            ImageViewPool pool = ImageViewPool.getInstance();
            textInput = null;
            if (tnContext != null) {
                TNTextInput pooledInput = (TNTextInput) pool.textInputQueue.poll();
                if (pooledInput != null) {
                    try {
                        ((MutableContextWrapper) pooledInput.getContext()).setBaseContext(tnContext.getContext());
                        pooledInput.setTnContext(tnContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    textInput = pooledInput;
                }
            }
            if(textInput != null){
                return textInput;
            }
            //redirect context
            Context context2 = tnContext.getContext().getApplicationContext();
            // Starting from the application context and then setting the caller's context as base
            // gives a wrapper whose base can be swapped later, as the pooled branch does.
            final MutableContextWrapper mutableContext = new MutableContextWrapper(context2);
            mutableContext.setBaseContext(tnContext.getContext());
            textInput = new TNTextInput(mutableContext);
            textInput.setTnContext(tnContext);
            return textInput;
        }
        textInput = new TNTextInput(tnContext.getContext());
        textInput.setTnContext(tnContext);
        return textInput;
    }

    @Override
    public TextInputProps parseData(TNContext tnContext, JSONObject json) {
        TextInputProps textInputProps = new TextInputProps(json);
        textInputProps.parseProperty(tnContext);
        return textInputProps;
    }


    @Override
    public void receiveCommand(TNTextInput root, String commandId, TNContext tnContext, JSONArray args) {
        // Commands without a name, view or context are ignored, as are unknown command names.
        if (commandId != null && root != null && tnContext != null) {
            switch(commandId) {
                case "endEditing":
                    root.clearFocus();
                    break;
                case "setText":
                    JSONObject arg0 = args.optJSONObject(0);
                    if(arg0 != null){
                        // optString returns an empty string when "text" is absent, so the view's
                        // text is cleared in that case.
                        root.setTextWithLineHeight(arg0.optString("text"));
                    }
                    break;
                case "getText":
                    // Callback id from the first argument; optInt yields 0 when it is missing or
                    // not a number.
                    int cb = args.optInt(0);
                    JSONObject data = new JSONObject();
                    try {
                        data.put("text", root.getText().toString());
                    } catch (JSONException e) {
                        //ignore
                    }
                    tnContext.bridgeCallBack(cb, data);
                    break;
            }

        }
    }

    @Override
    public void updateProperties(TNContext context, TNTextInput view, TextInputProps viewProps, boolean isLayoutOpt) {
        TextInputAttributes attributes = viewProps.getAttributes();
        TextInputStyles styles = viewProps.getStyles();
        // Without both attributes and styles the view is left unchanged.
        if(attributes == null || styles == null) {
            return;
        }
        view.setData(viewProps);
        view.setFocusable(true);
        view.setEnabled(true);
        view.setFocusableInTouchMode(true);
        view.setClickable(true);
        // Position type 2 moves the view to the front of its parent's children.
        if(styles.positionType == 2){
            view.bringToFront();
        }
        CharSequence hint;
        SpannableStringBuilder placeholderSpan;
        if (!TextUtils.isEmpty(attributes.placeholder)) {
            hint = "";
            placeholderSpan = new SpannableStringBuilder(hint);
            placeholderSpan.append(attributes.placeholder);
            if (attributes.placeholderFontSize > 0) {
                // Size is in pixels (dip false) and rounded, e.g. 13.6 becomes 14.
                placeholderSpan.setSpan(new AbsoluteSizeSpan(Math.round(attributes.placeholderFontSize), false), 0, placeholderSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            placeholderSpan.setSpan(new StyleSpan(attributes.placeholderFontStyle), 0, placeholderSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setHint(placeholderSpan);
            // A placeholder color of 0 restores the default hint color.
            view.setHintTextColor(attributes.placeholderColor == 0 ? null : ColorStateList.valueOf(attributes.placeholderColor));
        } else {
            hint = "";
            view.setHint(hint);
            view.setHintTextColor((ColorStateList)null);
        }

        if (attributes.maxLength > 0) {
            view.setFilters(new InputFilter[]{new InputFilter.LengthFilter(attributes.maxLength)});
        } else {
            // An empty array replaces any length filter left from an earlier update.
            InputFilter[] noFilters = new InputFilter[0];
            view.setFilters(noFilters);
        }
        float fontSize = styles.fontSize;
        // Any size not above zero, NaN included, falls back to 14 dp. The result is written back
        // into styles and then rounded to whole pixels, e.g. 15.6 becomes 16.
        if(!(fontSize > 0f)){
            fontSize = TNUtils.dpToPx(14.0F);
        }
        styles.fontSize = fontSize;
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(fontSize));

        viewProps.setBackgroundAndBorder(context, view, false);


        view.setTextColor(styles.color);

        // Input type is set before the text at the end, so the 0x90 check in setTextWithLineHeight
        // sees the new value.
        view.setInputType(attributes.inputType);
        view.setImeOptions(attributes.imeOptions);
        view.setAutoFocus(attributes.autoFocus);
        if(TextUtils.isEmpty(styles.fontFamily) && TextUtils.isEmpty(styles.fontWeight)){
            view.setTypeface(Typeface.DEFAULT);
        } else {
            Typeface typeface = TNUtils.getTypeface(TNUtils.getFontKey(styles.fontFamily, styles.fontWeight));
            view.setTypeface(typeface);
        }
        int gravityHorizontal = 0;
        // textAlign 2 to 5 map to left, center, right and fill; any other value leaves no
        // horizontal bits.
        switch(styles.textAlign){
            case 2:
                gravityHorizontal = Gravity.LEFT;
                break;
            case 3:
                gravityHorizontal = Gravity.CENTER_HORIZONTAL;
                break;
            case 4:
                gravityHorizontal = Gravity.RIGHT;
                break;
            case 5:
                gravityHorizontal = Gravity.FILL_HORIZONTAL;
                break;
        }
        int gravityVertical = 0;
        switch(styles.verticalAlign){
            case 1:
                gravityVertical = Gravity.TOP;
                break;
            case 2:
                gravityVertical = Gravity.CENTER_VERTICAL;
                break;
            case 3:
                gravityVertical = Gravity.BOTTOM;
                break;
        }
        // Sets both axes at once, bypassing the defaults kept by setGravityHorizontal and
        // setGravityVertical.
        view.setGravity(gravityHorizontal | gravityVertical);
        view.setAlpha(styles.opacity);

        // Runs last, after setData has given the view its current styles, so the line height span
        // uses this update's value.
        view.setTextWithLineHeight(attributes.text);

    }


    @Override
    public void updateSize(TNContext context,TNTextInput root, int width, int height, int left, int top,
                           int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // The arguments are reordered here: the manager receives width and height before left and
        // top, while the view takes left, top, width, height.
        root.updateSize(left, top, width, height, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
}
