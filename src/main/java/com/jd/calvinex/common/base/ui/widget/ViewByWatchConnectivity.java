/*
 * A view that shows an inflated network-status layout by drawing a bitmap snapshot of it, not by
 * holding it as a child. setTips changes the text and invalidates the view, and each onDraw then
 * measures, lays out and captures the layout again before drawing the copy. A touch-down in the
 * rightmost tenth of the display width hides the whole view.
 */
package com.jd.calvinex.common.base.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.calvinex.common.glide.R;

/**
 * 网络状态提示视图
 *
 */
public class ViewByWatchConnectivity extends View {

    public final Context context;
    public final View statusView;
    public final TextView statusText;
    /**
     * Latest bitmap copy of statusView; when a draw cannot build a new drawing cache, the previous
     * copy is drawn again.
     */
    public Bitmap snapshot;

    public ViewByWatchConnectivity(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflated with a null root, so the layout stays detached and its root layout_ attributes
        // are not applied.
        statusView = LayoutInflater
                .from(context)
                .inflate(R.layout.opim_network_status_layout, null);
        statusText = (TextView) statusView.findViewById(R.id.tv_network_status);
        ImageView deleteImgView = (ImageView) statusView.findViewById(R.id.iv_network_del);
    }

    /**
     * 为控件设置消息显示内容
     *
     * @param msgResId 显示的消息内容资源ID值
     */
    public void setTips(int msgResId) {
        // The invalidate call schedules onDraw, which rebuilds the snapshot with the new text.
        statusText.setText(msgResId);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Log.d("ViewByWatchConnectivity", "onDraw");
        super.onDraw(canvas);

        // Measures this view with unspecified specs on every draw; getWidth and getHeight still
        // come from the last layout pass.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(widthSpec, heightSpec);

        if (statusView == null) {
            snapshot = null;
        } else {
            int viewWidth = getWidth();
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            // The view width minus 10dp, rounded; for example, width 1080 at density 3.0 gives
            // 1080 - 30 = 1050.
            int widthPixel = viewWidth - (int) (10 * dm.density + 0.5f);

            statusView.measure(MeasureSpec.makeMeasureSpec(widthPixel, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Laid out to this view's full bounds, although it was measured at the narrower width.
            statusView.layout(0, 0, getWidth(), getHeight());
            statusView.setDrawingCacheEnabled(true);
            statusView.buildDrawingCache();
            Bitmap drawingCache = statusView.getDrawingCache();
            // without a new drawing cache the previous snapshot is kept
            if (null != drawingCache) {
                // The cache is copied because disabling the drawing cache on the next line
                // releases the original bitmap.
                snapshot = Bitmap.createBitmap(drawingCache);
                statusView.setDrawingCacheEnabled(false);
            }
        }
        // Nothing is drawn when there is no snapshot or the bitmap has been recycled.
        if (null != snapshot && !snapshot.isRecycled()) {
            canvas.drawBitmap(snapshot, 0, 0, null);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            int downX = (int) motionEvent.getX();
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager)
                    context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            int widthPixel = dm.widthPixels;
            // downX is in this view's coordinates but is compared with the display width; for
            // example, a 1080 px display gives a threshold of 972.
            if (downX > widthPixel * 9 / 10) {
                setVisibility(GONE);
            }
        }

        return super.onTouchEvent(motionEvent);
    }
}
