/*
 * Captures a web view as a bitmap, optionally cropped to a vertical range taken from a
 * ScreenShotDispatcher. It saves the capture as a PNG file and then uploads that file, reporting
 * each stage through integer status codes on InitData callbacks. The one shared instance holds the
 * isCreating flag. createCache sets it and leaves it set on success, and only the callback wrapped
 * by upLoad clears it, so callers run createCache first and then upLoad with the returned path.
 * While the flag is set, another createCache call returns status 3 at once.
 */
package com.sohu.kan.bussinessmodels.profilecard;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.view.View;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.InitData;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.ScreenShotDispatcher;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.StoragePathProxy;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.tencent.smtt.sdk.WebView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProfileCardCreator {
    private static final String FILE_NAME = "ScreenCapture";
    private static final String FILE_EXTENSIONS = ".png";
    private static final String TAG = ProfileCardCreator.class.getSimpleName();
    /**
     * Double-checked locking; volatile makes the fully built instance visible to other threads
     * before they skip the lock.
     */
    private static volatile ProfileCardCreator instance;
    /**
     * Set at the start of createCache and cleared by createCache failures or by the upload
     * callback; volatile so a reset made on the upload worker thread is seen by later callers.
     */
    private volatile boolean isCreating;

    private ProfileCardCreator() {

    }

    public static ProfileCardCreator getInstance() {
        if (instance == null) {
            synchronized (ProfileCardCreator.class) {
                if (instance == null) {
                    instance = new ProfileCardCreator();
                }
            }
        }
        return instance;
    }

    /**
     * Reports 1 with the saved path, 2 if a bitmap was made but saving failed or threw, 4 if no
     * bitmap was produced (out-of-memory included), and 3 if a capture is already in progress; the
     * callback runs on the calling thread.
     */
    public void createCache(View mWebView, ScreenShotDispatcher screenShotDispatcher, InitData<String> initData) {
        if (isCreating) {
            initData.onPostExecute(3, null);
            return;
        }
        this.isCreating = true;
        Bitmap mResult = null;
        byte[] photo = null;
        String mFilePath = null;
        try {
            mResult = createViewCache(mWebView, screenShotDispatcher);
            if (mResult != null) {
                photo = getBitmapByte(mResult, 50);
                mFilePath = savePic(photo, FILE_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            SnsMPAgent.addCommonException(new Exception("OutOfMemoryError"), SnsMPAgent.getCallerStackTraceElement());
            // Clearing the reference sends out-of-memory failures to status 4 rather than 2.
            mResult = null;
            e.printStackTrace();
            LogUtils.e(TAG, "out of memory when creating a screenshot");
        } finally {
            // Recycling does not null mResult, so the checks below still see that a capture
            // happened.
            if (mResult != null && !mResult.isRecycled()) {
                mResult.recycle();
            }
            // On success isCreating stays true until the callback wrapped by upLoad clears it.
            if (mFilePath != null) {
                initData.onPostExecute(1, mFilePath);
            } else if(mResult != null) {
                // 文件图片保存失败
                this.isCreating = false;
                initData.onPostExecute(2, null);
            } else {
                this.isCreating = false;
                initData.onPostExecute(4, null);
            }
        }
    }

    /**
     * Encodes the bitmap as PNG into memory; an IOException from flush or close is only printed,
     * and the bytes written so far are still returned.
     */
    public byte[] getBitmapByte(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * Renders the view into an RGB_565 bitmap, then crops it to startY..endY. An invalid range
     * means the whole height: a negative bound, or startY >= endY such as 300 and 100.
     */
    private Bitmap createViewCache(View mWebView, ScreenShotDispatcher screenShotDispatcher) {
        int mStartY = screenShotDispatcher.startY;
        int mEndY = screenShotDispatcher.endY;
        boolean wholeHeight = mStartY < 0 || mEndY < 0 || mStartY >= mEndY;
        if (wholeHeight) {
            mStartY = 0;
            mEndY = mWebView.getMeasuredHeight();
        }
        Bitmap longImage = null;
        // X5 views are captured through capturePicture, which records the whole page; if the
        // picture has zero width or height, longImage stays null.
        if (mWebView instanceof WebView && ((WebView) mWebView).getX5WebViewExtension() != null) {
            Picture picture = ((WebView) mWebView).capturePicture();
            int width = picture.getWidth();
            int height = picture.getHeight();
            if (width > 0 && height > 0) {
                longImage = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(longImage);
                picture.draw(canvas);
            }
        } else {
            // UNSPECIFIED specs let the view report its full content size rather than its
            // on-screen size, and it is laid out at that size before drawing.
            mWebView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mWebView.layout(0, 0, mWebView.getMeasuredWidth(), mWebView.getMeasuredHeight());
            // The end is re-read because remeasuring can change the measured height.
            if (wholeHeight) {
                mEndY = mWebView.getMeasuredHeight();
            }
            mWebView.setDrawingCacheEnabled(true);
            mWebView.buildDrawingCache();
            // The bitmap is only mEndY tall, so content below the requested end is never drawn.
            longImage = Bitmap.createBitmap(mWebView.getMeasuredWidth(), mEndY, Bitmap.Config.RGB_565);
            final Paint paint = new Paint();
            final Canvas canvas = new Canvas(longImage);
            canvas.drawBitmap(longImage, 0, mEndY, paint);
            mWebView.draw(canvas);
        }

        Bitmap bitmap = longImage;
        // Crop example: startY 200, endY 800 and a 600-pixel-tall image give a 400-pixel slice
        // starting at row 200; the full image is then recycled.
        if (mStartY > 0 || mEndY < mWebView.getMeasuredHeight()) {
            bitmap = Bitmap.createBitmap(longImage, 0, mStartY, longImage.getWidth(), Math.min(mEndY, longImage.getHeight()) - mStartY);
            if (!longImage.isRecycled()) {
                longImage.recycle();
            }
        }

        return bitmap;
    }

    /**
     * Writes the bytes to a file and returns its path, or null if creating or writing the file
     * throws. With storage permission it uses the DCIM directory and a name with the formatted
     * time, spaces turned into underscores. Otherwise it uses a package directory and the fixed
     * name, so each save replaces the last.
     */
    public String savePic(final byte[] photo, final String name) {
        String path = null;
        String dir;
        String fileName = null;
        if (PermissionUtility.isPermissionGranted(SnsApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                dir = FileUtil.getDCIMPathExternal();
                fileName = name + "_" + DateUtil.formatDateTimeS(System.currentTimeMillis()).replaceAll(" ", "_") + FILE_EXTENSIONS;
            } catch (Exception e) {
                dir = StoragePathProxy.getPackageFilePictureDirectory();
                fileName = name + FILE_EXTENSIONS;
            }
        } else {
            // 如果应用未授权限，使用应用图片空间存储
            dir = StoragePathProxy.getPackageFileScreenShotsDirectory();
            fileName = name + FILE_EXTENSIONS;
        }
        final File destDir = new File(dir);

        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        final File file = new File(destDir, fileName);
        // Deleting first matters for the fixed-name paths, where every capture reuses one file.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            final FileOutputStream fileOutputStream = new FileOutputStream(file);
            final BufferedOutputStream outputStream = new BufferedOutputStream(fileOutputStream);
            try {
                outputStream.write(photo);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } catch (Exception e) {
            // A null here becomes status 2 in createCache.
            return path;
        }
        path = file.getPath();
        return path;
    }

    /**
     * Wraps initData so isCreating is cleared before the caller hears any upload status; results
     * arrive on the upload worker thread, while an exception while building or submitting reports
     * 4 on the calling thread.
     */
    public void upLoad(Context mContext, String file, ScreenShotDispatcher params, InitData<Object> initData) {
        try {
            ProfileCardUpLoadExecutor executor = new ProfileCardUpLoadExecutor(params, file, new InitData<Object>() {
                @Override
                public void onPostExecute(int success, Object data) {
                    isCreating = false;
                    if (initData != null)
                        initData.onPostExecute(success, data);
                }
            });
            executor.execute();
        } catch (Exception e) {
            if (initData != null)
                initData.onPostExecute(4, null);
        }
    }

    public static class ProfileCardUpLoadExecutor {
        /**
         * One static single-thread pool shared by every executor, so uploads run one after another
         * in submission order.
         */
        private static ExecutorService executors = Executors.newFixedThreadPool(1);
        private InitData<Object> initData;
        private ScreenShotDispatcher params;
        private HashMap<String, File> files;

        /**
         * Changes the passed params in place by giving it an empty appendParams map when it has
         * none, and keys the file under params.fileKeyName.
         */
        public ProfileCardUpLoadExecutor(ScreenShotDispatcher params, String file, InitData<Object> initData) {
            this.params = params;
            if (params.appendParams == null) {
                params.appendParams = new HashMap<>();
            }

            files = new HashMap<>();
            files.put(params.fileKeyName, new File(file));

            this.initData = initData;
        }

        public void execute() {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ApiBeans.H5ProfileCardResponse result = null;
                    try {
                        // A synchronous upload to host plus path on the worker thread; an
                        // exception leaves result null, which leads to the failure branch in
                        // finally.
                        result = RequestAgent.uploadFile_Sync(params.uploadHost + params.uploadPath,
                                params.appendHeader,
                                params.appendParams,
                                files,
                                ApiBeans.H5ProfileCardResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // 1 carries the response when it has a share URL; 5 means the server
                        // accepted but gave no URL; otherwise 7 if the device has no connection
                        // and 6 if it does.
                        if (result != null && result.isStatusOk()) {
                            if (result.data == null || result.data.shareProfileUrl == null) {
                                initData.onPostExecute(5, null);
                            } else {
                                initData.onPostExecute(1, result);
                            }
                        } else {
                            if (!NetworkUtils.isConnect(SnsApplication.getInstance())) {
                                initData.onPostExecute(7, null);
                            } else {
                                initData.onPostExecute(6, null);
                            }
                        }
                    }
                }
            };

            executors.execute(runnable);
        }
    }
}
