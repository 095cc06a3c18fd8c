package e7;

import com.jd.silk.view.image.ImageResults;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.jd.silk.view.rich.TNRichText;
import com.jd.silk.yoga.text.RichMeasureFunction;
import com.jd.taronative.api.interfaces.ITNImageLoader;
import com.jd.taronative.base.TNContext;

import org.json.JSONObject;

/**
 * One inline image of a rich text: once loaded it is put over its placeholder characters
 * (start .. start + url length). When the last image of the text is in (count counts the finished
 * ones, failed ones included) the text is shown, unless the rich text has moved on to other data
 * (tag).
 */
public class ImageCallback implements ITNImageLoader.Callback {
    private final TNRichText view;
    private final String url;
    private final String tag;
    private final TNContext tnContext;
    private final int[] count;
    private final JSONObject styleObject;
    private final SpannableStringBuilder span;
    private final int start;

    public ImageCallback(TNRichText view, String url, String tag, TNContext tnContext, int[] count,
                         JSONObject styleObject, SpannableStringBuilder span, int start) {
        this.view = view;
        this.url = url;
        this.tag = tag;
        this.tnContext = tnContext;
        this.count = count;
        this.styleObject = styleObject;
        this.span = span;
        this.start = start;
    }

    @Override
    public void onSuccess(Drawable drawable) {
        ImageResults.post(() -> {
            ImageSpan imageSpan = RichMeasureFunction.handImageSpan(drawable, styleObject);
            if (imageSpan != null && start + url.length() <= span.length()) {
                span.setSpan(imageSpan, start, start + url.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            finished();
        });
    }

    @Override
    public void onFailure(String message) {
        ImageResults.post(this::finished);
    }

    private void finished() {
        count[0]++;
        if (view.attributes == null || !TextUtils.equals(tag, view.attributes.data)) {
            return;
        }
        if (count[0] >= view.attributes.imgLength) {
            TNRichText.applyData(view, span);
        }
    }
}
