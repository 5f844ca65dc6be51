package unnamed;

public final class UpgradeWorkPage extends WorkerUi {
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void showWork() {
        Logger2.c("dev-work", "showWork UpgradeWorkerUI");
        Logger2.c("devtrace5", "showWork WORK_UPGRADE");
        // Only the cached update state is consulted. The callback runs setShowing(true) when an
        // update exists and completeWork() otherwise.
        UpgradeManager.getInstance().checkCachedUpdate(new UpgradeManager.UpdateCallback() {
            @Override
            public void onUpdate() {
                UpgradeWorkPage.this.setShowing(true);
            }

            @Override
            public void onNoUpdate() {
                UpgradeWorkPage.this.completeWork();
            }
        });
    }
}
