/*
 * Handles clicks in the profile share dialog for one given profile. Type 11 runs the same handler
 * chain as the invite listener, but the profile comes from the constructor, not a view model. Any
 * other type except 100 posts a ContextOptions event and is reported with the profile's user id,
 * under a label chosen by isSelf. It is then passed to the callback. Success and failure post the
 * matching false event, and failures also show a toast.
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

import kotlin.jvm.functions.Function2;

public final class ProfileShareClickListener implements OnShareDialogClickListener {
    public final boolean isSelf;
    /**
     * Optional; for each click other than 11 and 100 it receives the type and null as its second
     * argument.
     */
    public final Function2 callback;
    public final androidx.fragment.app.FragmentActivity activity;
    /**
     * May be null; it feeds the step's profile and the reported user id.
     */
    public final UserProfileBean profile;

    public ProfileShareClickListener(androidx.fragment.app.FragmentActivity activity, UserProfileBean userProfileBean, boolean isSelf, Function2 callback) {
        this.activity = activity;
        this.profile = userProfileBean;
        this.isSelf = isSelf;
        this.callback = callback;
    }

    /**
     * Passes the result's images to the dialog's picture callback on success and null on failure;
     * the dialog must be a ShareChannelDialog or the cast throws.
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
            profileViewStep.setProfileBean(this.profile);
            BaseResponse baseResponse = (BaseResponse) profileTimelineViewModel.timelineLiveData.getValue();
            // -1 is passed whenever the timeline response, its data or its pageInfo is absent.
            profileViewStep.setTotalCount(baseResponse != null && baseResponse.data != null && ((NewTimelineBean) baseResponse.data).pageInfo != null ? ((NewTimelineBean) baseResponse.data).pageInfo.totalCount : -1);
            ShareHandler shareTimerCountStep = new ShareTimerCountStep();
            ShareHandler middleStep = new ProfileShareMiddleStep();
            ProfileShareLastStep lastStep = new ProfileShareLastStep();
            shareTimerCountStep.setNextHandler(middleStep);
            middleStep.setNextHandler(lastStep);
            profileViewStep.setCommentShareCallBack(result -> handleCommentShare(shareDialog, (ShareResult) result));
            shareTimerCountStep.handle(profileViewStep);
            return true;
        }
        // Unlike the invite listener, type 100 here is neither reported nor forwarded to the
        // callback; it only returns false.
        if (type != 100) {
            RxBus.getInstance().post(new ContextOptions(this.activity, true));
            // The report gets a one-element array holding the user id, or an empty string when the
            // profile or its userId is null.
            String[] strArr = new String[1];
            String str = "";
            if (this.profile != null && this.profile.userId != null) {
                str = this.profile.userId;
            }
            strArr[0] = str;
            ReportHelper.reportEvent(type, this.isSelf ? "个人profile" : "他人profile", strArr);
            Function2 function2 = this.callback;
            if (function2 != null) {
                function2.invoke(Integer.valueOf(type), null);
            }
        }
        return false;
    }

    @Override // hy.sohu.com.share_module.OnShareDialogClickListener
    public void onClickFail(ShareDialog shareDialog, int type, ShareData shareData) {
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
