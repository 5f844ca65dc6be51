package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView;

/**
 * The same requests as {@link OnLoadAndRefreshListener}, under the names some lists use.
 */
public interface LoadAndRefreshListener {
    void onStartRefreshing();

    void onStartLoading(int count);
}
