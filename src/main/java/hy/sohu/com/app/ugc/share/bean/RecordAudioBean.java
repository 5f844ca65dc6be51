package hy.sohu.com.app.ugc.share.bean;

/**
 * State of the recorded audio on the share page, passed from the record tab to the page and the
 * audio preview: mIsDeleteAudio marks that the recording was removed, showVisible that the record
 * layer was shown or hidden, short that the recording was too short to post.
 */
public class RecordAudioBean {
    public boolean mIsDeleteAudio;
    private boolean showVisible;
    private boolean isShort;

    public boolean getMIsDeleteAudio() {
        return mIsDeleteAudio;
    }

    public void setMIsDeleteAudio(boolean deleteAudio) {
        mIsDeleteAudio = deleteAudio;
    }

    public boolean getShowVisible() {
        return showVisible;
    }

    public void setShowVisible(boolean showVisible) {
        this.showVisible = showVisible;
    }

    public boolean getShort() {
        return isShort;
    }

    public void setShort(boolean isShort) {
        this.isShort = isShort;
    }
}
