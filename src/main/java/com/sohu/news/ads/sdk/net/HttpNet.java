/*
 * A singleton that wraps HttpURLConnection for GET requests in three ways: it can open a response
 * body stream, read a stream into a string, or download a URL into a file. getInputStream builds
 * the URL, sets headers and timeouts, and returns the body only for 2xx codes. DownloadFileWithMap
 * reports its outcome as a map under KEY_STATUS and KEY_LENGTH, and DownloadFile(String, File,
 * String) unwraps just the status. The callback variant of DownloadFile reports through
 * DownloadCallBack instead. It writes to a ".tmp" file that is renamed when done, and it follows
 * 3xx responses by calling itself on the Location header. Every method runs synchronously on the
 * caller's thread, and the object holds no mutable state.
 */
package com.sohu.news.ads.sdk.net;

import android.os.Build;
import android.text.TextUtils;

import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.res.Const;
import com.sohu.news.ads.sdk.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * ClassName:HttpNet
 *
 */
public class HttpNet {
    /** status */
    public static final String KEY_STATUS = "status";
    /** length */
    public static final String KEY_LENGTH = "length";
    /** final String TAG */
    private final String TAG = "OnlineDownloadThread";
    /** instance */
    private static HttpNet instance = new HttpNet();

    private HttpNet() {}

    /**
     * 获取 HttpNet 单例.
     *
     * @return HttpNet
     */
    public static HttpNet getInstance() {
        return instance;
    }

    /**
     * 
     * 读取服务器返回信息
     * 
     * @param inStream
     *            返回的流信息
     * @return String
     * @throws IOException
     */

