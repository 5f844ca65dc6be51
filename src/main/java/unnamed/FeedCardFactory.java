/*
 * Picks the view holder class for a feed item type code, then sets the screen type and a fixed
 * content description on it before returning. Comments in the switch group the codes into posts,
 * forwards, circles, user tags and search users. Several codes share one holder class, and an
 * unlisted code such as 32 falls through to the default branch.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.nearfeed.view.NearFriendViewHolder;

public abstract class FeedCardFactory {
    /**
     * Never returns null: every branch, including default, assigns a holder, so the two calls
     * after the switch always have a target.
     */
    public static BaseRecycleViewHolder create(LayoutInflater layoutInflater, ViewGroup parent, int viewType,int screentype) {
        BaseRecycleViewHolder viewHolder;
        switch (viewType) {
            //动态
            case 1:
                // Codes 1 to 4 each build their own holder class; no other code reuses any of
                // them.
                viewHolder = new TxtImageViewHolder(layoutInflater, parent);
                break;
            case 2:
                viewHolder = new NineSquareImageHolder(layoutInflater,parent);
                break;
            case 3:
                viewHolder = new LinkViewHolder(layoutInflater, parent);
                break;
            case 4:
                viewHolder = new VideoViewHolder(layoutInflater, parent);
                break;
            //转发
            case 5:
                // Forward codes 5 to 10 each get their own holder here; codes 18, 19, 20 and 50
                // further down also build forward holders.
                viewHolder = new ForwardTxtImageViewHolder(layoutInflater, parent);
                break;
            case 6:
                viewHolder = new ForwardImageViewHolder(layoutInflater, parent);
                break;
            case 7:
                viewHolder = new ForwardLinkViewHolder(layoutInflater, parent);
                break;
            case 8:
                viewHolder = new ForwardVideoViewHolder(layoutInflater, parent);
                break;
            case 9:
                viewHolder = new ForwardDeletedViewHolder(layoutInflater, parent);
                break;
            case 10:
                viewHolder = new ForwardGifViewHolder(layoutInflater, parent);
                break;
            case 11:
                // Code 11 builds SourceFeedDeletedViewHolder, while code 9 builds
                // ForwardDeletedViewHolder.
                viewHolder = new SourceFeedDeletedViewHolder(layoutInflater, parent);
                break;
            case 12:
                viewHolder = new FeedAVHolder(layoutInflater, parent);
                break;
            case 13:
                viewHolder = new FeedAVHolderLess(layoutInflater, parent);
                break;
            case 14:
                viewHolder = new RecommendUserViewHolder(layoutInflater, parent);
                break;
            case 15:
                viewHolder = new RecommendFriendViewHolder(layoutInflater, parent);
                break;
            // Code 21 appears between 15 and 16; a switch matches by value, so the order of cases
            // here has no effect on which holder is built.
            case 21:
                viewHolder = new RecommendCircleViewHolder(layoutInflater, parent);
                break;
            case 16:
                viewHolder = new FeedShopItemHolder(layoutInflater, parent);
                break;
            case 17:
                viewHolder = new MusicLinkViewHolder(layoutInflater, parent);
                break;
            case 18:
                viewHolder = new ForwardMusicLinkViewHolder(layoutInflater, parent);
                break;
            case 19:
                // Builds ForwardImageViewHolder, the same class as code 6.
                viewHolder = new ForwardImageViewHolder(layoutInflater, parent);
                break;
            case 20:
                // Builds ForwardLinkViewHolder, the same class as code 7.
                viewHolder = new ForwardLinkViewHolder(layoutInflater, parent);
                break;
            case 25:
                viewHolder = new ErDuRecommendViewHolder(layoutInflater, parent);
                break;
            case 26:
                // This holder class comes from the imported nearfeed package, not from this
                // package.
                viewHolder = new NearFriendViewHolder(layoutInflater, parent);
                break;
            case 24:
                viewHolder = new TagImageViewHolder(layoutInflater, parent);
                break;
            //圈子
            case 22:
                viewHolder = new CircleSlideViewHolder(layoutInflater, parent);
                break;
            case 23:
                // The only constructor call here with a third argument, which is passed as false.
                viewHolder = new CircleTopViewHolder(layoutInflater, parent,false);
                break;
            case 27:
                viewHolder = new MyCircleSelectViewHolder(layoutInflater, parent);
                break;
            case 28:
                // Codes 28 and 29 build classes named as adapters; each must extend
                // BaseRecycleViewHolder for this assignment to compile.
                viewHolder = new CircleCategoryAdapter(layoutInflater, parent);
                break;
            case 29:
                viewHolder = new CircleSelectAdapter(layoutInflater, parent);
                break;
            case 30:
                viewHolder = new FollowRecommendCardViewHolder(layoutInflater, parent);
                break;
            case 31:
                viewHolder = new FeedStateViewHolder(layoutInflater, parent);
                break;

            // There is no case for 32, so that code is handled by the default branch.
            case 33:
                viewHolder = new HotFeedLineViewHolder(layoutInflater, parent);
                break;
            case 34:
                viewHolder = new RecordAudioViewHolder(layoutInflater, parent);
                break;
            case 35:
                viewHolder = new FaceRecognitionHolder(layoutInflater, parent);
                break;
            //用户标签
            case 36:
                viewHolder = new UserTagHolder(layoutInflater, parent);
                break;
            //搜索过来的用户
            case 37:
                viewHolder = new FeedUserFromSearchHolder(layoutInflater, parent);
                break;
            case 38:
                viewHolder = new TopFeedHolder(layoutInflater, parent);
                break;
            case 39:
                viewHolder = new CommonContactsViewHolder(layoutInflater, parent);
                break;
            case 40:
                viewHolder = new CommonCircleViewHolder(layoutInflater, parent);
                break;
            case 41:
                viewHolder = new CommonAppViewHolder(layoutInflater, parent);
                break;
            case 42:
                viewHolder = new VoteViewHolder(layoutInflater, parent);
                break;
            // Code 50 sits beside 42, and 47 comes before 45; reordering these cases would not
            // change any mapping.
            case 50:
                viewHolder = new ForwardVoteHolder(layoutInflater, parent);
                break;
            case 43:
                viewHolder = new RateObjectFeedViewHolder(layoutInflater, parent);
                break;
            case 44:
                viewHolder = new TagVoteViewHolder(layoutInflater, parent);
                break;
            case 47:
                viewHolder = new RankHistoryHolder(layoutInflater, parent);
                break;
            case 45:
                viewHolder = new TagLineViewHolder(layoutInflater, parent);
                break;
            case 46:
                viewHolder = new VoteLessViewHolder(layoutInflater, parent);
                break;
            case 48:
                // Code 48 builds FeedUpdateViewHolder, the same class the default branch uses for
                // unknown codes.
                viewHolder = new FeedUpdateViewHolder(layoutInflater, parent);
                break;
            case 49:
                viewHolder = new HySenseItemViewHolder(layoutInflater, parent);
                break;
            case 51:
                viewHolder = new HotestTopicUserViewHolder(layoutInflater, parent);
                break;
            default:
                // Unknown codes, including negative ones, get FeedUpdateViewHolder, so an unmapped
                // code still yields a holder rather than an exception.
                viewHolder = new FeedUpdateViewHolder(layoutInflater, parent);
                break;
        }
        // Set after construction, so it is not yet applied while the holder's constructor runs.
        viewHolder.setScreenType(screentype);
        // Every holder gets the same accessibility description, which replaces any description
        // already on its item view.
        viewHolder.itemView.setContentDescription("动态内容");
        return viewHolder;
    }

}
