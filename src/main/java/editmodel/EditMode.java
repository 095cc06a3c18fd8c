package editmodel;

/** What a touch on the picture editor does: nothing, draw, pixelate, or move the crop window. */
public enum EditMode {
    NONE, DOODLE, MOSAIC, CLIP
}
