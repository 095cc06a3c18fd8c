package scanhelper;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.scan.scan.ScanActivity;

/**
 * The scan screen's "type the code" button: a dialog takes the code by hand; confirmed, it is handled
 * as a scanned one (an empty code only shows the error toast).
 */
public class CodeClickListener implements View.OnClickListener {
    private final ScanActivity activity;

    public CodeClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText input = new EditText(activity);
        input.setHint(R.string.scan_input_hint);
        input.setSingleLine(true);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.scan_input_code)
                .setView(input)
                .setPositiveButton(R.string.module_scan_lego_ok,
                        (dialog, which) -> activity.onScanQRCodeSuccess(input.getText().toString()))
                .setNegativeButton(R.string.module_scan_lego_cancel, null)
                .show();
    }
}
