package imageprops;

import android.graphics.ColorFilter;
import android.widget.ImageView;

import com.jd.silk.base.attribute.BaseViewAttributes;

/**
 * Image attributes. url (and imageUrl, the same value) is what is shown; source is the placeholder
 * ("default" or an app:// image); a cacheKey or cacheBitmap asks for the bitmap to be kept in the
 * shared cache and redrawn to the view's height.
 */
public class ImageAttributes extends BaseViewAttributes {
    public String url;
    public String imageUrl;
    public String source;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    public ColorFilter colorFilter;
    public String cacheKey;
    public String cacheBitmap;
    public String referer;
    public int loopCount;
    public String imageConfig;
}
