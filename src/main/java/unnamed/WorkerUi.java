package unnamed;

/**
 * One UI step of the start-up work chain kept by WorkScheduler (a dialog, a permission request,
 * an ad). Steps are shown one after another: when one completes, the next saved step is shown, or
 * shown as soon as it is saved. A step whose screen is not visible waits, paused, until
 * WorkScheduler.resumeShowWorks.
 */
public abstract class WorkerUi {
    private String workName = "";
    private boolean showing;
    private boolean paused;
    private boolean workActive;

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Marks that the step has acted on its screen (its dialog shown, or given up); a later show then only ends it. */
    public void setWorkUiLoading(boolean active) {
        this.workActive = active;
    }

    public boolean isWorkActive() {
        return workActive;
    }

    /** Whether this step has something to show; a step that has not completes at once. */
    public boolean isEnabled() {
        return true;
    }

    /** Whether this step shows a system dialog (a permission request). */
    public boolean isSystemDialog() {
        return false;
    }

    /** Whether the screen this step shows on is in front. */
    public boolean isAdWorkUiVisible() {
        return true;
    }

    /** Shows the step; it calls completeWork when it is done. */
    public abstract void showWork();

    public void show() {
        if (!isAdWorkUiVisible()) {
            paused = true;
            return;
        }
        paused = false;
        if (isEnabled()) {
            showWork();
        } else {
            completeWork();
        }
    }

    /** Ends this step and shows the next saved one, or lets the next one show when it is saved. */
    public void completeWork() {
        showing = false;
        WorkNode node = WorkScheduler.getInstance().getWorkHead();
        while (node != null && !workName.equals(node.getWorkBean().getWorkName())) {
            node = node.getParent();
        }
        if (node == null) {
            return;
        }
        WorkNode next = node.getParent();
        if (next != null && next.getWorkBean().getWorkerUI() != null) {
            next.getWorkBean().getWorkerUI().show();
        } else {
            node.getWorkBean().setWaitingNextUI(true);
        }
    }
}
