/*
 * Adds a generic data payload to the BaseBean result fields.
 */
package com.talvaria.jingtong.base.bean;

import java.util.List;

public class ResponseBean<T> extends BaseBean {

    private T data;

    public ResponseBean() {
    }

    public ResponseBean(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    /**
     * False when data is null, since instanceof never matches null.
     */
    public boolean isListType() {
        return data instanceof List;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints only the payload; result code, message and trace id are left out.
        return "ResponseBean{" +
                "data=" + data +
                '}';
    }
}
