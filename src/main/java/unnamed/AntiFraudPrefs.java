package unnamed;

/**
 * Stores whether the market contact anti-fraud notice has been shown.
 */
public abstract class AntiFraudPrefs {

    /**
     * Pending until markAntiFraudShown() stores true; a missing key counts as not shown.
     */
    public static final boolean isAntiFraudPending() {
        return !SpUtilMigrations.getInstance()
                .getBooleanOrDefault("sp_key_market_contact_anti_fraud_shown", false);
    }

    public static final void markAntiFraudShown() {
        SpUtilMigrations.getInstance().putBoolean("sp_key_market_contact_anti_fraud_shown", true);
    }
}
