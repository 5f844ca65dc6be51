// Stand-in for the vendor's native key store (enc.encrypt, not in the tree and not served): it holds no keys and answers each slot with a placeholder in the form of the project's other keys.
package enc;

/**
 * Slots as the callers number them: 1 the data app id and key (RequestParams), 3 the wallet's RSA
 * public key (Verification).
 */
public final class encrypt {

    private encrypt() {
    }

    public static String getId(int slot) {
        return "YOUR_APP_ID_" + slot;
    }

    public static String getKey(int slot) {
        return "YOUR_APP_KEY_" + slot;
    }
}
