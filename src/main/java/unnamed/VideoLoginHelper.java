/*
 * Copies the bundled login video from the app assets to a storage path the first time it is
 * needed, doing the work through RxUtils, and then runs a no-argument callback. setupVideoView
 * points a BaseVideoView at that same path with fixed 1216x2160 dimensions, a bundled preview
 * image, looping and autoplay. Calling prepareVideo first makes sure the file is there before
 * playback.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import hy.sohu.com.app.HyApp;

import android.content.res.AssetManager;

import hy.sohu.com.app.common.videoview.BaseVideoView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 为登录页视频播放提供一系列的“初始化”相关操作。
 */
public abstract class VideoLoginHelper {

    /**
     * 执行视频准备的流程，在完成所有工作后，执行callback作为回应。这里
     * 不会对结果作出像是toast的黑屏操作，供callback进行执行。
     */
    public static final void prepareVideo(Function0 callback) {
        // Success and failure both end in the same no-argument callback, so the callback cannot
        // tell whether the copy worked.
        RxUtils.subscribeDefault(new ObservableBuilder().fromCallable(VideoLoginHelper::getVideoFilePath),
                (Consumer<String>) path -> invokeCallbackSuccess(callback, path),
                (Consumer<Throwable>) throwable -> invokeCallbackError(callback, throwable), null, 4, null);
    }

    /**
     * The throwable is dropped. A null callback is skipped on both paths.
     */
    public static void invokeCallbackError(Function0 callback, Throwable throwable) {
        if (callback != null) {
            callback.invoke();
        }
    }

    public static void invokeCallbackSuccess(Function0 callback, String path) {
        if (callback != null) {
            callback.invoke();
        }
    }

    public static final void setupVideoView(BaseVideoView videoView) {
        BaseVideoView.VideoInfo2 videoInfo = videoView.getMVideoInfo();
        videoInfo.setWidth(1216);
        videoInfo.setHeight(2160);
        videoInfo.setExtra("file:///android_asset/login/video.png");
        String loginVideoPath = StorageUtils2.getLoginVideoPath();
        // Only reads the path. Playback depends on the file already having been copied by
        // prepareVideo.
        videoInfo.setPath(loginVideoPath);
        videoView.setRadius(0f);
        videoView.setMRestart(true);
        videoView.setAutoPlay(true);
        videoView.setVideoScaleType(0);
        videoView.setVideoInfo(videoInfo, null);
    }

    public static String getVideoFilePath() {
        final String loginVideoPath = StorageUtils2.getLoginVideoPath();
        File file = new File(loginVideoPath);
        // The copy is made only when no file exists yet, so later calls return the path
        // immediately.
        if (!file.exists()) {
            Logger2.debug("videodev", Thread.currentThread().getName());
            AssetManager assets = HyApp.context.getAssets();
            try (InputStream inputStream = assets.open("login/video.mp4");
                 FileOutputStream outputStream = new FileOutputStream(file)
            ) {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB chunks until read reports the end of the stream.
                while ((read = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, read);
                }
            } catch (IOException e) {
                // Deletes the partial file so the next call retries the copy. The original
                // IOException is then rethrown unchanged and reaches the Rx error path.
                file.delete();
                throw rethrow(e);
            }
        }
        return loginVideoPath;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed. The
        // cast is unchecked and erased, which means the original exception is what gets thrown.
        // The return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
