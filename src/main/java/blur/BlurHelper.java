package blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.jd.silk.view.utils.interfaces.IBlur;

import render.CanvasInterceptor;

/**
 * CSS filter: blur() below Android S, where RenderEffect is missing: the view draws itself (through
 * IBlur.draw2) into a bitmap a quarter of its size, the bitmap is box-blurred and drawn back scaled
 * up. radius is in px, at most 25; 0 means no blur.
 */
public class BlurHelper implements CanvasInterceptor {
    private static final int SCALE = 4;

    public final View view;
    public float radius;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurHelper(View view) {
        this.view = view;
    }

    @Override
    public boolean intercept(Canvas canvas) {
        return drawBlur(canvas);
    }

    /**
     * False when there is nothing to blur (no radius, no size, or the view cannot draw itself
     * apart), so the caller draws normally.
     */
    public boolean drawBlur(Canvas canvas) {
        if (radius <= 0 || !(view instanceof IBlur)) {
            return false;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }
        int w = Math.max(1, width / SCALE);
        int h = Math.max(1, height / SCALE);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas small = new Canvas(bitmap);
        small.scale(w / (float) width, h / (float) height);
        ((IBlur) view).draw2(small);
        boxBlur(bitmap, Math.max(1, Math.round(radius / SCALE)));
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), paint);
        bitmap.recycle();
        return true;
    }

    private static void boxBlur(Bitmap bitmap, int r) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        pass(src, dst, w, h, r, true);
        pass(dst, src, w, h, r, false);
        bitmap.setPixels(src, 0, w, 0, 0, w, h);
    }

    private static void pass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = horizontal ? in[line * w + k] : in[k * w + line];
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                int v = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
                if (horizontal) {
                    out[line * w + i] = v;
                } else {
                    out[i * w + line] = v;
                }
            }
        }
    }
}