    public String ReadInputSream(InputStream inStream) throws IOException {
        // A null stream gives null rather than an exception. The stream is closed here whether or
        // not the read completes, so the caller must not reuse it.
        if (inStream != null) {

            ByteArrayOutputStream outStream = null;

                outStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                try {
                    while ((len = inStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                } finally {
                    inStream.close();
                }

                // ByteArrayOutputStream.toString() decodes the bytes with the platform default
                // charset, not the response's declared charset.
                return outStream.toString();

        } else {
            YPLog.i("ReadInputSream::inStream==null");
            return null;
        }

    }

    /**
     * 
     * 获取地址的流
     * 
     * @param netUrl
     * @param param
     * @return InputStream
     */
    public InputStream getInputStream(String netUrl, String param,
            Map<String, String> headerMap) {

        if (TextUtils.isEmpty(netUrl)) {
            YPLog.i("HttpNet getInputStream netUrl is null");
            return null;
        }

        InputStream inStream = null;
        HttpURLConnection http = null;
        try {
            if (!TextUtils.isEmpty(param)) {
                netUrl = netUrl + "?" + param;
            }
            // 去除地址中的空白字符
            netUrl = netUrl.replaceAll(" ", "").replaceAll("\\s", "");

            YPLog.i("Request Url=" + netUrl);
            URL url = new URL(netUrl);
            http = (HttpURLConnection) url.openConnection();

            http.setRequestProperty("User-Agent", Const.UserAgent);
            http.setRequestProperty("Charset", "UTF-8");

            // The caller's headers are applied after the defaults, so a map key "User-Agent"
            // replaces Const.UserAgent. Entries whose key is empty are skipped.
            if (null != headerMap) {
                Set<String> keyset = headerMap.keySet();
                for (String key : keyset) {
                    if (Utils.isNotEmpty(key)) {
                        String value = headerMap.get(key);
                        http.setRequestProperty(key, value);
                    }
                }
            }

            http.setInstanceFollowRedirects(true);

                http.setConnectTimeout(Const.TimeOut);
                // 设置读数据超时
                http.setReadTimeout(Const.TimeOut);

            http.setRequestMethod("GET");
            http.setUseCaches(false);
            // getResponseCode performs the request, so every property must be set above this line.
            // Codes 200–299 yield the body stream, and any other code yields null.
            int code = http.getResponseCode();
            YPLog.i("After response...." + code);
            if (code >= 300 || code < 200) {
                http.disconnect();
            } else {
                inStream = http.getInputStream();
            }

        } catch (Exception e) {
            // Any failure, such as a malformed URL or a timeout, ends with the method returning
            // null.
            YPLog.printeException(e);
            if (http != null) {
                http.disconnect();
            }
        }

        // The caller owns the returned stream and must close it. On success the connection is
        // not disconnected here.
        return inStream;

    }

    /**
     * 
     * 获取地址的流
     * 
     * @param netUrl
     * @param param
     * @return InputStream
     */
    public InputStream getInputStream(String netUrl, String param) {

        return getInputStream(netUrl, param, null);
    }

    /**
     * 
     * 下载文件
     * 
     * @param httpUrl
     * @param dir
     * @param fileName
     * @return boolean
     */
    public boolean DownloadFile(String httpUrl, File dir, String fileName) {
        // Any exception from the map lookup or the unboxing leaves the result false.
        boolean status = false;
        try {
            Map<String, Object> downLoadInfo = DownloadFileWithMap(httpUrl, dir,
                    fileName);
            status = (Boolean) downLoadInfo.get(KEY_STATUS);
        } catch (Exception e) {
            YPLog.printeException(e);
            YPLog.d("KEY_STATUS = " + null);
        }

        return status;
    }

    /**
     * 
     * 下载文件，返回上下文信息
     * 
     * @param httpUrl
     * @param dir
     * @param fileName
     * @return Map<String,Object>
     */
    public Map<String, Object> DownloadFileWithMap(String httpUrl, File dir,
            String fileName) {
        // Every return path puts both keys. Failure is reported as status false with length -1.
        Map<String, Object> rs = new HashMap<String, Object>();

        if (dir == null) {
            rs.put(KEY_STATUS, false);
            rs.put(KEY_LENGTH, -1);
            return rs;
        }

        YPLog.i(TAG, "开始下载==" + httpUrl);
        HttpURLConnection http = null;
        InputStream inStream = null;

        FileOutputStream fileOutput = null;
        try {

            URL url = new URL(httpUrl);
            http = (HttpURLConnection) url.openConnection();

            http.setRequestProperty("User-Agent", Const.UserAgent);
            http.setRequestProperty("Charset", "UTF-8");

            // 是否自动处理重定向
            http.setInstanceFollowRedirects(true);

                http.setConnectTimeout(5 * 1000);

                http.setReadTimeout(5 * 1000);

            http.setRequestMethod("GET");
            http.setUseCaches(false);
            // getContentLength returns -1 when the server sends no length. It is an int, so that
            // case is rejected by the size check below.
            int filesize = http.getContentLength();

            int code = http.getResponseCode();

            YPLog.i(TAG, "网络文件大小==" + filesize);
            YPLog.i(TAG, "Code==" + code);

            // Only codes of 400 and above return here. Codes below 200 and 3xx fall through to the
            // size check. For example, a 304 with no body fails there because its length is 0 or
            // less.
            if (code >= 300 || code < 200) {

                if (code >= 400) {
                    rs.put(KEY_STATUS, false);
                    rs.put(KEY_LENGTH, -1);
                    return rs;
                }

            }

            if (filesize <= 0) {

                rs.put(KEY_STATUS, false);
                rs.put(KEY_LENGTH, -1);
                return rs;
            }

            // 根据本地目录和文件名构造File对象
            File file = new File(dir, fileName);
            // 检查如果本地文件存在就退出不下载
            if (file.exists()) {
                // An existing file with exactly the announced size counts as already downloaded
                // and is not fetched again. For example, a 2048-byte local file with a
                // Content-Length of 2048 returns true and 2048. Any size mismatch deletes the file
                // and downloads it again.
                if (file.length() == filesize) {
                    YPLog.i(TAG, "本地已存在，退出下载");
                    rs.put(KEY_STATUS, true);
                    rs.put(KEY_LENGTH, (int) file.length());
                    return rs;
                } else {
                    file.delete();
                }
            }

            inStream = http.getInputStream();
            byte[] buffer = new byte[1024];
            int offset = 0;

            YPLog.i(TAG, "file = " + file.getAbsolutePath());

            fileOutput = new FileOutputStream(file);

            YPLog.i(TAG, "打开File");
            while ((offset = inStream.read(buffer, 0, 1024)) != -1) {

                fileOutput.write(buffer, 0, offset);

            }
            fileOutput.flush();

            fileOutput.close();
            inStream.close();

            YPLog.i(TAG, "文件下载成功~~");
            rs.put(KEY_STATUS, true);
            // The reported length is the Content-Length header, not a count of the bytes actually
            // written.
            rs.put(KEY_LENGTH, filesize);
            return rs;

        } catch (Exception e) {
            YPLog.printeException(e);
        } finally {
            if (http != null) {
                try {
                    http.disconnect();
                } catch (Exception e) {
                    YPLog.printeException(e);

                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    YPLog.printeException(e);

                }
            }
            if (fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (IOException e) {
                    YPLog.printeException(e);

                }
            }
        }

        // This is reached only after an exception, since every successful or rejected path returns
        // earlier.
        rs.put(KEY_STATUS, false);

        rs.put(KEY_LENGTH, -1);

        return rs;

    }


    /**
     * Reports the result through the callback on the calling thread. When the result comes from
     * the network, downloadSize is called before onSuccess or onFail. An existing file is also
     * reported through downloadSize, but without that ordering guarantee.
     */
    public void DownloadFile(String httpUrl, File dir, String fileName, DownloadCallBack downloadCallBack) {

        if (dir == null ) {
            downloadCallBack.onFail();
            return;
        }

        YPLog.i(TAG, "DownloadFile 开始下载==" + httpUrl);

        HttpURLConnection http = null;
        InputStream inStream = null;

        FileOutputStream fileOutput = null;
        File file;
        try {
            file = new File(dir, fileName);
            // Any existing file under fileName is taken as complete, whatever its size. This holds
            // because the network path writes only to the ".tmp" name until the data is fully
            // read.
            if (file.exists()) {
                YPLog.i(TAG, "本地已存在，退出下载");
                downloadCallBack.downloadSize(String.valueOf(file.length()));
                downloadCallBack.onSuccess(file.getAbsolutePath());
                return;
            }

            URL url = new URL(httpUrl);
            http = (HttpURLConnection) url.openConnection();

            // Above Android 6.0 (API 23), the User-Agent is URL-encoded, so spaces become "+" and
            // non-ASCII characters become %XX escapes.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                http.setRequestProperty("User-Agent", URLEncoder.encode(Const.UserAgent,"UTF-8"));
            }else{
                http.setRequestProperty("User-Agent", Const.UserAgent);
            }

            http.setRequestProperty("Charset", "UTF-8");

            // 是否自动处理重定向
            http.setInstanceFollowRedirects(true);

            http.setConnectTimeout(5 * 1000);

            http.setReadTimeout(5 * 1000);

            http.setRequestMethod("GET");
            http.setUseCaches(false);
            int filesize = http.getContentLength();

            int code = http.getResponseCode();

            YPLog.i(TAG, "网络文件大小==" + filesize);
            YPLog.i(TAG, "Code==" + code);

            // HttpURLConnection does not follow redirects that switch between http and https, so a
            // 3xx can still arrive here. It is handled by calling this method again with the
            // Location URL, and that call delivers the callback.
            if (code >= 300 || code < 200) {
                if (code >= 300 && code < 400) {
                    String redirectUrl = http.getHeaderField("Location");
                    YPLog.i(TAG, "redirectUrl=" + redirectUrl);
                    DownloadFile(redirectUrl,
                            dir, fileName, downloadCallBack);
                    return;
                }
                if (code >= 400) {
                    downloadCallBack.onFail();
                    return;
                }
            }

            if (filesize <= 0) {

                downloadCallBack.onFail();
                return;
            }

           // This size comes from the header and is reported before any data is read, so onFail
           // may still follow if the transfer breaks.
           downloadCallBack.downloadSize(String.valueOf(filesize));


            YPLog.i(TAG, "dir = " + dir + "  fileName = " + fileName);

            inStream = http.getInputStream();
            byte[] buffer = new byte[1024];
            int offset = 0;

            // 先写入临时文件，下载完成后再重命名为目标文件
            String tempName = fileName + ".tmp";

            File tmpFile = new File(dir, tempName);
            // A leftover temp file from an earlier interrupted attempt is removed, so that bytes
            // are never appended to stale data.
            if (tmpFile.exists()) {
                tmpFile.delete();
            }

            fileOutput = new FileOutputStream(tmpFile);

            while ((offset = inStream.read(buffer, 0, 1024)) != -1) {

                fileOutput.write(buffer, 0, offset);

            }
            fileOutput.flush();

            try {
                // Only after the rename does the data appear under fileName, which is the name the
                // early-exit check above looks for.
                tmpFile.renameTo(file);

            } catch (Exception e) {
                YPLog.printeException(e);
            }

            downloadCallBack.onSuccess(file.getAbsolutePath());

        } catch (Exception e) {
            YPLog.printeException(e);
            downloadCallBack.onFail();
        } finally {
            // These cleanups run on every path, including the early returns for errors and
            // redirects.
            if (http != null) {
                try {
                    http.disconnect();
                } catch (Exception e1) {
                    YPLog.printeException(e1);
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    YPLog.printeException(e);
                }
            }
            if (fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (IOException e) {
                    YPLog.printeException(e);
                }
            }
        }

    }

    /**
     * Receives the outcome of DownloadFile. The downloadSize method gets the size as a decimal
     * string.
     */
    public interface DownloadCallBack {
        void onSuccess(String path);

        void onFail();

        void downloadSize(String str);
    }
}
