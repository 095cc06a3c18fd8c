package media;

import java.io.Serializable;

/**
 * One entry of the preview pager (ActivityImageSelect): a picture or video of the gallery, whether
 * it is picked (sel) and its pick order (selNum, 0 when not picked). editPath is the picked file an
 * edited copy (path) was made from.
 */
public class SelectedMedia implements Serializable {
    public String path;
    public String editPath;
    public boolean sel;
    public int selNum;
    public boolean isVideo;
    public long duration;
    public String videoThumbnail;
    public int id;
}
