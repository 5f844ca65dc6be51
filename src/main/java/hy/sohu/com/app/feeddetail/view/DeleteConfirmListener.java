/*
 * Dialog callback that acts as soon as the dialog reports it was created. It makes the fragment's
 * blank page visible with status 12, then deletes the fragment's current feed through
 * FeedOperations, using the fragment's host context. If the fragment holds no feed, only the blank
 * page changes. Dialog destruction does nothing.
 */
package hy.sohu.com.app.feeddetail.view;

import android.content.Context;
import android.view.View;

import hy.sohu.com.app.feedoperation.view.halfscreen.FeedOperations;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
public final class DeleteConfirmListener implements BaseDialog.DialogCallback {

  public final FeedDetailFragment fragment;

  public DeleteConfirmListener(FeedDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCreated(BaseDialog dialog) {
        FeedDetailFragment.getBlankPage(fragment).setVisibility(View.VISIBLE);
        FeedDetailFragment.getBlankPage(fragment).setStatus(12);

        // The feed is read after the blank page is shown, so a null feed still leaves the blank
        // page visible at status 12.
        NewFeedBean f = FeedDetailFragment.getFeed(fragment);
        if (f != null) {
          Context context = FeedDetailFragment.getHostContext(fragment);
          FeedOperations.deleteFeed(context, f);
        }
  }

  @Override
  public void onDestroyed(BaseDialog dialog) {
  }
}
