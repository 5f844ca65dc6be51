package unnamed;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

/**
 * 给外部使用的，一般是给界面上相机预览Surface使用的。画面有可能会是原始画面或者滤镜处理过的画面。
 */
public interface SurfaceListener {

    /**
     * 请求处理视频画面，更新预览的SurfaceRequest
     * @param request surfaceRequest 请求处理视频画面
     */
    public void onSurfaceRequested(SurfaceRequest request);

    /**
     * 回调处理过的视频画面
     * @param output SurfaceOutput 画面输出
     */
    public void onSurfaceOutput(SurfaceOutput output);

}
