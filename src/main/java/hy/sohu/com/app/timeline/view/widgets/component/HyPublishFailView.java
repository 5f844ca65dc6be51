/*
 * A retry control for a feed whose publish failed: bindFeed stores the feed and shows the view
 * unless its sending status is 1 or 3, and a tap on the text calls retrySend. When the source
 * feed's checkTokenCode is 6, retrySend first asks the activity-scoped ShareCorpusViewModel for a
 * share token and resends only after a matching successful reply. Otherwise it resends at once.
 * resendFeed picks the stored request for the feed's local id by its stpl value and hands it to
 * the matching publisher. The token observer is kept in a field so a later retry or window detach
 * can remove it.
 */
package hy.sohu.com.app.timeline.view.widgets.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.ugc.share.bean.AbsFeedRequest;
import hy.sohu.com.app.ugc.share.bean.AntMoveVideoFeedRequest;
import hy.sohu.com.app.ugc.share.bean.AudioFeedRequest;
import hy.sohu.com.app.ugc.share.bean.LinkFeedRequest;
import hy.sohu.com.app.ugc.share.bean.PictureFeedRequest;
import hy.sohu.com.app.ugc.share.bean.ShareTokenBean;
import hy.sohu.com.app.ugc.share.cache.LocalAntVideoDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalAudioDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalLinkDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalPictureDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalTextDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalVideoDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalVoteDataManagerImpl;
import hy.sohu.com.app.ugc.share.worker.VideoTask;
import hy.sohu.com.ui_lib.common.utils.StateListModel;

import java.lang.reflect.Field;

import unnamed.AntVideoFeedUtil;
import unnamed.ActivityUtils;
import unnamed.AudioPublisher;
import unnamed.BaseResponseObserver;
import unnamed.ClickGuard;
import unnamed.ExceptionLogger;
import unnamed.FeedBeanUtils;
import unnamed.FeedPublishUtil;
import androidx.lifecycle.LifecycleOwner;
import unnamed.LinkPublisher;
import unnamed.Logger2;
import unnamed.ShareCorpusViewModel;
import unnamed.UserManager2;
import unnamed.VotePublishHelper;
import unnamed.PictureFeedTask;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

public class HyPublishFailView extends LinearLayout {
    public TextView failText;
    public NewFeedBean feedBean;
    public BaseResponseObserver responseObserver;
    public ShareCorpusViewModel viewModel;

