package imagesource;

/** A place the editor can read its picture from (a file or an asset of the app). */
public class ImageSource {
}
