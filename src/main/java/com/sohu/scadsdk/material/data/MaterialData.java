/*
 * Holds one row of the material table with getters and setters that the database layer uses to
 * copy values in and out of SQLite. The row has an md5, a download url, an expiry time, the
 * download state and time, a creative id, a size, extension text and a priority. isExpired
 * combines the server expiry time with a 30-day limit counted from a successful download.
 */
package com.sohu.scadsdk.material.data;

import com.sohu.scadsdk.utils.UnConfusion;

public class MaterialData implements UnConfusion {

    /**
     * Stays 0 until read back from the database; the DAO writes _id only when it is above 0, so
     * new records get an id assigned by SQLite.
     */
    private int _id;

    private String md5;              // 物料md5 标识
    private String file;             // 物料文件下载地址
    private long expireTime;         // 物料过期时间
    private int downloadType = 1;
    private int downloadStatus;      // 下载状态，2 表示下载成功
    /**
     * Stays -1 until a download time is set; isExpired reads it only when the download status is
     * 2.
     */
    private long downloadTime = -1L; // 下载完成时间戳


    private String creativeId;      // 素材标识
    private long size;              // 物料文件大小
    private String ext;             // 物料文件的扩展字段
    private int priority;


    public String getCreativeId() {
        return creativeId;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getExt() {
        return ext;
    }

    public String getFile() {
        return file;
    }

    public String getMd5() {
        return md5;
    }

    public int getPriority() {
        return priority;
    }

    public long getSize() {
        return size;
    }

    public int get_id() {
        return _id;
    }

    /**
     * Example: with downloadStatus 2, downloadTime 1,000,000,000,000 and now 1,002,592,000,000,
     * the gap equals 2,592,000,000 ms (30 × 24 × 3600 × 1000), so the result is true even if
     * expireTime is still ahead. For any other status only expireTime counts.
     */
    public boolean isExpired() {
        long now = System.currentTimeMillis();
        boolean result = now >= expireTime;
        if (downloadStatus == 2) {
            //下载成功后 30 天过期
            result |= (now - downloadTime) >= 2592000000L;
        }
        return result;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFile(String file) {
        // A null file becomes an empty string, so the file column is written with an empty value
        // instead of NULL.
        if (file == null) {
            this.file = "";
        } else {
            this.file = file;
        }
    }

    public void setMd5(String md5) {
        // A null md5 becomes an empty string, so the md5 column is written with an empty value
        // instead of NULL.
        if (md5 == null) {
            this.md5 = "";
        } else {
            this.md5 = md5;
        }
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
