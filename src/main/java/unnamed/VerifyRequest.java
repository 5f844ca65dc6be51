package unnamed;

import hy.sohu.com.app.common.net.BaseRequest;

/**
 * The result of a face verification sent back to the server: the verification order and face ids
 * the server handed out, the SDK's result code and why the check was asked for.
 */
public class VerifyRequest extends BaseRequest {
    private String order_no = "";
    private String face_id = "";
    private String code = "";
    private int cause;

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setFace_id(String face_id) {
        this.face_id = face_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCause(int cause) {
        this.cause = cause;
    }
}
