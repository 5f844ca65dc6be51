/*
 * After the base handleResult runs, posts a ModifyResultEvent that carries the request and
 * response on RxBus. The getClass() calls make a null argument fail with NullPointerException
 * before anything else happens.
 */
package unnamed;

import hy.sohu.com.app.circle.bean.CircleModifyRequest;
import hy.sohu.com.app.common.net.BaseResponse;

public final class CircleModifyCallback2 extends CircleModifyRepository {
    @Override
    public void handleResult(CircleModifyRequest circleModifyRequest, BaseResponse baseResponse) {
        circleModifyRequest.getClass();
        baseResponse.getClass();
        super.handleResult(circleModifyRequest, baseResponse);
        RxBus.getInstance().post(new ModifyResultEvent(circleModifyRequest, baseResponse));
    }
}
