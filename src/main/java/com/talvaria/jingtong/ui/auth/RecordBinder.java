package com.talvaria.jingtong.ui.auth;

import android.os.Binder;

/** What a client bound to RecordService holds while the screen is being recorded. */
public class RecordBinder extends Binder {
}
