package com.talvaria.jingtong.ui.setting.bean;

/** The personalised-recommendation switch as the server keeps it (null when never set: on). */
public class SettingPersonRecBean {

    private Boolean value;

    public Boolean getValue() {
        return value;
    }
}
