/*
 * Draws a round capture button and turns touches into photo or recording calls on a
 * CaptureListener, on the main thread. ACTION_DOWN arms a delayed longPress only when the features
 * include recording (bit 0x2); if the finger is still down when it fires, startRecord begins and
 * progressTick re-measures the elapsed time every PROGRESS_INTERVAL ms. finishRecord is the one
 * way out of recording, reached on release, on cancel or at the duration limit; it resets the
 * state and reports onRecordStop or onRecordCancel. A release before the delay takes a photo when
 * bit 0x1 is set.
 */
package com.calvinex.transcoding.camerax.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calvinex.transcoding.camerax.listener.CaptureListener;

/**
 * The photograph button. A tap takes a photo; with recording among its features a hold of
 * LONG_PRESS_DELAY ms starts a video that ends on release or when {@link #getDuration()} is reached.
 * A hold shorter than the minimum duration is cancelled. Features: 257 photo only, 258 video only,
 * 259 both.
 */
public class PhotographButton extends View {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;
    static final long LONG_PRESS_DELAY = 500;
    private static final long PROGRESS_INTERVAL = 100;

    /** 1 ready, 2 recording (drawn with the progress ring). */
    public int mode = 1;

    /**
     * Longest recording in ms. At 0 a recording ends on its first tick and no ring is drawn.
     */
    private int duration;
    /**
     * Recordings shorter than this many ms end with onRecordCancel instead of onRecordStop.
     */
    private int minDuration;
    private int buttonFeatures = BUTTON_STATE_BOTH;
    private CaptureListener captureListener;
    private int time;
    /**
     * True from a handled ACTION_DOWN until release or finishRecord; startRecord checks it before
     * it begins.
     */
    private boolean pressed;
    private boolean recording;
    private long recordStart;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private final Runnable longPress = this::startRecord;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            // Measured from recordStart rather than by counting ticks, so late ticks do not make
            // the time drift.
            time = (int) (SystemClock.uptimeMillis() - recordStart);
            // With duration 10000 and a tick at 10050 ms, time is clamped to 10000, the ring is
            // full and onRecordStop gets exactly the limit.
            if (time >= duration) {
                time = duration;
                finishRecord(false);
                return;
            }
            if (captureListener != null) {
                captureListener.onRecordProgress(time);
            }
            invalidate();
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public PhotographButton(Context context) {
        this(context, null);
    }

    public PhotographButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public void setButtonFeatures(int buttonFeatures) {
        this.buttonFeatures = buttonFeatures;
    }

    public void setCaptureListener(CaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    /** Milliseconds recorded by the current or last hold. */
    public int getTime() {
        return time;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Without a listener the gesture is refused, so its later UP or CANCEL does not
                // come here and the listener calls below never meet a null listener.
                if (captureListener == null) {
                    return false;
                }
                pressed = true;
                if ((buttonFeatures & 0x2) != 0) {
                    handler.postDelayed(longPress, LONG_PRESS_DELAY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // An UP after the time limit already ended the recording is swallowed, so that
                // release takes no photo.
                if (!pressed) {
                    return true;
                }
                pressed = false;
                handler.removeCallbacks(longPress);
                if (recording) {
                    // The final length is taken at release, between ticks, so it can be larger
                    // than the last progress report.
                    time = (int) (SystemClock.uptimeMillis() - recordStart);
                    finishRecord(false);
                } else if ((buttonFeatures & 0x1) != 0) {
                    captureListener.onTakePhoto();
                }
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                handler.removeCallbacks(longPress);
                if (recording) {
                    // A cancelled gesture drops the recording whatever its length.
                    finishRecord(true);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void startRecord() {
        if (!pressed || captureListener == null) {
            return;
        }
        recording = true;
        mode = 2;
        time = 0;
        recordStart = SystemClock.uptimeMillis();
        captureListener.onRecordStart();
        invalidate();
        handler.postDelayed(progressTick, PROGRESS_INTERVAL);
    }

    private void finishRecord(boolean cancelled) {
        handler.removeCallbacks(progressTick);
        recording = false;
        pressed = false;
        mode = 1;
        invalidate();
        // With minDuration 1000, a release 700 ms into recording gives time 700, so onRecordCancel
        // is called.
        if (cancelled || time < minDuration) {
            captureListener.onRecordCancel();
        } else {
            captureListener.onRecordStop(time);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size * 0.06f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88DDDDDD);
        canvas.drawCircle(cx, cy, size / 2f, paint);
        paint.setColor(0xFFFFFFFF);
        // The inner disc shrinks from 0.37 to 0.3 of the size while recording, leaving room for
        // the progress ring.
        canvas.drawCircle(cx, cy, mode == 2 ? size * 0.3f : size * 0.37f, paint);
        if (mode == 2 && duration > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(0xFFEE0A24);
            // Inset by half the stroke so the ring's outer edge stays inside the outer circle.
            arcRect.set(cx - size / 2f + stroke / 2f, cy - size / 2f + stroke / 2f,
                    cx + size / 2f - stroke / 2f, cy + size / 2f - stroke / 2f);
            // The sweep runs clockwise from twelve o'clock: time 2500 of duration 10000 draws 90
            // degrees.
            canvas.drawArc(arcRect, -90f, 360f * time / duration, false, paint);
        }
    }
}
