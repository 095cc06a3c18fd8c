package com.amap.api.col.s;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The app's binding of the foreign passport form (kept under this name): a the form; b/c the birth
 * date's label and value; d given name, e mobile, f passport number, g surname; h/i sex label and
 * value; j the scan and k the photo buttons; l the number's icon; m-q the birth, nationality, sex,
 * expiry and login-validity rows; r/s the login-validity label and value; t/u nationality label and
 * value; v/w expiry value and label.
 */
public final class H0 {
    public LinearLayout a;
    public TextView b;
    public TextView c;
    public EditText d;
    public EditText e;
    public EditText f;
    public EditText g;
    public TextView h;
    public TextView i;
    public ImageView j;
    public ImageView k;
    public AppCompatImageView l;
    public LinearLayout m;
    public LinearLayout n;
    public LinearLayout o;
    public LinearLayout p;
    public LinearLayout q;
    public TextView r;
    public TextView s;
    public TextView t;
    public TextView u;
    public TextView v;
    public TextView w;
}
