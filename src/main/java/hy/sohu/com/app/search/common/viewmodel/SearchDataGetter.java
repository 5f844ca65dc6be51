package hy.sohu.com.app.search.common.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;

import org.jetbrains.annotations.NotNull;

public abstract class SearchDataGetter<H, T> extends DataGetBinder<H, T> {
    /**
     * This is empty until setKeyWord is called. Subclasses read it when building search queries.
     */
    public String keyWord = "";
    public SearchDataGetter(@NotNull MutableLiveData liveData, @NotNull LifecycleOwner lifeOwner) {
        super(liveData, lifeOwner);

    }

    public void setKeyWord(String keyword){
        this.keyWord = keyword;
    }
}
