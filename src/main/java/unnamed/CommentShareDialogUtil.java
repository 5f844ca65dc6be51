/*
 * Builds and shows the action sheet for one comment: share channels loaded from a signed
 * share-data request, plus business items chosen from how the current user relates to the feed and
 * the comment. showCommentDialog must run first. It stores the context, feed, comment, circle name
 * and circle id, and resolves three view models that the later click handlers read from these
 * fields. Business taps go through handleBusinessClick by item code to a view model, the complaint
 * page, a confirmation dialog or the caller's listener. Share-channel taps go to
 * CommentShareClickListener, which reads the log tag back through getLogTag.
 */
package unnamed;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.report_module.ReportManager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.dialog.HyShareData;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;
import hy.sohu.com.app.home.bean.ShareBean;
import hy.sohu.com.app.home.bean.ShareDataRequest;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.share_module.OnShareDialogClickListener;
import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.share_module.ShareDialog;
import hy.sohu.com.share_module.ShareGridAdapter;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

public final class CommentShareDialogUtil {

    public static final Companion companion = new Companion(null);
    /**
     * Read by CommentShareClickListener through getLogTag when it logs generated share images.
     */
    public final String logTag = "CommentShareDialogUtil";
    public Context context;
    public BannedUserViewModel actionViewModel;
    public CircleManageViewModel hideViewModel;
    /**
     * Set to the feed's circle name by showCommentDialog; it is the first circle value in
     * blacklisting and in exposure reports.
     */
    public String feedKey;
    /**
     * Holds the feed's circle id, set by showCommentDialog; reportComment and submitCommentAction
     * both send it.
     */
    public String feedId;
    public CommentReplyBean comment;
    public NewFeedBean feedBean;
    public CommentViewModel commentViewModel;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Each factory pairs an item code with icon and label resources, and handleBusinessClick
     * dispatches on the same codes, so changing a code here means changing it there too.
     */
    public final ShareGridAdapter.ShareItemInfo createComplaintItem() {
        return new ShareGridAdapter.ShareItemInfo(5, Integer.valueOf(R.drawable.ic_complaints_normal), Integer.valueOf(R.string.complaint));
    }

    public final ShareGridAdapter.ShareItemInfo createCopyItem() {
        return new ShareGridAdapter.ShareItemInfo(3, Integer.valueOf(R.drawable.ic_copy_normalpng), Integer.valueOf(R.string.copy));
    }

    public final ShareGridAdapter.ShareItemInfo createDeleteItem() {
        return new ShareGridAdapter.ShareItemInfo(4, Integer.valueOf(R.drawable.ic_expurgate_normal), Integer.valueOf(R.string.delete));
    }

    public final ShareGridAdapter.ShareItemInfo createReplyItem() {
        return new ShareGridAdapter.ShareItemInfo(2, Integer.valueOf(R.drawable.ic_reply_normal), Integer.valueOf(R.string.reply));
    }

    public final ShareGridAdapter.ShareItemInfo createHideItem() {
        return new ShareGridAdapter.ShareItemInfo(6, Integer.valueOf(R.drawable.ic_conceal_normal), Integer.valueOf(R.string.hide));
    }

    public final ShareGridAdapter.ShareItemInfo createSetTopItem() {
        return new ShareGridAdapter.ShareItemInfo(1, Integer.valueOf(R.drawable.ic_top_normal), Integer.valueOf(R.string.circle_set_top));
    }

    public final ShareGridAdapter.ShareItemInfo createRevertTopItem() {
        return new ShareGridAdapter.ShareItemInfo(9, Integer.valueOf(R.drawable.ic_cancel_normal), Integer.valueOf(R.string.circle_set_top_revert));
    }

    public final ShareGridAdapter.ShareItemInfo createBanItem() {
        return new ShareGridAdapter.ShareItemInfo(8, Integer.valueOf(R.drawable.ic_jinyan_normal), Integer.valueOf(R.string.circle_ban_operate));
    }

