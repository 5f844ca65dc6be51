/*
 * Uploads a bitmap as a multipart POST on its own thread and reports the outcome to an Android
 * Handler as Message codes. The constructor used decides which path run takes. With a parameter
 * map, run compresses and downsizes the image, then sends it with text fields through
 * uploadFileForNew. Without one, run sends the image as JPEG through uploadFile, which also parses
 * the avatar reply and updates the global user detail. Both paths add the shared RequestParams
 * headers and read the reply body through getUrl.
 */
package com.sohu.kan.bussinessmodels.profile;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.CompressDetail;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.image.ValreRaJpegUtil;
import com.sohu.kan.controllers.activity.UserSettingActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.events.UserSettingEvent;
import com.sohu.kan.sns_requests.request.RequestParams;
import com.sohu.snsbridge.JsonUtils;
import com.sohu.snsbridge.LightResponse;
import com.sohu.snsbridge.Models;
import com.sohu.snsbridge.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class UploadThread extends Thread {
    public Bitmap image;
    private Handler handler;
    private String url;
    /**
     * Form field name of the image part in uploadFile; the header loop there also reads it.
     */
    private String key;
    private static final String TAG = "UploadThread";
    private Boolean bstop = true;
    /**
     * 30 seconds, used for both the connect and read timeouts, but only by uploadFile.
     */
    private static final int TIME_OUT = 30 * 1000;
    public static final String SUCCESS = "1";
    public static final String FAILURE = "0";
    private static final String CHARSET = "utf-8";
    /**
     * Filename sent with the part in uploadFile; uploadFileForNew has a parameter of the same name
     * that hides it and is used as the field name.
     */
    private static final String fileName = "sohuavater";
    /**
     * A non-null map sends run down the uploadFileForNew path; each entry becomes one text part.
     */
    public Map<String, String> parames;
    /**
     * Form field name of the image part in uploadFileForNew.
     */
    public String imagePar;
    /**
     * Handed to the compressor together with the bitmap.
     */
    public String bitmapPath;

    public UploadThread(Bitmap image, Handler handler, String url, String key) {
        this.image = image;
        this.handler = handler;
        this.url = url;
        this.key = key;
    }

    public UploadThread(Handler handler, String url, Map<String, String> parames, String imagePar, Bitmap bitmap, String path) {
        this.handler = handler;
        this.url = url;
        this.parames = parames;
        this.imagePar = imagePar;
        this.image = bitmap;
        this.bitmapPath = path;
    }

    /**
     * Exceptions thrown in this method are caught and only printed, so the handler gets no message
     * for them; the two upload methods catch their own errors and report those.
     */
    public void run() {
        try {
            if (parames != null) {
                Bitmap scaled = image;
                CompressDetail compressDetail;
                // The compressor variant depends on NetworkUtils.isMobileConnect; if it returns
                // null or a detail without a bitmap, the uncompressed image is kept.
                if (NetworkUtils.isMobileConnect(SnsApplication.getInstance()))
                    compressDetail = ValreRaJpegUtil.compressImageAndReturnCompressDetail(bitmapPath, image);
                else
                    compressDetail = ValreRaJpegUtil.compressImageAndReturnCompressDetail_4G(bitmapPath, image);
                if (compressDetail != null && compressDetail.bitmap != null)
                    scaled = compressDetail.bitmap;

                LogUtils.e("scaled size", scaled.getHeight() * scaled.getRowBytes() + "");
                // Height times rowBytes is the bitmap's pixel byte count; only at 655,360 bytes
                // (1024 × 640) or more is the image resized.
                if (scaled.getHeight() * scaled.getRowBytes() >= 1024 * 640) {

                    // Wide images are scaled to 720 high, keeping the aspect ratio. A 2000×1500
                    // ARGB_8888 bitmap (12,000,000 bytes) gets w = 2000 × 720 / 1500 = 960 and
                    // becomes 960×720. That result then skips the next step, because its height is
                    // not above 720.
                    if (scaled.getWidth() > 1080 && scaled.getHeight() * scaled.getRowBytes() >= 1024 * 640) {
                        int w = scaled.getWidth() * 720 / scaled.getHeight();
                        scaled = Bitmap.createScaledBitmap(scaled, w, 720, true);
                    }
                    // Otherwise an image taller than 720 is scaled to 1080 wide, with h = height ×
                    // 1080 / width keeping the aspect ratio.
                    if (scaled.getHeight() > 720 && scaled.getHeight() * scaled.getRowBytes() >= 1024 * 640) {
                        int h = scaled.getHeight() * 1080 / scaled.getWidth();
                        scaled = Bitmap.createScaledBitmap(scaled, 1080, h, true);
                    }
                }
                LogUtils.e("scaled size", scaled.getHeight() * scaled.getRowBytes() + "");
                uploadFileForNew(url, parames, imagePar, scaled, handler);
            } else {
                uploadFile(image, url, key, handler);
            }
        } catch (Exception e) {
            bstop = true;
            e.printStackTrace();
        }

    }

    /**
     * Writes the optional image part first, then one text part per params entry, then the closing
     * boundary. Results go to the handler. HTTP 200 sends what 10100 with the body string, and any
     * other status sends what 10111 with the status code as a string. A malformed URL sends what
     * 10000 with arg1 -2, and any other failure what 10000 with arg1 -1. The returned
     * LightResponse is never filled in.
     */
    public static LightResponse uploadFileForNew(String actionUrl, Map<String, String> params, String fileName,
                                                 Bitmap bitmap, Handler handler) {
        String twoHyphens = "--";
        // Every part starts with "--" plus this marker, so it must not occur inside the data; the
        // timestamp makes it differ from call to call.
        String boundary = "*****" + Long.toString(System.currentTimeMillis()) + "*****"; // 数据分隔线
        String fileMimeType = "multipart/form-data";
        final String lineEnd = "\r\n";
        LightResponse lightResponse = new LightResponse();
        try {
            int maxBufferSize = 1024 * 1024;
            LogUtils.d("response", "actionUrl:" + actionUrl);
            LogUtils.d("response", "fileName:" + fileName);
            LogUtils.d("response", "bitmap == null:" + (bitmap == null));


            HttpURLConnection conn = (HttpURLConnection) new URL(actionUrl).openConnection();

            // Only a 6 second read timeout is set here; the connect timeout keeps the connection's
            // default.
            conn.setReadTimeout(6000);
            conn.setDoInput(true); //允许输入流
            conn.setDoOutput(true); //允许输出流
            conn.setUseCaches(false); //不允许使用缓存
            conn.setRequestMethod("POST"); //请求方式

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setRequestProperty("User-Agent", "Android Multipart HTTP Client 1.0");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            // The shared headers are set after Content-Type, so one with the same name would
            // replace it; entries with a null key or value are skipped.
            Iterator<Map.Entry<String, String>> iter = RequestParams.getHeaders().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                Object key = entry.getKey();
                Object value = entry.getValue();
                if (key != null && value != null) {
                    conn.setRequestProperty(key.toString(), value.toString());

                    LogUtils.e("LightResponse", "key " + key.toString() + " value " + value.toString());
                }
            }


            // Opening the output stream starts the request, and request properties can no longer
            // be changed after it, which is why every header is set first.
            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());


            // 上传文件
            if (bitmap != null) {
                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                outputStream.writeBytes("Content-Disposition: form-data; name=\"" + fileName
                        + "\"; filename=\"" + "upload.jpg" + "\"" + lineEnd);
                outputStream.writeBytes("Content-Type: " + fileMimeType + lineEnd);
                outputStream.writeBytes("Content-Transfer-Encoding: binary" + lineEnd);
                outputStream.writeBytes(lineEnd);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The whole image is encoded as PNG and held in memory; PNG is lossless, so the
                // quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] tosend = baos.toByteArray();
                Log.e("response", "tosend size " + tosend.length);
                InputStream fileInputStream = new ByteArrayInputStream(tosend);
                int bytesAvailable = fileInputStream.available();
                // Copies in chunks of at most 1 MiB, since available() on a ByteArrayInputStream
                // gives the bytes left. A 2.5 MiB image goes out as 1 MiB, 1 MiB and 0.5 MiB.
                // After that bufferSize is 0, read returns 0 and the loop ends.
                int bufferSize = Math.min(bytesAvailable, maxBufferSize);
                byte[] buffer = new byte[bufferSize];

                // read file and write it into form...
                int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

                while (bytesRead > 0) {
                    outputStream.write(buffer, 0, bufferSize);
                    bytesAvailable = fileInputStream.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                }

                // send multipart form data necesssary after file data...
                outputStream.writeBytes(lineEnd);
            }
            Log.e("response", "outputStream end");

            // A null params map or a null value makes this loop throw, which the generic catch
            // reports as what 10000 with arg1 -1.
            for (String key : params.keySet()) {
                String value = params.get(key);
                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                outputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd);
                outputStream.writeBytes("Content-Type: text/plain" + lineEnd);
                outputStream.writeBytes(lineEnd);
                outputStream.write(value.getBytes("utf-8"));
                outputStream.writeBytes(lineEnd);
                LogUtils.d("response", "parameters:key:" + key + ",value:" + value);
            }

            // 写入最后的结束边界
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            outputStream.flush();
            Log.e("response", "parames end");

            // Getting the response code sends the buffered body and waits for the server's reply.
            int res = conn.getResponseCode();
            LogUtils.d("response", "res:" + res);

            if (res == 200) {
                // getUrl reads the whole reply body and disconnects the connection itself.
                String url = getUrl(conn);
                LogUtils.d("response", "url:" + url);
                handler.sendMessage(handler.obtainMessage(10100, url));
            } else {
                handler.sendMessage(handler.obtainMessage(10111, res + ""));
            }

            outputStream.close();
            conn.disconnect();
        } catch (MalformedURLException e) {
            // A malformed URL is told apart from network failures by arg1 -2 instead of -1.
            e.printStackTrace();
            if (handler != null) {
                Message msg = new Message();
                msg.what = 10000;

                msg.arg1 = -2;
                handler.sendMessage(msg);
                LogUtils.e(TAG, "上传失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (handler != null) {
                Message msg = new Message();
                msg.what = 10000;
                msg.arg1 = -1;
                handler.sendMessage(msg);
                LogUtils.e(TAG, "网络异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                Message msg = new Message();
                msg.what = 10000;
                msg.arg1 = -1;
                handler.sendMessage(msg);
                LogUtils.e(TAG, "网络异常");
            }
        }

        Log.e("response", "close all end");
        return lightResponse;

    }


    /**
     * Sends the image as a single JPEG part named by key, then handles the avatar reply. If image
     * is null, nothing is written or sent, no message goes to the handler, and the empty
     * LightResponse is returned. On HTTP 200 the handler first gets what 1011, then
     * UserSettingActivity.UPLOADIMAGE with arg1 1 and the avatar URL, or -2. Any other status
     * gives UPLOADIMAGE with -2. An IOException gives -1, a malformed URL -2.
     */
    public static LightResponse uploadFile(Bitmap image, String RequestURL, String key, Handler handler) {
        // A random UUID separates the parts, so it differs on every call.
        final String BOUNDARY = UUID.randomUUID().toString();
        final String PREFIX = "--";
        final String LINE_END = "\r\n";
        final String CONTENT_TYPE = "multipart/form-data";
        LightResponse lightResponse = new LightResponse();
        try {
            Log.e(" url ", RequestURL);
            URL url = new URL(RequestURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Both the connect and read timeouts are 30 seconds here, unlike uploadFileForNew.
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true); // 允许输入流
            conn.setDoOutput(true); // 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Charset", CHARSET); // 设置编码
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            Iterator<Map.Entry<String, String>> iter = RequestParams.getHeaders().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                Object keys = entry.getKey();
                Object value = entry.getValue();
                if (key != null && value != null) {
                    conn.setRequestProperty(keys.toString(), value.toString());
                    LogUtils.e("LightResponse", "key " + keys.toString() + " value " + value.toString());
                }
            }
            if (image != null) {
                OutputStream outputSteam = conn.getOutputStream();
                DataOutputStream dos = new DataOutputStream(
                        outputSteam);
                StringBuffer sb = new StringBuffer();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"" + key
                        + "\"; filename=\"" + fileName + "\"" + LINE_END);
                sb.append("Content-Type: application/octet-stream; charset="
                        + CHARSET + LINE_END);
                sb.append(LINE_END);
                dos.write(sb.toString().getBytes());

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The whole image is held in memory as a quality-100 JPEG and is then copied out
                // in 16 KiB chunks until read returns -1.
                image.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                byte[] cropPhotoBytes = stream.toByteArray();
                InputStream is = new ByteArrayInputStream(cropPhotoBytes);
                byte[] bytes = new byte[1024 * 16];
                int len = 0;
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();
                dos.write(LINE_END.getBytes());
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
                        .getBytes();
                dos.write(end_data);
                dos.flush();

                // Getting the response code sends the buffered body and waits for the reply.
                int res = conn.getResponseCode();
                LogUtils.i(TAG, "upload connected");
                // The body is read before the status is checked. For error statuses getInputStream
                // throws, so getUrl returns null and the data stays empty.
                String dataResonse = getUrl(conn);
                LogUtils.i(TAG, "upload dataResonse " + dataResonse);

                // Status is set only here, so the branch below is taken exactly when the server
                // answered 200.
                if (res == HttpURLConnection.HTTP_OK) {
                    lightResponse.status = Models.StatusCode.RESPONSE_CODE_200;
                    lightResponse.setData(dataResonse);
                    Message msg = new Message();
                    msg.what = 1011;
                    handler.sendMessage(msg);
                }
                // lightResponse is never null at this point, so the test depends only on the
                // status.
                if (lightResponse != null && lightResponse.status == Models.StatusCode.RESPONSE_CODE_200) {
                    if (handler != null) {
                        ApiBeans.ApiAvatarUploaded avatar = JsonUtils.
                                getFromStr(ApiBeans.ApiAvatarUploaded.class,
                                        lightResponse.getText());
                        // A reply without the avatar data (unreadable, or a server error) is
                        // reported as a failed upload, with arg1 -2.
                        boolean uploaded = avatar != null && avatar.data != null;
                        if (uploaded && StringUtils.isNotEmpty(avatar.data.avatar)) {
                            // Global avatar fields change only when the reply carries a non-empty
                            // avatar; avatar_hd is copied along with it even if it is empty.
                            Global.getUserDetail().avatar = avatar.data.avatar;
                            Global.getUserDetail().avatar_hd = avatar.data.avatar_hd;
                            LogUtils.i(TAG, "Global.getUserDetail().avatar:" + Global.getUserDetail().avatar);
                        }
                        Message msg = new Message();
                        msg.what = UserSettingActivity.UPLOADIMAGE;
                        msg.arg1 = uploaded ? 1 : -2;
                        msg.obj = uploaded ? avatar.data.avatar : null;
                        LogUtils.i(TAG, String.valueOf(msg.obj));
                        handler.sendMessage(msg);
                        // The settings event and the stored user info go out whenever the handler
                        // is non-null, also when uploaded is false.
                        Map<String, Boolean> map = new HashMap<>();
                        map.put("avatar", true);
                        EventHelper2.getDefault().post(new UserSettingEvent(2, map));
                        UserModel.storeUserInfoForSns(SnsApplication.getInstance());
                    }
                    return lightResponse;
                } else {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = UserSettingActivity.UPLOADIMAGE;
                        msg.arg1 = -2;
                        handler.sendMessage(msg);
                        LogUtils.e(TAG, "上传失败");
                    }
                    return lightResponse;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (handler != null) {
                Message msg = new Message();
                msg.what = UserSettingActivity.UPLOADIMAGE;
                msg.arg1 = -2;
                handler.sendMessage(msg);
                LogUtils.e(TAG, "上传失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (handler != null) {
                Message msg = new Message();
                msg.what = UserSettingActivity.UPLOADIMAGE;
                msg.arg1 = -1;
                handler.sendMessage(msg);
                LogUtils.e(TAG, "网络异常");
            }
        }
        return lightResponse;
    }

    /**
     * Joins the reply's lines with their line breaks dropped and returns null if reading fails. It
     * always disconnects the connection in finally, so each connection can be read this way only
     * once.
     */
    private static String getUrl(HttpURLConnection urlConn) {
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "utf-8"));
            String line = "";
            String s = "";
            while ((line = br.readLine()) != null) {
                s += line;
            }
            br.close();
            return s;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            urlConn.disconnect();
        }
        return null;
    }

}
