/*
 * Sends two kinds of event to observers through java.util.Observable: type 0 from
 * sendWebCloseMessage and type 1 from sendStartQfLiveMessage. Each event is a
 * WebCloseCallBackModel with key "refresh" and a value array. Observers register through the
 * inherited addObserver on the single shared instance and are called on the sending thread.
 */
package com.sohu.kan.bussinessmodels.webclosecallback;

import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.utils.LogUtils;

import java.util.Observable;

public class WebCloseCallBackManager extends Observable {
    private static final String TAG = RelationDataManager.class.getSimpleName();

    private WebCloseCallBackManager() {
    }

    private static final com.sohu.kan.bussinessmodels.webclosecallback.WebCloseCallBackManager single = new com.sohu.kan.bussinessmodels.webclosecallback.WebCloseCallBackManager();

    public static com.sohu.kan.bussinessmodels.webclosecallback.WebCloseCallBackManager getInstance() {
        return single;
    }

    public void sendWebCloseMessage() {
        LogUtils.d(TAG,"--sendWebCloseMessage--");
        notifyFeedDetailObservers(0, "refresh", "refresh");
    }

    public void sendStartQfLiveMessage() {
        LogUtils.d(TAG,"--sendStartQfLiveMessage--");
        notifyFeedDetailObservers(1, "refresh", "refresh");
    }

    private void notifyFeedDetailObservers(int type, Object key, Object value, Object value1){
        LogUtils.d(TAG,"notifyChannelFeedObservers: " + type);
        // Observable.notifyObservers does nothing unless setChanged was called first, and it
        // clears the changed flag after delivery, so each send must set it again.
        setChanged();
        // This overload packs two values into the array, while the three‑argument one packs one.
        Object[] values = new Object[] { value, value1 };
        notifyObservers(new WebCloseCallBackModel(type, key, values));
    }

    private void notifyFeedDetailObservers(int type, Object key, Object value){
        LogUtils.d(TAG,"notifyChannelFeedObservers: " + type);
        setChanged();
        Object[] values = new Object[] { value };
        notifyObservers(new WebCloseCallBackModel(type, key, values));
    }
}
