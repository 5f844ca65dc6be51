/*
 * Adds to DataGetBinder a public keyword, empty by default. setKeyWord replaces it as given,
 * including with null, and subclasses decide how it is used.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;

public abstract class KeyWordDataBinder<H, T> extends DataGetBinder<H, T> {
    public String keyWord = "";

    public KeyWordDataBinder(MutableLiveData<H> mutableLiveData, LifecycleOwner dataSource) {
        super(mutableLiveData, dataSource);
    }

    public void setKeyWord(String keyword){
        keyWord = keyword;
    }
}
