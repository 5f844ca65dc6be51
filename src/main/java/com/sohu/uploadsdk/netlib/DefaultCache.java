/*
 * Caches network responses as Java-serialized files under the DATACACHE directory, one file per
 * request URL with its query string. saveData first trims the directory when it holds more than
 * DATA_CACHE_MAX_COUNT files. It then stamps the response with its save time and validity, clears
 * its parsed data and serializes it to the file named from the URL. loadLocalData reads that file
 * back and reports success when the device is offline or the entry has not expired. File reads and
 * writes go through static synchronized helpers, so they are serialized across all instances, and
 * a static flag guards trimming.
 */
package com.sohu.uploadsdk.netlib;

import com.sohu.uploadsdk.commontool.FileUtils;
import com.sohu.uploadsdk.commontool.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 默认的数据缓存实现
 */
public class DefaultCache extends AbstractCache {
    /**
     * Validity of saved entries in seconds: 1200 s is 20 minutes; saveData hands it to each
     * response as its valid interval.
     */
    private static final int EXPIRED_TIME_DEFUALT = 1200; // 默认的缓存是20分钟
    private static String FILE_EXT = ".dch";
    public static final int DATA_CACHE_MAX_COUNT = 200;

    /**
     * Shared by all instances; it is set while one thread trims the cache, so concurrent callers
     * skip trimming instead of waiting.
     */
    private static AtomicBoolean mDataFileDeleting = new AtomicBoolean(false);

    /**
     * 缓存有效时间
     */
    private int expiredTime = EXPIRED_TIME_DEFUALT;

