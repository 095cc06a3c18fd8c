package state;

import android.content.Context;
import android.text.TextUtils;

import com.talvaria.jingtong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of setting or checking a gesture: the message shown (and whether it tells of an
 * error), whether the confirm step is reached (the first drawing taken), and whether the gesture
 * may be saved. A gesture joins at least {@link #MIN_POINTS} cells and is drawn twice alike.
 */
public class PatternCheckState {
    public static final int MIN_POINTS = 4;

    public boolean isConfirmMode;
    public String errorMessage;
    public boolean enabled;
    public boolean isError;
    public String message;
    /** The first drawing, as its cells' indexes joined ("0124"). */
    public String firstPattern;

    /** A gesture as it is stored: its cells' indexes in order, joined. */
    public static String toPattern(List<Integer> hitIndexList) {
        StringBuilder b = new StringBuilder();
        if (hitIndexList != null) {
            for (Integer i : hitIndexList) b.append(i);
        }
        return b.toString();
    }

    /** Back to the first drawing with its prompt. */
    public void reset(Context context) {
        isConfirmMode = false;
        firstPattern = null;
        errorMessage = null;
        enabled = false;
        isError = false;
        message = context.getString(R.string.pattern_setting_prompt, MIN_POINTS);
    }

    /**
     * A drawing ended while setting the gesture. The first must join at least MIN_POINTS cells (else
     * an error, drawn again); the second must be the same as the first (else an error, and the
     * first drawing is asked for again). Returns whether the drawing was taken as right.
     */
    public boolean onSettingDrawn(Context context, List<Integer> hitIndexList) {
        String pattern = toPattern(hitIndexList);
        if (!isConfirmMode) {
            if (hitIndexList == null || hitIndexList.size() < MIN_POINTS) {
                fail(context.getString(R.string.pattern_setting_too_short, MIN_POINTS));
                return false;
            }
            firstPattern = pattern;
            isConfirmMode = true;
            isError = false;
            errorMessage = null;
            enabled = false;
            message = context.getString(R.string.pattern_setting_again);
            return true;
        }
        if (!TextUtils.equals(firstPattern, pattern)) {
            firstPattern = null;
            isConfirmMode = false;
            fail(context.getString(R.string.pattern_setting_mismatch));
            return false;
        }
        isError = false;
        errorMessage = null;
        enabled = true;
        message = context.getString(R.string.pattern_setting_done);
        return true;
    }

    /**
     * A drawing ended while checking against the stored gesture: right when it is the same.
     */
    public boolean onCheckingDrawn(Context context, List<Integer> hitIndexList, String stored) {
        boolean right = !TextUtils.isEmpty(stored) && stored.equals(toPattern(hitIndexList));
        if (right) {
            isError = false;
            errorMessage = null;
            message = null;
        } else {
            fail(context.getString(R.string.pattern_check_wrong));
        }
        return right;
    }

    private void fail(String text) {
        isError = true;
        enabled = false;
        errorMessage = text;
        message = text;
    }
}
