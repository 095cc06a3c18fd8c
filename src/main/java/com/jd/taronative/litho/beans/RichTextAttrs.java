package com.jd.taronative.litho.beans;

import org.json.JSONObject;

/**
 * Rich-text attributes shared by the measure function and the view.
 */
public class RichTextAttrs {

    /**
     * An inline image waiting for its bitmap: its url, the character position of its placeholder,
     * its ref id and the style of its node.
     */
    public static class ImageSpanInfo {
        public String url;
        public int start;
        public String refId;
        public JSONObject styleObject;
    }
}
