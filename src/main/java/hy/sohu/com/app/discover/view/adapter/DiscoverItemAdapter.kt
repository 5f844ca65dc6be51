/*
 * Supplies one block of the discover page to a vlayout DelegateAdapter: the LayoutHelper it was
 * built with decides where the block goes, mCount decides how many rows it has, and mDatas feeds
 * those rows by position. getItemViewType turns each entry's discoverType into a view type, and
 * onCreateViewHolder turns that view type into a holder. The two onBindViewHolder methods give the
 * holder fixed layout params and its entry, then ask it to redraw. onBindViewHolderWithOffset and
 * onViewAttachedToWindow add offset, click and exposure handling, and removeData empties the block
 * while keeping mCount in step.
 */
package hy.sohu.com.app.discover.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.discover.util.DiscoverExposureHelper
import hy.sohu.com.app.discover.util.DiscoverManager
import hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders.DiscoverActivityListViewHolder
import hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders.DiscoverBaseViewHolder
import hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders.DiscoverCircleListViewHolder
import hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders.DiscoverClassifyViewHolder
import hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders.DiscoverLargeVideoItemViewHolder
import hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders.DiscoverNormalItemViewHolder
import hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders.DiscoverPlaceHolder
import hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders.DiscoverRecFeedsTitleViewHolder
import hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders.DiscoverRecFeedsmoreViewHolder
import hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders.DiscoverRecListViewHolder
import hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders.DiscoverTagListViewHolder
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.util.FeedTypeUtil
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.app.timeline.view.adapter.viewholders.TimelineViewholderFactory
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder

import java.util.LinkedList

/**
 * Description:  适配器
 *
 */
