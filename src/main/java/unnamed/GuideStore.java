package unnamed;

/**
 * Holds, for this process, whether the new-user guide still has to be shown; set when the user
 * info says the guide is unfinished.
 */
public final class GuideStore {
    public static final GuideStore INSTANCE = new GuideStore();

    private volatile boolean showGuide;

    private GuideStore() {
    }

    public boolean isShowGuide() {
        return showGuide;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }
}
