/*
 * Turns an image's integer-keyed attribute and event entries into ImageAttributes and ImageEvents.
 * The three custom factories give the base class fresh, default-valued beans, and each entry is
 * then handled by parseAttributes or parseEvents according to its type number.
 */
package imageprops;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jd.silk.base.attribute.BaseViewProperty;
import com.jd.taronative.utils.TNLogger;

import org.json.JSONObject;

/**
 * Props of an image. Attributes: 1 src, 21 mode (0 scale to fill, 1 aspect fit, 2 aspect fill, 3
 * center), 22 placeholder source, 23 tint color, 24 cache key, 25 cache bitmap, 26 referer, 27 loop
 * count, 28 image config. Events: 29 load, 30 error.
 */
public class ImageProperty extends BaseViewProperty<ImageStyles, ImageAttributes, ImageEvents> {
    public String refId;

    public ImageProperty(JSONObject data) {
        super(data);
    }

    @Override
    public ImageStyles customStyles() {
        return new ImageStyles();
    }

    @Override
    public ImageAttributes customAttributes() {
        return new ImageAttributes();
    }

    @Override
    public ImageEvents customEvents() {
        return new ImageEvents();
    }

    /**
     * True when a placeholder source is given.
     */
    public boolean hasSource() {
        // False while attributesBean is still null as well as for a null or empty source.
        return attributesBean != null && !TextUtils.isEmpty(attributesBean.source);
    }

    @Override
    public void parseAttributes(ImageAttributes attributes, int type, Object value) {
        switch (type) {
            case 1 -> {
                // imageUrl always mirrors url, so readers of either field see the same src value.
                attributes.url = TNLogger.parseString(value, null);
                attributes.imageUrl = attributes.url;
            }
            // Any mode other than 1, 2 or 3 (for example 7) falls back to FIT_XY, the field's
            // initial value.
            case 21 -> attributes.scaleType = switch (TNLogger.parseInt(0, value)) {
                case 1 -> ImageView.ScaleType.FIT_CENTER;
                case 2 -> ImageView.ScaleType.CENTER_CROP;
                case 3 -> ImageView.ScaleType.CENTER;
                default -> ImageView.ScaleType.FIT_XY;
            };
            case 22 -> attributes.source = TNLogger.parseString(value, null);
            // SRC_IN keeps the image's alpha shape and fills it with the given colour, and each
            // type 23 entry builds a new filter.
            case 23 -> attributes.colorFilter = new PorterDuffColorFilter(TNLogger.parseInt(0, value), PorterDuff.Mode.SRC_IN);
            case 24 -> attributes.cacheKey = TNLogger.parseString(value, null);
            case 25 -> attributes.cacheBitmap = TNLogger.parseString(value, null);
            case 26 -> attributes.referer = TNLogger.parseString(value, null);
            case 27 -> attributes.loopCount = TNLogger.parseInt(0, value);
            case 28 -> attributes.imageConfig = TNLogger.parseString(value, null);
            // Unknown attribute types are ignored, leaving the bean's defaults in place.
            default -> {
            }
        }
    }

    @Override
    public void parseEvents(ImageEvents events, int type, Object value) {
        switch (type) {
            // The fallback of -1 matches the fields' initial value.
            case 29 -> events.loadId = TNLogger.parseLong(value, -1L);
            case 30 -> events.errorId = TNLogger.parseLong(value, -1L);
            default -> {
            }
        }
    }
}
