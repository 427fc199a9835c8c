/*
 * Final username and password pair, built by MessageUtil.parseCredentials from a URI's user info.
 */
package auth;

public final class UserCredentials {
    public final String username;
    public final String password;

    public UserCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
