/*
 * When the share dialog's images are ready, sets the blank page status to -3. If exactly one image
 * came back, it opens a FeedPostShareDialog for that image with a fixed list of share origins. The
 * fragment's popup flag is set to true while that dialog shows and cleared when it is dismissed.
 */
package hy.sohu.com.app.feeddetail.view;

import android.content.DialogInterface;

import hy.sohu.com.app.common.dialog.DialogShareImage;
import hy.sohu.com.app.common.dialog.HyShareDialog;
import hy.sohu.com.app.timeline.view.FeedPostShareDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;

public final class ShareDialogListener implements HyShareDialog.OnImagesReadyListener {
  public final FeedDetailFragment fragment;

    public ShareDialogListener(FeedDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 分享弹窗关闭
     */
    public static void onDismissed(FeedDetailFragment this$0, DialogInterface dialogInterface) {
        this$0.setPopupShowing(false);
    }

    @Override
  public void onImagesReady(List<DialogShareImage> list, boolean z, String clickListenName) {
        FeedDetailFragment.getBlankPage(fragment).setStatus(-3);
        // A null list, an empty list or more than one image stops here, after the status reset, so
        // no post dialog opens.
        if (list == null || list.size() != 1) {
            return;
        }
        // These five origin values are passed to FeedPostShareDialog as they are, in this order.
        ArrayList<Integer> shareOriginArray = ListUtils.arrayListOf(3, 4, 1, 2, 9);
        FeedPostShareDialog dialog = new FeedPostShareDialog(fragment.requireActivity(), "", list.get(0), shareOriginArray);
        // The dismiss listener is registered before show, so closing the dialog always resets the
        // flag set below.
        dialog.setOnDismissListener(dialogInterface -> onDismissed(fragment, dialogInterface));
        dialog.show();
        fragment.setPopupShowing(true);
    }
}
