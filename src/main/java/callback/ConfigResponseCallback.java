package callback;

import android.graphics.Bitmap;
import android.view.View;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.jd.silk.view.viewgroup.TNViewGroup;
import com.jd.taronative.litho.jsonstyle.widget.TNLottieView;
import com.weltetia.jdma.bean.http.HttpResponse;
import com.weltetia.jdma.bean.http.exception.HttpException;
import com.weltetia.jdma.http.HttpCallback;
import com.weltetia.jdma.strategy.ConfigRunnable;

import visibility.VisibilityTracker;

/**
 * Callbacks several parts keep under this name, told apart by their owner:
 * a template container (TNViewGroup) that came into view tells its template (appear event);
 * a labelled Lottie view (TNLottieView) draws each image asset from the label's text;
 * the JDMA strategy config request (ConfigRunnable) gets its response.
 */
public class ConfigResponseCallback implements VisibilityTracker.Listener, ImageAssetDelegate, HttpCallback {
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

    @Override
    public void onSuccess(HttpResponse response) {
        if (owner instanceof ConfigRunnable) {
            ((ConfigRunnable) owner).configSuccess(response.getLastModified(), response.getBody());
        }
    }

    @Override
    public void onFailure(HttpException e) {
        if (owner instanceof ConfigRunnable) {
            ((ConfigRunnable) owner).configFail();
        }
    }
}
