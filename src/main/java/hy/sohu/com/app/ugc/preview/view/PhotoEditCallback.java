/*
 * Receives the photo editor's result for the current pager item. It merges the returned label info
 * into that item, puts the merged item back at the same index, records it as edited, then
 * reapplies the whole list so the strip, pager and overlay refresh.
 */
package hy.sohu.com.app.ugc.preview.view;

import com.sohu.generate.PhotoEditActivityLauncher;

import hy.sohu.com.app.timeline.bean.MediaFileBean;

import java.util.ArrayList;

import unnamed.LabelInfo;
import unnamed.MediaEditMerger;

public class PhotoEditCallback implements PhotoEditActivityLauncher.CallBack {
    public final NewShareFeedPreviewActivity activity;

    public PhotoEditCallback(NewShareFeedPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(@org.jetbrains.annotations.Nullable LabelInfo labelInfo) {
        MediaFileBean mediaFileBean = MediaEditMerger.merge(activity.mediaList.get(activity.getCurrentIndex()), labelInfo);
        activity.mediaList.remove(activity.getCurrentIndex());
        activity.mediaList.add(activity.getCurrentIndex(), mediaFileBean);
        activity.putEditedMedia(mediaFileBean);
        // A copy is passed because applyMediaList clears mediaList before adding the argument's
        // items.
        activity.applyMediaList(new ArrayList<MediaFileBean>(activity.mediaList));
        activity.refreshEditButton(activity.getCurrentIndex());
    }

    @Override
    public void onCancel() {

    }
}
