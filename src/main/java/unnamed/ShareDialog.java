package unnamed;

import android.app.Activity;
import android.content.Context;

import hy.sohu.com.app.circle.errand.bean.OrderDetailBean;
import hy.sohu.com.app.common.dialog.HyShareData;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.bean.ShareBean;
import hy.sohu.com.app.home.bean.ShareDataRequest;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import kotlin.Pair;

/**
 * Share sheet of an errand order, opened from the more button of an order row. The share content
 * comes from the errand share type of the order; the order itself rides along in the share data
 * (its share image). An exclusive circle's orders are not public, so the sheet also offers
 * sending them in a private chat.
 */
public final class ShareDialog {

    public void show(Context context, OrderDetailBean order, boolean exclusive) {
        Activity activity = ActivityUtils.getActivity(context);
        if (activity == null || order == null) {
            return;
        }
        ShareDataRequest request = new ShareDataRequest();
        request.setType(ShareDataRequest.ERRAND);
        request.setOrder_id(order.getOrderId() == null ? "" : order.getOrderId());
        HyShareData shareData = new HyShareData();
        shareData.setMErrandOrderBean(order);
        Pair<Map<String, Object>, Map<String, Object>> signed = RequestSignUtil.buildSignedParams(request);
        Observable<BaseResponse<ShareBean>> observable = ApiServiceLocator.getPrivacyApi()
                .getShareInfo(signed.getFirst(), signed.getSecond());
        ShareChannelDialog dialog = new ShareChannelDialog(activity, "circle");
        dialog.registerTypeObservable(observable, new ArrayList<>(Arrays.asList(2, 3, 4, 1, 7, 6, 5)));
        dialog.setShareData(shareData);
        dialog.setDefaultShareItems(false, exclusive).show();
    }
}
