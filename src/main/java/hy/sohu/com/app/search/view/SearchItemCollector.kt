/*
 * RxJava consumer that appends every received SearchItemBean directly to the supplied list,
 * keeping arrival order and duplicates.
 */
package hy.sohu.com.app.search.view

import hy.sohu.com.app.search.bean.SearchItemBean

import io.reactivex.functions.Consumer

import java.util.ArrayList

/**
 * Description:将SearchItemBean收集到列表中
 *
 *
 */
class SearchItemCollector(val filledDataList: ArrayList<SearchItemBean>) : Consumer<SearchItemBean> {
    override fun accept(t: SearchItemBean) {
        filledDataList.add(t)
    }
}
