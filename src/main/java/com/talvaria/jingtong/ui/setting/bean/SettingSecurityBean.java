package com.talvaria.jingtong.ui.setting.bean;

import java.util.List;

/**
 * A data-protection setting as the server keeps it: its key, whether it is on, and the services it
 * covers.
 */
public class SettingSecurityBean {

    private String key;

    private Boolean value;

    private List<SettingSecurityContentBean> content;

    public String getKey() {
        return key;
    }

    public Boolean getValue() {
        return value;
    }

    public List<SettingSecurityContentBean> getContent() {
        return content;
    }
}
