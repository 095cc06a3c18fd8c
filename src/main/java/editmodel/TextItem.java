package editmodel;

/** A text sticker's words and colour. */
public class TextItem {
    public String content;
    public int color;

    public TextItem(String content, int color) {
        this.content = content;
        this.color = color;
    }
}
