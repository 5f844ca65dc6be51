/*
 * Shows a feed detail's comment list, built on DetailCommentView with a
 * CommentListRecyclerAdapter. During construction, initRootView gets a CircleMemberViewModel from
 * the hosting context and hooks the adapter's exposure callback to hasCircleAnchor and
 * reportCircleAnchors. For items that carry anchors of type 7, a report goes out through
 * reportCircleLink. The remaining methods drive comment highlighting, scrolling to the top, the
 * header arrow and the empty placeholder.
 */
package hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews;

import unnamed.StatEvent;
import hy.sohu.com.app.timeline.bean.ActionInfo;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import android.content.Context;
import android.util.AttributeSet;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.viewmodel.CircleMemberViewModel;
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;
import hy.sohu.com.app.feeddetail.view.comment.adapter.CommentListRecyclerAdapter;
import hy.sohu.com.app.feeddetail.view.widgets.CommentRepostViewHolderView;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ExposureItem;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.SpanInfo;
import hy.sohu.com.report_module.ReportManager;
import unnamed.UrlUtil2;
import kotlin.Unit;
import unnamed.RxBus;

public final class TimeLineCommentView
  extends DetailCommentView
{
  /**
   * Assigned in initRootView while the super constructor runs; because the field has no
   * initializer, the value is not reset afterwards.
   */
  @Nullable
  public CircleMemberViewModel circleMemberViewModel;
  
  /**
   * Both shorter constructors chain to the three-argument one with null attributes and style 0.
   */
  @JvmOverloads
  public TimeLineCommentView(@NotNull Context mContext)
  {
    this(mContext, null, 0);
  }
  
  @JvmOverloads
  public TimeLineCommentView(@NotNull Context mContext, @Nullable AttributeSet attributeSet)
  {
    this(mContext, attributeSet, 0);
  }
  
  @JvmOverloads
  public TimeLineCommentView(@NotNull Context context, @Nullable AttributeSet attributeSet, int i)
  {
    super(context, attributeSet, i);
  }
  
  /**
   * Returns false for null data or null or empty anchorIndices; otherwise it returns true at the
   * first type 7 anchor in any ActionInfo.
   */
  public final boolean hasCircleAnchor(ExposureItem<CommentReplyBean> item)
  {
    if (item.getData() != null)
    {
      if (((CommentReplyBean)item.getData()).anchorIndices != null)
      {
        if (((CommentReplyBean)item.getData()).anchorIndices.size() > 0)
        {
          Iterator<ActionInfo> indexIterator = ((CommentReplyBean)item.getData()).anchorIndices.iterator();
          while (indexIterator.hasNext())
          {
            Iterator<SpanInfo> anchorIterator = indexIterator.next().getAnchors().iterator();
            while (anchorIterator.hasNext())
            {
              SpanInfo anchor = anchorIterator.next();
              if (anchor.getType() == 7) {
                return true;
              }
            }
          }
        }
      }
    }
    return false;
  }
  
  /**
   * Expects every item to have data with non-null anchorIndices, the conditions that
   * hasCircleAnchor checks.
   */
  public final void reportCircleAnchors(ArrayList<ExposureItem<CommentReplyBean>> items)
  {
    Iterator<ExposureItem<CommentReplyBean>> iterator = items.iterator();
    while (iterator.hasNext())
    {
      ExposureItem<CommentReplyBean> item = iterator.next();
      Iterator<ActionInfo> indexIterator = ((CommentReplyBean)item.getData()).anchorIndices.iterator();
      while (indexIterator.hasNext())
      {
        Iterator<SpanInfo> anchorIterator = indexIterator.next().getAnchors().iterator();
        while (anchorIterator.hasNext())
        {
          SpanInfo anchor = anchorIterator.next();
          if (anchor.getType() == 7)
          {
            // getMFeed must be non-null whenever a type 7 anchor is found here.
            NewFeedBean feed = getMFeed();
            String feedId = feed.feedId;
            reportCircleLink(anchor, feedId);
            // Leaves only the inner loop, so each ActionInfo reports at most once. An item with
            // two indices that each hold a type-7 anchor reports twice.
            break;
          }
        }
      }
    }
  }
  
  public final void reportCircleLink(SpanInfo anchor, String feedId)
  {
    StatEvent report = new StatEvent();
    report.setEventId(56);
    report.setExtra("1");
    // The content is the link name, an underscore and the circleId query parameter of the link
    // URL; for example, name Cats with circleId=42 gives Cats_42.
    report.setContent(anchor.getLinkName() + "_" + UrlUtil2.getQueryParam(anchor.getLinkUrl(), "circleId"));
    ReportManager.getInstance().report(report);
  }
  
  @Override
  @NotNull
  public HyBaseExposureAdapter<CommentReplyBean, AbsViewHolder<CommentReplyBean>> createAdapter()
  {
    return new CommentListRecyclerAdapter(getMContext());
  }
  
  @Override
  public void registerEventBus()
  {
    // Checks registration first, so repeated calls do not subscribe this view twice.
    if (!RxBus.getDefault().isRegistered(this)) {
      RxBus.getDefault().scanSubscribers(this, 1);
    }
  }
  
  @Override
  public void initListeners()
  {
    super.initListeners();
  }
  
  @Override
  public void initRootView()
  {
    super.initRootView();
    Context context = getMContext();
    // The hosting context must be a ViewModelStoreOwner such as an activity, or this cast throws;
    // the model is scoped to that owner.
    this.circleMemberViewModel = new ViewModelProvider((ViewModelStoreOwner)context).get(CircleMemberViewModel.class);
    HyBaseExposureAdapter<CommentReplyBean, AbsViewHolder<CommentReplyBean>> adapter = getMAdapter();
    // The adapter may still be null here, and then no exposure reporting is set up.
    if (adapter != null) {
      adapter.setExposureFunc(list -> {
        reportCircleAnchors(list);
        return Unit.INSTANCE;
      }, item -> hasCircleAnchor(item));
    }
  }
  
  public final void scrollToComment(@NotNull String commentId, boolean highlight, boolean scrollToTop)
  {
    // The cast relies on createAdapter returning a CommentListRecyclerAdapter. The highlight is
    // set on the adapter, and the view scrolls only to position 0, and only when scrollToTop is
    // true.
    HyBaseExposureAdapter<CommentReplyBean, AbsViewHolder<CommentReplyBean>> adapter = getMAdapter();
    ((CommentListRecyclerAdapter)adapter).setHighlightComment(commentId, highlight);
    if (scrollToTop) {
      getMRv().scrollToPosition(0);
    }
  }
  
  public final void setHeaderArrowMarginLeft(float marginLeft)
  {
    // Does nothing until a header has been created.
    BaseDetailHeader header = getMHeader();
    if (header != null) {
      header.setArrowLeftMargin(marginLeft);
    }
  }
  
  public final void showNoCommentPlaceholder()
  {
    // Gives the placeholder a fixed blank height, then sets the no-comment text.
    getMPlaceHolder().setBlankHeight(500);
    CommentRepostViewHolderView placeHolder = getMPlaceHolder();
    String str = getResources().getString(R.string.no_comment);
    placeHolder.setText(str);
  }
}
