/*
 * Provides an EditText whose position, size and padding come from an outside layout pass instead
 * of Android measurement. updateSize stores the box in the yoga* fields, onMeasure and onLayout
 * force the view onto that box, and isLayoutRequested always reports false. setData supplies the
 * styles, events and blur helper that draw and setTextWithLineHeight read, so it has to run before
 * those take effect. Text watchers pass through one delegator registered with the base class, and
 * the touch, key and focus handlers manage the soft keyboard and parent touch interception.
 */
package com.jd.silk.view.textinput;

import spans.FixedLineHeightSpan;

import adapters.TextWatcherAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talvaria.jingtong.base.map.TextInputFocusListener;
import com.eldero.android.platform.network.utils.ShowSoftInputRunnable;
import com.facebook.infer.annotation.Assertions;
import com.jd.silk.view.interfaces.YogaChildLayoutInfo;
import com.jd.silk.view.interfaces.YogaLayoutInfo;
import com.jd.silk.view.utils.interfaces.IBlur;
import com.jd.taronative.base.TNContext;

import java.util.ArrayList;

import listeners.EditorActionListener;
import listeners.TextWatcherDelegator;

import props.TextInputEvents;
import props.TextInputProps;
import props.TextInputStyles;

import blur.BlurHelper;

@SuppressLint("AppCompatCustomView")
public class TNTextInput extends EditText implements YogaLayoutInfo, YogaChildLayoutInfo, IBlur {
    public static final int NONE;
    public static final int defaultValue = 0;
    /**
     * Becomes true after the first attach and stays true, so autofocus is applied only on the
     * first attach.
     */
    public boolean hasAttached = false;
    /**
     * Watchers added through addTextChangedListener; null whenever none are registered, which
     * marks the delegator as not installed in the base class.
     */
    public ArrayList watchers;
    public TextWatcherDelegator textWatcherDelegator;
    /**
     * True for the whole of setTextWithLineHeight's setText call and reset on every return path.
     */
    public boolean updatingText;
    /**
     * Gravity bits captured at construction; setGravityHorizontal and setGravityVertical fall back
     * to them when given 0.
     */
    public final int defaultGravityHorizontal;
    public final int defaultGravityVertical;
    public final InputMethodManager inputMethodManager;
    public TextInputEvents events;
    public TextInputStyles styles;
    /**
     * Box last given to updateSize; the right and bottom edges are derived as left + width and top
     * + height.
     */
    public int yogaLeft;
    public int yogaTop;
    public int yogaWidth;
    public int yogaHeight;
    public int yogaPaddingLeft;
    public int yogaPaddingTop;
    public int yogaPaddingRight;
    public int yogaPaddingBottom;
    public TNContext tnContext;
    public BlurHelper blurHelper;
    public boolean autoFocus=false;

    static {
        NONE = 0;
    }

    public TNTextInput(Context context) {
        super(context);
        this.inputMethodManager = (InputMethodManager) Assertions.assertNotNull(context.getSystemService(Context.INPUT_METHOD_SERVICE));
        this.defaultGravityHorizontal = getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
        this.defaultGravityVertical = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        // Software layer only on API levels 26 and 27 (O and O_MR1); other levels keep the default
        // layer type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // These go through the overridden addTextChangedListener, so the first call installs the
        // delegator.
        this.addTextChangedListener(new TextWatcherAdapter(this, 4));
        this.setOnEditorActionListener(new EditorActionListener(this));
        this.setOnFocusChangeListener(new TextInputFocusListener(this, 3));
    }

    public void setData(TextInputProps textInputProps){
        this.styles = textInputProps.getStyles();
        this.events = textInputProps.getEvents();
        this.blurHelper = styles.getBlurUtils();
        // Tags the view with a fixed key and marker string each time props are applied.
        setTag(-1717986919, "apm_valid_view");
    }

    private TextWatcherDelegator getTextWatcherDelegator() {
        if (this.textWatcherDelegator == null) {
            this.textWatcherDelegator = new TextWatcherDelegator(this);
        }
        return this.textWatcherDelegator;
    }

    /**
     * Only the delegator is registered with the base EditText, and only once, on the first
     * watcher; every watcher, the first included, is kept in the list.
     */
    public final void addTextChangedListener(TextWatcher watcher) {
        if (this.watchers == null) {
            this.watchers = new ArrayList();
            super.addTextChangedListener(getTextWatcherDelegator());
        }
        this.watchers.add(watcher);
    }

    // Draws the view without the blur effect.
    @Override
    public final void draw2(Canvas canvas){
        super.draw(canvas);
    }

