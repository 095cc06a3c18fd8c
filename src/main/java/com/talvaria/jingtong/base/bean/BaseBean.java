/*
 * Holds the common result fields of a server reply: a numeric result code, a message and a trace
 * id. The no-argument constructor starts them at 0 and empty strings rather than null, and the
 * class is Serializable, as are its subclasses such as ResponseBean.
 */
package com.talvaria.jingtong.base.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    private int resultCode;
    private String resultMsg;
    private String traceId;

    public BaseBean() {
        this.resultCode = 0;
        this.resultMsg = "";
        this.traceId = "";
    }
    /**
     * Stores the values as given, so null message or trace id values are kept as null.
     */
    public BaseBean(int resultCode, String resultMsg, String traceId) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.traceId = traceId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