    public HyPublishFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the failure layout into this view, colours the text and wires its click to
     * onFailTextClick.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_fail, this);
        failText = (TextView) findViewById(R.id.feed_extra_send_fail_text);
        failText.setTextColor(StateListModel.getColor(HyApp.getAppContext(),"Red_1"));
        failText.setOnClickListener(this::onFailTextClick);

    }

    public final void onFailTextClick(View view) {
        // A fast repeat click under this key is dropped, so a double tap does not start two
        // resends.
        if (ClickGuard.isFastClick("mFeedExtraSendFailText")) return;
        retrySend();
    }

    public void retrySend() {
        //标记state然后重新发送
        if (feedBean.sourceFeed.checkTokenCode == 6) {
            // The view model comes from the context's ViewModelStoreOwner, so every fail view in
            // the same activity shares one shareTokenLiveData; the old observer is removed first
            // so repeated retries do not stack observers on it.
            LifecycleOwner lifecycleOwner = ActivityUtils.getLifecycleOwner((getContext()));
            viewModel = new ViewModelProvider(ActivityUtils.getViewModelStoreOwner(getContext())).get(ShareCorpusViewModel.class);
            if (responseObserver != null) {
                viewModel.shareTokenLiveData.removeObserver(responseObserver);
            }
            responseObserver = new BaseResponseObserver() {
                public void onResponse(BaseResponse baseResponse) {
                    // Because the LiveData is shared, a reply may belong to another feed; only a
                    // successful reply with a non-empty token whose feedId equals this feed's id
                    // marks the token as checked (code 1) and triggers the resend.
                    if (baseResponse != null && baseResponse.isSuccessful && !TextUtils.isEmpty(((ShareTokenBean) baseResponse.data).share_token) && ((ShareTokenBean) baseResponse.data).feedId.equals(feedBean.feedId)) {
                        feedBean.sourceFeed.checkTokenCode = 1;
                        resendFeed();
                    }
                }

                @Override
                public void onChanged(Object o) {
                    // LiveData delivers an untyped value here, so it is cast to BaseResponse and
                    // handled by onResponse.
                    onResponse((BaseResponse) o);
                }
            };
            LiveData liveData = viewModel.shareTokenLiveData;
            // Must run before observe so the newly added observer is not handed the token left by
            // an earlier request.
            setInitLiveData(liveData);
            liveData.observe(lifecycleOwner, responseObserver);
            // The reply arrives asynchronously through the observer above, which then calls
            // resendFeed.
            viewModel.generateShareTokenForFeed(feedBean.sourceFeed.thirdPartyAppKey, feedBean.sourceFeed.sourceAppId, UserManager2.getInstance().getUserIdOrAlternative(), feedBean.feedId);
        }
        else {
            resendFeed();
        }
    }

    /**
     * Each case looks up the locally stored request by the feed's id and passes it to the
     * publisher for that stpl value; an stpl with no case sends nothing. The picture, ant video
     * and link requests also get checkTokenCode set to 1 before sending, and are skipped when the
     * lookup returns null.
     */
    public void resendFeed() {
        switch (feedBean.sourceFeed.stpl) {
            case 1:
                AbsFeedRequest pictureFeedRequest= LocalPictureDataManagerImpl.getInstance().findByLocalId(feedBean.feedId);
                if (pictureFeedRequest != null){
                    pictureFeedRequest.checkTokenCode = 1;
                    PictureFeedTask.submitPictureFeed((PictureFeedRequest) pictureFeedRequest);
                }
                break;

            case 2:
                // For stpl 2 the request is read from the ant video store only when localShareType
                // is 1, otherwise from the plain video store.
                if(feedBean.sourceFeed.localShareType !=1) {
                    VideoTask.submitTask(LocalVideoDataManagerImpl.getInstance4().findByLocalId(feedBean.feedId));
                } else {
                    AbsFeedRequest videoFeedRequest = LocalAntVideoDataManagerImpl.getInstance().findByLocalId(feedBean.feedId);
                    if (videoFeedRequest != null){
                        videoFeedRequest.checkTokenCode = 1;
                        AntVideoFeedUtil.submitIfNew((AntMoveVideoFeedRequest) videoFeedRequest);
                    }
                }
                break;
            case 3:
            case 7:
            case 12:
                AbsFeedRequest linkFeedRequest = LocalLinkDataManagerImpl.getInstance().findByLocalId(feedBean.feedId);
                if (linkFeedRequest != null) {
                    linkFeedRequest.checkTokenCode = 1;
                    LinkPublisher.publish((LinkFeedRequest) linkFeedRequest, true,null);
                }
                break;
            case 4:
                FeedPublishUtil.sendTextFeed(LocalTextDataManagerImpl.getInstance().findByLocalId(feedBean.feedId));
                break;

            case 9:
                AudioFeedRequest audioFeedRequesdt = (AudioFeedRequest) LocalAudioDataManagerImpl.getInstance().findByLocalId(feedBean.feedId);
                AudioPublisher.publish(audioFeedRequesdt);
                break;
            case 16:
                VotePublishHelper.publishVoteFeed(LocalVoteDataManagerImpl.getInstance().findRequest(feedBean.feedId));
                break;

        }
    }

    /**
     * The stored feed is also what retrySend and resendFeed read, so this must be called before
     * any click can retry.
     */
    public void bindFeed(NewFeedBean feedBean) {
        this.feedBean = feedBean;
        if (FeedBeanUtils.getSendingStatus(feedBean.currentProgress)==1||FeedBeanUtils.getSendingStatus(this.feedBean.currentProgress) == 3) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // viewModel is only set once a token retry has run, so a view that never retried has no
        // observer to remove.
        if (viewModel != null){
            viewModel.shareTokenLiveData.removeObserver(responseObserver);
        }
    }

    // Resets the LiveData version so a newly added observer does not get the previously stored value
    public void setInitLiveData(LiveData liveData) {
        // Observers added to LiveData start at version -1 and are only notified when the
        // LiveData's private version is higher, so setting mVersion to -1 makes a stored value
        // look not newer. If the field cannot be read or written, the exception is logged and the
        // caller still adds its observer.
        try {
            Field mVersion = LiveData.class.getDeclaredField("mVersion");
            mVersion.setAccessible(true);
            Object value = mVersion.get(liveData);
            mVersion.set(liveData, -1);
            Logger2.log("devuser", "setInitLiveData: " + value);
        } catch (final Exception e) {
            ExceptionLogger.log(e);
        }
    }

}
