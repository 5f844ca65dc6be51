/*
 * Tracks one video file split into fixed-size parts for upload. setFilePath reads the file's name
 * and size through FileUtils and derives the part count. The progress fields start at 0 and change
 * only through their setters.
 */
package com.sohu.uploadsdk.model;

import com.sohu.uploadsdk.upload.FileUtils;

/**
 * 视频信息
 */
public class VideoUploadModel {
    /**
     * Part size in bytes (102400); because it is not final, changing it affects only later
     * setFilePath calls.
     */
    public static int PART_VIDEO_SIZE = 100 * 1024;
    private String fileName;                    // 视频文件名
    private String filePath;                    // 视频文件路径
    private long fileSize;                      // 视频文件总长度（B）
    private int totalParts;                     // 分片总数
    private int uploadedPart = 0;               // 已上传分片信息
    private long uploadedSize = 0;              // 已上传长度
    private long vid;                           // vid信息
    private String vto;                         // vto信息

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getTotalParts() {
        return totalParts;
    }

    public int getUploadedPart() {
        return uploadedPart;
    }

    public long getUploadedSize() {
        return uploadedSize;
    }

    public long getVid() {
        return vid;
    }

    public String getVto() {
        return vto;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        FileUtils fileUtils = new FileUtils(filePath);
        this.fileName = fileUtils.getFileName();
        this.fileSize = fileUtils.getFileSize();
        if (fileSize > 0) {
            // Rounds up: 250000 bytes gives 2 full parts plus 45200 bytes, so 3 parts, while
            // 204800 bytes gives exactly 2. A size of 0 or less skips this and leaves totalParts
            // unchanged.
            totalParts = (int) ((fileSize % PART_VIDEO_SIZE == 0)
                    ? (fileSize / PART_VIDEO_SIZE) : (fileSize / PART_VIDEO_SIZE + 1));
        }
    }

    /**
     * Does not recompute totalParts, which can then disagree with the new size.
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setTotalParts(int totalParts) {
        this.totalParts = totalParts;
    }

    public void setUploadedPart(int uploadedPart) {
        this.uploadedPart = uploadedPart;
    }

    public void setUploadedSize(long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public void setVto(String vto) {
        this.vto = vto;
    }
}
