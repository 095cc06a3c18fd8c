package com.jd.taronative.utils;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

/**
 * Files pushed by the live-reload channel, keyed by file name.
 */
public class LiveAssets {

    public Map<String, Payload> payloads = new HashMap<>();

    public Map<String, Payload> getPayloads() {
        return payloads;
    }

    /**
     * An image a template names as "file://.../name.png" comes from the pushed file of that name;
     * null when it was not pushed or does not decode.
     */
    public static BitmapDrawable loadFromAssets(String source, LiveAssets assets) {
        if (source == null || assets == null || assets.payloads == null) {
            return null;
        }
        String name = source.substring(source.lastIndexOf('/') + 1);
        Payload payload = assets.payloads.get(name);
        if (payload == null || payload.base64Content == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(payload.base64Content, Base64.DEFAULT);
            android.graphics.Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bitmap == null ? null : new BitmapDrawable(null, bitmap);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static class Payload {
        public String filePath;
        public String fileName;
        public String base64Content;
        public String fileType;
    }
}
