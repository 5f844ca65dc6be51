package unnamed

/**
 * Whether the user has agreed to the privacy agreement on this device. The agreement is given once
 * in the first-run flow and kept in preferences; code that needs personal data checks it.
 */
object PrivacyManager {
    private const val KEY_PRIVACY_CONFIRMED = "key_privacy_confirmed"

    @Volatile
    var isConfirmed = false
        private set

    /** Reads the stored agreement. */
    fun init() {
        isConfirmed = SpUtilMigrations.getInstance().getBooleanOrDefault(KEY_PRIVACY_CONFIRMED, false)
    }

    /** Records that the user agreed. */
    fun confirmPrivacy() {
        isConfirmed = true
        SpUtilMigrations.getInstance().putBoolean(KEY_PRIVACY_CONFIRMED, true)
    }
}