    public final ShareGridAdapter.ShareItemInfo createBlacklistItem() {
        return new ShareGridAdapter.ShareItemInfo(7, Integer.valueOf(R.drawable.ic_quanzi_blacklist), Integer.valueOf(R.string.add_circle_black));
    }

    /**
     * The full list runs set-top or revert-top, reply, copy, hide, delete, complaint, ban,
     * blacklist, each entry added only after its own check; voice comments take the shorter list
     * instead.
     */
    public final List buildShareItems(CommentReplyBean bean) {
        if (bean != null && bean.isVoiceComment()) {
            return buildVoiceShareItems(bean);
        }

        ArrayList items = new ArrayList();
        String userIdOrAlternative = UserManager2.getInstance().getUserIdOrAlternative();

        // Uses a non-short-circuit or, so both sides are evaluated: the result is true when the
        // current user wrote the feed or the feed's bilateral value is 4. For example, feed author
        // u1 with current user u1 gives true whatever the bilateral value.
        boolean isOwnerOfFeed = EqualsUtil.areEqual(FeedBeanUtils.getOriginUserId(this.feedBean), userIdOrAlternative) | (FeedBeanUtils.getBilateral(this.feedBean) == 4);

        // The non-voice path needs a comment; a null bean throws NullPointerException here.
        bean.getClass();
        // Pin controls appear only for commentType 0: isTopFeed 1 offers revert-top (code 9), and
        // any other value offers set-top (code 1).
        if (isOwnerOfFeed & (bean.commentType == 0) ) {
            if (bean.isTopFeed == 1) {
                items.add(createRevertTopItem());
            } else {
                items.add(createSetTopItem());
            }
        }

        items.add(createReplyItem());
        items.add(createCopyItem());

        if (canShowHide(bean, userIdOrAlternative)) {
            items.add(createHideItem());
        }

        // Delete is offered to the feed's author, to the comment's author, or when the bilateral
        // value is 4.
        if (EqualsUtil.areEqual(FeedBeanUtils.getOriginUserId(this.feedBean), userIdOrAlternative) || EqualsUtil.areEqual(bean.userId, userIdOrAlternative) || FeedBeanUtils.getBilateral(this.feedBean) == 4) {
            items.add(createDeleteItem());
        }

        // Complaint is offered only on comments written by someone else.
        if (!EqualsUtil.areEqual(bean.userId, userIdOrAlternative)) {
            items.add(createComplaintItem());
        }

        if (canShowBan(bean, userIdOrAlternative)) {
            items.add(createBanItem());
        }

        if (canShowBlacklist(bean, userIdOrAlternative)) {
            items.add(createBlacklistItem());
        }

        return items;
    }

    /**
     * Voice comments get reply first, then delete and complaint under the same rules as the full
     * list; they get no pin, copy, hide, ban or blacklist items.
     */
    public final List buildVoiceShareItems(CommentReplyBean bean) {
        ArrayList items = new ArrayList();
        String userIdOrAlternative = UserManager2.getInstance().getUserIdOrAlternative();

        items.add(createReplyItem());

        if (EqualsUtil.areEqual(FeedBeanUtils.getOriginUserId(this.feedBean), userIdOrAlternative) || EqualsUtil.areEqual(bean.userId, userIdOrAlternative) || FeedBeanUtils.getBilateral(this.feedBean) == 4) {
            items.add(createDeleteItem());
        }

        if (!EqualsUtil.areEqual(bean.userId, userIdOrAlternative)) {
            items.add(createComplaintItem());
        }

        return items;
    }

    /**
     * Hide needs isAdminOrOwner and a comment by another user; a null comment gives false.
     */
    public final boolean canShowHide(CommentReplyBean bean, String userId) {
        boolean userIdDifferent = bean != null && !EqualsUtil.areEqual(bean.userId, userId);
        return isAdminOrOwner() && userIdDifferent;
    }

