package entity;

/**
 * Stand-in for AndroidPicker's option entity (gzuliyujiang wheelpicker, not served by Maven Central),
 * here under the package and name the app's pickers import: an option with an id, a name and an
 * English name, shown on the wheel by {@link #provideText()}.
 */
public abstract class LocationUtil {
    private String id;
    private String name;
    private String english;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    /** The text shown on the wheel. */
    public abstract String provideText();

    @Override
    public String toString() {
        return provideText();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocationUtil)) {
            return false;
        }
        // Pickers select their default option by the name they are given.
        return java.util.Objects.equals(name, ((LocationUtil) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
