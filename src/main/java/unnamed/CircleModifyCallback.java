/*
 * Runs the inherited result handling for a circle modification request, then posts a flag on the
 * LiveDataBus.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import hy.sohu.com.app.circle.bean.CircleModifyRequest;
import hy.sohu.com.app.common.net.BaseResponse;

public final class CircleModifyCallback extends CircleModifyRepository {
    @Override
    public void handleResult(CircleModifyRequest request, BaseResponse response) {
        super.handleResult(request, response);
        // The flag pairs the circle id with the response's success, so listeners can tell which
        // circle's edit finished and how it ended.
        LiveDataBus.INSTANCE.post(new NamedFlag(request.getCircle_id(), response.isSuccessful));
    }
}
