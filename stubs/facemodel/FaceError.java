// Stand-in for the Tencent face verification SDK's error type (not served by any registry; the callers name it facemodel.FaceError): why a login or verification failed.
package facemodel;

public class FaceError {

    private final String domain;
    private final String code;
    private final String desc;
    private final String reason;

    public FaceError(String domain, String code, String desc, String reason) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
        this.reason = reason;
    }

    public String getDomain() {
        return domain;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getReason() {
        return reason;
    }
}
