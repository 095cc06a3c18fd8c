package com.weltetia.jdma.common.utils;

import com.talvaria.jingtong.ui.mine.MineFragment;

import actions.ViewClickListener;

/** The bridge the mine page's templates call: the same calls as the other tab pages. */
public final class b_2 extends com.jd.taronative.api.interfaces.BaseBridgeProcessor {
    private final ViewClickListener calls;

    public b_2(MineFragment fragment) {
        calls = new ViewClickListener(fragment, 1);
    }

    public void openUrl(String url) {
        calls.openUrl(url);
    }

    public void login() {
        calls.login();
    }
}
