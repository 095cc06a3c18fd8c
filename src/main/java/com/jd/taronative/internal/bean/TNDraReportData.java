/*
 * Describes one report of a given integer type, carrying a business id, an event name, a module, a
 * page and a free-form string map. create(type) builds a report with empty bizId and eventName.
 * create(bizId, eventName) always uses type 50, the template-defined report type. Module and page
 * start empty and can be set later, while params is a public map that callers fill. toString
 * produces JSON only in debug mode.
 */
package com.jd.taronative.internal.bean;

import androidx.annotation.NonNull;

import com.jd.taronative.api.TaroNative;

import java.util.HashMap;

import org.json.JSONObject;

public class TNDraReportData {

    //主线程耗时拉起(前置引擎，冷启动等)
    public static final int TYPE_INIT_PERFORMANCE = 1;
    //引擎借用耗时
    public static final int TYPE_CREATE = 2;
    //容器进入
    public static final int TYPE_ENTER = 3;
    //JS数据解析处理
    public static final int TYPE_DEAL_DATA = 4;
    //节点树构建
    public static final int TYPE_TREE_BUILD = 5;
    //首屏展示
    public static final int TYPE_DISPLAY = 6;
    //渲染结果
    public static final int TYPE_RENDER_RESULT = 7;
    //容器创建状态错误
    public static final int TYPE_CREATE_STATE_ERROR = 10;
    //新架构加载状态错误
    public static final int TYPE_CREATE_STATE_LOAD_ERROR = 11;

    //新架构渲染结果
    public static final int TYPE_RENDER_RESULT_NEW_ARCHITECTURE = 101;
    //新架构耗时阶段信息
    public static final int TYPE_STAGE_NEW_ARCHITECTURE = 102;
    //新架构首屏容器创建结果
    public static final int TYPE_CREATE_RESULT_NEW_ARCHITECTURE = 103;
    //回滚
    public static final int TYPE_ROLLBACK = 104;


    //模板自定义上报
    public static final int TYPE_TEMPLATE_CUS_DRAGON_REPORTER = 50;

    /**
     * The type numbers are grouped in ranges (1–11, 20–23, 30–31, 35–36, 40, 50, 101–104) rather
     * than numbered in declaration order.
     */
    public static final int TYPE_FILE_UNZIP_FAIL_OF_DOWNLOAD = 20;
    public static final int TYPE_FILE_MD5_CHECK_FAIL_OF_DOWNLOAD = 21;
    public static final int TYPE_FILE_MOVE_FAIL_OF_DOWNLOAD = 22;
    //离线包结果
    public static final int TYPE_TEMPLATE_DOWNLOAD_PERFORMANCE = 23;
    //拨测数据上报
    public static final int TYPE_TN_DIAL_TESTING = 30;
    //底包下载结果上报
    public static final int TYPE_TN_BATCH_DOWNLOAD = 31;

    //后置模板预取下载上报（流程漏斗）
    public static final int TYPE_TN_PREFETCH_DOWNLOAD_NAME_MANIFEST = 35;
    //后置模板预取压缩包下载上报（流程漏斗）
    public static final int TYPE_TN_PREFETCH_DOWNLOAD = 36;

    //前置压缩包解压
    public static final int TYPE_TN_PRE_DECOMPRESSION = 40;

    private final String bizId;
    private final String eventName;
    private String module = "";
    private String page = "";
    /**
     * Fixed at construction through one of the two factories; there is no setter.
     */
    private int reportType; //上报数据类型
    /**
     * May be null, in which case toString starts from an empty JSON object.
     */
    public HashMap<String, String> params;
    public static final String ORIGIN_THREAD_NAME = "originThreadName";


    public static TNDraReportData create(int type) {
        return new TNDraReportData(type);
    }
    /**
     * bizId and eventName are stored as given, null included, since no check is made.
     */
    public static TNDraReportData create(String bizId, String eventName) {
        return new TNDraReportData(TYPE_TEMPLATE_CUS_DRAGON_REPORTER, bizId, eventName);
    }

    private TNDraReportData(int reportType) {
        this(reportType, "", "");
    }
    private TNDraReportData(int reportType, String bizId, String eventName) {
        this.reportType = reportType;
        this.bizId = bizId;
        this.eventName = eventName;
    }

    public String getBizId() {
        return bizId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getModule() {
        return module;
    }

    public String getPage() {
        return page;
    }

    public int getReportType() {
        return reportType;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setPage(String page) {
        this.page = page;
    }

    @NonNull
    @Override
    public String toString() {
        if (TaroNative.INSTANCE.isDebug()) {
            try {
                // Params entries are copied first and the fixed keys written after them, so a
                // params entry named reportType, bizId, eventName, module or page is overwritten;
                // for example params {page=a} with page "home" yields page "home".
                JSONObject jsonObject = params == null ? new JSONObject() : new JSONObject(params);
                jsonObject.put("reportType", reportType);
                jsonObject.put("bizId", bizId);
                jsonObject.put("eventName", eventName);
                jsonObject.put("module", module);
                jsonObject.put("page", page);
                return jsonObject.toString();
            } catch (Exception exception) {
                return super.toString();
            }
        }
        // Outside debug mode, or if JSON building fails, the result is Object's default
        // class-name-and-hash string.
        return super.toString();
    }
}
