package imageprops;

import com.jd.silk.base.attribute.BaseViewEvents;

/**
 * Image events: load (the image is shown) and error (it could not be loaded).
 */
public class ImageEvents extends BaseViewEvents {
    public long loadId = -1;
    public long errorId = -1;
}
