/*
 * Share dialog that routes a tapped share type to the matching channel. The outer listener gets
 * first say; types registered with a request fetch fresh share info before sharing, and all other
 * types go straight to dispatchShare. dispatchShare branches by type: it continues the base share,
 * forwards to chat, posts a link in-app, copies a link, or downloads an image to save to the
 * gallery. Image downloads and saves pass through the storage-permission callbacks and
 * FileTargetConsumer. Asynchronous results return to static helpers, which do nothing if the
 * activity is destroyed and otherwise report success or failure to mShareListener. A separate
 * PicCreatedCallback opens a picture-share dialog for generated images.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.sohu.generate.BaseShareActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.CircleBoard;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.constant.Constants;
import hy.sohu.com.app.common.dialog.DialogShareImage;
import hy.sohu.com.app.common.dialog.HyShareData;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.bean.ShareBean;
import hy.sohu.com.app.tagline.bean.TagLineShareBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity;
import hy.sohu.com.share_module.OnShareDialogClickListener;
import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.share_module.ShareDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import hy.sohu.com.app.timeline.view.FeedPicShareDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 分享弹窗：按分享类型分发到各个分享渠道。
 */
public class ShareChannelDialog extends ShareDialog {

    /**
     * The companion has no members; it exists only as this single static instance.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Holds the callback built by createPicCreatedListener, and is cleared in dismiss.
     */
    public PicCreatedCallback picCreatedListener;
    /**
     * This listener is handed to the picture-share dialogs opened from onPicCreated through
     * getClickListener. It is separate from the inherited mShareListener, which receives this
     * dialog's own success and failure reports.
     */
    public OnShareDialogClickListener shareClickListener;
    /**
     * Passed to every picture-share dialog and to ShareLinkUtils when fetched share info is turned
     * into link parameters.
     */
    public String pageTag;
    /**
     * Maps a share type to the request that must finish before that type is shared. A type
     * registered twice keeps only the last observable.
     */
    public HashMap<Integer, Observable<BaseResponse<ShareBean>>> typeObservables;