    /**
     * Ban adds one condition to the hide conditions: a non-empty circle id.
     */
    public final boolean canShowBan(CommentReplyBean bean, String userId) {
        boolean userIdDifferent = bean != null && !EqualsUtil.areEqual(bean.userId, userId);
        return !TextUtils.isEmpty(FeedBeanUtils.getCircleId(this.feedBean)) && isAdminOrOwner() && userIdDifferent;
    }

    /**
     * Blacklist adds one condition to the ban conditions: the comment must not be anonymous.
     */
    public final boolean canShowBlacklist(CommentReplyBean bean, String userId) {
        boolean userIdDifferent = bean != null && !EqualsUtil.areEqual(bean.userId, userId);
        return !TextUtils.isEmpty(FeedBeanUtils.getCircleId(this.feedBean)) && isAdminOrOwner() && userIdDifferent && bean != null && !bean.anonymous;
    }

    /**
     * True when either circle-bilateral check from FeedBeanUtils holds for the stored feed; hide,
     * ban and blacklist all depend on it.
     */
    public final boolean isAdminOrOwner() {
        return FeedBeanUtils.isCircleBilateralOne(this.feedBean) || FeedBeanUtils.isCircleBilateralFour(this.feedBean);
    }

    /**
     * Appends commentId, userId and commentFeedId to the complaint page address in that order,
     * each step building on the previous result, then opens the page through WebPageLauncher with
     * the extras bundle. Null ids are handed to appendQueryParam as they are.
     */
    public final void openComplaint() {
        String normalizedUrl = "https://h5.example/super-h5/complaint/comment";
        CommentReplyBean bean = this.comment;
        String commentId = bean != null ? bean.commentId : null;
        String urlWithCommentId = UrlUtils2.appendQueryParam(normalizedUrl, "commentId", commentId);
        // Throws NullPointerException if appendQueryParam returns null; the same check follows
        // each append.
        urlWithCommentId.getClass();

        CommentReplyBean bean2 = this.comment;
        String userId = bean2 != null ? bean2.userId : null;
        String urlWithUserId = UrlUtils2.appendQueryParam(urlWithCommentId, "userId", userId);
        urlWithUserId.getClass();

        String feedId = FeedBeanUtils.resolveFeedId(this.feedBean);
        String urlWithFeedId = UrlUtils2.appendQueryParam(urlWithUserId, "commentFeedId", feedId);
        urlWithFeedId.getClass();

        Context context = this.context;
        Bundle extras = new Bundle();
        extras.putString("canShare", "0"); // Set "canShare" to "0"
        Unit unit = Unit.INSTANCE;

        WebPageLauncher.openWithBundle(context, urlWithFeedId, extras);
    }

    /**
     * Does nothing until showCommentDialog has resolved the view model. Missing feed, user or
     * comment ids become empty strings, and a missing comment counts as not anonymous, before
     * banUser is called.
     */
    public final void reportComment() {
        BannedUserViewModel viewModel = this.actionViewModel;
        if (viewModel != null) {
            Context context = this.context;
            context.getClass();
            String feedIdString = this.feedId;
            if (feedIdString == null) feedIdString = "";

            CommentReplyBean bean = this.comment;
            String userIdString = bean != null ? bean.userId : null;
            if (userIdString == null) userIdString = "";

            CommentReplyBean bean2 = this.comment;
            String commentIdString = bean2 != null ? bean2.commentId : null;
            if (commentIdString == null) commentIdString = "";

            CommentReplyBean commentBean = this.comment;
            boolean isAnonymous = commentBean != null && commentBean.anonymous;

            viewModel.banUser(context, feedIdString, userIdString, commentIdString, isAnonymous);
        }
    }

