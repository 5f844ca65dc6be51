/*
 * Uploads an image after compressing it in the background, and falls back to the original file
 * when compression yields no usable file. upload checks for a non-empty path and a network
 * connection and reports either failure straight to the listener. It then compresses the image and
 * hands the result to doUpload with file type "1". getImageWH reads an image's size without
 * decoding its pixels.
 */
package officialaccounts.editor.engine;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.image.ValreRaJpegUtil;
import com.sohu.sns.lib.agent.httpurl.http.download.FileUploadListener;
import com.sohu.sns.lib.bolts.Task;

import java.io.File;
import java.util.concurrent.Callable;

public class ImageUploadEngine extends AbstractUploadEngine {
    private static final String TAG = TAG_PREFIX + ImageUploadEngine.class.getSimpleName();

    @Override
    public void upload(final String id, final String filePath, final FileUploadListener listener) {
        LogUtils.d(TAG, "upload");
        // Both checks run on the calling thread, so onUploadFail may be called before upload
        // returns.
        if (TextUtils.isEmpty(filePath)) {
            LogUtils.d(TAG, "filePath is null");
            listener.onUploadFail(filePath, "filePath is null");
            return;
        }
        if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
            LogUtils.d(TAG, "no network");
            listener.onUploadFail(filePath, "no network");
            return;
        }
        // Compression and upload run in the background. An exception from doUpload is
        // printed, and the listener is told of the failure.
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                String compressPath = compressImage(filePath);
                LogUtils.d(TAG, "compressPath: " + compressPath);
                try {
                    ImageUploadEngine.this.doUpload(id, compressPath, "1", listener, ApiBeans.ArticleImageUploadBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onUploadFail(filePath, e.toString());
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    private String compressImage(String imgPath) {
        LogUtils.d(TAG, "compressImage imgPath: " + imgPath);
        String compressPath = "";
        try {
            // A mobile-data connection picks the mobile compression variant; any other connection
            // uses the standard one.
            if (NetworkUtils.isMobileConnect(SnsApplication.getInstance())) {
                compressPath = ValreRaJpegUtil.compressImageAndReturnDestPath_4G(imgPath);
            } else {
                compressPath = ValreRaJpegUtil.compressImageAndReturnDestPath(imgPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception leaves compressPath empty, so it takes the same fallback as a missing
        // output file.
        if (TextUtils.isEmpty(compressPath) || !new File(compressPath).exists()) {
            compressPath = imgPath; //| 压缩失败则继续使用原图片
        }
        return compressPath;
    }

    /**
     * 获取图片宽高度
     *
     * @return [w, h]
     */
    public static int[] getImageWH(String imgPath) {
        int[] wh = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
        // bitmap. If the file cannot be decoded, both are set to -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        wh[0] = options.outWidth;
        wh[1] = options.outHeight;
        return wh;
    }
}
