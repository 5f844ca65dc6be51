package unnamed;

/**
 * A page inside a tab container that is told when its tab is shown and asked to reload.
 */
public interface RefreshablePage {

    void setUserVisible(boolean userVisible);

    void onRefresh();
}
