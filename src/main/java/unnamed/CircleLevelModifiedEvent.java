package unnamed;

/**
 * Posted on RxBus after circle level titles were saved; modified is true when at least one title
 * was changed, so the level list reloads.
 */
public final class CircleLevelModifiedEvent {
    private boolean modified;

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
