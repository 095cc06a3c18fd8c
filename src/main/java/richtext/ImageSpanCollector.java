package richtext;

import com.jd.silk.base.attribute.BaseViewAttributes;
import com.jd.taronative.litho.beans.RichTextAttrs;

import java.util.List;

/**
 * Collects the inline images RichMeasureFunction.createSpan meets: where each goes in the text and
 * how it is styled, and how many are still to be loaded.
 */
public class ImageSpanCollector extends BaseViewAttributes {
    public List<RichTextAttrs.ImageSpanInfo> images;
    public int imgLength;
}
