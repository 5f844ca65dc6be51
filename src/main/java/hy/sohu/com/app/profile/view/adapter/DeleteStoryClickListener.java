/*
 * Handles the choice made in the story delete pop-up menu: a click passes the holder's context and
 * the bound feed to FeedOperationHelper.deleteFeed, and check changes are ignored.
 */
package hy.sohu.com.app.profile.view.adapter;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedOperationHelper;

import unnamed.ItemActionListener;

public final class DeleteStoryClickListener implements ItemActionListener {

    public final ProfileStoryPagePhotoViewholder viewholder;
    public final NewFeedBean feed;

    public DeleteStoryClickListener(ProfileStoryPagePhotoViewholder viewholder, NewFeedBean feed) {
        this.viewholder = viewholder;
        this.feed = feed;
    }

    @Override
    public void onItemCheck(int position, boolean checked) {
    }

    @Override
    public void onItemClick(int position) {
        // The position is not read, because the menu built for this listener holds a single item.
        FeedOperationHelper.deleteFeed(viewholder.context, feed);
    }
}
