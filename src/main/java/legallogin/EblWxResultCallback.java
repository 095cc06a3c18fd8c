package legallogin;

import android.content.Context;
import android.content.Intent;

import com.talvaria.jingtong.ui.login.legal.LegalEblActivity;

import appcore.AppHolder;

/**
 * The web page's callback waiting for the WeChat mini-program result (set by the page that launched
 * the mini program, answered by the WeChat entry activity). An instance is such a callback; kind
 * 11: the e-business-licence page gets the result back as its "wxResult" extra (onNewIntent),
 * with the activities above it cleared when clearTop.
 */
public final class EblWxResultCallback implements WxResultCallback {
    public static WxResultCallback pending;

    private final int kind;
    private final boolean clearTop;

    public EblWxResultCallback(int kind, boolean clearTop) {
        this.kind = kind;
        this.clearTop = clearTop;
    }

    @Override
    public void onResult(String json) {
        if (kind != 11) return;
        Context context = AppHolder.context;
        Intent intent = new Intent(context, LegalEblActivity.class);
        intent.putExtra("wxResult", json);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | (clearTop ? Intent.FLAG_ACTIVITY_CLEAR_TOP : 0));
        context.startActivity(intent);
    }
}
