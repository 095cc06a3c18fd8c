package auth;

/** Counts the login attempts of one login screen. */
public class AuthCounter {
    public int count;

    public int increment() {
        return ++count;
    }
}
