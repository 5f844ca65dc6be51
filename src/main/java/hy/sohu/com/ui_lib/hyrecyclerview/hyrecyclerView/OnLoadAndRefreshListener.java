package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView;

/**
 * Pull-down refresh and load-more requests of a list.
 */
public interface OnLoadAndRefreshListener {
    void onRefresh();

    /**
     * @param count the number of items the list holds when the next page is asked for
     */
    void onLoadMore(int count);
}
