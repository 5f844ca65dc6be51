/*
 * Handles the action panel's edit, send and send-text clicks for the feed shown by
 * FeedDetailFragment. It reads the feed again through FeedDetailFragment.getFeed on each click,
 * and every handler passes the work to FeedOperations.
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
public final class EditActionListener implements FeedActionPanel.OnActionListener {
  public final FeedDetailFragment fragment;

  public EditActionListener(FeedDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onEditClick() {
        // The editor opens only when the feed's text from FeedBeanUtils is empty; with any text
        // present, the edit click does nothing.
        if (TextUtils.isEmpty(FeedBeanUtils.getText(FeedDetailFragment.getFeed(fragment)))) {
            FragmentActivity requireActivity = fragment.getActivity();
            // requireNonNull throws NullPointerException when the fragment has no activity or no
            // feed, instead of passing null to openEditor.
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
            // The event gets id 300, the feed's id and source page 14 before it goes to
            // FeedOperations.send with the feed.
            event.setEventId(3 * 100);
            String str = FeedDetailFragment.getFeed(fragment).feedId;
            event.setFeedId(str);
            event.setSourcePage(14);
            // A newly constructed Content object is passed, so nothing typed by the user is sent
            // along with the feed.
            FeedOperations.send(feed, new HyAtFaceEditText.Content(), event);
        }
  }

  @Override
  public void onSendTextClick() {
        NewFeedBean feed = FeedDetailFragment.getFeed(fragment);
        if (feed != null) {
            // The text sent is the feed's own text, read through FeedBeanUtils.getText; a null
            // feed skips the call.
            FeedOperations.sendText(feed, FeedBeanUtils.getText(FeedDetailFragment.getFeed(fragment)));
        }
  }
}
