/*
 * Holds one view's handler ids, one per event kind, each starting at -1; toString shows only the
 * click, long-click and appear ids.
 */
package com.jd.silk.base.attribute;

/**
 * Event ids every view shares, parsed by BaseViewProperty.applyEvent from the "3" array. -1 means
 * no handler.
 */
public class BaseViewEvents {
    public long clickId = -1;
    public long longClickId = -1;
    public long onAppearId = -1;
    public long onAttachId = -1;
    public long onLoadEventId = -1;
    public long onTouchEventId = -1;
    public long onTouchStartEventId = -1;
    public long onTouchMoveEventId = -1;
    public long onTouchEndEventId = -1;
    public long onTouchCancelEventId = -1;

    @Override
    public String toString() {
        return "BaseViewEvents{" +
                "clickId=" + clickId +
                ", longClickId=" + longClickId +
                ", onAppearId=" + onAppearId +
                '}';
    }
}
