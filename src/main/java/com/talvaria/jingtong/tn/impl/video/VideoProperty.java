/*
 * Parses a video node's props into a fresh VideoAttributes; parseAttributes reads only the custom
 * props JSON and fills its VideoAttrs, which the manager then applies.
 */
package com.talvaria.jingtong.tn.impl.video;

import com.jd.silk.base.attribute.BaseViewEvents;
import com.jd.silk.base.attribute.BaseViewProperty;
import com.jd.silk.base.attribute.BaseViewStyles;
import com.jd.taronative.utils.TNLogger;
import com.talvaria.jingtong.tn.impl.video.bean.VideoAttrs;

import org.json.JSONObject;

/**
 * Props of a video node. Attribute 36 is the custom props JSON: url, autoPlay, isLoop, volume,
 * poster, aspectRatio, progressInterval and the event ids (onPlayerPreparedEvent, ...).
 */
public class VideoProperty extends BaseViewProperty<BaseViewStyles, VideoAttributes, BaseViewEvents> {

    public VideoProperty(JSONObject data) {
        super(data);
    }

    @Override
    public VideoAttributes customAttributes() {
        return new VideoAttributes();
    }

    @Override
    public void parseAttributes(VideoAttributes attributes, int type, Object value) {
        // Other attribute types change nothing here.
        if (type != 36) {
            return;
        }
        String json = TNLogger.parseString(value, null);
        // A null or empty value leaves the VideoAttrs defaults in place.
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            // Malformed JSON throws here, before any field is set, and is only logged.
            JSONObject o = new JSONObject(json);
            VideoAttrs v = attributes.video;
            v.url = o.optString("url", null);
            v.playId = o.optString("playId", null);
            v.vid = o.optString("vid", null);
            v.isLoop = o.optBoolean("isLoop", false);
            // These defaults matter downstream: "fill" zooms in the manager, volume -1 leaves the
            // volume alone, autoPlay is on, and progressInterval is 300.
            v.aspectRatio = o.optString("aspectRatio", "fill");
            v.volume = (float) o.optDouble("volume", -1);
            v.autoPlay = o.optBoolean("autoPlay", true);
            v.poster = o.optString("poster", null);
            v.posterMode = o.optString("posterMode", null);
            v.continuePlay = o.optBoolean("continuePlay", false);
            v.progressInterval = o.optLong("progressInterval", 300);
            // -1 marks an event the template did not bind.
            v.onPlayerCreatedEvent = o.optInt("onPlayerCreatedEvent", -1);
            v.onPlayerPreparedEvent = o.optInt("onPlayerPreparedEvent", -1);
            v.onPlayerCompletionEvent = o.optInt("onPlayerCompletionEvent", -1);
            v.onPlayerErrorEvent = o.optInt("onPlayerErrorEvent", -1);
            v.onInfoEvent = o.optInt("onInfoEvent", -1);
            v.onProgressEvent = o.optInt("onProgressEvent", -1);
            // Null when reportInfo is absent or is not an object.
            v.reportInfo = o.optJSONObject("reportInfo");
        } catch (Exception e) {
            TNLogger.logException(e);
        }
    }
}
