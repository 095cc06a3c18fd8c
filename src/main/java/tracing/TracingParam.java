package tracing;

/**
 * The JoyJS tracing settings for one kind of trace (errors or performance).
 */
public class TracingParam {
    public boolean enable;
    public double sampleRate;

    public TracingParam() {
    }
}
