package country;

/** A nationality: its ISO 3166 alpha-3 code and its shown name. */
public class Country {
    public final String code;
    public final String name;

    public Country(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
