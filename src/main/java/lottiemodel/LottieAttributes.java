package lottiemodel;

import com.jd.silk.base.attribute.BaseViewAttributes;

/**
 * Lottie attributes. The animation comes from url, an asset (assetName) or inline json; a
 * labelComponent (JSON text) turns it into a label whose texts are drawn into the image assets.
 * Null boxes mean "not given".
 */
public class LottieAttributes extends BaseViewAttributes {
    public String url;
    public String assetName;
    public String json;
    public String labelComponent;
    public Float speed;
    public Integer frame;
    public Float progress;
    public Integer repeatCount;
    public Integer scaleType;
    public Integer autoPlay;
}
