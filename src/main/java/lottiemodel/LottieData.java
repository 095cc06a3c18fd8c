/*
 * Builds the props of a Lottie view. It creates empty attributes and events holders and fills them
 * from numeric type codes. Shared styles are used unchanged.
 */
package lottiemodel;

import com.jd.silk.base.attribute.BaseViewProperty;
import com.jd.silk.base.attribute.BaseViewStyles;
import com.jd.taronative.utils.TNLogger;

import org.json.JSONObject;

/**
 * Props of a Lottie view. Attributes: 1 url, 60 asset name, 61 json, 62 label component, 63 speed,
 * 64 frame, 65 progress, 66 repeat count, 67 scale type, 68 auto play (1 plays). Events: 69 loaded,
 * 70 complete, 71 error.
 */
public class LottieData extends BaseViewProperty<BaseViewStyles, LottieAttributes, LottieEvents> {

    public LottieData(JSONObject data) {
        super(data);
    }

    @Override
    public LottieAttributes customAttributes() {
        return new LottieAttributes();
    }

    @Override
    public LottieEvents customEvents() {
        return new LottieEvents();
    }

    /**
     * Only the codes present in the data are parsed. Every other boxed attribute stays null, which
     * is how a consumer can tell "not given" from a parsed value.
     */
    @Override
    public void parseAttributes(LottieAttributes attributes, int type, Object value) {
        switch (type) {
            // The four text sources go through parseString with null after the value; the number
            // cases below follow the same pattern.
            case 1 -> attributes.url = TNLogger.parseString(value, null);
            case 60 -> attributes.assetName = TNLogger.parseString(value, null);
            case 61 -> attributes.json = TNLogger.parseString(value, null);
            case 62 -> attributes.labelComponent = TNLogger.parseString(value, null);
            case 63 -> attributes.speed = TNLogger.parseFloat(value, 1f);
            // parseInt takes the literal before the value, unlike parseFloat, parseLong and
            // parseString, which take it after; keep that order in new cases.
            case 64 -> attributes.frame = TNLogger.parseInt(0, value);
            case 65 -> attributes.progress = TNLogger.parseFloat(value, 0f);
            case 66 -> attributes.repeatCount = TNLogger.parseInt(-1, value);
            case 67 -> attributes.scaleType = TNLogger.parseInt(0, value);
            case 68 -> attributes.autoPlay = TNLogger.parseInt(0, value);
            default -> {
            }
        }
    }

    /**
     * Unknown codes fall to default, so each event id not given stays -1 and the listeners skip
     * it.
     */
    @Override
    public void parseEvents(LottieEvents events, int type, Object value) {
        switch (type) {
            case 69 -> events.onLoadedId = TNLogger.parseLong(value, -1L);
            case 70 -> events.onCompleteId = TNLogger.parseLong(value, -1L);
            case 71 -> events.onErrorId = TNLogger.parseLong(value, -1L);
            default -> {
            }
        }
    }
}
