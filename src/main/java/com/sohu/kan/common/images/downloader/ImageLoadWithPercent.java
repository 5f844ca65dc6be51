/*
 * Loads one image for a DownloadImageTask on its own thread and reports through the task's
 * Handler. run first tries the local SD-card copy via FileBiz. Otherwise it downloads over HTTP
 * with downloadBitmap, saves the result and retries once. Messages use what 18002 for percent
 * progress in arg1, 18003 for an empty URL, 18004 for success with an ImageInfo in obj, and 18005
 * for failure with the URL in obj. The task's cancel flag is polled before each attempt and
 * between network reads.
 */
package com.sohu.kan.common.images.downloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.file.FileBiz;
import com.sohu.snsbridge.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoadWithPercent extends Thread {
    private String TAG = "ImageLoadWithPercent";

    private DownloadImageTask task;

    public ImageLoadWithPercent(DownloadImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        // Nothing is sent when there is no task, when it is already cancelled, or when the URL is
        // empty.
        if (task == null || task.isCancel() || StringUtils.isEmpty(task.getUrl())) {
            return;
        }
        try {
            Log.i(TAG, "开始运行");

            Bitmap iBitmap = null;

            // There are at most two passes. A pass that fails inside downloadBitmap has already
            // sent 18005 there before the loop tries again.
            int num = 2;
            while (num-- > 0 && !task.isCancel()) {
                //1 从本地获取SDcard图片
                iBitmap = FileBiz.getInstance().decodeSampledBitmapFromFile(439, task.getUrl());
                //2 从网络上获取
                if (iBitmap == null) {
                    //2.1网络下载
                    iBitmap = downloadBitmap(task);
                    //2.2保存SDCARD
                    FileBiz.getInstance().saveBitmap(iBitmap, task.getUrl());
                }
                //3 获取OK，返回
                if (iBitmap != null) {
                    Message message = Message.obtain();
                    message.what = 18004;
                    ImageInfo imageInfo = new ImageInfo(task.getUrl(), iBitmap);
                    message.obj = imageInfo;
                    // The Handler processes this on its Looper's thread, and break ends the retry
                    // loop.
                    task.getHandler().sendMessage(message);
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception thrown in the loop, including one from saving, reports 18005 and ends
            // the loop with no further retry.
            task.getHandler().sendMessage(task.getHandler().obtainMessage(18005, task.getUrl()));
            e.printStackTrace();
        }
    }

    /**
     * Returns the decoded bitmap, or null after sending a failure message. Once a connection is
     * attempted, the stream and connection are released in finally.
     */
    Bitmap downloadBitmap(DownloadImageTask task) {
        Bitmap iBitmap = null;
        Handler handler = task.getHandler();
        // 在设置了url的情况下才能进下载图片
        if (StringUtils.isEmpty(task.getUrl())) {
            handler.sendMessage(handler
                    .obtainMessage(18003));
            return null;
        } else {
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                URL imgUrl = null;
                imgUrl = new URL(task.getUrl());
                Log.i("***", "http to ----> " + task.getUrl());
                conn = (HttpURLConnection) imgUrl
                        .openConnection();
                // 无效的imgUrl不继续
                if (conn == null) {
                    handler.sendMessage(handler.obtainMessage(18005, task.getUrl()));
                    return null;
                }
                // Asking for an uncompressed body keeps getContentLength in step with the bytes
                // actually read, and the percent math depends on that.
                conn.setRequestProperty("Accept-Encoding", "identity");// Image
                conn.setRequestMethod("GET");
                conn.setUseCaches(false);
                // Redirects are not followed, so a 3xx reply counts as a non-200 response and ends
                // in 18005.
                conn.setInstanceFollowRedirects(false);// 不跟随重定向
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);// 读取超时
                conn.connect();
                int responseCode = conn.getResponseCode();
                if (HttpURLConnection.HTTP_OK == responseCode) { // 正常返回数据
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    is = conn.getInputStream();
                    byte[] b = new byte[8192];
                    // With onProgRate 2, progress is sent only on blocks 0, 2, 4 and so on.
                    Long blockNum = 0L;
                    Long onProgRate = 2L;//刷新频率
                    // getContentLength gives -1 when the server sends no length. That makes every
                    // percent negative, so the range check below suppresses progress.
                    Long allLength = Long.valueOf(conn.getContentLength());//总大小
                    Long nowLength = 0L;//当前下载
                    int len = is.read(b);
                    while (len != -1) {
                        // On cancel, os is dropped, so nothing is decoded and the code below sends
                        // 18005 and returns null.
                        if (task.isCancel()) {
                            conn.disconnect();//disconnect
                            os = null;
                            break;
                        }
                        os.write(b, 0, len);
                        if (blockNum % onProgRate == 0) {
                            // 处理进度
                            Long per = (nowLength + len) * 100 / allLength;
                            if (per >= 0 && per <= 100) {
                                Message message = Message.obtain();
                                message.what = 18002;
                                message.arg1 = per.intValue();
                                handler.sendMessage(message);
                            }
                        }
                        blockNum++;
                        len = is.read(b);
                        // This adds the length of the block just read, and it adds -1 once the
                        // stream ends.
                        nowLength = nowLength + len;
                        LogUtils.e("allLength", allLength + "");
                        LogUtils.e("nowLength", (blockNum * 8192 + len) + "");
                    }
                    try {
                        if (os != null) {
                            os.flush();
                        }
                        if (is != null) {
                            is.close();
                        }
                        // decodeByteArray returns null for bytes it cannot decode, so an
                        // undecodable body returns null here without a failure message.
                        byte[] byteArray = os == null ? null : os
                                .toByteArray();
                        if (byteArray != null) {
                            iBitmap = BitmapFactory.decodeByteArray(
                                    byteArray, 0, byteArray.length);
                            if (iBitmap == null) {
                                iBitmap = null;
                            }
                            return iBitmap;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        task.getHandler().sendMessage(task.getHandler().obtainMessage(18005, task.getUrl()));
                        return null;
                    }
                    task.getHandler().sendMessage(task.getHandler().obtainMessage(18005, task.getUrl()));
                    return null;
                } else {
                    // Any status other than 200 sends 18005, and the method then falls through to
                    // return null.
                    handler.sendMessage(handler.obtainMessage(18005, task.getUrl()));
                }

            } catch (Exception e) {
                e.printStackTrace();
                task.getHandler().sendMessage(task.getHandler().obtainMessage(18005, task.getUrl()));
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return iBitmap;
    }

    /**
     * Wraps a stream so that skip keeps going until n bytes are skipped or the end is reached.
     */
    static class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                // A zero skip does not mean end of stream, so one byte is read to tell progress
                // from EOF.
                if (bytesSkipped == 0L) {
                    int aByte = read();
                    if (aByte < 0) {
                        break; // we reached EOF
                    } else {
                        bytesSkipped = 1; // we read one byte
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }

}
