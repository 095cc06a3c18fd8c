package com.megvii.lv5;

import java.io.Serializable;

/**
 * Parameters of a detection started through UnifyInfo (the unify entry).
 */
public class LoadingState implements Serializable {
    public String token;
    public String url;
    public String bizToken;
    public String language;
    public String settingsExtra = "";
    public int mode;
    public boolean checkMultiWindow;

    public String getSettings() {
        return language;
    }
}
