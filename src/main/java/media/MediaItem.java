package media;

/**
 * One picture or video of the media store as the gallery grid shows it. For a video imagePath is
 * what the cell shows (its cover when it has one) and videoPath the file; for a picture imagePath
 * is the file (or the edited copy that replaced it).
 */
public class MediaItem {
    public int id;
    public String imagePath;
    public String videoPath;
    public boolean isVideo;
    public boolean selected;
    public int selNum;
    public String displayName;
    public long sizeBytes;
    public long videoDuration;
    public String videoThumbnailPath;
    public String bucketName;
    public String mimeType;
    public long dateModified;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSelNum() {
        return selNum;
    }

    public void setSelNum(int selNum) {
        this.selNum = selNum;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The file size in bytes, as text. */
    public String getSize() {
        return String.valueOf(sizeBytes);
    }
}
