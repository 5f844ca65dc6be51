/*
 * Wraps a single DataSource in a LivePagedListBuilder, so observers get PagedLists filled from
 * that source.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

/**
 * A LiveData of pages loaded from one data source, PAGE_SIZE items a page.
 */
public class PagedListLiveDataBuilder<Key, Value> {
    /**
     * Page size passed to LivePagedListBuilder.
     */
    public static final int PAGE_SIZE = 20;
    private final DataSource<Key, Value> source;

    public PagedListLiveDataBuilder(DataSource<Key, Value> source) {
        this.source = source;
    }

    public LiveData<PagedList<Value>> build() {
        // The factory does not build a fresh source; each call to create returns the instance
        // given to the constructor.
        return new LivePagedListBuilder<>(new DataSource.Factory<Key, Value>() {
            @Override
            public DataSource<Key, Value> create() {
                return source;
            }
        }, PAGE_SIZE).build();
    }
}
