package unnamed;

/**
 * Connects a page started by a generated launcher with that launcher: the page (knowing the
 * launch id from its "activityId" extra) sends its data or a cancel on the bus, and the launcher,
 * once done, stops listening.
 */
public final class LaunchTracker {
    public static final LaunchTracker INSTANCE = new LaunchTracker();
    public static final LaunchTracker instance = INSTANCE;
    public static final LaunchTracker tracker = INSTANCE;
    public static final LaunchTracker Companion = INSTANCE;

    private LaunchTracker() {
    }

    /** The launcher stops receiving launch events. */
    public void unregister(Object launcher) {
        if (launcher != null && RxBus.getInstance().isRegistered(launcher)) {
            RxBus.getInstance().unregister(launcher);
        }
    }

    public void remove(Object launcher) {
        unregister(launcher);
    }

    /** The page started under launchId hands back data. */
    public void notifyData(String launchId, Object data) {
        TextHolder4 event = new TextHolder4(launchId);
        event.payload = data;
        RxBus.getInstance().post(event);
    }

    public void reportLaunchData(String launchId, Object data) {
        notifyData(launchId, data);
    }

    /** The page started under launchId closed without data. */
    public void notifyCancel(String launchId) {
        RxBus.getInstance().post(new LauncherCancelEvent(launchId));
    }

    public void cancelLaunch(String launchId) {
        notifyCancel(launchId);
    }
}
