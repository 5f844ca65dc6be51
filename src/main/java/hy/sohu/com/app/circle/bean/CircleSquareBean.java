/*
 * Merges two separately fetched responses, one for the opzone and one for the rcmdzone, into one
 * response whose inherited status reflects both.
 */
package hy.sohu.com.app.circle.bean;

import hy.sohu.com.app.common.net.BaseResponse;

public class CircleSquareBean extends BaseResponse {
    public BaseResponse<CircleSquareOpzoneResponse> opzoneResponse;
    public BaseResponse<CircleSquareRcmdzoneResponse> rcmdzoneResponse;

    public CircleSquareBean() {
    }

    /**
     * Status becomes 100000 only when both inputs carry 100000. Otherwise the differing status is
     * copied, and when both differ, rcmdzone wins because it is assigned last. For example, opzone
     * 100000 with rcmdzone 500 gives 500, and opzone 400 with rcmdzone 500 also gives 500. Both
     * arguments must be non-null, or reading status throws.
     */
    public CircleSquareBean(BaseResponse<CircleSquareOpzoneResponse> opzoneResponse, BaseResponse<CircleSquareRcmdzoneResponse> rcmdzoneResponse) {
        this.opzoneResponse = opzoneResponse;
        this.rcmdzoneResponse = rcmdzoneResponse;
        if (opzoneResponse.status == 100000 && rcmdzoneResponse.status == 100000) {
            status = 100000;
        }
        if (opzoneResponse.status != 100000) {
            status = opzoneResponse.status;
        }
        if (rcmdzoneResponse.status != 100000) {
            status = rcmdzoneResponse.status;
        }
    }
}
