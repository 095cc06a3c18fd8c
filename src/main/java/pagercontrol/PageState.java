package pagercontrol;

import com.jd.silk.view.AutoPlayTimer;

import pagerdata.ViewPagerAttributes;

/**
 * The state of one pager that outlives a property update: where a touch began, the attributes in
 * force, the page count, the adapter position standing for the first shown page (baseIndex for
 * firstPosition, when paging is infinite), play status (1 stopped by command) and the autoplay
 * timer.
 */
public class PageState {
    public AutoPlayTimer timer;
    public ViewPagerAttributes attributes;
    public float touchX;
    public float touchY;
    public int pageCount;
    public int baseIndex;
    public int firstPosition;
    public int status;

    public PageState copy() {
        PageState copy = new PageState();
        copy.attributes = attributes;
        copy.touchX = touchX;
        copy.touchY = touchY;
        copy.pageCount = pageCount;
        copy.baseIndex = baseIndex;
        copy.firstPosition = firstPosition;
        copy.status = status;
        return copy;
    }

    /**
     * True when autoplay would run differently: on/off, interval or page count changed.
     */
    public boolean differsFrom(PageState other) {
        if (other == null) {
            return true;
        }
        boolean auto = attributes != null && attributes.autoPlay;
        boolean otherAuto = other.attributes != null && other.attributes.autoPlay;
        long interval = attributes != null ? attributes.interval : 0;
        long otherInterval = other.attributes != null ? other.attributes.interval : 0;
        return auto != otherAuto || interval != otherInterval || pageCount != other.pageCount;
    }
}
