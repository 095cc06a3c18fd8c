package com.alipay.sdk.auth;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for Alipay SDK's H5 authorisation landing page. Alipay's pages can't be reached here:
 * the stand-in shows the page's address and goes no further (no authorisation is given).
 */
public class H5OpenAuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("url"));
        setContentView(text);
    }
}
