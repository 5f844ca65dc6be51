// Stand-in for the vendor Mixpanel fork's SnsMPConfig (com.mixpanel.sohusns, not in the tree and not served): holds the endpoints and log level the analytics client was configured with.
package com.mixpanel.sohusns;

public final class SnsMPConfig {

    private static String[] config = new String[0];

    private SnsMPConfig() {
    }

    /** Takes {events endpoint, people endpoint, decide endpoint, log level}. */
    public static void snsConfig(String[] values) {
        config = values == null ? new String[0] : values.clone();
    }

    /** The configured log level; 0 when none was given. */
    public static int getLogLevel() {
        if (config.length < 4) {
            return 0;
        }
        try {
            return Integer.parseInt(config[3].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
