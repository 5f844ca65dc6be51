package unnamed;

/**
 * Last step of the cold-start dialog chain: lets the notices held back while the chain showed
 * (WorkScheduler.startShowWorks blocks them for "cold_start") show again.
 */
public class ColdStartDialogEndWork extends WorkerUi {

    @Override
    public void showWork() {
        UnlockNotifyManager.releaseBlock("cold_start");
        completeWork();
    }
}
