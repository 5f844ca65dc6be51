// Stand-in for the Tencent face verification SDK's result type (not served by any registry; the callers name it facemodel.FaceResult): the outcome of one verification.
package facemodel;

public class FaceResult {

    private final boolean success;
    private final FaceError error;

    public FaceResult(boolean success, FaceError error) {
        this.success = success;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public FaceError getError() {
        return error;
    }
}
