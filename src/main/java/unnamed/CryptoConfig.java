/*
 * Holds the preference key names under which an AES key and IV are stored, plus a fixed string
 * array.
 */
package unnamed;

public abstract class CryptoConfig {
    public abstract static class PreferenceKeys {
        public static String keyName = "aes_key";

        public static String ivName = "aes_iv";

    }

    public static String[] encodedCodes = {"112", "0", "33", "1", "110", "2", "6"};

}
