/*
 * Collects trace and timing data for one template instance and formats it as JSON strings for
 * reporting. Instances come only from create(), which draws a random trace id and takes appType
 * from the TaroNative controller, or "" when there is none. updateTraceId keeps the previous id in
 * oldTraceId for async events until resetOldTraceId clears it. extParams is guarded by the object
 * lock, and isReport records that displayStr has been called.
 */
package com.jd.taronative.litho.beans;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jd.taronative.api.TaroNative;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class TNReportBean {
    private UUID oldTraceId;
    private UUID traceId;

    public String appType;
    public String templateId;
    public String module;
    public String currentState;
    private Map<String, String> extParams;
    private String instanceInfo;
    /**
     * The literal "null" is the default; setVersion ignores empty input, so it stays until a
     * non-empty version arrives.
     */
    private String version = "null";
    private String targetVersion = "null";
    public boolean isCreateUseCache = false;//是否使用缓存

    public long buildStartTime = 0L;
    public long enterTimestamp = 0L;
    public long createTimestamp = 0L;
    public long buildTimestamp = 0L;
    public long dealDataTimestamp = 0L;

    private final AtomicBoolean isReport = new AtomicBoolean(false);

    private TNReportBean() {
        traceId = UUID.randomUUID();
        TaroNative mTaroNative = TaroNative.INSTANCE;
        appType = mTaroNative.getController() == null ? "" : mTaroNative.getController().getAppType();
    }

    public static TNReportBean create() {
        return new TNReportBean();
    }

    /**
     * costTime is displayTimestamp minus enterTimestamp; for example, entered at 1000 and shown at
     * 1350 gives "350". Every value is written as a JSON string, and building this string marks
     * the bean as reported.
     */
    public String displayStr(long displayTimestamp) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{\"appType\":\"")
                .append(appType)
                .append("\",\"templateId\":\"").append(templateId)
                .append("\",\"module\":\"").append(module)
                .append("\",\"version\":\"").append(version)
                .append("\",\"displayTime\":\"").append(displayTimestamp)
                .append("\",\"costTime\":\"").append(displayTimestamp - enterTimestamp)
                .append("\"}");
        isReport.set(true);
        return stringBuilder.toString();
    }

    public String enterStr() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{\"appType\":\"")
                .append(appType)
                .append("\",\"templateId\":\"").append(templateId)
                .append("\",\"module\":\"").append(module)
                .append("\",\"version\":\"").append(version)
                .append("\",\"enterTime\":\"").append(enterTimestamp)
                .append("\"}");
        return stringBuilder.toString();
    }

    public long getAllTimestamp() {
        // The four stored values are added as they are; updateTraceId zeroes createTimestamp, so
        // after an update it adds nothing.
        return createTimestamp + enterTimestamp + dealDataTimestamp + buildTimestamp;
    }

    // 返回更新前保留的TraceId，没有时返回当前TraceId
    public String getAsyncEventTraceId() {
        return oldTraceId == null ? traceId.toString() : oldTraceId.toString();
    }

    public synchronized String getExtParamsStr() {
        if (extParams != null) {
            return extParams.toString();
        }
        return null;
    }

    public String getInstanceInfo() {
        return instanceInfo;
    }

    public String getTargetVersion() {
        if (TextUtils.isEmpty(targetVersion)) {
            return "";
        }
        return targetVersion;
    }

    public String getTraceId() {
        return traceId.toString();
    }

    public String getVersion() {
        if (TextUtils.isEmpty(version)) {
            return "";
        }
        return version;
    }

    public boolean hasReport() {
        return isReport.get();
    }

    /**
     * Returns false when no target is set; otherwise it compares the strings exactly, and version
     * may still be the default "null".
     */
    public Boolean isSameVersion() {
        if (TextUtils.isEmpty(targetVersion)) {
            return false;
        }
        return targetVersion.equals(version);
    }

    /**
     * The map is created on first put; this, the reset and the string read share the object lock.
     */
    public synchronized void putExtParams(@NonNull String key, @NonNull String value) {
        if (extParams == null) {
            extParams = new HashMap<>();
        }
        extParams.put(key, value);
    }

    /**
     * Entries are cleared but the map is kept, so afterwards getExtParamsStr returns "{}" rather
     * than null.
     */
    public synchronized void resetExtParams() {
        if (extParams != null) {
            extParams.clear();
        }
    }

    public void resetOldTraceId() {
        oldTraceId = null;
    }

    public void setInstanceInfo(String instanceInfo) {
        this.instanceInfo = instanceInfo;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    public void setVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return;
        }
        this.version = version;
    }

    public void updateTraceId() {
        // The current id must be saved before it is replaced, so that getAsyncEventTraceId can
        // still return the id events were started under.
        oldTraceId = traceId;
        traceId = UUID.randomUUID();
        createTimestamp = 0L;
    }
}
