package scanhelper;

import android.view.View;

/** The scan screen's tip: a tap hides it. */
public class TipClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
    }
}
