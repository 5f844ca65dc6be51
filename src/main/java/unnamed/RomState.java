package unnamed;

/**
 * The push state of this device: the ROM kind RomUtils2 detected (romType 1 other/xiaomi, 2 huawei,
 * 3 oppo), the push type of the last vendor token, the channel the last push message came from,
 * and the vendor push token, kept in the app preferences.
 */
public final class RomState {
    private static final String KEY_PUSH_TOKEN = "push_vendor_token";

    public static int romType;
    public static int pushType;
    public static int sPushChannel;

    private RomState() {
    }

    /** The vendor token saved last; "" before the first one. */
    public static String getToken() {
        return SpUtilMigrations.getInstance().getString(KEY_PUSH_TOKEN, "");
    }

    public static void saveToken(String token) {
        SpUtilMigrations.getInstance().putString(KEY_PUSH_TOKEN, token);
    }
}