    /**
     * Skips the report when either value is null or empty. Otherwise it reports page enum 287 with
     * the two values joined by an underscore, so feed "abc" and circle "42" give "abc_42". The
     * content is "NO" when the flag is true and "YES" when it is false.
     */
    public final void reportCommentExposure(String feedId, String commentCircleId, boolean isOwnerCommented) {
        if (TextUtils.isEmpty(feedId) || TextUtils.isEmpty(commentCircleId)) {
            return;
        }

        PageViewBean pageViewBean = new PageViewBean();
        pageViewBean.setPageEnum(287);
        pageViewBean.setCircleName(feedId + '_' + commentCircleId);

        String content = isOwnerCommented ? "NO" : "YES";
        pageViewBean.setContent(content);

        ReportManager reportManager = ReportManager.getInstance();
        if (reportManager != null) {
            reportManager.reportPageView(pageViewBean);
        }
    }

    /**
     * Blacklists the comment's author in the stored circle, passing the circle name, the circle
     * id, the blacklist type from BannedUserViewModel and the user id. Null values become empty
     * strings, and nothing happens before showCommentDialog has resolved the view model.
     */
    public final void submitCommentAction() {
        BannedUserViewModel viewModel = this.actionViewModel;
        if (viewModel != null) {

            String feedIdString = this.feedKey;
            if (feedIdString == null) feedIdString = "";

            String circleId = this.feedId;
            if (circleId == null) circleId = "";

            int typeValue = BannedUserViewModel.Companion.getBlacklistType();

            CommentReplyBean bean = this.comment;
            String userIdString = bean != null ? bean.userId : null;
            if (userIdString == null) userIdString = "";

            viewModel.addToBlacklist(feedIdString, circleId, typeValue, userIdString, null);
        }
    }

