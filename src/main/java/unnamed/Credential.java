package unnamed;

/** One saved sign-in account: e-mail (trimmed, lower-cased by SessionStore) and password. */
public final class Credential {
    public final String email;
    /**
     * Stored as given; this class neither trims nor checks it.
     */
    public final String password;

    public Credential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
