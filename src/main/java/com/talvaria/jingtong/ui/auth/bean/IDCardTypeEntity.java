package com.talvaria.jingtong.ui.auth.bean;

import entity.LocationUtil;

/** An identity document type offered by IDCardTypePicker: id, Chinese name and English name. */
public class IDCardTypeEntity extends LocationUtil {

    @Override
    public String provideText() {
        return getName();
    }
}
