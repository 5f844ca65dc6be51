/*
 * Tracks whether a pose detection session is running around the native YTPoseDetectJNIInterface
 * calls. start records the camera id, sets running and calls onStarted synchronously. stop resets
 * native detection. detectPose records the frame size and runs native detection whatever the
 * running state.
 */
package unnamed;

import android.content.Context;

import com.tencent.youtu.ytposedetect.data.PoseDetectData;
import com.tencent.youtu.ytposedetect.jni.YTPoseDetectJNIInterface;

public class PoseDetectProcess {
    public boolean running = false;
    public int cameraId;
    /**
     * These defaults hold until the first detectPose overwrites them with the frame size.
     */
    public int width = 1280;
    public int height = 720;

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 启动检测流程，并通知回调。
     */
    public void start(Context context, int cameraId, PoseDetector.StartCallback callback) {
        // A restart only logs a native warning; the camera id is still replaced and the callback
        // still fires.
        if (running) {
            YTPoseDetectJNIInterface.nativeLog("FaceDetectProcess", "Restart FaceDetect process. " +
                    "YTPoseDetectInterface.stop() should be called before the next start, " +
                    "or maybe camera's parameter may be setting wrong.");
        }
        this.cameraId = cameraId;
        running = true;
        callback.onStarted();
    }

    public void pause() {

    }

    public void resume() {

    }

    /**
     * 停止检测并重置检测状态。
     */
    public void stop() {
        // The guard limits the native reset to one per start; repeated stop calls do nothing.
        if (running) {
            running = false;

            YTPoseDetectJNIInterface.resetDetect();
        }
    }
    /**
     * 检测图片
     */
    public int detectPose(PoseDetectData poseDetectData) {
        width = poseDetectData.frameW;
        height = poseDetectData.frameH;
        // 人体姿态检测
        return YTPoseDetectJNIInterface.poseDetect(poseDetectData);
    }
}
