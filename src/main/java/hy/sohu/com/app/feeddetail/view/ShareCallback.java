/*
 * Handles share-dialog results for one feed on the detail page. A click reports the platform to
 * FeedShareUtils, then sets the blank page to status 12 unless the platform is 5 or 100. For
 * platform 11 only, it also configures the FeedImageShareHelper singleton and starts it. Failure
 * and success both set the blank page status to -3, and a failure also shows a toast.
 */
package hy.sohu.com.app.feeddetail.view;

import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.dialog.HyShareDialog;
import hy.sohu.com.share_module.ShareDialog;

import unnamed.ToastUtil;
import unnamed.FeedShareUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.OnShareClickListener;
import unnamed.StringUtil2;
import unnamed.FeedImageShareHelper;

public final class ShareCallback implements OnShareClickListener {

  public final NewFeedBean feed;
  public final FeedDetailFragment fragment;

  public ShareCallback(NewFeedBean feed, FeedDetailFragment fragment) {
    this.feed = feed;
    this.fragment = fragment;
  }

  @Override
  public boolean onClick(ShareDialog shareDialog, int platform, ShareData sc) {
        boolean shouldDismiss = true;
        FeedShareUtils.onShareClick(platform, feed, null, FeedDetailFragment.getHostContext(fragment));
        if (platform != 5 && platform != 100) {
            FeedDetailFragment.getBlankPage(fragment).setStatus(12);
        }

        if (platform == 11) {
            // The singleton is attached to the activity and root layout only while it holds no
            // activity, so later clicks reuse the earlier attachment.
            if (FeedImageShareHelper.INSTANCE.getActivity() == null) {
                FeedImageShareHelper.INSTANCE.attach(fragment.requireActivity()).setRootView(FeedDetailFragment.getRootLayout(fragment));
            }
            FeedImageShareHelper shareHelper = FeedImageShareHelper.INSTANCE.setFeed(feed).setType(1);
            // The cast assumes the dialog is a HyShareDialog; any other ShareDialog throws
            // ClassCastException.
            HyShareDialog dialog = (HyShareDialog) shareDialog;
            shareHelper.setShareData(dialog.getShareData()).start();
            shouldDismiss = true;
        } else {
            shouldDismiss = false;
        }
        return shouldDismiss;
  }

  @Override
  public void onClickFail(ShareDialog shareDialog, int i, ShareData sc) {
    FeedDetailFragment.getBlankPage(fragment).setStatus(-3);
    // A platform 11 failure shows share_feed_error through the application context; every other
    // platform shows share_fail through the fragment's host context.
    if (i == 11) {
      ToastUtil.showRes(HyApp.getContext(), R.string.share_feed_error);
    } else {
      ToastUtil.showText(FeedDetailFragment.getHostContext(fragment), StringUtil2.getString(R.string.share_fail));
    }
  }

  @Override
  public void onClickSuccess(ShareDialog shareDialog, int i, ShareData shareContent) {
    FeedDetailFragment.getBlankPage(fragment).setStatus(-3);
  }
}
