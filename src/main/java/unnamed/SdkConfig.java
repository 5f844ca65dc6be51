/*
 * Process-wide static settings whose getters hide the stored values until initialized is set.
 * Before that, isEnabled is false, the token is empty and the mode is 0.
 */
package unnamed;

public abstract class SdkConfig {
    public static String mode = "4";
    public static String token = "";

    public static boolean enabled;
    public static boolean initialized;
    public static boolean debug;

    public static final boolean isEnabled() {
        return initialized && enabled;
    }

    public static final String getToken() {
        if (!initialized) {
            return "";
        }
        return token;
    }

    /**
     * Maps the mode string to a code: "1" gives 2, "2" and any unknown string give 1, "3" and "4"
     * map to themselves, so the default "4" yields 4.
     */
    public static final int getMode() {
        if (!initialized) {
            return 0;
        }
        switch (mode) {
            case "1":
                return 2;
            case "2":
                return 1;
            case "3":
                return 3;
            case "4":
                return 4;
            default:
                return 1;
        }
    }

    public static final boolean isInitialized() {
        return initialized;
    }

    public static final void setMode(String v) {
        // getClass rejects null, since a null mode would make the switch in getMode throw.
        v.getClass();
        mode = v;
    }

    public static final void setInitialized(boolean value) {
        initialized = value;
    }

    public static final void setDebug(boolean debug) {
        SdkConfig.debug = debug;
    }
}
