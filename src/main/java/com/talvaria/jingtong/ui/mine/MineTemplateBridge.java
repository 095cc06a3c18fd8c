package com.talvaria.jingtong.ui.mine;

import actions.ViewClickListener;

/** The bridge the mine page's templates call: the same calls as the other tab pages. */
public final class MineTemplateBridge extends com.jd.taronative.api.interfaces.BaseBridgeProcessor {
    private final ViewClickListener calls;

    public MineTemplateBridge(MineFragment fragment) {
        calls = new ViewClickListener(fragment, 1);
    }

    public void openUrl(String url) {
        calls.openUrl(url);
    }

    public void login() {
        calls.login();
    }
}
