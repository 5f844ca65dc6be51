/*
 * Creates one paged list per integer key and stores it in pagedListsByKey. Each list has its own
 * BaseItemKeyedDataSource, whose provider calls back into this ViewModel. Initial loads call
 * fetchItems with a null key, and later loads pass on the key the source gives to loadAfter. Here
 * fetchItems returns an empty list and getItemKey returns null, so a subclass overrides both to
 * supply data. loadPages must run for a key before getPagedList or loadAround2 find anything.
 */
package hy.sohu.com.app.common.base.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import hy.sohu.com.ui_lib.hyrecyclerview.hypaging.BaseItemKeyedDataSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.PagedListLiveDataBuilder;

public abstract class BaseViewModel <Key, Value> extends ViewModel{
    /**
     * Entries keep insertion order; calling loadPages again with a key already present replaces
     * that key's list.
     */
    public Map<Integer, LiveData<PagedList<Value>>> pagedListsByKey = new LinkedHashMap<>();
    public void loadPages(int ... pageListKeys) {
        for (int pageListKey : pageListKeys) {
            BaseItemKeyedDataSource source = new BaseItemKeyedDataSource<>(new BaseItemKeyedDataSource.DataProvider<Key, Value>() {
                @Override
                public List<Value> loadInitial(int pageSize) {
                    return fetchItems(null, pageSize);
                }

                @Override
                public List<Value> loadBefore(Key key, int pageSize) {
                    // Always empty, so no page is ever added before the first loaded item.
                    return new ArrayList<>();
                }

                @Override
                public Key getKey(@NonNull Value item) {
                    return getItemKey(item);
                }

                @Override
                public List<Value> loadAfter(Key key, int pageSize) {
                    // Only after loads reach fetchItems, since it cannot be told which
                    // direction was asked for.
                    return fetchItems(key, pageSize);
                }
            });

            LiveData data = new PagedListLiveDataBuilder<>(source).build();
            pagedListsByKey.put(pageListKey, data);
        }
    }

    public Key getItemKey(Value item) {return null;}
    public LiveData<PagedList<Value>> getPagedList(int pagedListKey) {
        return pagedListsByKey.get(pagedListKey);
    }

    public List<Value> fetchItems(Key pageKey, int pageSize){return new ArrayList<>();}

    /**
     * Does nothing when the key was never loaded or its LiveData does not hold a list yet.
     */
    public void loadAround2(int position, int pagedListKey){
        if (getPagedList(pagedListKey) != null){
            PagedList<Value> list = getPagedList(pagedListKey).getValue();
            if (list != null) {
                list.loadAround(position);
            }
        }
    }
}
