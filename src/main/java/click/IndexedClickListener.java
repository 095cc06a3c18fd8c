package click;

import android.app.Dialog;
import android.view.View;

import com.talvaria.jingtong.ui.auth.AuthActivity;

import holder.ViewTriple;

/** Dialog clicks: 12 the face verification prompt's confirm (closes it and goes on to the face step). */
public final class IndexedClickListener implements View.OnClickListener {
    private final ViewTriple holder;
    private final int which;

    public IndexedClickListener(ViewTriple holder, int which) {
        this.holder = holder;
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        if (which == 12) {
            ((Dialog) holder.first).dismiss();
            AuthActivity activity = (AuthActivity) ((View) holder.second).getContext();
            activity.pendingAction.run();
        }
    }
}
