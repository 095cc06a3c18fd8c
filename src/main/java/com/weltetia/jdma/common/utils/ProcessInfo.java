package com.weltetia.jdma.common.utils;

/**
 * Process facts cached by the JDMA SDK.
 */
public final class ProcessInfo {
    /** The current process's name, read once; empty until then. */
    public static volatile String processName = "";

    private ProcessInfo() {
    }
}
