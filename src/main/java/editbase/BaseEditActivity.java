/*
 * The picture editor's base screen. onCreate loads the picture, wires every button and the colour
 * group to this activity, and starts in the mode bar. Clicks are routed to abstract hooks for the
 * concrete screen to implement. The text button opens a reused text dialog, whose result returns
 * through onTextEdited. refreshModeUi and setBottomPanel are public, so a subclass can call them
 * after changing the mode.
 */
package editbase;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.gallery.edit.IMGTextEditDialog$Callback;
import com.talvaria.jingtong.base.gallery.edit.view.IMGColorGroup;
import com.talvaria.jingtong.base.gallery.edit.view.IMGView;

import dialog.IMGTextEditDialog;
import editmodel.EditMode;
import editmodel.TextItem;

/**
 * The picture editor's screen: the picture (IMGView), the mode bar (doodle, text, mosaic, crop),
 * undo and redo, the pen colours, and the crop bar shown while cropping (panel 1; panel 0 is the
 * mode bar). A screen without a picture to edit closes at once. What each control does is left to
 * the concrete screen.
 */
public abstract class BaseEditActivity extends AppCompatActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, IMGTextEditDialog$Callback {
    public IMGView imgView;
    public IMGColorGroup colorGroup;
    public IMGTextEditDialog textDialog;
    public View opPanel;
    public View clipPanel;
    public View colorPanel;
    public View doodleButton;
    public View mosaicButton;
    public View deletePathButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked before the picture is fetched. When there is no picture, finish
        // returns before setContentView, so every view field stays null.
        lockPortrait();
        Bitmap bitmap = getSourceBitmap();
        if (bitmap == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_img_edit);
        imgView = findViewById(R.id.image_canvas);
        colorGroup = findViewById(R.id.cg_colors);
        opPanel = findViewById(R.id.layout_op_sub);
        clipPanel = findViewById(R.id.layout_clip);
        colorPanel = findViewById(R.id.layout_colors);
        doodleButton = findViewById(R.id.rb_doodle);
        mosaicButton = findViewById(R.id.rb_mosaic);
        deletePathButton = findViewById(R.id.btn_delete_path);
        imgView.setImageBitmap(bitmap);
        colorGroup.setOnCheckedChangeListener(this);
        // Each of these ids must exist in the layout, because findViewById returning null would
        // throw on setOnClickListener.
        int[] clickable = {R.id.rb_doodle, R.id.btn_text, R.id.rb_mosaic, R.id.btn_clip, R.id.btn_undo, R.id.btn_redo,
                R.id.btn_delete_path, R.id.tv_cancel, R.id.tv_done, R.id.ib_clip_cancel, R.id.ib_clip_done};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
        // The colour listener fires only on later changes, so the initially checked colour is
        // applied to the pen here.
        imgView.setPenColor(colorGroup.getCheckColor());
        refreshModeUi();
        setBottomPanel(0);
    }

    @Nullable
    public abstract Bitmap getSourceBitmap();

    public abstract void addTextItem(TextItem textItem);

    public abstract void onCancel();

    public abstract void onApply();

    public abstract void onPenColorChanged(int color);

    public abstract void lockPortrait();

    public abstract void onSaveRequested();

    public abstract void onResetMode();

    public abstract void onModeChanged(EditMode mode);

    public abstract void onUndo();

    public abstract void onRedo();

    public abstract void onDeleteLastPath();

    @Override
    public void onClick(View v) {
        // A mode button only calls onModeChanged and does not refresh the bar itself. The undo,
        // redo and crop buttons likewise do nothing here beyond their hook.
        int id = v.getId();
        if (id == R.id.rb_doodle) {
            onModeChanged(EditMode.DOODLE);
        } else if (id == R.id.btn_text) {
            showTextDialog();
        } else if (id == R.id.rb_mosaic) {
            onModeChanged(EditMode.MOSAIC);
        } else if (id == R.id.btn_clip) {
            onModeChanged(EditMode.CLIP);
        } else if (id == R.id.btn_undo) {
            onUndo();
        } else if (id == R.id.btn_redo) {
            onRedo();
        } else if (id == R.id.btn_delete_path) {
            onDeleteLastPath();
        } else if (id == R.id.tv_cancel) {
            onCancel();
        } else if (id == R.id.tv_done) {
            onSaveRequested();
        } else if (id == R.id.ib_clip_cancel) {
            onResetMode();
        } else if (id == R.id.ib_clip_done) {
            onApply();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        onPenColorChanged(colorGroup.getCheckColor());
    }

    public void showTextDialog() {
        if (textDialog == null) {
            textDialog = new IMGTextEditDialog(this, this);
        }
        // Clearing text makes each opening start empty with the current swatch colour, even when
        // the dialog is reused.
        textDialog.text = null;
        textDialog.show();
    }

    @Override
    public void onTextEdited(TextItem textItem) {
        // Null or empty words are dropped, so addTextItem only ever receives a sticker with
        // visible text.
        if (textItem != null && textItem.content != null && !textItem.content.isEmpty()) {
            addTextItem(textItem);
        }
    }

    /** Panel 0: the mode bar; 1: the crop bar. */
    public void setBottomPanel(int panel) {
        // Any value other than 0 or 1, for example 2, hides both bars.
        opPanel.setVisibility(panel == 0 ? View.VISIBLE : View.GONE);
        clipPanel.setVisibility(panel == 1 ? View.VISIBLE : View.GONE);
    }

    /** The mode bar marks the current mode; colours show for doodling, "delete last" for strokes. */
    public void refreshModeUi() {
        // For CLIP, neither mode button is selected and both the colours and the delete-last
        // button are hidden. For MOSAIC, delete-last shows but the colours do not.
        EditMode mode = imgView.getMode();
        doodleButton.setSelected(mode == EditMode.DOODLE);
        mosaicButton.setSelected(mode == EditMode.MOSAIC);
        colorPanel.setVisibility(mode == EditMode.DOODLE ? View.VISIBLE : View.GONE);
        deletePathButton.setVisibility(mode == EditMode.DOODLE || mode == EditMode.MOSAIC ? View.VISIBLE : View.GONE);
    }
}
