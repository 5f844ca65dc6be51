/*
 * Builds a new feed view holder for an integer item type, passing the caller's inflater and parent
 * through, and stores the page origin on it before returning it. Unknown types fall back to the
 * same holder as type 0, so a holder is always returned.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.circle.rate.adapter.RateObjectFeedViewHolder;
import hy.sohu.com.app.circle.view.circletogether.adapter.viewholders.CircleTopFeedViewHolder;
import hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders.DiscoverCircleClassifyViewHolder;
import hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders.DiscoverCircleSelectViewHolder;
import hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders.DiscoverRecListViewHolder;
import hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders.DiscoverTagsViewHolder;
import hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders.DiscoverTitleViewHolder;
import hy.sohu.com.app.nearfeed.view.NearEmptyItemViewHolder;
import hy.sohu.com.app.nearfeed.view.NearFriendViewHolder;
import unnamed.Logger2;
import unnamed.TagVoteViewHolder;

/**
 * Feed流ViewHolder工厂类
 *
 *
 */
public class TimelineViewholderFactory {
    /**
     * Each call builds a fresh holder; nothing is cached or reused here. The type number is the
     * only key, so it must match the number the list gives the item, and pageFrom is passed
     * through untouched.
     */
    public static AbsViewHolder createViewHolder(LayoutInflater mInflater, ViewGroup parent, int type, int pageFrom) {
        // Declared without a value, so Java's definite-assignment check requires every path
        // through the switch to set it before it is used after the switch.
        AbsViewHolder holder;
        switch (type) {

            // Type 0 builds the same holder as the default branch, so an unrecognised type is
            // drawn exactly like type 0.
            case 0:
                holder = new UpdateViewHolder(mInflater, parent);
                break;
            case 1:
                holder = new DeletedItemViewHolder(mInflater, parent);
                break;
            case 2:
                holder = new NineSquareImageHolder(mInflater, parent);
                break;
            case 3:
                holder = new ForwardNineSquareHolder(mInflater, parent);
                break;
            case 4:
                holder = new VideoViewHolder(mInflater, parent);
                break;
            case 5:
                holder = new ForwardVideoViewHolder(mInflater, parent);
                break;
            // Types 6 and 19 build the same holder class, as do types 7 and 20; changing the case
            // for one number of a pair does not change the other.
            case 6:
                holder = new LinkViewV2Holder(mInflater, parent);
                break;
            case 7:
                holder = new ForwardLinkViewV2Holder(mInflater, parent);
                break;
            case 8:
                holder = new TextViewHolder(mInflater, parent);
                break;
            case 9:
                holder = new ForwardTextViewHolder(mInflater, parent);
                break;
            case 10:
                holder = new ImageContainerAvatarViewHolder(mInflater, parent);
                break;
            case 11:
                holder = new ImageContainerViewHolder(mInflater, parent);
                break;
            case 12:
                holder = new VideoContainerAvatarViewHolder(mInflater, parent);
                break;
            case 13:
                holder = new VideoContainerViewHolder(mInflater, parent);
                break;
            case 14:
                holder = new RecommendUserAHolder(mInflater, parent);
                break;
            case 15:
                holder = new RecommendUserBHolder(mInflater, parent);
                break;
            case 16:
                holder = new RecommendTagsViewHolder(mInflater, parent);
                break;
            case 17:
                holder = new MusicLinkViewHolder(mInflater, parent);
                break;
            case 18:
                holder = new ForwardMusicLinkViewHolder(mInflater, parent);
                break;
            case 19:
                holder = new LinkViewV2Holder(mInflater, parent);
                break;
            case 20:
                holder = new ForwardLinkViewV2Holder(mInflater, parent);
                break;
            case 21:
                holder = new RecommendCirclesViewHolder(mInflater, parent);
                break;
            case 22:
                holder = new RecommendCirclesSlideViewHolder(mInflater, parent);
                break;
            // This is the only case that passes an extra constructor argument, and it is always
            // false for holders built here.
            case 23:
                holder = new CircleTopFeedViewHolder(mInflater, parent, false);
                break;
            case 24:
                holder = new NearEmptyItemViewHolder(mInflater, parent);
                break;
            case 25:
                holder = new RecommendErDuViewHolder(mInflater, parent);
                break;
            case 26:
                holder = new NearFriendViewHolder(mInflater, parent);
                break;
            case 27:
                holder = new DiscoverTagsViewHolder(mInflater, parent);
                break;
            case 28:
                holder = new DiscoverCircleClassifyViewHolder(mInflater, parent);
                break;
            case 29:
                holder = new DiscoverCircleSelectViewHolder(mInflater, parent);
                break;
            case 30:
                holder = new DiscoverRecListViewHolder(mInflater, parent);
                break;
            case 31:
                holder = new DiscoverTitleViewHolder(mInflater, parent);
                break;
            // There is no case for 32, so a type of 32 goes to the default branch.
            case 33:
                holder = new HotFeedLineViewHolder(mInflater, parent);
                break;
            case 34:
                holder = new RecordAudioViewHolder(mInflater, parent);
                break;
            case 35:
                holder = new RecordAudioForwardViewHolder(mInflater, parent);
                break;
            case 36:
                holder = new CircleRecommendLineViewHolder(mInflater, parent);
                break;
            case 37:
                holder = new RecommendActiveUserViewHolder(mInflater, parent);
                break;
            case 38:
                holder = new CircleTopFeedClosedViewHolder(mInflater, parent);
                break;
            case 39:
                holder = new CircleAdFeedViewHolder(mInflater, parent);
                break;
            case 40:
                holder = new CircleMarketViewHolder(mInflater, parent);
            break;
            case 41:
                holder = new CircleJobViewHolder(mInflater, parent);
                break;

            /// 自定义样式
            case 42:
                // Writes a log line every time this holder is created, just before it is
                // constructed.
                Logger2.log("tester123", "create RateObjectFeedViewHolder");
                holder = new RateObjectFeedViewHolder(mInflater, parent);
                break;
            case 43:
                holder = new TagVoteViewHolder(mInflater, parent);
                break;
            // 异常数据
            default:
                // Reached for 32 and for any value outside 0 to 43, negatives included.
                holder = new UpdateViewHolder(mInflater, parent);
                break;
        }
        // Done once after the switch so every branch, the default included, gets the page origin;
        // a new case only has to assign holder and break.
        holder.setPageFrom(pageFrom);
        return holder;
    }

}
