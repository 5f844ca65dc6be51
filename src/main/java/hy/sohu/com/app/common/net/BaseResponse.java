package hy.sohu.com.app.common.net;

import android.text.TextUtils;

import hy.sohu.com.app.common.net.errorcode.ServerErrorCode;

/**
 * The server's reply envelope {status, msg|message, desc, data}. A response built on the client
 * for a failure carries isSuccessful false and the throwable that caused it.
 */
public class BaseResponse<T> {
    public int status;
    public String msg;
    public String message;
    public String desc;
    /** 2: the desc is shown in a dialog rather than a toast. */
    public int descType;
    public T data;
    public transient boolean isSuccessful;
    public transient ResponseThrowable responseThrowable;
    /** Tag of the request this answers, so a list can drop answers to outdated requests. */
    public transient String requestCode;
    /** Set on a local answer delivered while the network request is still pending. */
    public transient boolean waitingResponse;

    public boolean isStatusOk() {
        return status == ServerErrorCode.SERVER_SUCCESS;
    }

    /** Whether a status code carried apart from its response (e.g. in an event) means success. */
    public static boolean isStatusOk(int status) {
        return status == ServerErrorCode.SERVER_SUCCESS;
    }

    /** Success by either fixed code, 100000 (this app's servers) or 200 (as ResponseHandler decides). */
    public boolean isStatusOk200() {
        return status == 200 || isStatusOk();
    }

    public boolean isNetError() {
        return responseThrowable != null && responseThrowable.isNetError();
    }

    /** A failure answered by the server (not a transport error). */
    public boolean isServerError() {
        return responseThrowable != null && !responseThrowable.isNetError();
    }

    /** The text to show for this response: desc, else msg, else message. */
    public String getShowMessage() {
        if (!TextUtils.isEmpty(desc)) {
            return desc;
        }
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        return message == null ? "" : message;
    }

    /** Marks the response failed with a code and message (no transport cause). */
    public BaseResponse<T> setFailure(int code, String errorMessage) {
        isSuccessful = false;
        status = code;
        message = errorMessage;
        responseThrowable = new ResponseThrowable(code, errorMessage == null ? "" : errorMessage);
        return this;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDesc() {
        return desc;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public ResponseThrowable getResponseThrowable() {
        return responseThrowable;
    }

    public void setResponseThrowable(ResponseThrowable responseThrowable) {
        this.responseThrowable = responseThrowable;
    }

    @Override
    public String toString() {
        return "BaseResponse{status=" + status + ", msg=" + msg + ", message=" + message + ", desc=" + desc
                + ", data=" + data + '}';
    }
}
