package unnamed;

public final class UpgradeWorkPage extends WorkerUi {
    @Override
    public boolean h() {
        return true;
    }

    @Override
    public void showUpgradeWork() {
        Logger2.c("dev-work", "showWork UpgradeWorkerUI");
        Logger2.c("devtrace5", "showWork WORK_UPGRADE");
        // Only the cached update state is consulted. The callback runs e(true) when an update
        // exists and i() otherwise.
        UpgradeManager.getInstance().checkCachedUpdate(new UpgradeManager.UpdateCallback() {
            @Override
            public void onUpdate() {
                UpgradeWorkPage.this.e(true);
            }

            @Override
            public void onNoUpdate() {
                UpgradeWorkPage.this.i();
            }
        });
    }
}
