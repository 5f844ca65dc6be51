/*
 * Serves item-keyed pages by calling a DataProvider synchronously and passing its lists to the
 * paging callbacks. loadInitial, loadBefore and loadAfter all go through loadData, which picks the
 * provider method by a type constant. When a load-after returns nothing, its params and callback
 * are kept so loadNext can replay that request later. Item keys come from the provider's getKey.
 */
package hy.sohu.com.ui_lib.hyrecyclerview.hypaging;

import androidx.annotation.NonNull;
import androidx.paging.ItemKeyedDataSource;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterAdapter;

import java.util.List;

public class BaseItemKeyedDataSource<Key, Value> extends ItemKeyedDataSource<Key, Value> {

    public static final int LOAD_INITIAL = 0;
    public static final int LOAD_BEFORE = 1;
    public static final int LOAD_AFTER = 2;
    public DataProvider dataProvider;
    public HeaderAndFooterAdapter headerFooterAdapter;
    public ItemKeyedDataSource.LoadCallback<Value> loadCallback;
    /**
     * Hold the latest empty load-after request; each new empty result overwrites them, and they
     * stay null until one occurs.
     */
    public ItemKeyedDataSource.LoadParams<Key> loadParams;

    public interface DataProvider<Key, Value> {
        List<Value> loadInitial(int pageSize);

        List<Value> loadBefore(Key key, int pageSize);

        List<Value> loadAfter(Key key, int pageSize);

        Key getKey(@NonNull Value item);
    }

    public final ItemKeyedDataSource.LoadCallback<Value> getLoadCallback() {
        return loadCallback;
    }

    public final ItemKeyedDataSource.LoadParams<Key> getLoadParams() {
        return loadParams;
    }

    // Retries the last load-after request that returned no data
    public void loadNext() {
        loadAfter(getLoadParams(), getLoadCallback());
    }

    /**
     * Any type other than LOAD_INITIAL or LOAD_BEFORE, including unknown values, is sent to
     * loadAfter; for the initial load the key is ignored.
     */
    public final List<Value> loadData(Key key, int pageSize, int type) {
        if (type == LOAD_INITIAL) {
            return dataProvider.loadInitial(pageSize);
        } else if (type == LOAD_BEFORE) {
            return dataProvider.loadBefore(key, pageSize);
        } else {
            return dataProvider.loadAfter(key, pageSize);
        }
    }

    public final void storeRequest(ItemKeyedDataSource.LoadParams<Key> params, ItemKeyedDataSource.LoadCallback<Value> callback) {
        loadParams = params;
        loadCallback = callback;
    }

    public BaseItemKeyedDataSource(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    @NonNull
    @Override
    public Key getKey(@NonNull Value item) {
        // The provider is held as a raw type, so its key is cast back to Key.
        return (Key) dataProvider.getKey(item);
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Key> params, @NonNull LoadInitialCallback<Value> callback) {
        // requestedInitialKey may be null on the first load; the provider's loadInitial does not
        // receive it.
        List<Value> datas = loadData(params.requestedInitialKey, params.requestedLoadSize, LOAD_INITIAL);

        if (datas.size() == 0) {
        } else {
            // Reports the data at position 0 with the returned item count as the total.
            callback.onResult(datas, 0, datas.size());
        }
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Key> params, @NonNull LoadCallback<Value> callback) {
        List<Value> datas = loadData(params.key, params.requestedLoadSize, LOAD_BEFORE);
        // An empty result calls no callback, so paging gets no result for that request.
        if (datas.size() > 0) {
            callback.onResult(datas);
        }
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Key> params, @NonNull LoadCallback<Value> callback) {
        List<Value> datas = loadData(params.key, params.requestedLoadSize, LOAD_AFTER);

        if (datas.size() > 0) {
            callback.onResult(datas);
        } else {
            // Only the empty case is stored; a later loadNext replays these exact params, such as
            // the same key and page size.
            storeRequest(params, callback);
        }

    }
}
