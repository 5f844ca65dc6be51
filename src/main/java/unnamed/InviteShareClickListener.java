/*
 * Handles clicks in the invite share dialog. For type 11, onClick builds a ProfileViewStep from
 * the activity's profile and timeline view models. It then runs that step through a chain of three
 * share handlers, and the outcome goes back to the dialog as a picture result. Other types are
 * reported and return false. onClick posts a ContextOptions event with true, and the success and
 * failure callbacks post one with false; failures also show a toast.
 */
package unnamed;

import kotlin.Unit;
import androidx.lifecycle.ViewModelProvider;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feeddetail.view.comment.share.ShareResult;
import hy.sohu.com.app.feeddetail.view.comment.share.ShareTimerCountStep;
import hy.sohu.com.app.profile.bean.UserProfileBean;
import hy.sohu.com.app.profile.viewmodel.ProfileTimelineViewModel;
import hy.sohu.com.app.timeline.bean.NewTimelineBean;
import hy.sohu.com.share_module.OnShareDialogClickListener;
import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.share_module.ShareDialog;

public final class InviteShareClickListener implements OnShareDialogClickListener {
    public final androidx.fragment.app.FragmentActivity activity;

    public InviteShareClickListener(androidx.fragment.app.FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Turns a ShareResult into a picture callback on the dialog: its images on success, null
     * otherwise. The cast assumes the dialog is a ShareChannelDialog; any other ShareDialog throws
     * ClassCastException here.
     */
    public static Unit handleCommentShare(ShareDialog shareDialog, ShareResult shareResult) {
        ShareChannelDialog.PicCreatedCallback createPicCreatedListener = ((ShareChannelDialog) shareDialog).createPicCreatedListener();
        if (shareResult.isSuccess()) {
            ShareChannelDialog.PicCreatedCallback.onPicCreatedDefault(createPicCreatedListener, shareResult.getImages(), false, null, 6, null);
        } else {
            ShareChannelDialog.PicCreatedCallback.onPicCreatedDefault(createPicCreatedListener, null, false, null, 6, null);
        }
        return Unit.INSTANCE;
    }

    @Override // hy.sohu.com.share_module.OnShareDialogClickListener
    public boolean onClick(ShareDialog shareDialog, int type, ShareData shareData) {
        if (type == 11) {
            RxBus.getInstance().post(new ContextOptions(this.activity, true));
            ProfileViewStep profileViewStep = new ProfileViewStep(this.activity);
            ProfileTimelineViewModel profileTimelineViewModel = (ProfileTimelineViewModel) new ViewModelProvider(this.activity).get(ProfileTimelineViewModel.class);
            // The profile comes from ProfileViewModel's current LiveData value, so if nothing has
            // loaded yet the step gets a null profile.
            BaseResponse baseResponse = (BaseResponse) ((ProfileViewModel) new ViewModelProvider(this.activity).get(ProfileViewModel.class)).profileLiveData.getValue();
            profileViewStep.setProfileBean(baseResponse != null ? (UserProfileBean) baseResponse.data : null);
            BaseResponse baseResponse2 = (BaseResponse) profileTimelineViewModel.timelineLiveData.getValue();
            // The total count falls back to -1 when the timeline response, its data or its
            // pageInfo is missing; for example, a LiveData value that was never set gives -1.
            profileViewStep.setTotalCount(baseResponse2 != null && baseResponse2.data != null && ((NewTimelineBean) baseResponse2.data).pageInfo != null ? ((NewTimelineBean) baseResponse2.data).pageInfo.totalCount : -1);
            ShareHandler shareTimerCountStep = new ShareTimerCountStep();
            ShareHandler middleStep = new ProfileShareMiddleStep();
            ProfileShareLastStep lastStep = new ProfileShareLastStep();
            // The chain runs ShareTimerCountStep, then ProfileShareMiddleStep, then
            // ProfileShareLastStep, and both links must be set before handle is called on the
            // first step.
            shareTimerCountStep.setNextHandler(middleStep);
            middleStep.setNextHandler(lastStep);
            // The lambda captures this dialog, so the chain's result ends in handleCommentShare
            // for the same dialog that was clicked.
            profileViewStep.setCommentShareCallBack(result -> handleCommentShare(shareDialog, (ShareResult) result));
            shareTimerCountStep.handle(profileViewStep);
            return true;
        }
        // Type 100 skips the ContextOptions post but is still reported below and still returns
        // false.
        if (type != 100) {
            RxBus.getInstance().post(new ContextOptions(this.activity, true));
        }
        ReportHelper.reportEventDefault(type, "个人profile", null, 4, null);
        return false;
    }

    @Override // hy.sohu.com.share_module.OnShareDialogClickListener
    public void onClickFail(ShareDialog shareDialog, int type, ShareData shareData) {
        // Posts false to pair with the true posted in onClick. Type 11 failures take their toast
        // text from a resource through the application context; other types use the activity.
        RxBus.getInstance().post(new ContextOptions(this.activity, false));
        if (type == 11) {
            ToastUtil.showToastByResId(HyApp.getAppContext(), R.string.share_feed_error);
        } else {
            ToastUtil.showToastText(this.activity, StringUtil2.getStringRes(R.string.share_fail));
        }
    }

    @Override // hy.sohu.com.share_module.OnShareDialogClickListener
    public void onClickSuccess(ShareDialog shareDialog, int type, ShareData shareData) {
        RxBus.getInstance().post(new ContextOptions(this.activity, false));
    }
}
