/*
 * Shows tag search results as a list and opens the feed detail of a tapped result. The tag id and
 * name are read from the fragment arguments when it first becomes visible and are later written
 * into the click statistic, so a click reported before onDelayedVisible carries nulls. One error
 * code is turned into an empty search page instead of being left to the caller.
 */
package hy.sohu.com.app.tagline.view;

import android.content.Context;
import android.os.BaseBundle;
import android.view.View;

import hy.sohu.com.app.R;
import hy.sohu.com.app.search.circle_content.CircleContentSearchItem;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.FeedNavigator;
import hy.sohu.com.app.common.net.ResponseThrowable;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import unnamed.TagSearchItem;

public final class TagSearchFragment extends BaseListFragment<BaseResponse<TagSearchItem>, TagSearchItem> {
   /**
    * Set from the arguments in onDelayedVisible; stays null if there are no arguments or the key
    * is absent.
    */
   @Nullable
   public String tagId;
   @Nullable
   public String tagName;
   /**
    * Argument keys; onDelayedVisible reads the same keys as string literals, so a change here must
    * also be made there.
    */
   @NotNull
   public static final String TAG_ID_KEY = "tagId";
   @NotNull
   public static final String TAG_NAME_KEY = "tagName";
   @NotNull
   public static final TagSearchFragment.Companion Companion = new TagSearchFragment.Companion((DefaultConstructorMarker)null);

   @Override
   public void onDelayedVisible() {
      BaseBundle arguments = this.getArguments();
      if (arguments != null) {
         this.tagId = arguments.getString("tagId");
         this.tagName = arguments.getString("tagName");
      }

   }

   @Override
   public boolean shouldInterceptError(@NotNull ResponseThrowable responseThrowable, @NotNull HyBlankPage blankPage) {
      // Only code -10 is handled here, by switching the blank page to the empty image and the
      // search-empty title; any other error returns false and is left to the caller.
      if (responseThrowable.getErrorCode() == -10) {
         blankPage.setEmptyImage(R.drawable.img_wuren);
         blankPage.setEmptyTitleText(this.getString(R.string.search_empty));
         blankPage.setStatus(-2);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public void onItemClick(@NotNull View view, int position, @NotNull TagSearchItem item) {
      super.onItemClick(view, position, item);
      CircleContentSearchItem contentBean = item.getCircleSearchContentBean();
      String feedId;
      if (contentBean != null) {
         feedId = contentBean.getFeedId();
      } else {
         feedId = null;
      }

      // A result without a content bean or feed id still navigates, with an empty id.
      if (feedId == null) {
         feedId = "";
      }

      Context context = this.activity;
      // 2038 is the default-arguments mask: only the context and the feed id are passed explicitly
      FeedNavigator.openFeedDetail(context, null, null, feedId, 0, null, false, 0, 0, null, false, 2038, null);
      // Reported after navigation is started, with the same item and position.
      this.trackItemClick(item, position);
   }

   public final void trackItemClick(TagSearchItem item, int position) {
      StatEvent event = new StatEvent();
      event.setEventId(435);
      // Content is name, three bars, then id; if onDelayedVisible has not set them, Java string
      // concatenation yields null|||null.
      event.setContent(this.tagName + "|||" + this.tagId);
      CircleContentSearchItem contentBean = item.getCircleSearchContentBean();
      String feedId;
      if (contentBean != null) {
         feedId = contentBean.getFeedId();
      } else {
         feedId = null;
      }

      if (feedId == null) {
         feedId = "";
      }

      event.setFeedId(feedId);
      // Positions are reported 1-based, so adapter position 0 is sent as "1".
      event.setPosition(String.valueOf(position + 1));
      ReportManager manager = ReportManager.getInstance();
      // No event is sent when there is no ReportManager instance.
      if (manager != null) {
         manager.onEvent(event);
      }

   }

   /**
    * Holds no members; the marker constructor only delegates to the no-argument one.
    */
   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
