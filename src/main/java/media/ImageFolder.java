package media;

import java.util.ArrayList;

/** A folder of the gallery's menu: its name, cover and items (folder 0 holds everything). */
public class ImageFolder {
    public String name;
    public String coverPath;
    public final ArrayList<MediaItem> items = new ArrayList<>();

    public ImageFolder(String name) {
        this.name = name;
    }
}