open class DiscoverItemAdapter(
    context: Context,
    layoutHelper: LayoutHelper,
    count: Int,
    datas: LinkedList<NewFeedBean>? = null,
    layoutParams: VirtualLayoutManager.LayoutParams =
        VirtualLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (DensityUtils.getScreenWidth(HyApp.getContext()) - DensityUtils.dp2PxF(HyApp.getContext(), 28f)
                .toInt()) * 2 / 3
        ),
    pageFrom: Int = 0
) : DelegateAdapter.Adapter<AbsViewHolder<NewFeedBean>>() {
  private val TAG = "DiscoverItemAdapter"
  private val mContext: Context = context
  private val mLayoutHelper: LayoutHelper = layoutHelper
  /**
   * Defaults to full width and a height of two thirds of the screen width less 28dp. For example,
   * a 1080px screen at density 3 gives (1080 - 84) * 2 / 3 = 664px, because the multiply runs
   * before the integer division.
   */
  private val mLayoutParams: VirtualLayoutManager.LayoutParams = layoutParams
  /**
   * Set at construction and returned by getItemCount; it need not match how many entries mDatas
   * holds. removeData takes the removed entries off it.
   */
  private var mCount: Int = count
  /**
   * Holds the very list the caller passed, not a copy, so removeData clears the caller's list too
   * and getDatas hands the same list back out.
   */
  private var mDatas: LinkedList<NewFeedBean>? = datas
  /**
   * Only compared with 28 in onBindViewHolderWithOffset, where it decides whether rows get a click
   * listener.
   */
  private var mpageFrom: Int = pageFrom

  /**
   * getItemViewType in this class only ever returns VIEW_TYPE_ITEM_NORMAL or
   * VIEW_TYPE_ITEM_LARGE_VIDEO. onCreateViewHolder still has branches for the other values.
   */
  companion object {
    //0-7 发现
    val VIEW_TYPE_ITEM_NORMAL = 0
    val VIEW_TYPE_ITEM_LARGE_VIDEO = 1
    val VIEW_TYPE_REC = 2
    val VIEW_TYPE_CIRCLE = 3
    val VIEW_TYPE_CLASSIFY = 4
    val VIEW_TYPE_PLACEHOLDER = 5
    val VIEW_TYPE_TAG = 6
    val VIEW_TYPE_PARTY = 7

    //8 - 14 Feed
    val VIEW_TYPE_FEED_IMAGE = 8
    val VIEW_TYPE_FEED_VIDEO = 9
    val VIEW_TYPE_FEED_LINK = 10
    val VIEW_TYPE_FEED_LINK_V2 = 11
    val VIEW_TYPE_FEED_TEXT = 12
    val VIEW_TYPE_FEED_MORE = 13
    val VIEW_TYPE_FEED_TITLE = 14
  }

  fun getData(): NewFeedBean? {
    // Returns null when mDatas is null or empty, as it is after removeData.
    return mDatas?.firstOrNull()
  }

  fun getLayoutHelper(): LayoutHelper {
    return mLayoutHelper;
  }

  fun getDatas(): LinkedList<NewFeedBean>? {
    return mDatas
  }

  /**
   * DelegateAdapter calls this to learn how to lay out the block; it returns the same helper as
   * getLayoutHelper.
   */
  override fun onCreateLayoutHelper(): LayoutHelper {
    return mLayoutHelper
  }

  /**
   * Does nothing when mDatas is null. With three entries and mCount 3, it clears the list, drops
   * mCount to 0 and reports positions 0 to 2 removed. The count is lowered before the notify so
   * that getItemCount already matches when RecyclerView reacts.
   */
  fun removeData() {
    mDatas?.let {
      val oldSize = it.size
      it.clear()
      mCount -= oldSize
      notifyItemRangeRemoved(0, oldSize)
    }
  }

  /**
   * Picks the holder class by view type. VIEW_TYPE_PLACEHOLDER and any value not listed fall to
   * the final else and get a DiscoverPlaceHolder.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsViewHolder<NewFeedBean> {
    return if (viewType == VIEW_TYPE_ITEM_NORMAL) {
      val inflater = LayoutInflater.from(mContext)
      DiscoverNormalItemViewHolder(parent, inflater, R.layout.item_discover)
    } else if (viewType == VIEW_TYPE_ITEM_LARGE_VIDEO) {
      val inflater = LayoutInflater.from(mContext)
      DiscoverLargeVideoItemViewHolder(parent, inflater, R.layout.item_discover)
    } else if (viewType == VIEW_TYPE_REC) {
      val inflater = LayoutInflater.from(mContext)
      DiscoverRecListViewHolder(inflater, parent)
    } else if (viewType == VIEW_TYPE_CIRCLE) {
      val inflater = LayoutInflater.from(mContext)
      DiscoverCircleListViewHolder(parent, inflater, R.layout.item_discover_circle_list)
    } else if (viewType == VIEW_TYPE_CLASSIFY) {
      val inflater = LayoutInflater.from(mContext)
      DiscoverClassifyViewHolder(parent, inflater, R.layout.item_discover_classify)
    } else if (viewType == VIEW_TYPE_TAG) {
      val inflater = LayoutInflater.from(mContext)
      DiscoverTagListViewHolder(inflater, parent)
    } else if (viewType == VIEW_TYPE_PARTY) {
      val inflater = LayoutInflater.from(mContext)
      DiscoverActivityListViewHolder(parent, inflater, R.layout.item_discover_party)
    } else if (viewType == VIEW_TYPE_FEED_IMAGE) {
      val inflater = LayoutInflater.from(mContext)
      // All five feed branches ignore which feed view type was asked for and build the holder from
      // the first entry's feed type. mDatas must therefore be non-null and non-empty whenever a
      // feed view type is created.
      return TimelineViewholderFactory.createViewHolder(
          inflater,
          parent,
          FeedTypeUtil.getFeedViewType(mDatas!![0]),
          28
      ) as AbsViewHolder<NewFeedBean>
    } else if (viewType == VIEW_TYPE_FEED_VIDEO) {
      val inflater = LayoutInflater.from(mContext)
      return TimelineViewholderFactory.createViewHolder(
          inflater,
          parent,
          FeedTypeUtil.getFeedViewType(mDatas!![0]),
          28
      ) as AbsViewHolder<NewFeedBean>
    } else if (viewType == VIEW_TYPE_FEED_LINK) {
      val inflater = LayoutInflater.from(mContext)
      return TimelineViewholderFactory.createViewHolder(
          inflater,
          parent,
          FeedTypeUtil.getFeedViewType(mDatas!![0]),
          28
      ) as AbsViewHolder<NewFeedBean>
    } else if (viewType == VIEW_TYPE_FEED_TEXT) {
      val inflater = LayoutInflater.from(mContext)
      return TimelineViewholderFactory.createViewHolder(
          inflater,
          parent,
          FeedTypeUtil.getFeedViewType(mDatas!![0]),
          28
      ) as AbsViewHolder<NewFeedBean>
    } else if (viewType == VIEW_TYPE_FEED_LINK_V2) {
      val inflater = LayoutInflater.from(mContext)
      return TimelineViewholderFactory.createViewHolder(
          inflater,
          parent,
          FeedTypeUtil.getFeedViewType(mDatas!![0]),
          28
      ) as AbsViewHolder<NewFeedBean>
    } else if (viewType == VIEW_TYPE_FEED_MORE) {
      val inflater = LayoutInflater.from(mContext)
      DiscoverRecFeedsmoreViewHolder(parent, inflater, R.layout.item_discover_rec_feeds_more)
    } else if (viewType == VIEW_TYPE_FEED_TITLE) {
      val inflater = LayoutInflater.from(mContext)
      return DiscoverRecFeedsTitleViewHolder(parent, inflater, R.layout.item_discover_rec_feeds)
    } else {
      val inflater = LayoutInflater.from(mContext)
      DiscoverPlaceHolder(parent, inflater, R.layout.item_discover_placeholder)
    }
  }

  override fun onBindViewHolder(holder: AbsViewHolder<NewFeedBean>, position: Int) {
    val view = holder.itemView
    // Builds a new LayoutParams from mLayoutParams on every bind, so views never share one mutable
    // instance and every row gets the same width and height.
    view.layoutParams = VirtualLayoutManager.LayoutParams(mLayoutParams)
    view.isClickable = true
    mDatas?.let {
      // mCount can exceed the list size. Such positions keep whatever data the holder already had,
      // yet updateUI still runs.
      if (it.size > position) {
        holder.setData(it[position])
      }
    }
    holder.updateUI()
  }

  override fun onBindViewHolder(holder: AbsViewHolder<NewFeedBean>, position: Int,
      payloads: MutableList<Any>) {
    // Payloads ask for a partial refresh, which only HyBaseViewHolder holders receive; holders of
    // other types are left untouched. An empty payload list means a full rebind.
    if (payloads.isNotEmpty()) {
      if (holder is HyBaseViewHolder<*>) {
        holder.updatePartUI(payloads)
      }
    } else {
      onBindViewHolder(holder, position)
    }
  }

  /**
   * DelegateAdapter calls this with offsetTotal, which DiscoverBaseViewHolder stores through
   * setMOffsetTotal; other holder types ignore it.
   */
  override fun onBindViewHolderWithOffset(holder: AbsViewHolder<NewFeedBean>?, position: Int,
      offsetTotal: Int) {
    Logger2.d(TAG, "onBindViewHolderWithOffset: $position---$offsetTotal")
    if (holder is DiscoverBaseViewHolder) {
      holder.setMOffsetTotal(offsetTotal)
    }

    // Only when mpageFrom is 28, a tap on any row opens the detail page of the first entry in
    // mDatas, not of the row at position. The list must still hold an entry when the tap happens,
    // because the !! throws otherwise.
    if (mpageFrom == 28 && holder != null) {
      holder?.itemView?.setOnClickListener {
        ActivityModel.toFeedDetailActivity(
            mContext,
            mDatas?.get(0)!!,
            false,
            0
        )
      }
    }
  }

  /**
   * Maps each entry's discoverType through DiscoverManager. Unknown types, positions past the end
   * of the list and a null list all give VIEW_TYPE_ITEM_NORMAL.
   */
  override fun getItemViewType(position: Int): Int {
    mDatas?.let {
      if (it.size > position) {
        return when (it[position].discoverType) {
          DiscoverManager.Companion.getDiscoverTypeNormal() -> VIEW_TYPE_ITEM_NORMAL
          DiscoverManager.Companion.getDiscoverTypeLargeVideo() -> VIEW_TYPE_ITEM_LARGE_VIDEO
          else -> {
            VIEW_TYPE_ITEM_NORMAL
          }
        }
      }
    }
    return VIEW_TYPE_ITEM_NORMAL
  }

  override fun getItemCount(): Int {
    return mCount
  }

  /**
   * Passes each attach, including a re-attach after scrolling back into view, to the shared
   * exposure reporter once the base class has run.
   */
  override fun onViewAttachedToWindow(holder: AbsViewHolder<NewFeedBean>) {
    super.onViewAttachedToWindow(holder)
    DiscoverExposureHelper.DiscoverReporter.getInstance().onViewAttached(holder)
  }
}