    /**
     * When feedBean is null, only the null checks and a log line run. Otherwise the context must
     * be both a ViewModelOwner and a FragmentActivity, or the casts throw ClassCastException, and
     * feedBean.sourceFeed must be non-null. The fields are overwritten on each call, so handlers
     * that read fields see the most recently shown comment.
     */
    public final void showCommentDialog(Context context,
                                        CommentReplyBean bean,
                                        @Nullable NewFeedBean feedBean,
                                        HyBlankPage Hy_blankPage,
                                        OnShareDialogClickListener listener) {
        boolean isTopComment = false;
        // context and listener must be non-null even when feedBean is null.
        context.getClass();
        listener.getClass();
        Logger2.log(this.logTag, "showCommentDialog: =--------------------");
        if (feedBean != null) {
            this.context = context;
            this.feedBean = feedBean;
            this.comment = bean;

            this.feedKey = FeedBeanUtils.getCircleName(feedBean);
            this.feedId = FeedBeanUtils.getCircleId(this.feedBean);

            ViewModelOwner storeOwner = (ViewModelOwner) context;
            BannedUserViewModel banViewModel = (BannedUserViewModel) new ViewModelResolver(storeOwner).resolve(BannedUserViewModel.class);
            this.actionViewModel = banViewModel;

            CircleManageViewModel manageViewModel = (CircleManageViewModel) new ViewModelResolver(storeOwner).resolve(CircleManageViewModel.class);
            this.hideViewModel = manageViewModel;

            CommentViewModel commentViewModel = (CommentViewModel) new ViewModelResolver(storeOwner).resolve(CommentViewModel.class);
            this.commentViewModel = commentViewModel;


            // commentType 1, a source feed stpl of 10, or a voice comment sets isTopComment. In
            // that case the dialog gets an empty title, no share channels are registered, and the
            // exposure content is "NO".
            if (bean != null && bean.commentType == 1) {
                isTopComment = true;
            } else if (feedBean.sourceFeed.stpl == 10) {
                isTopComment = true;
            } else if (bean != null && bean.isVoiceComment()) {
                isTopComment = true;
            }

            ShareChannelDialog shareDialog = new ShareChannelDialog((FragmentActivity) context, "feed");
            // Reports exposure with the circle name and id just stored, before the dialog is
            // shown.
            reportCommentExposure(this.feedKey, this.feedId, isTopComment);

            ShareDataRequest request = new ShareDataRequest();
            // Share request type 12 carries the comment id, which is empty when there is no
            // comment.
            request.setType(12);

            String commentId = bean != null ? bean.commentId : null;
            if (commentId == null) commentId = "";
            request.setComment_id(commentId);

            HyShareData shareData = new HyShareData();
            NewFeedBean feedBean3 = this.feedBean;

            // Chat share data is filled from the feed and the comment only when both exist;
            // otherwise the dialog receives an empty HyShareData.
            if ((feedBean3 != null) && bean != null) {
                feedBean3.getClass();
                shareData.setChatShareData(feedBean3);
                shareData.setChatShareData(bean);
            }

            if (isTopComment) {
                shareDialog.setTitle("");
            } else {
                ArrayList channels;

                // Feeds whose source stpl is 15 leave out channel 5; all others offer channels 1,
                // 2, 5 and 11.
                if (feedBean.sourceFeed.stpl == 15) {

                    Integer[] shareChannels = new Integer[]{1, 2, 11};
                    channels = CollectionsKt.arrayListOf(shareChannels);
                } else {

                    Integer[] shareChannels = new Integer[]{1, 2, 5, 11};
                    channels = CollectionsKt.arrayListOf(shareChannels);
                }

                RequestSignUtil.Companion companion = RequestSignUtil.COMPANION;
                // The signed pair splits into a header map and a body map for getShareData.
                Pair signData = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
                Map headers = (Map) signData.component1();
                Map requestBody = (Map) signData.component2();

                Observable<BaseResponse<ShareBean>> shareRequest = ApiServiceLocator.getApiService().getShareData(headers, requestBody);
                shareRequest.getClass();

                // The same channel list is passed with the request observable and to
                // setShareItems.
                shareDialog.registerTypeObservable(shareRequest, channels).setShareItems(channels);
            }

            // Dismissal clears the FeedDetailActivity shown flag that is set true after show at
            // the end of this method, keeping the two in step.
            shareDialog.setOnDismissListener(dialog -> onDialogDismiss(context, dialog));
            // This listener only reports the channel click and returns false;
            // CommentShareClickListener is registered separately through setOnShareClickListener
            // below.
            shareDialog.setShareClickListener(new OnShareDialogClickListener() {
                @Override
                public boolean onClick(ShareDialog dialog, int i, ShareData shareData) {
                    ReportHelper.reportChannelClick(i, CommentShareDialogUtil.getFeedBean(CommentShareDialogUtil.this), bean);
                    return false;
                }
            });

            shareDialog.setBusinessItems(buildShareItems(bean));
            // Routes business taps to handleBusinessClick with this call's bean, listener and
            // context.
            shareDialog.setOnBusinessClickListener((dialogRef, index, clickData) ->
                    handleBusinessClick(this, bean, listener, context, dialogRef, index, clickData)
            );

            shareDialog.setShareData(shareData);
            shareDialog.setOnShareClickListener(new CommentShareClickListener(bean, feedBean, Hy_blankPage, context, this));
            shareDialog.show();
            if (context instanceof FeedDetailActivity) {
                ((FeedDetailActivity) context).setFragmentShown(true);
                return;
            }
        }
    }

    public static void onDialogDismiss(Context context, DialogInterface dialog) {
        if (context != null) {
            boolean isInstance = context instanceof FeedDetailActivity;
            if (isInstance) {
                ((FeedDetailActivity) context).setFragmentShown(false);
            }
        }
    }

