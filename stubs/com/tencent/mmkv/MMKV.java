package com.tencent.mmkv;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Tencent's MMKV key-value store (native mmap storage, not loadable on the JVM): one
 * in-memory map per mmkv id, holding the byte values the serializer writes and reads.
 */
public class MMKV {
    private static final Map<String, MMKV> INSTANCES = new ConcurrentHashMap<>();
    private final Map<String, byte[]> values = new ConcurrentHashMap<>();
    private final String mmapID;

    private MMKV(String mmapID) {
        this.mmapID = mmapID;
    }

    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
        return INSTANCES.computeIfAbsent(mmapID, MMKV::new);
    }

    public String mmapID() {
        return mmapID;
    }

    public boolean encode(String key, byte[] value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return true;
    }

    public byte[] decodeBytes(String key) {
        return values.get(key);
    }
}
