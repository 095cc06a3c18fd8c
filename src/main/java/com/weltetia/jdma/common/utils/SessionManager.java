package com.weltetia.jdma.common.utils;

import java.util.UUID;

/**
 * The reporting session: one id and start time per process, made on first use.
 */
public final class SessionManager {
    private static volatile SessionManager instance;
    public final String sessionId;
    public final long startTime;

    private SessionManager() {
        sessionId = UUID.randomUUID().toString();
        startTime = System.currentTimeMillis();
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }
}
