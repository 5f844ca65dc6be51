/*
 * Copies the six event, perf and file-size settings of a CrEventConfig into an intent with action
 * "action_cr_config" and sends it through IntentRouter.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public abstract class CrConfigSender {
    public static void sendConfig(Context context, CrEventConfig config) {
        // A null config sends nothing, so receivers keep their previous settings.
        if (config == null) {
            return;
        }
        Intent configIntent = new Intent();
        configIntent.setAction("action_cr_config");
        configIntent.putExtra("action_cr_event_switch", config.getEventSwitch());
        configIntent.putExtra("action_cr_event_frequency", config.getEventFrequency());
        configIntent.putExtra("action_cr_perf_switch", config.getPerfSwitch());
        configIntent.putExtra("action_cr_perf_frequency", config.getPerfFrequency());
        configIntent.putExtra("action_cr_event_en", config.getEventEnabled());
        configIntent.putExtra("action_cr_max_file_size", config.getMaxFileSize());
        IntentRouter.getInstance(context).send(configIntent);
    }
}