    /**
     * 按序列化的方式从文件中读取对象
     * 
     * @param path 文件路径
     * @return Object 反Serializable-> Object
     */
    public static synchronized Object readSerObjectFromFile(String path) {
        Object obj = null;
        ObjectInputStream objIn = null;
        FileInputStream fileIn = null;
        // Any failure, such as a missing file or a class that cannot be deserialized, is only
        // logged and yields null, which loadLocalData treats as no cache.
        try {
            fileIn = new FileInputStream(path);
            objIn = new ObjectInputStream(fileIn);
            obj = objIn.readObject();
        } catch (Exception e) {
            HttpLog.debug(e.getMessage());
        } finally {
            // Closing the object stream also closes the file stream under it; the file stream is
            // closed on its own only when the object stream was never built.
            if (objIn != null) {
                try {
                    objIn.close();
                } catch (IOException e) {
                    HttpLog.debug(e.getMessage());
                }
            } else if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    HttpLog.debug(e.getMessage());
                }
            }
        }
        return obj;
    }

    /**
     * Delegates by path; it holds the same class lock, and re-entering it from the same thread is
     * allowed.
     */
    public static synchronized Object readSerObjectFromFile(File file) {
        return readSerObjectFromFile(file.getPath());
    }

    public DefaultCache() {
        super("DATACACHE");
    }

    /**
     * 根据request计算要存放或读取的缓存文件
     */
    private File getCacheFile(DataRequest request) {
        // A null directory makes this return null; both loadLocalData and saveData handle a null
        // file.
        File cacheDir = getDataCacheDir();
        if (null == cacheDir) {
            return null;
        }
        String urlStr = request.getUrlWithQueryString();
        // The name is derived from the full URL plus query string, so requests that differ only in
        // parameters get separate files.
        String fileName = FileUtils.getFilenameForKey(urlStr, FILE_EXT);
        File file = new File(cacheDir, fileName);
        HttpLog.debug(request, "get cache file : " + file.getAbsolutePath());
        return file;
    }

    public static void removeDataCacheIfOverMaxCount() {
    }

    /**
     * 按序列化的方式保存对象到sd
     */
    public static synchronized void saveSerObjectToFile(Object object, File pathFile) {
        // A null object or file is a silent no-op, which covers saveData when no cache directory
        // exists.
        if (object == null || pathFile == null) {
            return;
        }
        ObjectOutputStream objOut = null;
        try {
            // FileOutputStream truncates an existing file, so a new save replaces the previous
            // entry for the same URL.
            objOut = new ObjectOutputStream(new FileOutputStream(pathFile));
            objOut.writeObject(object);
        } catch (FileNotFoundException e) {
            HttpLog.error(e);
        } catch (IOException e) {
            HttpLog.debug(e.getMessage());
        } finally {
            if (objOut != null) {
                try {
                    objOut.close();
                } catch (IOException e) {
                    HttpLog.debug(e.getMessage());
                }
            }
        }
    }

    public File getDataCacheDir() {
        return getCacheDir("DATACACHE");
    }

    @Override
    public CacheReturnData loadLocalData(DataRequest request) {
        CacheReturnData returnData = new CacheReturnData();

        HttpLog.debug(request, "use DefaultCacheListener to read data");
        File cacheFile = getCacheFile(request);
        if (null == cacheFile) {
            HttpLog.debug(request, "do not get sd cache file, sd card may be not exists");
            returnData.setSuccess(false);
            return returnData;
        }

        Object result = readSerObjectFromFile(cacheFile);
        if (null == result) {
            HttpLog.debug(request, "no cache, getting from net");
            returnData.setSuccess(false);
            return returnData;
        }

        // Assumes the file holds a NetworkResponse as written by saveData.
        NetworkResponse data = (NetworkResponse) result;

        // Expiry is not checked on the offline path, so even a stale entry is returned.
        boolean isNetAvailable = NetworkUtils.isOnline(CacheConstants.getContext());
        // 网络不可用，仍然有数据
        if (!isNetAvailable) {
            HttpLog.debug(request, "net is not available");
            returnData.setData(data);
            returnData.setSuccess(true);
            return returnData;
        }

        // Online, an expired entry reports failure with no data, so the caller fetches from the
        // network.
        boolean isExpired = data.isExpired();
        if (isExpired) {
            HttpLog.debug(request, "data expired, get getting from net");
            returnData.setSuccess(false);
        } else {
            HttpLog.debug(request, "data get from cache success");
            returnData.setData(data);
            returnData.setSuccess(true);
        }

        return returnData;
    }

    /**
     * 清除缓存操作，减少缓存大小 
     * 目前的数据缓存将缓存数量控制在DATA_CACHE_MAX_COUNT之内
     * 
     * 如果存在多个缓存请求，将只有一次清除会发生，因为同时发生多个清除缓存的操作意义不大
     */
    @Override
    public void reduceSizeIfRequired() {
        // Only the caller that flips the flag from false to true trims; all others return at once.
        if (!mDataFileDeleting.compareAndSet(false, true)) {
            return;
        }
        try {
            // mCacheDirectory is inherited; with no directory, or a listing that returns null,
            // there is nothing to trim.
            if (null == mCacheDirectory) {
                return;
            }
            int maxNum = DATA_CACHE_MAX_COUNT;
            File[] files = mCacheDirectory.listFiles();
            if(null == files) {
            	return;
            }
            int currentNum = files.length;
            HttpLog.debug("current data cache size is : " + currentNum);
            // Example: 250 files exceed 200, so deleteSize is (int)(250 * 0.4) = 100 and the first
            // 100 entries after sorting are deleted, leaving 150.
            if (currentNum > maxNum) {
                // 删除40%的最老文件
                int deleteSize = (int) (currentNum * 0.4f);
                // 根据修改时间进行排序
                Arrays.sort(files, new FileLastModifySort());
                for (int i=0; i<deleteSize; i++) {
                	if(i < files.length) {
                		files[i].delete();
                	}
                }
            } 
        } finally {
            // Reset in finally so that early returns and exceptions still let later calls trim.
            mDataFileDeleting.set(false);
        }
    }

    @Override
    public void saveData(DataRequest request, NetworkResponse response) {
        // 保存数据缓存
        File cacheFile;
        HttpLog.debug(request, "save data to cache, expiredTime is " + expiredTime + "s");

        // 检测缓存大小，超过特定大小将进行清除操作
        reduceSizeIfRequired();

        // 保存数据
        cacheFile = getCacheFile(request);
        // Save time in milliseconds and validity in seconds are stored on the response so its
        // expiry can be judged when it is read back.
        response.setSaveTime(Calendar.getInstance().getTimeInMillis());
        response.setValidInterval(expiredTime);

        // 解析后的数据不进行保存
        response.setParsedData(null);
        // If getCacheFile returned null, this does nothing and the response is not cached.
        saveSerObjectToFile(response, cacheFile);
        HttpLog.debug(request, "data saved");
    }

    /**
     * 设置数据的缓存时间（秒），默认为20分钟. 0或负数将被忽略
     * 
     * @param expiredTime 缓存时间，单位秒
     */
    public void setExpiredTimeInSeconds(int expiredTime) {
        if (expiredTime <= 0) {
            return;
        }
        // Affects only entries saved afterwards, since each saved response carries its own
        // interval.
        this.expiredTime = expiredTime;
    }
}
