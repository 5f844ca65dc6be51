/*
 * Buffers statistic items in memory and writes them out in batches as semicolon-separated text
 * files under a base directory. store adds an item, and once the buffer reaches the configured
 * count, flushCacheToFile turns every item into its toUrl() string, empties the buffer, writes the
 * text to a new timestamp-named file and fires the saved listener on success. readLogItemsFromFile
 * and saveLogItemsToFile read and rewrite files in the same format. setBaseDir must be called
 * before the first flush, since new file names are built from mBaseDir.
 */
package com.valsaro.player.statistic.storage;

import android.text.TextUtils;

import com.valsaro.player.statistic.StatisticAble;
import com.valsaro.player.util.FileUtil;
import com.valsaro.player.util.LogManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import unnamed.ThrowHelper4;

/**
 * 缓存与本地存储，借用了内存缓冲区的思想<br>
 * <p>
 * {@link #store} 放缓存<br>
 * 
 */
public abstract class Storage {
    /**
     * 本地日志记录文件后缀-统计后缀
     */
    protected static final String     USER_ACTION_FILE_SUFFIX       = ".ua";                                           // user


    protected static final String     RTMP_USER_ACTION_FILE_SUFFIX  = ".rua";  
    protected static final String     VIDEO_PLAY_FILE_SUFFIX        = ".vp";                                           // video
                                                                                                                        // play

    protected static final String     APPEND_USER_FILE_SUFFIX       = ".au";                                           //append

    /**
     * Extensions a subclass can return from getFileSuffix; only that return value is used when
     * naming new files.
     */
    protected static final String     PLAY_QUALITY_FILE_SUFFIX      = ".pq";
    protected static final String     RTMP_VV_FILE_SUFFIX      			= ".rvv";
    
    private static final String       TAG                           = "Storage";

    /**
     * Flush threshold checked in store: with 10, the tenth item triggers a write of all ten; with
     * 0 or 1, every store writes its own file.
     */
    protected int                     mMaxCacheCount                = 0;                                               // 最大的缓存数量，当日志数量达到此值时，存文件
    /**
     * Items waiting for the next flush; store adds to it under the instance lock and
     * flushCacheToFile empties it.
     */
    protected Vector<StatisticAble>   mItems                        = new Vector<StatisticAble>();                     // 收集来的StatisticVO

    /**
     * 生成SaveFile文件的基本目录
     */
    protected String                  mBaseDir;                                                                        // 基本目录

    /**
     * 在本次缓存的日志，保存到本地文件的回调函数
     * 注意 ： 每次生成新的文件，则会新回调一次
     */
    private OnLogSavedListener        mOnLogSavedListener;

    private OnFailLogSavedListener    mOnFailLogSavedListener;


    /**
     * 知道log已经成功保存到本地文件
     *
     */
    public interface OnLogSavedListener {
        public void onSaved();
    }

    public interface OnFailLogSavedListener {
        public void onFailLogSaved();
    }

    public interface OnSaveResultListener {
        public void onSave(boolean isOK);
    }

    public Storage(int maxCacheCount) {
        mMaxCacheCount = maxCacheCount;
    }

    /**
     * 将缓存的StatisticVO List转化字符串
     * 
     */
    private String convertToString(List<String> urls) {
        // Each non-empty entry is followed by a semicolon and empty or null entries are skipped,
        // so ["a", "", "b"] becomes "a;b;"; a null or empty list gives an empty string.
        String result = "";
        if (null == urls || urls.size() == 0) {
            return result;
        }
        Iterator<String> itor = urls.iterator();
        while (itor.hasNext()) {
            String url = itor.next();
            if (!TextUtils.isEmpty(url)) {
                result += url + ";";
            }
        }
        return result;
    }