    /**
     * Besides dropping focus, hides the soft keyboard for this view's window.
     */
    public final void clearFocus() {
        super.clearFocus();
        IBinder windowToken = this.getWindowToken();
        this.inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Falls back to the normal draw when there is no blur helper or drawBlur returns false.
     */
    public final void draw(Canvas canvas) {
        if(blurHelper == null || !blurHelper.drawBlur(canvas)){
            super.draw(canvas);
        }
    }

    @Override
    public int getYogaBottom() {
        // Example: yogaTop 20 and yogaHeight 40 give a bottom edge of 60.
        return yogaTop + yogaHeight;
    }

    @Override
    public int getYogaLeft() {
        return yogaLeft;
    }

    @Override
    public int getYogaPaddingBottom() {
        return yogaPaddingBottom;
    }

    @Override
    public int getYogaPaddingLeft() {
        return yogaPaddingLeft;
    }

    @Override
    public int getYogaPaddingRight() {
        return yogaPaddingRight;
    }

    @Override
    public int getYogaPaddingTop() {
        return yogaPaddingTop;
    }

    @Override
    public int getYogaRight() {
        return yogaLeft + yogaWidth;
    }

    @Override
    public int getYogaTop() {
        return yogaTop;
    }

    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-applied on every attach, not just the first.
        super.setTextIsSelectable(true);
        // Focus is requested before the keyboard runnable is posted, so by the time the runnable
        // runs the view already holds focus.
        if (autoFocus && !hasAttached){
            super.requestFocus(View.FOCUS_DOWN, null);
            if (this.getShowSoftInputOnFocus()) {
                this.post(new ShowSoftInputRunnable(this, 14));
            }
        }
        hasAttached = true;
    }

    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        // For this key code, when the input type lacks bit 131072, the soft keyboard is hidden and
        // the event counts as handled without reaching the base class.
        if (keyCode == 66 && (this.getInputType() & 131072) == 0) {
            IBinder windowToken = this.getWindowToken();
            this.inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        } else {
            handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }

    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-applies the stored box whenever the bounds changed, so bounds set by a parent are
        // replaced. Example: yogaLeft 10, yogaWidth 100 gives right edge 110.
        if (changed) {
            this.layout(getYogaLeft(), getYogaTop(), getYogaRight(), getYogaBottom());
        }
    }

    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions must be nonzero to measure the content exactly; if either is 0, e.g.
        // width 200 and height 0, the view reports 200 x 0 without the base measure running.
        if (yogaWidth != 0 && yogaHeight != 0) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(yogaWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(yogaHeight, MeasureSpec.EXACTLY));
        } else {
            this.setMeasuredDimension(yogaWidth, yogaHeight);
        }
    }

    public final void removeTextChangedListener(TextWatcher watcher) {
        if (this.watchers != null) {
            this.watchers.remove(watcher);
            // Removing the last watcher also unregisters the delegator, so a later add installs it
            // again.
            if (this.watchers.isEmpty()) {
                this.watchers = null;
                super.removeTextChangedListener(this.getTextWatcherDelegator());
            }
        }
    }

    /**
     * Set on ACTION_DOWN and cleared on the first ACTION_MOVE, so the scroll check below runs once
     * per gesture.
     */
    public boolean touchIntercepting = false;

    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchIntercepting = true;
                // Keeps ancestors from taking the gesture while it starts on this view.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!touchIntercepting) {
                    break;
                }

                // Only when the content cannot scroll in any direction is interception given back
                // to the parent, so scrollable text keeps the gesture.
                if (!this.canScrollVertically(-1) && !this.canScrollVertically(1) && !this.canScrollHorizontally(-1) && !this.canScrollHorizontally(1)) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                }

                touchIntercepting = false;
                break;

        }

        return super.onTouchEvent(event);
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setGravityHorizontal(int gravityHorizontal) {
        int newGravity;
        if (gravityHorizontal == 0) {
            newGravity = this.defaultGravityHorizontal;
        } else {
            newGravity = gravityHorizontal;
        }
        // Replaces only the horizontal bits and keeps the vertical ones.
        setGravity((getGravity() & ~Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) | newGravity);

    }

    public void setGravityVertical(int gravityVertical) {
        int newGravity;
        if (gravityVertical == 0) {
            newGravity = this.defaultGravityVertical;
        } else {
            newGravity = gravityVertical;
        }
        setGravity((getGravity() & ~Gravity.VERTICAL_GRAVITY_MASK) | newGravity);

    }


    public void setTextWithLineHeight(String text) {
        updatingText = true;
        // If the input type shares any bit with mask 0x90 and the current text already equals the
        // new text, nothing is set.
        if ((getInputType() & 0x90) != 0  && TextUtils.equals(getText(), text)) {
            updatingText = false;
            return;
        }

        if(text == null){
            setText("");
            updatingText = false;
        } else {
            // With a positive line height the whole text carries one FixedLineHeightSpan. Because
            // the span is inclusive at its start, text inserted at position 0 falls inside it.
            if(this.styles != null && this.styles.lineHeight > 0.0F){
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                spannableStringBuilder.setSpan(
                        new FixedLineHeightSpan(
                                this.styles.lineHeight),
                        0,
                        spannableStringBuilder.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                setText(spannableStringBuilder);
            } else {
                setText(text);
            }
            updatingText = false;
        }
    }

    public void setTnContext(TNContext tnContext) {
        this.tnContext = tnContext;
    }

    @Override
    public final void updateSize(int l, int t, int w, int h, int pl, int pt, int pr, int pb) {
        this.yogaLeft = l;
        this.yogaTop = t;
        this.yogaWidth = w;
        this.yogaHeight = h;
        this.yogaPaddingLeft = pl;
        this.yogaPaddingTop = pt;
        this.yogaPaddingRight = pr;
        this.yogaPaddingBottom = pb;

        this.setPadding(pl, pt, pr, pb);
    }

    @Override
    public final boolean isLayoutRequested() {
        // Always false, so the view never reports that it is waiting for a layout pass.
        return false;
    }
}
