/*
 * Each list screen implements this to supply the data getter, the adapter string, the fragment and
 * the UI config for its list.
 */
package hy.sohu.com.app.timeline.view.widgets.feedlist

/**
 *Features:列表的资源
 */
interface BaseListResource<H : Any, T : Any> {
    /**
     * Data provider
     */
    fun getListGetter(): DataGetBinder<H, T>

    /**
     * Adapter
     */
    fun getListAdapter(): String

    /**
     * 获取列表fragment
     */
    fun getListFragment(): BaseListFragment<H, T> {
        // The default is a plain BaseListFragment; override this to return a subclass.
        return BaseListFragment()
    }

    /**
     * 获得ui config
     * 不需要使用默认值
     */
    fun getUIConfig(): ListUIConfig {
        // The default is a ListUIConfig with its default values.
        return ListUIConfig()
    }
}