    public ShareChannelDialog(Activity activity, String str) {
        super(activity);
        this.pageTag = str;
        this.typeObservables = new HashMap<>();
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public final ShareChannelDialog setShareClickListener(OnShareDialogClickListener onShareDialogClickListener) {
        this.shareClickListener = onShareDialogClickListener;
        return this;
    }

    /**
     * Each call replaces the stored callback with a new one and returns it.
     */
    public final PicCreatedCallback createPicCreatedListener() {
        return picCreatedListener = new PicCreatedCallback() {
            @Override
            public void onPicCreated(List<DialogShareImage> imageList, boolean isMulti, String source) {
                // Images arrive asynchronously, so the activity may already be gone; in that case
                // nothing is reported or shown.
                Activity activity = ShareChannelDialog.getActivity(ShareChannelDialog.this);
                if (ActivityUtils.isDestroyed(activity)) {
                    return;
                }
                List<Integer> platforms = null;
                // A null list means generation failed, and it is reported as a failure for type 11
                // with no share data.
                if (imageList == null) {
                    OnShareDialogClickListener shareListener = ShareChannelDialog.getShareListener(ShareChannelDialog.this);
                    if (shareListener != null) {
                        shareListener.onClickFail(ShareChannelDialog.this, 11, null);
                    }
                    return;
                }
                // With exactly one image, success is reported for type 11 before any dialog opens.
                if (imageList.size() == 1) {
                    OnShareDialogClickListener shareListener2 = ShareChannelDialog.getShareListener(ShareChannelDialog.this);
                    if (shareListener2 != null) {
                        shareListener2.onClickSuccess(ShareChannelDialog.this, 11, null);
                    }
                    // platforms stays null unless the dialog's share data is a HyShareData.
                    if (ShareChannelDialog.getShareData(ShareChannelDialog.this) instanceof HyShareData) {
                        ShareData sharedata = ShareChannelDialog.getShareData(ShareChannelDialog.this);
                        platforms = ((HyShareData) sharedata).getPicShareplatfroms();
                    }
                    // Only the exact source "team_up_detail" gets the list-based ImageShareDialog.
                    // A null or any other source gets FeedPicShareDialog with the first image.
                    if (!TextUtils.isEmpty(source) && source.equals("team_up_detail")) {
                        new ImageShareDialog(ShareChannelDialog.getActivity(ShareChannelDialog.this), ShareChannelDialog.this.getPageTag(), imageList, platforms).setOnShareClickListener(ShareChannelDialog.this.getClickListener()).show();
                        return;
                    }
                    new FeedPicShareDialog(ShareChannelDialog.getActivity(ShareChannelDialog.this), ShareChannelDialog.this.getPageTag(), imageList.get(0), platforms).withShareCallback(ShareChannelDialog.this.getClickListener()).show();
                } else if (imageList.size() >= 2) {
                    OnShareDialogClickListener shareListener3 = ShareChannelDialog.getShareListener(ShareChannelDialog.this);
                    if (shareListener3 != null) {
                        shareListener3.onClickSuccess(ShareChannelDialog.this, 11, null);
                    }
                    if (ShareChannelDialog.getShareData(ShareChannelDialog.this) instanceof HyShareData) {
                        ShareData sharedata2 = ShareChannelDialog.getShareData(ShareChannelDialog.this);
                        platforms = ((HyShareData) sharedata2).getPicShareplatfroms();
                    }
                    if (isMulti) {
                        new MultiPicShareDialog(ShareChannelDialog.getActivity(ShareChannelDialog.this), ShareChannelDialog.this.getPageTag(), imageList, platforms).setOnShareClickListener(ShareChannelDialog.this.getClickListener()).show();
                        return;
                    }
                    new TabHeaderView(ShareChannelDialog.getActivity(ShareChannelDialog.this), ShareChannelDialog.this.getPageTag(), imageList, platforms).setOnShareClickListener(ShareChannelDialog.this.getClickListener()).show();
                }
            }
        };
    }

    public final String getPageTag() {
        return this.pageTag;
    }

    /**
     * The order is fixed: a listener onClick returning true consumes the tap; otherwise a
     * registered type runs its request first, and any other type dispatches at once.
     */
    @Override
    public boolean clickDialogItem(int i, ShareData shareData) {
        boolean z = false;
        if (this.mShareListener != null) {
            OnShareDialogClickListener onShareDialogClickListener = this.mShareListener;
            if (onShareDialogClickListener.onClick(this, i, shareData)) {
                z = true;
            }
        }
        if (z) {
            return true;
        }
        // A type mapped to a null observable passes the containsKey check but then neither
        // requests nor dispatches.
        if (this.typeObservables.containsKey(Integer.valueOf(i))) {
            Observable<BaseResponse<ShareBean>> observable = this.typeObservables.get(Integer.valueOf(i));
            if (observable != null) {
                // The request runs on the network executor and the mapping on the disk executor.
                // The lifecycle binding stops the chain when the activity is destroyed.
                Observable composed = observable.subscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
                        .observeOn(Schedulers.from(HyApp.getAppExecutors().diskIO()))
                        .compose(LifecycleUtils.bindUntilEvent(this.mContext, Constants.ActivityEvent.DESTORY));
                // Turns the response into a merged HyShareData, or null when the response is not
                // successful.
                Function1 responseMapper = response -> clickDialogItem$lambda$2(this, shareData, (BaseResponse) response);
                Observable mapped = composed.map(o -> clickDialogItem$lambda$1(responseMapper, o))
                        .observeOn(Schedulers.from(HyApp.getAppExecutors().mainThread()));
                // A non-null result reports success with the fetched data and dispatches with it.
                // A null result reports failure with the original data.
                Function1 onResult = result -> clickDialogItem$lambda$3(this, i, shareData, (HyShareData) result);
                Consumer consumer = o -> clickDialogItem$lambda$5(onResult, o);
                // Any error in the request or the mapping is logged and reported as a failure with
                // the original share data.
                Function1 onError = throwable -> clickDialogItem$lambda$4(this, i, shareData, (Throwable) throwable);
                mapped.subscribe(consumer, o -> clickDialogItem$lambda$6(onError, o));
            }
        } else {
            dispatchShare(i, shareData);
        }
        // The tap is reported as handled even while the request is still in flight.
        return true;
    }

    @Override
    public void dismiss() {
        // Clears both extra listeners before the base dismiss, so getClickListener returns null
        // afterwards.
        shareClickListener = null;
        picCreatedListener = null;
        super.dismiss();
    }

    public void dispatchShare(int i, ShareData shareData) {
        // The share type chooses the channel. Unlisted values such as 8, or the 11 used for
        // generated pictures, fall to default and do nothing.
        switch (i) {
            case 1:
                // Type 1 with content type 2 needs an icon bitmap prepared before the share
                // continues; any other content type continues at once.
                if (shareData.getContentType(i) == 2) {
                    if (!(shareData instanceof HyShareData)) {
                        ErrorReporter.report("your Sharedata must be HyShareData!!");
                        return;
                    }
                    HyShareData hyShareData = (HyShareData) shareData;
                    // When both are set, an errand order takes precedence over a feed bean. Each
                    // branch continues only after its bitmap arrives asynchronously.
                    if (hyShareData.getMErrandOrderBean() != null) {
                        ErrandShareHelper errandShareHelper = ErrandShareHelper.INSTANCE;
                        Activity activity = this.mContext;
                        errandShareHelper.loadErrandBitmap(activity, hyShareData.getMErrandOrderBean(),
                                bitmap -> ShareChannelDialog.saveBitmapAndContinue(this, i, shareData, (Bitmap) bitmap));
                        return;
                    } else if (hyShareData.getMfeedBean() != null) {
                        ScreenshotHelper screenshotHelper = ScreenshotHelper.INSTANCE;
                        NewFeedBean mfeedBean = hyShareData.getMfeedBean();
                        screenshotHelper.withFeedBean(mfeedBean).postCapture(
                                (Consumer<Bitmap>) bitmap -> ShareChannelDialog.shareBitmapAndContinue(this, i, shareData, bitmap));
                        return;
                    } else {
                        // A null bitmap makes setIconFromBitmap use the app's default share image.
                        Activity activity2 = this.mContext;
                        ShareDataHelper.setIconFromBitmap(activity2, shareData, null);
                        continueShare(shareData, i);
                        return;
                    }
                }
                continueShare(shareData, i);
                return;
            // Types 2 to 4 hand the data straight to the base share flow.
            case 2:
            case 3:
            case 4:
                continueShare(shareData, i);
                return;
            case 5:
                shareToChat(i, shareData);
                return;
            case 6:
                shareLinkByType(i, shareData);
                return;
            case 7:
                // For a tag-line share the description is prefixed with a space. For example,
                // description "abc" and link "L" copy as "abc L".
                String link = shareData.getLink(i);
                if ((shareData instanceof HyShareData) && ((HyShareData) shareData).getMTagShareBean() != null) {
                    TagLineShareBean mTagShareBean = ((HyShareData) shareData).getMTagShareBean();
                    link = mTagShareBean.getDescription() + " " + link;
                }
                ClickGuard.copyToClipboard(this.mContext, link);
                ToastUtil.showToastByResId(this.mContext, R.string.copy_link_success);
                return;
            case 9:
                // The permission dialogs need a FragmentActivity, so any other activity type is
                // reported as a failure.
                if (!(this.mContext instanceof FragmentActivity)) {
                    OnShareDialogClickListener onShareDialogClickListener = this.mShareListener;
                    if (onShareDialogClickListener != null) {
                        onShareDialogClickListener.onClickFail(this, i, shareData);
                        return;
                    }
                    return;
                }
                Activity activity3 = this.mContext;
                FragmentActivity fragmentActivity = (FragmentActivity) activity3;
                String link2 = shareData.getLink(i);
                // Downloads the linked file, then handleImageFile saves it to the gallery.
                requestFileWithPermission(fragmentActivity, link2,
                        (Consumer<File>) file -> ShareChannelDialog.handleImageFile(this, i, shareData, file));
                return;
            default:
                return;
        }
    }

    /**
     * If storage permission is already granted, the file loads directly. Otherwise an explanation
     * dialog starts the SharePermissionCallback chain, which either loads the file or hands the
     * consumer null.
     */
    public final void requestFileWithPermission(FragmentActivity activity, String str, Consumer<File> consumer) {
        if (PermissionUtils.checkStoragePermission(activity, true)) {
            loadShareFile(activity, str, consumer);
            return;
        }
        DialogHelper2.showPermissionDialog(activity, activity.getResources().getString(R.string.permission_storage_media), new SharePermissionCallback(activity, consumer, this, str));
    }

    public final void loadShareFile(FragmentActivity activity, String str, Consumer<File> consumer) {
        // FileTargetConsumer passes the downloaded File, or null on load failure, to the consumer.
        ImageLoadUtils.downloadFileIntoTarget(activity, str, new FileTargetConsumer(consumer));
    }

    public final void saveImageWithPermission(FragmentActivity activity, String str, ShareDialog shareDialog, int i, ShareData shareData) {
        // Mirrors requestFileWithPermission. Here agreeing leads to requestSavePermission, whose
        // result callback performs the save.
        if (!PermissionUtils.checkStoragePermission(activity, true)) {
            DialogHelper2.showPermissionDialog(activity, activity.getResources().getString(R.string.permission_storage_media),
                    () -> requestSavePermission(activity, this, str, shareDialog, i, shareData));
            return;
        }
        saveImageToGallery(str, shareDialog, i, shareData);
    }

    public static void requestSavePermission(FragmentActivity activity, ShareChannelDialog shareChannelDialog, String str, ShareDialog shareDialog, int i, ShareData shareData) {
        // SaveImagePermissionCallback resumes saveImageToGallery on grant and reports failure on
        // denial.
        PermissionUtils.requestStoragePermissionSimple(activity, new SaveImagePermissionCallback(shareChannelDialog, str, shareDialog, i, shareData, activity));
    }

    public final void saveImageToGallery(String str, ShareDialog shareDialog, int i, ShareData shareData) {
        // The copy runs as a supplier in ObservableChain, and saveImageToGallery$lambda$10 handles
        // the Boolean result.
        new ObservableChain().fromSupplier(() -> isImageCopied(str))
                .subscribeNext((Consumer<Boolean>) result -> saveImageToGallery$lambda$10(this, i, shareData, result));
    }

    /**
     * 把图片复制到相机目录
     *
     * @return 是否成功
     */
    public static boolean isImageCopied(String str) {
        // A null path counts as a failed copy.
        if (str == null) {
            return false;
        }
        File file = new File(str);
        // The target keeps the source file name inside the camera directory. For example,
        // "/a/b/pic.jpg" becomes the camera path plus "/pic.jpg".
        String str2 = StorageUtils2.getCameraPath() + File.separator + file.getName();
        // Success means copyImageToGallery returned something other than null; a failed copy throws.
        try {
            return ImageUtils.copyImageToGallery(str, str2) != null;
        } catch (IOException e) {
            return false;
        }
    }

    public final void shareToChat(int i, ShareData shareData) {
        RelationOperationShowDialog relationOperationShowDialog;
        // Chat sharing reads beans only found on HyShareData, so other data is reported and
        // dropped.
        if (!(shareData instanceof HyShareData)) {
            ErrorReporter.report("your Sharedata must be HyShareData!!");
            return;
        }
        // The first present source wins: a feed (with its comment, if any), then a circle, then a
        // tag line, then a chat title with the link.
        if (((HyShareData) shareData).getMfeedBean() != null) {
            if (((HyShareData) shareData).getMCommentBean() != null) {
                Activity activity = this.mContext;
                relationOperationShowDialog = new RelationOperationShowDialog(activity, ((HyShareData) shareData).getMCommentBean(), ((HyShareData) shareData).getMfeedBean());
            } else {
                Activity activity2 = this.mContext;
                relationOperationShowDialog = new RelationOperationShowDialog(activity2, "", "", ((HyShareData) shareData).getMfeedBean(), "", "");
            }
        } else if (((HyShareData) shareData).getMCircleBean() != null) {
            Activity activity3 = this.mContext;
            relationOperationShowDialog = new RelationOperationShowDialog(activity3, ((HyShareData) shareData).getMCircleBean());
        } else if (((HyShareData) shareData).getMTagShareBean() != null) {
            Activity activity4 = this.mContext;
            relationOperationShowDialog = new RelationOperationShowDialog(activity4, ((HyShareData) shareData).getMTagShareBean());
        } else if (((HyShareData) shareData).getChatShateTitle() != null) {
            Activity activity5 = this.mContext;
            relationOperationShowDialog = new RelationOperationShowDialog(activity5, "", "", null, ((HyShareData) shareData).getChatShateTitle(), shareData.getLink(i));
        } else {
            ErrorReporter.report("your Sharedata must set ChatShareData!!!");
            return;
        }
        Activity activity6 = this.mContext;
        // The at-list selects recipients and passes them on to the relation dialog set as its next
        // handler.
        AtSelectHelper atSelectHelper = new AtSelectHelper(activity6, this.mContext.getResources().getString(R.string.send_to));
        atSelectHelper.setNextHandler(relationOperationShowDialog);
        atSelectHelper.openAtList(null, null, 9);
        // When the chain completes, a "sent" toast is shown in the dialog's activity.
        atSelectHelper.setCallback(new ChainHandler.Callback2() {
            @Override
            public void onComplete(Object list, Object list2) {
                ToastUtil.showToastText((Context) ShareChannelDialog.getActivity(ShareChannelDialog.this), ShareChannelDialog.getActivity(ShareChannelDialog.this).getResources().getString(R.string.sent));
            }
        });
    }

    public final void shareLinkByType(int i, ShareData shareData) {
        // Content type 0 posts a plain link (launcher type 1104), and 1 downloads the image and
        // posts it as media. Type 4 posts a story link into a circle (launcher type 608), and any
        // other content type does nothing. The link fields are always read for type 6, whatever i
        // is.
        int contentType = shareData.getContentType(i);
        if (contentType != 0) {
            if (contentType == 1) {
                Activity activity = this.mContext;
                // The cast assumes a FragmentActivity; unlike case 9, no check is made here.
                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                String link = shareData.getLink(i);
                requestFileWithPermission(fragmentActivity, link,
                        (Consumer<File>) file -> ShareChannelDialog.shareImageFile(this, i, shareData, file));
                return;
            } else if (contentType != 4) {
                return;
            } else {
                // Missing circle name or id becomes an empty string. The story id stays empty
                // without a story feed.
                CircleBean circleBean = new CircleBean();
                String str = "";
                if (shareData instanceof HyShareData) {
                    NewFeedBean mStoryFeedBean = ((HyShareData) shareData).getMStoryFeedBean();
                    if (mStoryFeedBean != null) {
                        String circleName = FeedBeanUtils.getCircleName(mStoryFeedBean);
                        circleBean.setCircleName(circleName == null ? "" : circleName);
                        String circleId = FeedBeanUtils.getCircleId(mStoryFeedBean);
                        circleBean.setCircleId(circleId == null ? "" : circleId);
                        str = FeedBeanUtils.resolveFeedId(mStoryFeedBean);
                    }
                    CircleBean mStoryCircleBean = ((HyShareData) shareData).getMStoryCircleBean();
                    if (mStoryCircleBean != null) {
                        // The board list is copied into a new ArrayList, and only when it is
                        // non-empty.
                        if (((HyShareData) shareData).getMStoryCircleBean().getBoardList() != null) {
                            List<CircleBoard> boardList = ((HyShareData) shareData).getMStoryCircleBean().getBoardList();
                            if (!boardList.isEmpty()) {
                                List<CircleBoard> boardList2 = ((HyShareData) shareData).getMStoryCircleBean().getBoardList();
                                circleBean.setBoardList(new ArrayList<>(boardList2));
                            }
                        }
                        circleBean.setAnonymous(mStoryCircleBean.getAnonymous());
                        circleBean.setCircleBoardRequired(mStoryCircleBean.getCircleBoardRequired());
                    }
                }
                // A null title falls back to the fixed "分享链接" text.
                new BaseShareActivityLauncher.Builder().setMFromType(608).setUrl(shareData.getLink(6)).setDescription(shareData.getContent(6)).setTitle(shareData.getTitle(6) != null ? shareData.getTitle(6) : "分享链接").setStoryId(str).setCircleBean(circleBean).setThumbUri(shareData.getThumbnailUrl(6)).setIsBackToTimeline(false).lunch(this.mContext, InnerShareFeedActivity.class);
                return;
            }
        } else {
            new BaseShareActivityLauncher.Builder().setMFromType(1104).setUrl(shareData.getLink(6)).setDescription(shareData.getContent(6)).setTitle(shareData.getTitle(6) != null ? shareData.getTitle(6) : "分享链接").setThumbUri(shareData.getThumbnailUrl(6)).setIsBackToTimeline(false).lunch(this.mContext, InnerShareFeedActivity.class);
        }
    }

    /**
     * 为这些分享类型登记获取分享信息的请求，点击时先请求再分享。
     */
    public final ShareChannelDialog registerTypeObservable(Observable<BaseResponse<ShareBean>> observable, List<Integer> list) {
        // One observable is shared by every listed type, and an earlier registration is
        // overwritten. An empty list registers nothing.
        for (Number number : list) {
            int intValue = number.intValue();
            this.typeObservables.put(intValue, observable);
        }
        return this;
    }

    /**
     * These static accessors expose the inherited context, data and listener to the inner callback
     * and to SaveImagePermissionCallback.
     */
    public static final Activity getActivity(ShareChannelDialog shareChannelDialog) {
        return shareChannelDialog.mContext;
    }

    public static final ShareData getShareData(ShareChannelDialog shareChannelDialog) {
        return shareChannelDialog.mData;
    }

    public static final OnShareDialogClickListener getShareListener(ShareChannelDialog shareChannelDialog) {
        return shareChannelDialog.mShareListener;
    }

    /**
     * A missing or null file reports failure. A file that exists reports success first, then opens
     * the in-app post with that single image.
     */
    public static void shareImageFile(ShareChannelDialog shareChannelDialog, int i, ShareData shareData, File file) {
        Activity activity = shareChannelDialog.mContext;
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }
        if (file != null && file.exists()) {
            OnShareDialogClickListener onShareDialogClickListener = shareChannelDialog.mShareListener;
            if (onShareDialogClickListener != null) {
                onShareDialogClickListener.onClickSuccess(shareChannelDialog, i, shareData);
            }
            BitmapFactory.Options options = ImageUtils.readImageBounds(file.getPath());
            ArrayList<MediaFileBean> mediaList = new ArrayList<>();
            MediaFileBean mediaFileBean = new MediaFileBean(file.getPath());
            // The media type is 1, and the size comes from reading only the image bounds.
            mediaFileBean.type = 1;
            mediaFileBean.setWidth(options.outWidth);
            mediaFileBean.setHeight(options.outHeight);
            // All three size pairs get the same values. For example, a 1080x720 file sets
            // width/height, bw/bh and tw/th to 1080 and 720.
            int width = mediaFileBean.bw = options.outWidth;
            int height = mediaFileBean.bh = options.outHeight;
            mediaFileBean.tw = width;
            mediaFileBean.th = height;
            mediaList.add(mediaFileBean);
            new BaseShareActivityLauncher.Builder().setMFromType(306).setMMediaList(mediaList)
                    .lunch(shareChannelDialog.mContext, InnerShareFeedActivity.class);
            return;
        }
        OnShareDialogClickListener onShareDialogClickListener2 = shareChannelDialog.mShareListener;
        if (onShareDialogClickListener2 != null) {
            onShareDialogClickListener2.onClickFail(shareChannelDialog, i, shareData);
        }
    }

