package callback;

import android.graphics.Bitmap;
import android.view.View;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.jd.taronative.litho.jsonstyle.widget.TNLottieView;

import com.jd.silk.view.viewgroup.TNViewGroup;

import visibility.VisibilityTracker;

/**
 * Callbacks several parts keep under this name, told apart by owner. A template container
 * (TNViewGroup): it has come into view, so the template is told (appear event).
 */
public class ConfigResponseCallback implements VisibilityTracker.Listener, ImageAssetDelegate {
    private final Object owner;

    public ConfigResponseCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onAppear(View view, long appearId) {
        if (owner instanceof TNViewGroup) {
            TNViewGroup group = (TNViewGroup) owner;
            if (group.tnContext != null && appearId > -1) {
                group.tnContext.postEvent(appearId);
            }
        }
    }

    /**
     * A labelled Lottie view (TNLottieView): each image asset is drawn from the label's text for
     * that asset.
     */
    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        if (owner instanceof TNLottieView) {
            TNLottieView lottieView = (TNLottieView) owner;
            if (lottieView.mLabelInfo != null) {
                return lottieView.mLabelInfo.getBit(asset, lottieView.getContext());
            }
        }
        return null;
    }
}
