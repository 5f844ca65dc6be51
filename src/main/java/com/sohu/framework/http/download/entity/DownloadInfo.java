/*
 * Describes one file download: source URL, target folder, local name, a hash string and two
 * derived names. The two- and three-argument constructors fill the tag and the temporary name. The
 * no-argument one leaves every field null, and no constructor sets mFolder.
 */
package com.sohu.framework.http.download.entity;

import android.text.TextUtils;

import com.sohu.framework.encrypt.MD5;

import java.io.Serializable;

public class DownloadInfo implements Serializable {

    public String mUrl;      //下载文件原始url
    public String mFolder;     //下载的存储目录
    public String mFileName;   //本地的文件名
    public String mTmpFileName; //下载过程中临时文件名
    public String mTag;       //下载文件的唯一标识
    public String mMD5;

    private static final String TMP_FILE_SUFFIX_NAME = ".tmp";
    private static final String TAG_SPLIT = "_";

    /**
     * The tag is mUrl + "_" + mFileName, e.g. "u" and "f.apk" give "u_f.apk", so the same pair
     * always gives the same tag; if either is empty it falls back to the current time in
     * milliseconds, which differs per call.
     */
    private void generateTag() {

        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mFileName)) {
            mTag = String.valueOf(System.currentTimeMillis());
        } else {
            StringBuffer sb = new StringBuffer(mUrl);
            if (!TextUtils.isEmpty(mFileName)) {
                sb.append(TAG_SPLIT + mFileName);
            }
            mTag = sb.toString();
        }
    }

    public DownloadInfo(String url, String fileName, String hash) {
        mUrl = url;
        mFileName = fileName;
        mMD5 = hash;
        generateTag();
        // Must run after generateTag, because it encodes mTag.
        mTmpFileName = MD5.encode(mTag) + TMP_FILE_SUFFIX_NAME;
    }

    public DownloadInfo(String url, String fileName) {
        this(url, fileName, "");
    }

    public DownloadInfo() {

    }

    private static final String TAG = "DownloadInfo";

    private static final long serialVersionUID = -612424920490817028L;

    @Override
    public String toString() {
        return "mUrl:" + mUrl +
                ",mFileName:" + mFileName +
                ", mTag:" + mTag;
    }
}
