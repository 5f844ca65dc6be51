package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

/**
 * A keyword search getter that also knows the search mold (action type 0 is a full search, 1 a
 * suggestion search; the search activity sets it when the mold changes) and keeps the paging
 * state its requests send: the page index and the server's search flag.
 */
public abstract class PagedLoader<H, T> extends KeyWordDataBinder<H, T> {
    private int actionType;
    private int pageIndex = 1;
    private int mFlag;

    public PagedLoader(MutableLiveData<H> liveData, LifecycleOwner owner) {
        super(liveData, owner);
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getMFlag() {
        return mFlag;
    }

    public void setMFlag(int mFlag) {
        this.mFlag = mFlag;
    }
}
