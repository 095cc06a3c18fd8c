package contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.talvaria.jingtong.ui.login.legal.LegalEblActivity;

/**
 * The app's activity-result contracts. 7: the e-business-licence page, opened with its QR code
 * ("qrInfo"); its result is the legal token it handed back, or null when it gave none.
 */
public final class ResultContract extends ActivityResultContract<Object, Object> {
    private final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        Intent intent = new Intent(context, LegalEblActivity.class);
        intent.putExtra("qrInfo", input == null ? null : String.valueOf(input));
        return intent;
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) return null;
        return intent.getStringExtra("legalToken");
    }
}
