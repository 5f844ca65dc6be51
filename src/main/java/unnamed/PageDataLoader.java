/*
 * Contract for loading a page of list data into a LiveData. deleteData defaults to doing nothing,
 * so an implementer must supply only loadData.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.PageInfoBean;

/**
 * 页面列表数据加载接口。
 */
public interface PageDataLoader {

    void loadData(MutableLiveData liveData, Object obj, PageInfoBean pageInfo);

    default void deleteData(int index, Object obj){

    }
}
