/*
 * Handles edit, send and send-text clicks from the action panel in the same way as
 * EditActionListener. It reads the feed from FeedDetailFragment on each click and passes the work
 * to FeedOperations, with 14 as the source page.
 */
package hy.sohu.com.app.feeddetail.view;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.feedoperation.view.FeedActionPanel;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedOperations;

import java.util.Objects;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.StatEvent;
import unnamed.FeedBeanUtils;
public final class HalfScreenEditListener implements FeedActionPanel.OnActionListener {

  public final FeedDetailFragment fragment;

  public HalfScreenEditListener(FeedDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onEditClick() {
        // The editor opens only when the feed's text is empty; a feed with text ignores the edit
        // click.
        if (TextUtils.isEmpty(FeedBeanUtils.getText(FeedDetailFragment.getFeed(fragment)))) {
            FragmentActivity requireActivity = fragment.getActivity();
            // A missing activity or feed throws NullPointerException here rather than reaching
            // openEditor with null.
            Objects.requireNonNull(requireActivity);
            NewFeedBean it = FeedDetailFragment.getFeed(fragment);
            Objects.requireNonNull(it);
            FeedOperations.openEditor(requireActivity, it, 14, 0, null);
        }
  }

  @Override
  public void onSendClick() {
        NewFeedBean feed = FeedDetailFragment.getFeed(fragment);
        if (feed != null) {
            StatEvent event = new StatEvent();
            // The event is filled with id 300, the current feed's id and source page 14, then sent
            // together with a newly constructed Content.
            event.setEventId(3 * 100);
            String str = FeedDetailFragment.getFeed(fragment).feedId;
            event.setFeedId(str);
            event.setSourcePage(14);
            FeedOperations.send(feed, new HyAtFaceEditText.Content(), event);
        }
  }

  @Override
  public void onSendTextClick() {
        NewFeedBean feed = FeedDetailFragment.getFeed(fragment);
        if (feed != null) {
            // The feed's own text is passed to sendText; nothing is sent when the fragment has no
            // feed.
            FeedOperations.sendText(feed, FeedBeanUtils.getText(FeedDetailFragment.getFeed(fragment)));
        }
  }
}
