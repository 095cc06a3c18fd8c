/*
 * Stand-in for androidx.camera.view.PreviewView (CameraX, not served): shows the frames the bound
 * preview hands to its surface provider, and gives the last one back as a bitmap.
 */
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    private final ImageView frameView;
    private Bitmap lastFrame;

    private final Preview.SurfaceProvider surfaceProvider = request ->
            request.provideFrameConsumer(this::showFrame);

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showFrame(Bitmap frame) {
        lastFrame = frame;
        frameView.setImageBitmap(frame);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    /** The frame on screen, or null before the first one. */
    public Bitmap getBitmap() {
        return lastFrame == null ? null : lastFrame.copy(Bitmap.Config.ARGB_8888, false);
    }
}
