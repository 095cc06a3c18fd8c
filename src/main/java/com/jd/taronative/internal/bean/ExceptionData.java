/*
 * Holds the fields that describe one reported error. Builder collects them through chained
 * setters, and build copies them into a new instance. toString writes a subset of the fields as a
 * JSON string, adding the SDK version, the calling thread's name and the current time read at that
 * moment.
 */
package com.jd.taronative.internal.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jd.taronative.api.TaroNative;

import java.util.Map;

import org.json.JSONObject;

public class ExceptionData {

    /**
     * Defaults to the empty string, so the traceId key appears in toString output unless a null is
     * set through the builder.
     */
    public String traceId = "";

    public String module;
    public String page;
    public String type;
    public String eventName;
    public String templateId;
    public String version;
    /**
     * Builder has no setter for pageName or containerType, so build leaves them null, and toString
     * does not write them.
     */
    public String pageName;
    public String newArchitectureFlag;

    //异常分类
    public int code;
    public String errorMsg;
    public String containerType;
    public Throwable errorInfo;

    public Map<String, String> extendData;


    @NonNull
    @Override
    public String toString() {
        // Null fields are left out of the JSON because org.json's put removes the key for a null
        // value; code is always written, 0 if unset.
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("module", module);
            jsonObject.put("templateId", templateId);
            // sdkVersion, currentThread and currentTime are taken when toString is called, not
            // when the data was built, so two calls can give different strings.
            jsonObject.put("sdkVersion", TaroNative.INSTANCE.getSdkVersion());
            jsonObject.put("currentThread", Thread.currentThread().getName());
            jsonObject.put("errorMsg", errorMsg);
            jsonObject.put("page", page);
            jsonObject.put("errorInfo", errorInfo);
            jsonObject.put("code", code);
            jsonObject.put("type", type);
            jsonObject.put("eventName", eventName);
            jsonObject.put("traceId", traceId);
            jsonObject.put("currentTime", System.currentTimeMillis());

            // version is added only when it is neither null nor empty.
            if (!TextUtils.isEmpty(version)) {
                jsonObject.put("version", version);
            }
            // extendData, newArchitectureFlag, pageName and containerType are not part of this
            // JSON.
            return jsonObject.toString();
        } catch (Exception exception) {
        }
        // Any exception while building the JSON yields an empty string rather than propagating out
        // of toString.
        return "";
    }

    /**
     * Each setter returns this for chaining. build can be called more than once, and each call
     * gives a new ExceptionData that shares the same extendData map and Throwable references.
     */
    public static class Builder {

        /**
         * Unlike the other builder fields this one is private and defaults to "", so it changes
         * only through setTraceId.
         */
        private String traceId = "";

        public String module;
        public String page;
        public String type;
        public String eventName;
        public String templateId;
        public String version;
        public String newArchitectureFlag;

        public int code;
        public String errorMsg;
        public Throwable errorInfo;
        public Map<String, String> extendData;

        /**
         * 设置
         * @param module 模块名
         */
        public Builder setModule(String module) {
            this.module = module;
            return this;
        }

        /**
         * 设置
         * @param page 页面
         */
        public Builder setPage(String page) {
            this.page = page;
            return this;
        }

        /**
         * 设置
         * @param type 业务类型
         */
        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * 设置
         * @param eventName 事件名
         */
        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        /**
         * 设置
         * @param traceId 业务Id
         */
        public Builder setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }


        /**
         * 设置
         * @param templateId 涉及的模板Id
         */
        public Builder setTemplateId(String templateId) {
            this.templateId = templateId;
            return this;
        }

        /**
         * 设置
         * @param version 涉及的模板版本Id
         */
        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        // new arch

        /**
         * 涉及到的新架构开关
         */
        public Builder newArchitectureFlag(String newArchitectureFlag) {
            this.newArchitectureFlag = newArchitectureFlag;
            return this;
        }

        //新架构结束

        /**
         * 异常code，请依据业务范围自定义
         * @param code 异常code
         */
        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        /**
         * 业务上报的异常信息描述
         * @param errorMsg 异常信息描述
         */
        public Builder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        /**
         * Tn内部异常错误信息
         * @param errorInfo 异常错误信息
         */
        public Builder setErrorInfo(Throwable errorInfo) {
            this.errorInfo = errorInfo;
            return this;
        }

        /**
         * 业务方扩展上报参数
         * @param reportData 上报参数
         */
        public Builder setExtendData(Map<String, String> reportData) {
            this.extendData = reportData;
            return this;
        }

        /**
         * 异常上报Build
         * @return ExceptionData
         */
        public ExceptionData build() {
            // Copies the builder fields one by one; pageName and containerType are not among them
            // and stay null on the result.
            ExceptionData exceptionData = new ExceptionData();

            exceptionData.code = this.code;
            exceptionData.extendData = this.extendData;
            exceptionData.errorInfo = this.errorInfo;
            exceptionData.errorMsg = this.errorMsg;
            exceptionData.templateId = this.templateId;
            exceptionData.module = this.module;
            exceptionData.page = this.page;
            exceptionData.type = this.type;
            exceptionData.eventName = this.eventName;
            exceptionData.traceId = this.traceId;
            exceptionData.version = this.version;
            exceptionData.newArchitectureFlag = this.newArchitectureFlag;

            return exceptionData;
        }

    }

}
