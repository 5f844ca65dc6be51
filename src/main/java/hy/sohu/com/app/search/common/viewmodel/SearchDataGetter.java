package hy.sohu.com.app.search.common.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;

import p9.d_2;

public abstract class SearchDataGetter<H, T> extends DataGetBinder<H, T> {
    /**
     * This is empty until setKeyWord is called. Subclasses read it when building search queries.
     */
    public String keyWord = "";
    public SearchDataGetter(@d_2 MutableLiveData liveData, @d_2 LifecycleOwner lifeOwner) {
        super(liveData, lifeOwner);

    }

    public void setKeyWord(String keyword){
        this.keyWord = keyword;
    }
}
