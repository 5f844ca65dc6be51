package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;

/**
 * Result of an operation between two friend circles (send, cancel, ignore, accept), posted on
 * RxBus whether it succeeded or not.
 */
public class CircleOperateEvent {
    private final BaseResponse response;

    public CircleOperateEvent(BaseResponse response) {
        this.response = response;
    }

    public BaseResponse response() {
        return response;
    }
}
