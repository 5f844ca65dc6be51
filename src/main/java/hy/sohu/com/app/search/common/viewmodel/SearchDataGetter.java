package hy.sohu.com.app.search.common.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import unnamed.KeyWordDataBinder;

/**
 * A search getter: keyWord (empty until setKeyWord is called) comes from KeyWordDataBinder, which
 * the search activities hand the typed keyword to. Subclasses read it when building search queries.
 */
public abstract class SearchDataGetter<H, T> extends KeyWordDataBinder<H, T> {
    public SearchDataGetter(@NotNull MutableLiveData liveData, @NotNull LifecycleOwner lifeOwner) {
        super(liveData, lifeOwner);

    }
}
