/*
 * Shows the entity's name as its display text through provideText.
 */
package com.talvaria.jingtong.ui.auth.bean;

import entity.LocationUtil;

public class ChineseSexEntity extends LocationUtil {

    @Override
    public String provideText() {
        return getName();
    }
}
