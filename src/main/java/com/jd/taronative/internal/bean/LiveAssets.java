package com.jd.taronative.internal.bean;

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

    public static class Payload {
        public String filePath;
        public String fileName;
        public String base64Content;
        public String fileType;
    }
}
