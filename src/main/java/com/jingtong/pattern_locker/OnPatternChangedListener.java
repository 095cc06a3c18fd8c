package com.jingtong.pattern_locker;

import java.util.List;

/** Hears a drawing on a PatternLockerView: its start, each new cell hit, its end and its clearing. */
public interface OnPatternChangedListener {
    void onStart(PatternLockerView view);

    void onChange(PatternLockerView view, List<Integer> hitIndexList);

    void onComplete(PatternLockerView view, List<Integer> hitIndexList);

    void onClear(PatternLockerView view);
}
