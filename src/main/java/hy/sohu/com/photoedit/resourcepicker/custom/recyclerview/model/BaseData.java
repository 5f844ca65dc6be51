package hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model;

/**
 * A row of the resource picker (filter, frame, sticker). A row with nothing to download, like a
 * filter, keeps these answers; frames and stickers give their own.
 */
public abstract class BaseData implements ResourceData {
    private int downloadStatus;

    public boolean needDownload() {
        return false;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getDownloadUrl() {
        return "";
    }

    @Override
    public String getLocalPath() {
        return "";
    }

    public String getDownloadLocalUrl() {
        return "";
    }

    public String getDownloadLocalUrlTemp() {
        return "";
    }
}
