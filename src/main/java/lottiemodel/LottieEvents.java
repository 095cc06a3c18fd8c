package lottiemodel;

import com.jd.silk.base.attribute.BaseViewEvents;

/**
 * Lottie events: loaded (the composition is ready), complete (an animation ended), error.
 */
public class LottieEvents extends BaseViewEvents {
    public long onLoadedId = -1;
    public long onCompleteId = -1;
    public long onErrorId = -1;
}
