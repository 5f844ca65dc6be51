/*
 * A work step that finishes at once through completeWork unless HyAdManager reports that the
 * splash ad was entered; in that case it resets the ad state and marks itself showing.
 */
package unnamed;

public final class SplashAdClickWork extends WorkerUi {
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void showWork() {
        Logger2.debug("task-work", "showWork SplashAdClickWorkerUI");
        if (!HyAdManager.INSTANCE.isEnteredAd()) {
            Logger2.debug("task-work", "showWork SplashAdClickWorkerUI no click ad");
            completeWork();
            return;
        }
        HyAdManager.INSTANCE.resetAdState();
        setShowing(true);
    }
}
