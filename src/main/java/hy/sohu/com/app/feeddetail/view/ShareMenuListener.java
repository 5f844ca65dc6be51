/*
 * Decides which share-menu actions the detail page allows. For action 6 it opens a confirm dialog
 * that uses DeleteConfirmListener and returns true; for every other action it returns false.
 */
package hy.sohu.com.app.feeddetail.view;

import hy.sohu.com.app.timeline.util.FeedShareDialogUtil;

import unnamed.DialogUtils2;

public final class ShareMenuListener implements FeedShareDialogUtil.ActionChecker {

  public final FeedDetailFragment fragment;

  public ShareMenuListener(FeedDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean isActionAllowed(int action) {
    // action 6 asks for confirmation before deleting the feed
    if (action == 6) {
      DialogUtils2.showConfirmDialog(fragment.getActivity(),
              "删除该动态？", "取消", "删除", new DeleteConfirmListener(fragment));
      // True is returned as soon as the dialog opens, before the user confirms or cancels.
      return true;
    } else {
      return false;
    }
  }
}
