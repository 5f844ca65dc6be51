package unnamed;

/**
 * Told when a list fragment starts a refresh, with the reason (ListFragment.INIT_REFRESH,
 * NETBUTTON_CLICK_REFRESH, PULL_TO_REFRESH, ...).
 */
public interface RefreshStartListener {
    void onStartRefresh(int reason);
}
