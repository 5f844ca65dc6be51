/*
 * A bus event carrying a token and a user id; both fields are public and mutable, and only the
 * token has a getter.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

import org.jetbrains.annotations.NotNull;

public final class LoginCredential implements BusEvent {
    public String token;
    public String userId;

    public LoginCredential(@NotNull String token, @NotNull String userId) {
        super();
        this.token = token;
        this.userId = userId;
    }

    @NotNull
    public final String getToken() {
        return this.token;
    }
}
