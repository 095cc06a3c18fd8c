package camera;

/**
 * The scan preview's camera manager: CameraPreview takes one (it holds nothing the app reads).
 */
public class NativeBridge {
}
