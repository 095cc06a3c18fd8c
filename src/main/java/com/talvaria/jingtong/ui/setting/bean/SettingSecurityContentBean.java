/*
 * Models one entry of security-setting content as a tree node: it has a title, a type string and a
 * nullable on/off value, and it may hold child entries of the same type in detail.
 */
package com.talvaria.jingtong.ui.setting.bean;

import java.util.List;

public class SettingSecurityContentBean {

    /**
     * Holds child entries of the same type; nothing here bounds how deep the nesting goes.
     */
    private List<SettingSecurityContentBean> detail;

    private String title;

    private String type;

    /**
     * Boxed, so an entry can carry no value at all; callers that unbox it must handle null.
     */
    private Boolean value;

    public List<SettingSecurityContentBean> getDetail() {
        return detail;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Boolean getValue() {
        return value;
    }

    public void setDetail(List<SettingSecurityContentBean> detail) {
        this.detail = detail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(Boolean value) {
        this.value = value;
    }
}
