package imageprops;

import com.jd.silk.base.attribute.BaseViewStyles;

/**
 * Image styles: the shared ones (opacity, radii, blur, ...).
 */
public class ImageStyles extends BaseViewStyles {
}
