package com.talvaria.jingtong.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The image-captcha dialog: the captcha picture (a Base64 PNG; tapping it asks for a new one) and
 * a field for the code, confirmed with the captcha's key.
 */
public final class CaptchaDialogUtil {
    static final String TAG_IMAGE = "captcha_image";
    static final String TAG_INPUT = "captcha_input";

    private CaptchaDialogUtil() {
    }

    public static AlertDialog show(Activity activity, String imageBase64, String captchaKey,
                                   CaptchaDialogUtil$CaptchaCallback callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return null;
        int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics()));
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, 0);
        ImageView image = new ImageView(activity);
        image.setTag(TAG_IMAGE);
        box.addView(image, new LinearLayout.LayoutParams(pad * 8, pad * 3));
        EditText input = new EditText(activity);
        input.setTag(TAG_INPUT);
        input.setHint("请输入图中验证码");
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        box.addView(input);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("图形验证码")
                .setView(box)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> callback.onConfirm(input.getText().toString().trim(),
                        (String) box.getTag()))
                .create();
        image.setOnClickListener(v -> callback.onRefresh(dialog));
        box.setTag(captchaKey);
        setImage(image, imageBase64);
        dialog.show();
        return dialog;
    }

    /** A new captcha in a shown dialog: its picture and key; the typed code is cleared. */
    public static void update(Dialog dialog, String imageBase64, String captchaKey) {
        View image = dialog.getWindow().getDecorView().findViewWithTag(TAG_IMAGE);
        EditText input = dialog.getWindow().getDecorView().findViewWithTag(TAG_INPUT);
        if (!(image instanceof ImageView) || input == null) return;
        ((View) image.getParent()).setTag(captchaKey);
        setImage((ImageView) image, imageBase64);
        input.setText("");
    }

    private static void setImage(ImageView image, String imageBase64) {
        try {
            byte[] bytes = Base64.decode(imageBase64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            image.setImageBitmap(bitmap);
        } catch (IllegalArgumentException e) {
            image.setImageDrawable(null);
        }
    }
}
