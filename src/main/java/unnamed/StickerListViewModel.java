/*
 * Loads one sticker package's list and hands the response to a LiveData. loadStickers builds the
 * request and gets signed service and sign parameter maps from RequestSignUtil. It then calls the
 * sticker API with both maps and subscribes the resulting observable through CommonRepository into
 * stickerList.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;
import hy.sohu.com.app.common.net.NetManager;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.sticker.bean.StickerListRequest;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Pair;

public final class StickerListViewModel {
    public final MutableLiveData getStickerList() {
        return this.stickerList;
    }

    /**
     * Every loadStickers call subscribes into this same instance, which getStickerList returns.
     */
    public MutableLiveData stickerList = new MutableLiveData();

    public final void loadStickers(long stickerPackageId) {
        StickerListRequest requestBean = new StickerListRequest();
        requestBean.setStickerPackageId(stickerPackageId);
        
        // The pair's first map goes to the API as service parameters and the second as sign
        // parameters.
        Pair params = RequestSignUtil.COMPANION.buildSignedParams(requestBean, null, null);

        Map serviceParams = (Map)params.component1();
        Map signParams = (Map)params.component2();
        
		CommonRepository apiRequest = new CommonRepository();
        Observable observable = NetManager.getStickerApi().getStickerList(serviceParams, signParams);
        Observable request = observable;
        ((CommonRepository) apiRequest.fromObservable(request)).subscribeToLiveData(this.stickerList);
    }
}
