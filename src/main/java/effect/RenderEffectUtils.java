package effect;

import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.view.View;

/**
 * CSS filter: blur() on Android S and later, as a RenderEffect on the view.
 */
public final class RenderEffectUtils {
    private RenderEffectUtils() {
    }

    public static RenderEffect createBlurEffect(float radiusX, float radiusY) {
        return RenderEffect.createBlurEffect(radiusX, radiusY, Shader.TileMode.CLAMP);
    }

    public static void clearEffect(View view) {
        view.setRenderEffect(null);
    }
}
