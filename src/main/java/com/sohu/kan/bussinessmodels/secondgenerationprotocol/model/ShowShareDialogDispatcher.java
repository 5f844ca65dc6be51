/*
 * Turns a share request's fields into a ShareDialog. The comma-separated target string picks which
 * items appear, and each platform token copies its matching ShareInfo into ShareData under an
 * integer slot. Tokens are handled in the order given, so the item list follows that order, and a
 * platform whose ShareInfo is null is left out of both ShareData and the list. defaultInfo is then
 * written into slot 7 and the complaint URL is attached. The dialog is built only when the context
 * is an Activity; any other context shows nothing and raises no error.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.sohuhy.sns_lib_share.OnShareDialogClickListener;
import com.sohu.sohuhy.sns_lib_share.ShareData;
import com.sohu.sohuhy.sns_lib_share.ShareDialog;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

/**
 * 分享弹窗
 */
public class ShowShareDialogDispatcher extends ProtocolBaseDispatcher {

    /**
     * Comma-separated item tokens such as "wxSession,qqSession,copyLink"; matching is exact and
     * case-sensitive, and spaces around tokens are not trimmed.
     */
    public String target;
    /**
     * Written to slot 7 after the token loop, whatever tokens target holds.
     */
    public ShareInfo defaultInfo;
    /**
     * Each platform ShareInfo is read only when its token appears in target; if that ShareInfo is
     * null, the item is dropped.
     */
    public ShareInfo sinaTimelineInfo;
    public ShareInfo wxSessionInfo;
    public ShareInfo wxTimelineInfo;
    public ShareInfo qqSessionInfo;
    public ShareInfo hySessionInfo;
    public ShareInfo hyTimelineInfo;
    //举报的链接
    public String complainUrl;

    /**
     * Builds ShareData and the ordered item id list in one pass over the tokens, then shows the
     * dialog. Example: target "qqSession,copyLink,foo" with qqSessionInfo set gives the list [4,
     * 7]; "foo" matches no branch and is skipped.
     */
    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        ShareData shareData = new ShareData();
        // Splitting on "," keeps empty inner tokens, as in "a,,b", and they match nothing. A
        // repeated token adds the same id twice, so "wxSession,wxSession" gives [1, 1].
        String[] targetArray = target.split(",");
        ArrayList<Integer> list = new ArrayList<>();
        if (targetArray.length > 0) {
            for (String mTarget : targetArray) {
                if ("hySession".equals(mTarget)) {
                    // continue skips both the ShareData fill and list.add, so no item is offered
                    // without content.
                    if (hySessionInfo == null) {
                        continue;
                    }
                    // Each platform writes all five fields under one slot id, and that same id is
                    // added to the list. The pairs are hySession 5, hyTimeline 6, wxSession 1,
                    // wxTimeline 2, sinaTimeline 3 and qqSession 4.
                    shareData.setTitle(hySessionInfo.title, 5);
                    shareData.setContent(hySessionInfo.desc, 5);
                    shareData.setContentType(hySessionInfo.type, 5);
                    shareData.setThumbnailUrl(hySessionInfo.imageUrl, 5);
                    shareData.setLink(hySessionInfo.linkUrl, 5);

                    list.add(5);
                } else if ("hyTimeline".equals(mTarget)) {
                    if (hyTimelineInfo == null) {
                        continue;
                    }
                    shareData.setTitle(hyTimelineInfo.title, 6);
                    shareData.setContent(hyTimelineInfo.desc, 6);
                    shareData.setContentType(hyTimelineInfo.type, 6);
                    shareData.setThumbnailUrl(hyTimelineInfo.imageUrl, 6);
                    shareData.setLink(hyTimelineInfo.linkUrl, 6);

                    list.add(6);
                } else if ("wxSession".equals(mTarget)) {
                    if (wxSessionInfo == null) {
                        continue;
                    }
                    shareData.setTitle(wxSessionInfo.title, 1);
                    shareData.setContent(wxSessionInfo.desc, 1);
                    shareData.setContentType(wxSessionInfo.type, 1);
                    shareData.setThumbnailUrl(wxSessionInfo.imageUrl, 1);
                    shareData.setLink(wxSessionInfo.linkUrl, 1);

                    list.add(1);
                } else if ("wxTimeline".equals(mTarget)) {
                    if (wxTimelineInfo == null) {
                        continue;
                    }
                    shareData.setTitle(wxTimelineInfo.title, 2);
                    shareData.setContent(wxTimelineInfo.desc, 2);
                    shareData.setContentType(wxTimelineInfo.type, 2);
                    shareData.setThumbnailUrl(wxTimelineInfo.imageUrl, 2);
                    shareData.setLink(wxTimelineInfo.linkUrl, 2);

                    list.add(2);
                } else if ("sinaTimeline".equals(mTarget)) {
                    if (sinaTimelineInfo == null) {
                        continue;
                    }
                    shareData.setTitle(sinaTimelineInfo.title, 3);
                    shareData.setContent(sinaTimelineInfo.desc, 3);
                    shareData.setContentType(sinaTimelineInfo.type, 3);
                    shareData.setThumbnailUrl(sinaTimelineInfo.imageUrl, 3);
                    shareData.setLink(sinaTimelineInfo.linkUrl, 3);

                    list.add(3);
                } else if ("qqSession".equals(mTarget)) {
                    if (qqSessionInfo == null) {
                        continue;
                    }
                    shareData.setTitle(qqSessionInfo.title, 4);
                    shareData.setContent(qqSessionInfo.desc, 4);
                    shareData.setContentType(qqSessionInfo.type, 4);
                    shareData.setThumbnailUrl(qqSessionInfo.imageUrl, 4);
                    shareData.setLink(qqSessionInfo.linkUrl, 4);

                    list.add(4);
                } else if ("copyLink".equals(mTarget)) {
                    list.add(7);
                } else if ("complainLink".equals(mTarget)) {
                    list.add(8);
                }
            }
        }
        // Runs after the loop, so it fills slot 7, the id that copyLink adds, whether or not
        // copyLink was listed; a null defaultInfo leaves slot 7 unset.
        if (defaultInfo != null) {
            shareData.setTitle(defaultInfo.title, 7);
            shareData.setContent(defaultInfo.desc, 7);
            shareData.setContentType(defaultInfo.type, 7);
            shareData.setThumbnailUrl(defaultInfo.imageUrl, 7);
            shareData.setLink(defaultInfo.linkUrl, 7);
        }

        // Passed even when it is null or when complainLink is absent from target.
        shareData.setComplainUrl(complainUrl);
        if (mContext instanceof Activity) {
            ShareDialog shareDialog = new ShareDialog((Activity) mContext);
            // The chained calls set the listener, item ids and data before show(), so the dialog
            // opens with the list built above.
            shareDialog.setOnShareDialogClickListener(new OnShareDialogClickListener() {
                @Override
                public void onClick(int id) {
                }
            }).setShowItem(list).setShareData(shareData).show();

        }
    }

    /**
     * Holds one item's content; type is passed unchanged to setContentType.
     */
    public static class ShareInfo {
        public String title;
        public String desc;
        public String linkUrl;
        public String imageUrl;
        public int type;
    }
}
