/*
 * Holds share title, description, link, rate object and topic on top of ShareController, with
 * plain getters and setters and no logic of its own. The three strings start as empty strings and
 * the two beans start as null, in line with the NonNull and Nullable annotations on their
 * accessors.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hy.sohu.com.app.circle.rate.bean.RateObjectShareBean;
import hy.sohu.com.app.circle.rate.bean.RateTopicBean;

public final class RateShareModel extends ShareController {
    /**
     * Fields are public, so callers can assign them directly and bypass the setters.
     */
    public String shareTitle = "";
    public String shareDesc = "";
    public RateObjectShareBean shareBean;
    public RateTopicBean topic;
    public String shareLink = "";

    public RateShareModel(@NonNull Context context) {
        super(context);
    }

    @NonNull
    public final String getShareTitle() {
        return shareTitle;
    }
    @NonNull
    public final String getShareDesc() {
        return shareDesc;
    }
    @Nullable
    public final RateObjectShareBean getShareBean() {
        return shareBean;
    }
    @Nullable
    public final RateTopicBean getTopic() {
        return topic;
    }
    @NonNull
    public final String getShareLink() {
        return shareLink;
    }
    public final void setShareTitle(@NonNull String shareTitle) {
        this.shareTitle = shareTitle;
    }
    public final void setShareDesc(@NonNull String shareDesc) {
        this.shareDesc = shareDesc;
    }
    public final void setShareBean(@Nullable RateObjectShareBean shareBean) {
        this.shareBean = shareBean;
    }
    public final void setTopic(@Nullable RateTopicBean topic) {
        this.topic = topic;
    }
    public final void setShareLink(@NonNull String shareLink) {
        this.shareLink = shareLink;
    }

}
