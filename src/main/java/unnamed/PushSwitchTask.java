/*
 * Config task that reads a boolean online-config value, defaulting to true. Only when it differs
 * from the manager's aggregate-push flag does it store the new value and notify PushSwitchSync.
 */
package unnamed;

public class PushSwitchTask extends OnlineConfig.ConfigTask {
    public final PushSwitchManager owner;

    public PushSwitchTask(PushSwitchManager manager, int id, String name) {
        super(id, name);
        this.owner = manager;
    }

    @Override
    public void execute() {
        boolean enabled = OnlineConfig.getInstance(PushSwitchManager.getContext(this.owner)).getBooleanValue(com.xiaomi.push.is.AggregatePushSwitch.a(), true);
        if (PushSwitchManager.isAggregatePushEnabled(this.owner) != enabled) {
            PushSwitchManager.setAggregatePushEnabled(this.owner, enabled);
            PushSwitchSync.onSwitchChanged(PushSwitchManager.getContext(this.owner));
        }

    }
}
