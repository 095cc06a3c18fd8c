/*
 * Each row gets its own listener holding its index into the shared box list and its role; the row
 * clicked last sets the screen's selectedRole.
 */
package legallogin;

import android.view.View;
import android.widget.CheckBox;

import com.talvaria.jingtong.ui.login.bean.InstitutionBean;
import com.talvaria.jingtong.ui.login.legal.InstitutionRolesActivity;

import java.util.List;

/** One role row's box: choosing it unchecks every other row, so exactly one role stays chosen. */
public final class RoleCheckListener implements View.OnClickListener {
    private final InstitutionRolesActivity activity;
    private final CheckBox checkBox;
    private final List<CheckBox> checkBoxes;
    private final int index;
    private final InstitutionBean.InstitutionRole role;

    public RoleCheckListener(InstitutionRolesActivity activity, CheckBox checkBox, List<CheckBox> checkBoxes,
                             int index, InstitutionBean.InstitutionRole role) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.checkBoxes = checkBoxes;
        this.index = index;
        this.role = role;
    }

    @Override
    public void onClick(View v) {
        // Every box is set from its position, so the one at index ends checked and any other
        // checked box is cleared.
        for (int i = 0; i < checkBoxes.size(); i++) {
            checkBoxes.get(i).setChecked(i == index);
        }
        // A tap on a checked box toggles it off before onClick runs; this puts it back, so a role
        // can't be unchosen.
        checkBox.setChecked(true);
        activity.selectedRole = role;
    }
}
