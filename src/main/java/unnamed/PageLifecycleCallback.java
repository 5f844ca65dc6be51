package unnamed;

/**
 * A list item that wants to know when its page becomes visible or hidden; the adapter forwards
 * the page's visibility to every holder that implements it.
 */
public interface PageLifecycleCallback {

    void onVisible();

    void onInvisible();
}
