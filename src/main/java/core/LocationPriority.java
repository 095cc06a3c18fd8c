package core;

import java.util.Comparator;

import media.SelectedMedia;

/** Kind 16: picks in the order they were made (ascending selNum). */
public class LocationPriority implements Comparator<SelectedMedia> {
    private final int kind;

    public LocationPriority(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(SelectedMedia first, SelectedMedia second) {
        return kind == 16 ? Integer.compare(first.selNum, second.selNum) : 0;
    }
}
