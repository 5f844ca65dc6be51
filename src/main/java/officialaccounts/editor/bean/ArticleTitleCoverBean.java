/*
 * Represents the article's cover image as an uploadable list item. The upload logic inherited from
 * BaseUploadModel takes its local file from coverUrl, and on success the server URL is kept in
 * originContent. The image loader is given coverUrl but no size: both dimensions report 0 and the
 * setters discard values.
 */
package officialaccounts.editor.bean;

import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.sns.lib.agent.httpurl.http.download.FileUploadListener;

import officialaccounts.editor.interfaces.IImageLoader;
import officialaccounts.editor.model.BaseUploadModel;

public class ArticleTitleCoverBean extends BaseUploadModel implements IImageLoader.ImageBean {
    private static final String TAG = "Editor_ArticleTitleCoverBean";
    public String coverUrl;
    public transient String originContent;

    public ArticleTitleCoverBean() {
    }

    public ArticleTitleCoverBean(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @Override
    public int getViewType() {
        // 100 keeps the cover row apart from segment rows, whose view types come from PartBean
        // part types, and from the title text (101) and bottom space (102) items.
        return 100;
    }

    @Override
    protected String getUploadLocalPath() {
        return coverUrl;
    }

    @Override
    protected void updateDataWhenSuccess(FileUploadListener.IUploadResult response) {
        super.updateDataWhenSuccess(response);
        // Only an ArticleImageUploadBean with data carries a URL; any other result leaves
        // originContent unchanged.
        if (response != null && response instanceof ApiBeans.ArticleImageUploadBean) {
            if (((ApiBeans.ArticleImageUploadBean) response).data != null) {
                originContent = ((ApiBeans.ArticleImageUploadBean) response).data.url;
            }
        }
    }

    /**
     * Falls back to coverUrl when no upload has stored a server URL, and caches that fallback, so
     * a later change to coverUrl is not seen here until reset clears originContent.
     */
    public String getOriginContent(){
        if(TextUtils.isEmpty(originContent)){
            originContent = coverUrl;
        }
        return originContent;
    }

    /**
     * Clears the cover and the inherited upload progress, start time and status, returning the
     * item to the state before any image was chosen.
     */
    public void reset() {
        coverUrl = null;
        originContent = null;
        mUploadProgress = 0;
        mStartUploadTime = 0;
        mUploadStatus = 0;
    }

    @Override
    public String getImgUrl() {
        return coverUrl;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void setWidth(int width) {

    }

    @Override
    public void setHeight(int height) {

    }

}
