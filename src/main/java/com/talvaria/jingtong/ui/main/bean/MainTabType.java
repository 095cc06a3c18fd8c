/*
 * Enumerates four main tabs, each tied to a fixed int code from 0 to 3.
 */
package com.talvaria.jingtong.ui.main.bean;

public enum MainTabType {
    HOME(0),
    SERVICE(1),
    NEWS(2),
    MINE(3);

    private final int value;

    MainTabType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over the values; an unknown code such as 7 or -1 returns HOME instead of null.
     */
    public static MainTabType fromValue(int value) {
        for (MainTabType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return HOME; // 默认返回首页
    }

}
