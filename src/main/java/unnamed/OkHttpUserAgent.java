/*
 * Supplies a fixed OkHttp-style User-Agent string through a static getter.
 */
package unnamed;

public abstract class OkHttpUserAgent {

    private static final String USER_AGENT = "okhttp/3.12.0";

    public static String getUserAgent() {
        return USER_AGENT;
    }
}