    /**
     * Called from case 9, which already checked that the context is a FragmentActivity before
     * downloading. This dialog is passed as the ShareDialog to the save step.
     */
    public static void handleImageFile(ShareChannelDialog shareChannelDialog, int i, ShareData shareData, File file) {
        Activity activity = shareChannelDialog.mContext;
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }
        if (file != null && file.exists()) {
            FragmentActivity fragmentActivity = (FragmentActivity) shareChannelDialog.mContext;
            String path = file.getPath();
            shareChannelDialog.saveImageWithPermission(fragmentActivity, path, shareChannelDialog, i, shareData);
            return;
        }
        OnShareDialogClickListener onShareDialogClickListener = shareChannelDialog.mShareListener;
        if (onShareDialogClickListener != null) {
            onShareDialogClickListener.onClickFail(shareChannelDialog, i, shareData);
        }
    }

    /**
     * Returns Unit because it serves as a Function1 for loadErrandBitmap. With a bitmap, it
     * reports success, sets the share icon and continues; a null bitmap reports failure.
     */
    public static Unit saveBitmapAndContinue(ShareChannelDialog shareChannelDialog, int i, ShareData shareData, Bitmap bitmap) {
        Activity activity = shareChannelDialog.mContext;
        if (ActivityUtils.isDestroyed(activity)) {
            return Unit.INSTANCE;
        }
        OnShareDialogClickListener onShareDialogClickListener = shareChannelDialog.mShareListener;
        if (bitmap != null) {
            if (onShareDialogClickListener != null) {
                onShareDialogClickListener.onClickSuccess(shareChannelDialog, i, shareData);
            }
            ShareDataHelper.setIconFromBitmap(shareChannelDialog.mContext, shareData, bitmap);
            shareChannelDialog.continueShare(shareData, i);
        } else if (onShareDialogClickListener != null) {
            onShareDialogClickListener.onClickFail(shareChannelDialog, i, shareData);
        }
        return Unit.INSTANCE;
    }

    /**
     * Screenshot counterpart of saveBitmapAndContinue, shaped as a Consumer. The icon is set
     * before continueShare, so the share carries the captured image.
     */
    public static void shareBitmapAndContinue(ShareChannelDialog shareChannelDialog, int i, ShareData shareData, Bitmap bitmap) {
        Activity activity = shareChannelDialog.mContext;
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }
        OnShareDialogClickListener onShareDialogClickListener = shareChannelDialog.mShareListener;
        if (bitmap != null) {
            if (onShareDialogClickListener != null) {
                onShareDialogClickListener.onClickSuccess(shareChannelDialog, i, shareData);
            }
            ShareDataHelper.setIconFromBitmap(shareChannelDialog.mContext, shareData, bitmap);
            shareChannelDialog.continueShare(shareData, i);
            return;
        }
        if (onShareDialogClickListener != null) {
            onShareDialogClickListener.onClickFail(shareChannelDialog, i, shareData);
        }
    }

    /**
     * Adapts the Function1 mapper to the RxJava map step, casting its result to HyShareData.
     */
    public static final HyShareData clickDialogItem$lambda$1(Function1 function1, Object obj) {
        return (HyShareData) function1.invoke(obj);
    }

    /**
     * An unsuccessful flag check yields null. Otherwise share link parameters are set for pageTag
     * and new share data is built from the response. For HyShareData input, the original context
     * beans are copied over, so dispatchShare branches still find their feed, circle, comment,
     * story or errand data. Tag-line info is then merged in.
     */
    public static final HyShareData clickDialogItem$lambda$2(ShareChannelDialog shareChannelDialog, ShareData shareData, BaseResponse baseResponse) {
        BaseResponse processResponseFlagOnly = ResponseHandler.processResponseFlagOnly(baseResponse, true);
        if (!processResponseFlagOnly.isSuccessful) {
            return null;
        }
        Logger2.info("devuser", "clickDialogItem: " + ((ShareBean) processResponseFlagOnly.data));
        ShareLinkUtils.setShareLinkParams((ShareBean) baseResponse.data, shareChannelDialog.pageTag);
        HyShareData buildHyShareData = ShareDataHelper.buildHyShareData((ShareBean) ((BaseResponse) baseResponse).data, shareData);
        if (shareData instanceof HyShareData) {
            buildHyShareData.setContactId(((HyShareData) shareData).getContactId());
            buildHyShareData.setMCircleBean(((HyShareData) shareData).getMCircleBean());
            buildHyShareData.setChatShateTitle(((HyShareData) shareData).getChatShateTitle());
            buildHyShareData.setMfeedBean(((HyShareData) shareData).getMfeedBean());
            buildHyShareData.setMCommentBean(((HyShareData) shareData).getMCommentBean());
            buildHyShareData.setMStoryFeedBean(((HyShareData) shareData).getMStoryFeedBean());
            buildHyShareData.setMStoryCircleBean(((HyShareData) shareData).getMStoryCircleBean());
            buildHyShareData.setMErrandOrderBean(((HyShareData) shareData).getMErrandOrderBean());
            ShareDataHelper.mergeTagLineShare((ShareBean) ((BaseResponse) baseResponse).data, (HyShareData) shareData, buildHyShareData);
        }
        return buildHyShareData;
    }

    /**
     * Runs on the main thread with the mapped result.
     */
    public static final Unit clickDialogItem$lambda$3(ShareChannelDialog shareChannelDialog, int i, ShareData shareData, HyShareData hyShareData) {
        if (hyShareData != null) {
            OnShareDialogClickListener onShareDialogClickListener = shareChannelDialog.mShareListener;
            if (onShareDialogClickListener != null) {
                onShareDialogClickListener.onClickSuccess(shareChannelDialog, i, hyShareData);
            }
            shareChannelDialog.dispatchShare(i, hyShareData);
            return Unit.INSTANCE;
        }
        OnShareDialogClickListener onShareDialogClickListener2 = shareChannelDialog.mShareListener;
        if (onShareDialogClickListener2 != null) {
            onShareDialogClickListener2.onClickFail(shareChannelDialog, i, shareData);
        }
        return Unit.INSTANCE;
    }

    /**
     * Logs the error, then reports failure with the original data.
     */
    public static final Unit clickDialogItem$lambda$4(ShareChannelDialog shareChannelDialog, int i, ShareData shareData, Throwable th) {
        Logger2.error("dv", th.toString());
        OnShareDialogClickListener onShareDialogClickListener = shareChannelDialog.mShareListener;
        if (onShareDialogClickListener != null) {
            onShareDialogClickListener.onClickFail(shareChannelDialog, i, shareData);
        }
        return Unit.INSTANCE;
    }

    /**
     * These two adapt the Function1 handlers to the RxJava subscribe callbacks.
     */
    public static final void clickDialogItem$lambda$5(Function1 function1, Object obj) {
        function1.invoke(obj);
    }

    public static final void clickDialogItem$lambda$6(Function1 function1, Object obj) {
        function1.invoke(obj);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Callback for finished share images, used by createPicCreatedListener.
     */
    public interface PicCreatedCallback {
        void onPicCreated(List<DialogShareImage> imageList, boolean isMulti, String source);

        /**
         * Fills defaults from a bit mask: bit 2 sets isMulti to false and bit 4 sets source to "".
         * For example, mask 6 calls onPicCreated(list, false, ""). A non-null last argument fails
         * instead of calling.
         */
        static void onPicCreatedDefault(PicCreatedCallback instance, List imageList, boolean isMulti, String source, int mask, Object dummy) {
            if (dummy == null) {
                if ((mask & 2) != 0) {
                    isMulti = false;
                }

                if ((mask & 4) != 0) {
                    source = "";
                }

                instance.onPicCreated(imageList, isMulti, source);
            }
            else {
                Unsupported.fail("Super calls with default arguments not supported in this target, function: onPicCreated");
            }
        }
    }

    /**
     * Returns the listener from setShareClickListener, or null after dismiss.
     */
    public final OnShareDialogClickListener getClickListener() {
        return this.shareClickListener;
    }

    public static void saveImageToGallery$lambda$10(ShareChannelDialog dialog, int i, ShareData shareData, Boolean result) {
        // On success, the toast shows, success is reported and the dialog closes. On failure, the
        // toast shows, failure is reported and the dialog stays open.
        if (result) {
            ToastUtil.showToastText(dialog.mContext, StringUtil2.getStringRes(R.string.tip_save_success_sns));
            OnShareDialogClickListener mShareListener = dialog.mShareListener;

            if (mShareListener != null) {
                mShareListener.onClickSuccess(dialog, i, shareData);
            }

            dialog.dismiss();
        } else {
            ToastUtil.showToastText(dialog.mContext, StringUtil2.getStringRes(R.string.tip_save_fail));
            OnShareDialogClickListener mShareListener = dialog.mShareListener;
            if (mShareListener != null) {
                mShareListener.onClickFail(dialog, i, shareData);
            }
        }

    }
}