    /**
     * Dispatches on the item codes from the create methods: 1 and 9 set or revert top, 2 reply, 3
     * copy, 4 delete, 5 complaint, 6 hide, 7 blacklist and 8 ban; any other code does nothing. It
     * returns false on every path.
     */
    public static boolean handleBusinessClick(CommentShareDialogUtil util, CommentReplyBean comment2, OnShareDialogClickListener listener, Context context, ShareDialog dialog, int index, ShareData data) {
        CommentViewModel top;
        String feedIdResolved = null;
        String commentId = null;
        switch (index) {
            case 1:
                // Set-top does nothing until commentViewModel is resolved. It needs a resolved
                // feed id and a non-null comment and comment id, or NullPointerException is
                // thrown.
                CommentViewModel topComment = util.commentViewModel;
                if (topComment != null) {
                    feedIdResolved = FeedBeanUtils.resolveFeedId(util.feedBean);
                    feedIdResolved.getClass();
                    comment2.getClass();
                    commentId = comment2.commentId;
                    commentId.getClass();
                    topComment.topComment(feedIdResolved, commentId, 1, false);
                    break;
                }
                break;
            case 2:
                // Reply waits dissmissDuration milliseconds and then calls the caller's listener
                // on the scheduled executor's thread, not on the calling thread; dissmissDuration
                // must be non-null.
                ScheduledExecutorService executor = ThreadPoolManager.getInstance().getScheduledExecutor();
                Runnable r1 = () -> invokeClickListener(listener, dialog, index, data);

                Number duration = dialog.dissmissDuration;
                duration.getClass();
                long delayMillis = duration.longValue();

                executor.schedule(r1, delayMillis, TimeUnit.MILLISECONDS);
                return false;
            // Code 3 has no body and falls into code 4, so copy and delete both go straight to the
            // caller's listener.
            case 3:

            case 4:
                if (listener != null) {
                    listener.onClick(dialog, index, data);
                }
                return false;
            case 5:
                util.openComplaint();
                return false;
            case 6:
                // Hide sends an empty id when the comment or its id is missing, and does nothing
                // before hideViewModel is resolved.
                CircleManageViewModel manageViewModel = util.hideViewModel;
                if (manageViewModel != null) {
                    String commentIdString = comment2 != null ? comment2.commentId : null;
                    if (commentIdString == null) commentIdString = "";
                    manageViewModel.hideComment(commentIdString);
                    break;
                }
                break;
            case 7:
                context.getClass();
                // The confirmation needs a FragmentActivity context; the blacklist call runs
                // through invokeCommentAction, passed as the dialog's callback.
                FragmentActivity activityContext = (FragmentActivity) context;

                String title = StringUtils2.getStringRes(R.string.circle_member_remove_title_pro);
                title.getClass();
                String message = StringUtils2.getStringRes(R.string.circle_member_remove_content);
                message.getClass();

                ConfirmDialogHelper.showConfirmDialog(activityContext,
                        title,
                        message,
                        null,
                        () -> invokeCommentAction(util),
                        8, null);
                return false;
            case 8:
                // Ban goes through reportComment, which calls banUser on the stored view model.
                util.reportComment();
                return false;
            case 9:
                top = util.commentViewModel;
                if (top != null) {
                    String feedIdResolved2 = FeedBeanUtils.resolveFeedId(util.feedBean);
                    feedIdResolved2.getClass();
                    comment2.getClass();
                    String commentId2 = comment2.commentId;
                    commentId2.getClass();
                    // Revert passes action value 2, where set-top at code 1 passes 1; it has the
                    // same null preconditions.
                    top.topComment(feedIdResolved2, commentId2, 2, false);
                    return false;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Returns Unit so it fits the confirmation dialog's Kotlin callback.
     */
    public static final Unit invokeCommentAction(CommentShareDialogUtil util) {
        util.submitCommentAction();
        return Unit.INSTANCE;
    }

    /**
     * Calls the listener only when one was given; it is used by the delayed reply task.
     */
    public static final void invokeClickListener(OnShareDialogClickListener listener, ShareDialog dialog, int index, ShareData data) {
        if (listener != null) {
            listener.onClick(dialog, index, data);
        }
    }

    /**
     * Read by the anonymous share-click listener in showCommentDialog to report the currently
     * stored feed.
     */
    public static final NewFeedBean getFeedBean(CommentShareDialogUtil util) {
        return util.feedBean;
    }

    public static final String getLogTag(CommentShareDialogUtil util) {
        return util.logTag;
    }

}
