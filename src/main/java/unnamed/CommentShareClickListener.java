/*
 * Reacts to share-channel taps for one comment. Every tap is reported, most types set the blank
 * page to status 12, and type 11 builds share images through a chain of ShareTimerCountStep,
 * CommentShareQrProvider and ShareImageCreateStep. The chain's ShareResult comes back through the
 * holder's callback into onShareImagesReady. That method hands the images, or null on failure, to
 * the dialog's picture-created listener. onClickSuccess and onClickFail reset the page to status
 * -3, and a failure also shows a toast.
 */
package unnamed;

import kotlin.Unit;
import android.content.Context;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.dialog.DialogShareImage;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.feeddetail.view.comment.share.ShareImageCreateStep;
import hy.sohu.com.app.feeddetail.view.comment.share.ShareResult;
import hy.sohu.com.app.feeddetail.view.comment.share.ShareTimerCountStep;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.share_module.OnShareDialogClickListener;
import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.share_module.ShareDialog;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.List;

public final class CommentShareClickListener implements OnShareDialogClickListener {

  public final CommentReplyBean bean;
  public final NewFeedBean feedBean;
  public final HyBlankPage page;
  public final Context context;
  /**
   * Passed on to onShareImagesReady only so it can read the log tag.
   */
  public final CommentShareDialogUtil util;

  @Override
  public boolean onClick(ShareDialog dialog, int type, ShareData data) {
    // Type 5 is reported with the commenter's user id; a missing comment or id is sent as an empty
    // string.
    if (type == 5) {
      String userId = this.bean != null ? this.bean.userId : null;
      if (userId == null) userId = "";

      ReportHelper.reportShare(type, this.feedBean, bean, new String[]{userId});

    } else {
      ReportHelper.reportShareDefault(type, this.feedBean, bean, null, 8, null);
    }
    HyBlankPage hy_blankPage;
    // Types 5 and 100 leave the page's status as it is, while every other type sets status 12.
    if ((type != 5) && (type != 100)) {
      hy_blankPage = this.page;
      if (hy_blankPage != null) {
        hy_blankPage.setStatus(12);
      }
    }

    if (type == 11) {


      CommentHolder commentHolder = new CommentHolder(this.context);
      commentHolder.setComment(this.bean);
      commentHolder.setFeed(this.feedBean);

      // Links are set before handle runs, so the holder passes from the timer step to the QR
      // provider and then to image creation.
      ShareHandler timerHandler = new ShareTimerCountStep();
      ShareHandler qrHandler = new CommentShareQrProvider();
      ShareImageCreateStep imageHandler = new ShareImageCreateStep();

      timerHandler.setNextHandler(qrHandler);
      qrHandler.setNextHandler(imageHandler);

      // Registered before the chain starts so that the finished result reaches the dialog; the
      // cast assumes the holder delivers a ShareResult.
      commentHolder.setCommentShareCallBack((result) -> onShareImagesReady(dialog, this.util, (ShareResult) result));

      timerHandler.handle(commentHolder);
      // Only type 11 returns true; every other type returns false after reporting.
      return true;
    }

    return false;
  }

  @Override
  public void onClickFail(ShareDialog dialog, int type, ShareData data) {
    HyBlankPage hy_blankPage;
    hy_blankPage = this.page;
    if (hy_blankPage != null) {
      hy_blankPage.setStatus(-3);
    }

    // Type 11 failures show the share-feed error through the application context; other types show
    // the generic failure text on the stored context.
    if (type == 11) {
      ToastUtil.showToastByResId(HyApp.getAppContext(), R.string.share_feed_error);
    } else ToastUtil.showToastText(this.context, StringUtils2.getStringRes(R.string.share_fail));

  }

  @Override
  public void onClickSuccess(ShareDialog dialog, int type, ShareData data) {
    HyBlankPage hy_blankPage;
    hy_blankPage = this.page;
    if (hy_blankPage != null) {
      hy_blankPage.setStatus(-3);
    }
  }


  public CommentShareClickListener(CommentReplyBean bean, NewFeedBean feedBean, HyBlankPage page, Context context, CommentShareDialogUtil util) {
    this.bean = bean;
    this.feedBean = feedBean;
    this.page = page;
    this.context = context;
    this.util = util;
  }

  /**
   * Casts the dialog to ShareChannelDialog, so any other ShareDialog fails with
   * ClassCastException. On success it logs each image's share and display paths, logging null
   * entries as null, then passes the image list, which may be null, to the picture-created
   * listener. On failure it passes null instead. It returns Unit so it can serve as the Kotlin
   * callback.
   */
  public static Unit onShareImagesReady(ShareDialog dialog, CommentShareDialogUtil util, ShareResult it) {
    // Throws NullPointerException if no dialog was given.
    dialog.getClass();
    ShareChannelDialog channelDialog = (ShareChannelDialog) dialog;
    ShareChannelDialog.PicCreatedCallback picCreatedListener = channelDialog.createPicCreatedListener();

    if (it.isSuccess()) {
      if (it.getImages() != null) {
        List<DialogShareImage> shareImages = it.getImages();
        if (shareImages != null) {

          for (DialogShareImage image : shareImages) {
            String tag = CommentShareDialogUtil.getLogTag(util);
            String originalImage = null;
            if (image != null) {
              originalImage = image.getShareImage();
            }

            String displayImage = null;
            if (image != null) {
              displayImage = image.getShowImage();
            }

            Logger2.log(tag, "onClick: " + originalImage + " \n " + displayImage);
          }
        }
      }

      List<DialogShareImage> images = it.getImages();
      ShareChannelDialog.PicCreatedCallback.notifyPicCreated(picCreatedListener, images, false, null, 6, null);

    } else {
      ShareChannelDialog.PicCreatedCallback.notifyPicCreated(picCreatedListener, null, false, null, 6, null);
    }

    return Unit.INSTANCE;
  }

}
