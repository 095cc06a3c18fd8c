/*
 * A full-screen dialog for entering a text sticker's words and choosing its colour. The edit box's
 * text colour follows the selected swatch as it changes. Because onStart runs on every show, it
 * refills the fields from text, or clears them when text is null. The done action passes a new
 * TextItem to the callback even when the words are empty, then closes.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.gallery.edit.IMGTextEditDialog$Callback;
import com.talvaria.jingtong.base.gallery.edit.view.IMGColorGroup;

import editmodel.TextItem;

/** Writes a text sticker: its words and colour (text, when set, is edited); done hands it on. */
public class IMGTextEditDialog extends Dialog {
    private final IMGTextEditDialog$Callback callback;
    public TextItem text;
    private EditText editText;
    private IMGColorGroup colorGroup;

    public IMGTextEditDialog(Context context, IMGTextEditDialog$Callback callback) {
        // This uses the platform's full-screen no-title theme, so the dialog covers the whole
        // screen.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_img_text_edit);
        editText = findViewById(R.id.et_text);
        colorGroup = findViewById(R.id.cg_text_colors);
        colorGroup.setOnCheckedChangeListener((group, checkedId) -> editText.setTextColor(colorGroup.getCheckColor()));
        findViewById(R.id.tv_text_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_text_done).setOnClickListener(v -> {
            String content = editText.getText().toString();
            if (callback != null) {
                // The content is passed as typed, possibly empty. The receiver decides whether an
                // empty sticker is kept.
                callback.onTextEdited(new TextItem(content, colorGroup.getCheckColor()));
            }
            dismiss();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on each show, so setting text before show() prefills the fields, and null
        // clears any words left from the previous use.
        if (text != null) {
            editText.setText(text.content);
            colorGroup.setCheckColor(text.color);
        } else {
            editText.setText("");
        }
        // This line runs in both branches, so the text takes the current swatch colour even when
        // no text was preset.
        editText.setTextColor(colorGroup.getCheckColor());
    }
}
