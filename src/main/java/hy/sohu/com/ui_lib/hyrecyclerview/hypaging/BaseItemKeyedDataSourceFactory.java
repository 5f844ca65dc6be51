/*
 * Supplies paging with its data source: create returns the instance given to the constructor on
 * every call, and getDataSource exposes that same instance.
 */
package hy.sohu.com.ui_lib.hyrecyclerview.hypaging;

import androidx.paging.DataSource;

public class BaseItemKeyedDataSourceFactory<Key, Value> extends DataSource.Factory<Key, Value> {
    public BaseItemKeyedDataSource dataSource;

    public BaseItemKeyedDataSourceFactory(BaseItemKeyedDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public BaseItemKeyedDataSource getDataSource() {
        return dataSource;
    }

    @Override
    public DataSource<Key, Value> create() {
        return dataSource;
    }
}
