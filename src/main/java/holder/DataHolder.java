package holder;

/** Holds one value (a package's info, the view model a result goes to); invalid while it holds none. */
public class DataHolder {
    public final Object value;

    public DataHolder(Object value) {
        this.value = value;
    }

    public boolean isInvalid() {
        return value == null;
    }
}
