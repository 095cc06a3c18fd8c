package com.jd.silk.base.attribute;

/**
 * Attributes every view shares, parsed by BaseViewProperty.applyAttribute from the "2" array.
 * Strings stay null until given; -1 means "unset" for the numbers.
 */
public class BaseViewAttributes {
    public String refId;                        // ref id, from {"id": ...}
    public String customCode;                   // custom component type
    public String clickInfo;                    // click jump info
    public String expoInfo;                     // exposure info
    public float onAppearPercent = -1.0f;       // visible share that fires onAppear
    public boolean isTranslate = true;          // translation switch
    public String pointerEvents;                // "box-none" makes the view not clickable
    public String touchDirection;               // "horizontal" / "vertical"
    public String ariaRole;
    public String ariaLabel;
    public String ariaHidden;
    public String ariaAlt;
    public int indexInParent = -1;

    @Override
    public String toString() {
        return "BaseViewAttributes{" +
                "refId='" + refId + '\'' +
                ", customCode='" + customCode + '\'' +
                ", clickInfo='" + clickInfo + '\'' +
                ", indexInParent=" + indexInParent +
                '}';
    }
}