    /**
     * 生成save文件，书写内容，并回调
     * 
     */
    private void flushCacheToFile() {
        List<String> urls = new Vector<String>();
        Iterator<StatisticAble> itor = mItems.iterator();
        while (itor.hasNext()) {
            StatisticAble item = itor.next();
            urls.add(item.toUrl());
        }
        // The buffer is cleared before the file is made, so items from a flush whose file cannot
        // be created or written are not kept for another try.
        mItems.clear();
        String content = convertToString(urls);
        File file = null;
        // When no item produced any text, no file is created and no listener fires.
        if (!TextUtils.isEmpty(content)) {
            try {
                // Any exception from generateSaveFile, including one for a missing base directory,
                // is logged and the flush is abandoned.
                file = generateSaveFile();//这个文件的是 以数据准备保存时候的 生成的文件，每次保存一次生成一次
            } catch (Exception e) {
                LogManager.e(TAG, "can not generate save file");
                file = null;
            }
            if (file != null) {
                saveToFile(content, file, new OnSaveResultListener() {

                    @Override
                    public void onSave(boolean isOK) {
                        if (null != mOnLogSavedListener && isOK) {
                            mOnLogSavedListener.onSaved();//最新的保存操作回调
                        }
                    }
                });

            }
        }
    }

    /**
     * 保存字符串内容到file里
     */
    private void saveToFile(String content, File file, OnSaveResultListener listener) {
        LogManager.d("saveLog, content:" + content);
        LogManager.d("saveLog, file:" + file.getAbsolutePath());
        boolean isOK = true;
        BufferedWriter out = null;
        try {
            FileUtil.makesureCreateFile(file);
            // FileOutputStream opens the file for overwrite, so any earlier content is replaced;
            // the text uses the platform default charset.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
            out.write(content);
        } catch (Exception e) {
            LogManager.e(TAG, e.toString());
            isOK = false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }

                // A write that failed partway leaves no partial file behind.
                if (!isOK) {
                    // 存在失败情况时,删除此文件
                    file.delete();
                }
            } catch (IOException e) {
                LogManager.e(TAG, e.toString());
            }
        }

        if (null != listener) {
            listener.onSave(isOK);
        }
    }

    /**
     * 存缓存
     * 
     */
    public synchronized void store(StatisticAble item) {
        // Runs under the instance lock together with the flush, so concurrent callers wait while
        // the file is written.
        mItems.add(item);
        // 需要存文件
        if (mItems.size() >= mMaxCacheCount) {
            flushCacheToFile();
        }
    }

    public abstract String getFileSuffix();

    /**
     * 生成用来存储的目标文件，这里文件名为 系统时间+getFileSuffix()后缀
     * 
     * @return 新文件
     * @throws Exception 生成失败
     */
    public File generateSaveFile() throws Exception {
        // Names are the current millisecond time plus the suffix; if 5000.ua already exists the
        // loop tries 5001.ua, 5002.ua and so on until a free name is found.
        if (FileUtil.makesureMakeDir(new File(mBaseDir))) {
            String suffix = getFileSuffix();
            long time = System.currentTimeMillis();
            File file = new File(mBaseDir + File.separator + time + suffix);
            while (file.exists()) {
                time++;
                file = new File(mBaseDir + File.separator + time + suffix);
            }
            // Returns null when makesureCreateFile reports failure; flushCacheToFile then writes
            // nothing.
            if (file.exists() || FileUtil.makesureCreateFile(file)) {
                return file;
            }
        } else {
            ThrowHelper4
                    .fail("Parent dir isnot exist");// 因为基准目录没有，所以不再做创建处理
        }
        return null;
    }

    /**
     * 从本地存进行读取统计数据
     */
    public List<String> readLogItemsFromFile(File file) throws Exception {
        String content = FileUtil.readFileContentStr(file);
        // split drops trailing empty strings, so "a;b;" reads back as [a, b]; the list from
        // Arrays.asList is fixed-size and cannot be added to or removed from.
        List<String> items = Arrays.asList(content.split(";"));
        return items;
    }

    /**
     * 将List<String>数据Save
     */
    public void saveLogItemsToFile(List<String> items, File file) throws Exception {
        // Overwrites the given file in the format readLogItemsFromFile reads, and on success fires
        // the fail-log listener rather than the saved listener.
        saveToFile(convertToString(items), file, new OnSaveResultListener() {

            @Override
            public void onSave(boolean isOK) {
                if (null != mOnFailLogSavedListener && isOK) {
                    mOnFailLogSavedListener.onFailLogSaved();//最新的保存操作回调
                }
            }
        });
    }

    public void setBaseDir(String baseDir) {
        this.mBaseDir = baseDir;
    }

    public void setOnFailLogSavedListener(OnFailLogSavedListener listener) {
        this.mOnFailLogSavedListener = listener;
    }

    public void setOnLogSavedListener(OnLogSavedListener listener) {
        this.mOnLogSavedListener = listener;
    }
}
