/*
 * A header view for a tag's feed line that inflates one layout, keeps references to its child
 * views and fills them from two data sources: setTagActivity draws the contest block (date range,
 * prize pager with level indicator, padded rank list, expandable description), and
 * setTagLineRecommendBean draws the meme album and the auto-flipping lotto feed carousel.
 * initViews runs from every constructor and must finish first, because it looks up the views and
 * binds the rank and rule click listeners. Those listeners read the shared tagActivity field when
 * clicked, so they follow the most recent setTagActivity call. The tagId field is written by
 * selectTab and setTagLineRecommendBean and read later by recordTagTab, which saves a tab record
 * to the database, and by the view-all click.
 */
package hy.sohu.com.app.tagline.view.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sohu.generate.TagLottoFeedListActivityLauncher;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.widget.HyExpandableTextView;
import hy.sohu.com.app.tagline.view.TagLineActivity;
import hy.sohu.com.app.tagline.widgets.TagLevelIndicatorView;
import hy.sohu.com.app.tagline.widgets.TagPrizeAdapter;
import hy.sohu.com.app.tagline.widgets.TagPrizePageTransformer;
import hy.sohu.com.app.tagline.widgets.TagPrizeTopNAdapter;
import hy.sohu.com.app.tagline.widgets.TagRuleDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.StringUtils;
import unnamed.CircleInfo;
import unnamed.TagTabRecord;
import unnamed.StringUtil2;
import unnamed.Logger2;
import unnamed.TagActivityInfo;
import unnamed.TagLineRecommend;
import unnamed.TagLineRecommend.LottoFeed;
import unnamed.TagLineRecommend.ThmUgcActivity;
import unnamed.FlipperAdapter;
import unnamed.LottoFlipperAdapter;
import unnamed.NumberFormats;
import unnamed.UserInfo;
import unnamed.FeedNavigator;
import unnamed.CircleRouter;
import unnamed.RxSchedulers;
import unnamed.TimeUtils;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.TimeFormatter;

public final class HyFeedTagLineHeaderView extends FrameLayout {
    /**
     * Used as the log tag in recordTagTab.
     */
    public final String tag = HyFeedTagLineHeaderView.class.getSimpleName();
    public TextView mTagFeedCount;//话题下帖子数量
    public TagTabView mTagTabView;//标签tab
    public ConstraintLayout mClTagActivity;//标签活动入口
    public ViewPager mPrizesPager; //奖品列表
    public HyExpandableTextView mExpandTv;//活动描述，可展开收缩
    //榜单
    public RelativeLayout mRlTopN;//排行榜、中奖名单
    public RecyclerView mRvTopN;//排行/名单列表
    public TextView mTvTagTopNTitle;//排行榜标题

    //标签活动内容
    public TextView mTvTagTime;//活动时间；
    //动态
    public RelativeLayout rl_flipper;//全部标签动态入口
    public TextView tv_all;//查看全部
    public AdapterViewFlipper viewFlipper;//轮播图
    public TagLevelIndicatorView tag_indicator;//奖品等级
    public TextView tv_rule;//大赛规则

    /**
     * Stays null until setTagActivity runs; the rank and rule click listeners check it for null
     * before use.
     */
    public TagActivityInfo tagActivity;//当前标签活动信息
    //梗专辑
    public TagLineThmUgcView v_thm_ugc;//梗专辑视图
    /**
     * Holds the raw count; the TextView shows the formatted version built in setTagFeedCount.
     */
    public int tagFeedCount;
    /**
     * Kept so the next setTagActivity call can remove the old listener before adding a new one.
     */
    private ViewPager.OnPageChangeListener mPrizePageListener;

    /**
     * The two mode values that selectTab accepts. They map to tab positions 0 and 1.
     */
    public static final int TAB_FIRST = 1;
    public static final int TAB_SECOND = 2;

    /**
     * Only STATUS_DRAW_FIN is compared in this class, and it chooses the rank list title.
     */
    public final static String STATUS_UNDO = "UNDO";//活动未开始
    public final static String STATUS_DOING = "DOING";//活动开始
    public final static String STATUS_DRAW_PRE = "DRAW_PRE";//抽奖中
    public final static String STATUS_DRAW_FIN = "DRAW_FIN";//抽奖结束
    public final static String STATUS_CLOSE = "CLOSE";//活动关闭



    /**
     * Starts as an empty string, so recordTagTab and the view-all click use "" until selectTab or
     * setTagLineRecommendBean sets a real id.
     */
    public String tagId = "";

    /**
     * Every constructor calls initViews, so each inflation path ends with the same child views and
     * listeners.
     */
    public HyFeedTagLineHeaderView(@NotNull Context context) {
        super(context);
        initViews(context);
    }


    public HyFeedTagLineHeaderView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HyFeedTagLineHeaderView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public HyFeedTagLineHeaderView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * 初始化view
     */
    public final void initViews(Context context) {
        // Because the layout is attached to this view, root is this view, and each findViewById
        // searches the inflated children.
        View root = LayoutInflater.from(context).inflate(R.layout.view_tagline_header, this);
        ViewGroup.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The header always asks for full parent width and only as much height as its content
        // needs.
        setLayoutParams(lp);
        mTagFeedCount = root.findViewById(R.id.tv_tag_count);
        mTagTabView = root.findViewById(R.id.tag_tab_view);
        mClTagActivity = root.findViewById(R.id.cl_tag_activity);
        mPrizesPager = root.findViewById(R.id.tag_award);
        mExpandTv = root.findViewById(R.id.tv_tag_expand);
        mRlTopN = root.findViewById(R.id.rl_top_n);
        mRvTopN = root.findViewById(R.id.rv_tag_top_n);
        mTvTagTopNTitle = root.findViewById(R.id.tv_tag_top_n_title);
        mTvTagTime = root.findViewById(R.id.tv_tag_time);
        rl_flipper = root.findViewById(R.id.rl_flipper);
        tv_all = root.findViewById(R.id.tv_all);
        viewFlipper = root.findViewById(R.id.viewFlipper);
        tag_indicator = root.findViewById(R.id.tag_indicator);
        tv_rule = root.findViewById(R.id.tv_rule);
        v_thm_ugc = root.findViewById(R.id.v_thm_ugc);
        // The rank or winner list scrolls horizontally.
        mRvTopN.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // With child clipping off and a page margin of 8dp, the neighbouring prize pages can show
        // beside the current one. An offscreen limit of 3 keeps up to three pages on each side
        // alive while swiping.
        mPrizesPager.setClipChildren(false);
        mPrizesPager.setPageMargin(DensityUtils.dp2px(context, 8f));
        mPrizesPager.setOffscreenPageLimit(3);
        // This must run after the lookups above, because it sets listeners on mRlTopN and tv_rule.
        bindClickListeners();
    }

    /**
     * 处理全部帖子轮播图
     */
    public final void setupFlipper(int totalCount) {
        // Each call makes a new adapter and replaces the previous one. The caller,
        // setTagLineRecommendBean, then loads data into it.
        FlipperAdapter<LottoFeed> adapter = new LottoFlipperAdapter(getContext());
        viewFlipper.setAdapter(adapter);
        // The flipper starts on its own and moves to the next item every 3000 ms.
        viewFlipper.setAutoStart(true);
        viewFlipper.setFlipInterval(3000);
        // 设置点击跳转到对应帖子
        adapter.setOnItemClickListener(new FlipperAdapter.OnItemClickListener<LottoFeed>() {
            @Override
            public void onItemClick(LottoFeed bean, int pos) {
                Context context = getContext();
                // Only the tapped item's feedId changes between clicks; every other argument is a
                // fixed value.
                FeedNavigator.openFeed(context, null, null, bean.feedId, 0, null, false, 0, 0, null, false, 2038, null);
            }
        });
    }

    /**
     * 上报话题切换
     *
     * @param tagTab 当前所在tab
     */
    public final void recordTagTab(int tagTab) {
        // The record captures tagId when the Observable runs. The database insert happens inside
        // Observable.create, and the subscription has empty handlers, so the caller receives no
        // result.
        Observable.create((ObservableOnSubscribe<TagTabRecord>) emitter -> {
                    TagTabRecord tagTabRecord = new TagTabRecord();
                    tagTabRecord.setTagId(tagId);
                    tagTabRecord.setTagTab(tagTab);
                    Logger2.e(tag, "recordTagTab:" + tagTabRecord.getTagId() + ":" + tagTabRecord.getTagTab());
                    // The save time is stamped just before the insert.
                    tagTabRecord.setSaveTime(TimeUtils.now());
                    HyDatabase.getInstance(HyApp.getAppContext()).tagTabDao().insert(tagTabRecord);
                    emitter.onComplete();
                }).compose(RxSchedulers.applySchedulers())
                .subscribe(it -> {
                }, it -> {
                });
    }

    /**
     * 标签活动
     */
    public final void setTagActivity(@Nullable TagActivityInfo activityInfo) {
        tagActivity = activityInfo;
        // The whole contest block is hidden when there is no wrapper or no inner activity.
        // Execution still falls through to the listener setup below.
        if (tagActivity == null || tagActivity.getActivity() == null) {
            mClTagActivity.setVisibility(View.GONE);
        } else {
            mClTagActivity.setVisibility(VISIBLE);
            // The text shows the start and end dates joined by a hyphen after the 活动时间： prefix.
            mTvTagTime.setText("活动时间：" + TimeFormatter.formatDate(tagActivity.getActivity().getStartTime()) + "-" + TimeFormatter.formatDate(tagActivity.getActivity().getEndTime()));
            // 奖品列表
            int width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 28f);
            ViewGroup.LayoutParams layoutParams = mPrizesPager.getLayoutParams();
            layoutParams.width = width;
            // The pager is the screen width minus 28dp, with a 339:183 aspect ratio. For example,
            // on a 1080px screen at density 3 the width is 1080 - 84 = 996 and the height is
            // (int)(996 / 339 * 183) = 537.
            layoutParams.height = (int) ((float) width / ((float) 339) * (float) 183);
            // The loop has no break, so currentIndex ends up as the last prize whose groupId
            // equals currentGroupId. It stays 0 when no prize matches.
            int currentIndex = 0;
            for (int i = 0; i < tagActivity.getActivity().getPrizes().size(); i++) {
                if (Objects.equals(tagActivity.getActivity().getPrizes().get(i).getGroupId(), tagActivity.getActivity().getCurrentGroupId()))
                    currentIndex = i;
            }
            // The transformer, the adapter and the first page all receive the same currentIndex,
            // so the highlighted prize is the one shown first.
            mPrizesPager.setPageTransformer(true, new TagPrizePageTransformer(currentIndex));
            mPrizesPager.setAdapter(new TagPrizeAdapter(tagActivity.getActivity().getPrizes(), currentIndex, tagActivity.getActivity().getStatus(), tagActivity.getActivity().getAttendUserNum(), tagActivity.getActivity().getPrizeInfoPageUrl()));
            mPrizesPager.setCurrentItem(currentIndex);
            //排行榜
            if (tagActivity.getActivity().getUserRankListTopN() == null || tagActivity.getActivity().getUserRankListTopN().isEmpty())
                if (tagActivity.getActivity().getCircleRankListTopN() == null || tagActivity.getActivity().getCircleRankListTopN().isEmpty()) {
                    // Reached only when the user list is null or empty and the circle list is null
                    // or empty as well; the rank area is then hidden.
                    mRlTopN.setVisibility(GONE);
                } else {
                    // Placeholders pad the list of the current mode up to min(rankPrizeNum, 10)
                    // items. For example, with rankPrizeNum 15 and 3 entries, 10 - 3 = 7 empty
                    // items are added. The lists are changed in place, so the padding stays in the
                    // activity data. If the list already exceeds the cap, size is negative and
                    // nothing is added. Any mode other than 1 or 2 adds nothing.
                    int size = 0;
                    if (tagActivity.getActivity().getActivityMode() == 1) {
                        size = tagActivity.getActivity().getRankPrizeNum() < 10 ? tagActivity.getActivity().getRankPrizeNum() : 10;
                        size = size - tagActivity.getActivity().getUserRankListTopN().size();
                        for (int i = 0; i < size; i++) {
                            tagActivity.getActivity().getUserRankListTopN().add(new UserInfo());
                        }
                    } else if (tagActivity.getActivity().getActivityMode() == 2) {
                        size = tagActivity.getActivity().getRankPrizeNum() < 10 ? tagActivity.getActivity().getRankPrizeNum() : 10;
                        size = size - tagActivity.getActivity().getCircleRankListTopN().size();
                        for (int i = 0; i < size; i++) {
                            tagActivity.getActivity().getCircleRankListTopN().add(new CircleInfo());
                        }
                    }
                    mRlTopN.setVisibility(VISIBLE);
                    // The title reads 中奖名单 once the draw has finished and 排行榜 in every other
                    // status.
                    boolean isFinish = tagActivity != null && tagActivity.getActivity() != null && Objects.equals(tagActivity.getActivity().getStatus(), STATUS_DRAW_FIN);
                    if (isFinish) {
                        mTvTagTopNTitle.setText("中奖名单");
                    } else {
                        mTvTagTopNTitle.setText("排行榜");
                    }
                    // A new adapter is built on each call. It receives both lists and the rank
                    // type, so it can pick users or circles itself.
                    final TagPrizeTopNAdapter adapter = new TagPrizeTopNAdapter();
                    adapter.setRankType(tagActivity.getActivity().getActivityMode());
                    mRvTopN.setAdapter(adapter);
                    adapter.setUserList(tagActivity.getActivity().getUserRankListTopN());
                    adapter.setCircleList(tagActivity.getActivity().getCircleRankListTopN());
                    if (tagActivity != null && tagActivity.getActivity() != null)
                        adapter.setJumpUrl(tagActivity.getActivity().getRankListPageUrl());
                    adapter.notifyDataSetChanged();
                }
            else {
                // Reached when the user list has entries. The circle list is not checked here, and
                // the padding and binding match the branch above.
                int size = 0;
                if (tagActivity.getActivity().getActivityMode() == 1) {
                    size = tagActivity.getActivity().getRankPrizeNum() < 10 ? tagActivity.getActivity().getRankPrizeNum() : 10;
                    size = size - tagActivity.getActivity().getUserRankListTopN().size();
                    for (int i = 0; i < size; i++) {
                        tagActivity.getActivity().getUserRankListTopN().add(new UserInfo());
                    }
                } else if (tagActivity.getActivity().getActivityMode() == 2) {
                    size = tagActivity.getActivity().getRankPrizeNum() < 10 ? tagActivity.getActivity().getRankPrizeNum() : 10;
                    size = size - tagActivity.getActivity().getCircleRankListTopN().size();
                    for (int i = 0; i < size; i++) {
                        tagActivity.getActivity().getCircleRankListTopN().add(new CircleInfo());
                    }
                }
                mRlTopN.setVisibility(VISIBLE);
                boolean isFinish = tagActivity != null && tagActivity.getActivity() != null && Objects.equals(tagActivity.getActivity().getStatus(), STATUS_DRAW_FIN);
                if (isFinish) {
                    mTvTagTopNTitle.setText("中奖名单");
                } else {
                    mTvTagTopNTitle.setText("排行榜");
                }
                final TagPrizeTopNAdapter adapter = new TagPrizeTopNAdapter();
                adapter.setRankType(tagActivity.getActivity().getActivityMode());
                mRvTopN.setAdapter(adapter);
                adapter.setUserList(tagActivity.getActivity().getUserRankListTopN());
                adapter.setCircleList(tagActivity.getActivity().getCircleRankListTopN());
                if (tagActivity != null && tagActivity.getActivity() != null)
                    adapter.setJumpUrl(tagActivity.getActivity().getRankListPageUrl());
                adapter.notifyDataSetChanged();
            }
            //大赛描述
            mExpandTv.setContentWidth(DensityUtils.getDisplayWidth(getContext()) - DensityUtils.dp2px(getContext(), 36f));
            // The description collapses to two lines inside a width of display width minus 36dp.
            mExpandTv.setMaxLines(2);
            mExpandTv.setOriginalText(tagActivity.getActivity().getDescription());
            //小指示器
            if (tagActivity.getActivity().getPrizes().size() < 2) {
                // With zero or one prize the level indicator is hidden. setCurrentLevel is still
                // called below.
                tag_indicator.setVisibility(GONE);
            } else {
                tag_indicator.setVisibility(VISIBLE);
                // Each prize's group level name goes through StringUtils.replace with 等级 and an
                // empty string, in prize order, so index i matches pager page i.
                tag_indicator.setLevels(tagActivity.getActivity().getPrizes().stream().map(it -> StringUtils.replace(it.getGroupLevelName(), "等级", "", false, 4, null)).collect(Collectors.toList()));
            }
            tag_indicator.setCurrentLevel(currentIndex);
        }
        // Replaced on every call, even when the activity block is hidden. The indicator then
        // follows whichever prize page is selected.
        if (mPrizePageListener != null) {
            mPrizesPager.removeOnPageChangeListener(mPrizePageListener);
        }
        mPrizePageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The indicator follows the selected prize page.
                tag_indicator.setCurrentLevel(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        mPrizesPager.addOnPageChangeListener(mPrizePageListener);
        // A tap on a level moves the pager. The pager's onPageSelected then updates the indicator,
        // which keeps the two in step in both directions.
        tag_indicator.setOnLevelClickListener(new TagLevelIndicatorView.OnLevelClickListener() {
            @Override
            public void onLevelClick(final int position) {
                mPrizesPager.setCurrentItem(position);
            }
        });
    }

    /**
     * Returns the last value passed to setTagFeedCount, or 0 before any call.
     */
    public final int getTagFeedCount() {
        return tagFeedCount;
    }

    /**
     * 标签下帖子数量
     *
     * @param number 帖子数量
     */
    public final void setTagFeedCount(int number) {
        tagFeedCount = number;
        // The count is shortened by NumberFormats.formatCount and then inserted into the
        // tag_feed_line_count string resource.
        mTagFeedCount.setText(String.format(StringUtil2.getString(R.string.tag_feed_line_count), NumberFormats.formatCount(tagFeedCount)));
    }

    /**
     * 绑定点击事件
     */
    public final void bindClickListeners() {
        //排行榜
        mRlTopN.setOnClickListener(v -> {
            // The rank area opens the activity's rank list page URL, and does nothing while no
            // activity is set.
            if (tagActivity != null && tagActivity.getActivity() != null) {
                CircleRouter.openUrl(getContext(), tagActivity.getActivity().getRankListPageUrl(), null);
            }
        });
        //大赛规则
        tv_rule.setOnClickListener(v -> {
            // The rule dialog uses rank type 1 when no activity is set, and the activity mode
            // otherwise.
            int rankType = 1;
            if (tagActivity != null && tagActivity.getActivity() != null)
                rankType = tagActivity.getActivity().getActivityMode();
            BaseDialog dialog = new TagRuleDialog(rankType);
            Context context = getContext();
            // This cast requires the view to be hosted in a TagLineActivity.
            dialog.showDialog((TagLineActivity) context);
        });
    }

    /**
     * mTagTabView 选中某一项
     *
     * @param tagId  tagId
     * @param mode  取值 1 或 2，分别选中第一、第二个 tab
     */
    public final void selectTab(@NotNull String tagId, int mode) {
        // tagId is stored even when mode is neither 1 nor 2. In that case the tab selection is
        // left unchanged.
        this.tagId = tagId;
        switch (mode) {
            case TAB_FIRST:
                mTagTabView.setCurrentItem(0);
                break;
            case TAB_SECOND:
                mTagTabView.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * 设置轮播动画
     */
    public final void startFlipperAnimation() {
        // Each flip slides the old item up by 52dp and out, while the new one slides up from 52dp
        // below into place. Both moves take 300 ms, well within the 3000 ms flip interval.
        final ObjectAnimator hidePropertyAnimation = ObjectAnimator.ofFloat(viewFlipper, "translationY", 0f, (float) (-DensityUtils.dp2pxFloat(getContext(), 52f)));
        final ObjectAnimator showPropertyAnimation = ObjectAnimator.ofFloat(viewFlipper, "translationY", (float) DensityUtils.dp2pxFloat(getContext(), 52f), 0f);
        showPropertyAnimation.setDuration(300L);
        hidePropertyAnimation.setDuration(300L);
        viewFlipper.setOutAnimation(hidePropertyAnimation);
        viewFlipper.setInAnimation(showPropertyAnimation);
    }


    /**
     * tab 点击监听
     */
    public interface OnModeClickListener {
        /**
         * Called when the first or the second tab is clicked, in that order.
         */
        void onModeOne();

        void onModeTwo();
    }

    /**
     * 模式监听器
     *
     * @param onModeClickListener 模式监听器
     */
    public final void setOnModeClickListener(@NotNull OnModeClickListener onModeClickListener) {
        // Each call replaces the tab view's listener, so only the last OnModeClickListener gets
        // events. onClickOne maps to onModeOne and onClickTwo maps to onModeTwo.
        mTagTabView.setOnTabClickListener(new TagTabView.OnTabClickListener() {
            @Override
            public void onClickOne() {
                onModeClickListener.onModeOne();
            }

            @Override
            public void onClickTwo() {
                onModeClickListener.onModeTwo();
            }
        });
    }

    /**
     * The nested class declares no members apart from its constructor.
     */
    public static final Companion Companion = new Companion();

    /**
     * 伴生对象
     */
    public static final class Companion {
        public Companion() {
        }
    }

    /**
     * 设置标签推荐信息
     *
     * @param bean 标签推荐数据
     */
    public final void setTagLineRecommendBean(@Nullable TagLineRecommend bean) {
        // A null bean leaves the album, the carousel and the view-all click exactly as they were.
        if (bean == null) {
            return;
        }

        ThmUgcActivity thmUgcActivity = bean.thmUgcActivity;
        // The album view is shown only for a non-empty activityId; otherwise it is hidden.
        if (thmUgcActivity != null && thmUgcActivity.activityId != null && thmUgcActivity.activityId.length() > 0) {
            v_thm_ugc.setThmUgcActivity(bean.thmUgcActivity);
            v_thm_ugc.setVisibility(VISIBLE);
        } else {
            v_thm_ugc.setVisibility(GONE);
        }
        // The tag id from the bean replaces any id set earlier by selectTab.
        tagId = bean.getTagId();
        // The carousel is shown only when totalCount is positive. Otherwise its row is hidden and
        // no flipper setup happens.
        int count = bean.lottoInfo.totalCount;
        if (count > 0) {
            rl_flipper.setVisibility(VISIBLE);
            setupFlipper(bean.lottoInfo.totalCount);
            // setupFlipper has just installed a LottoFlipperAdapter, so the instanceof check
            // passes and the feed list is loaded into that adapter.
            AdapterView adapterView = viewFlipper;
            LottoFlipperAdapter flipperAdapter = adapterView.getAdapter() instanceof LottoFlipperAdapter ? (LottoFlipperAdapter) adapterView.getAdapter() : null;
            if (flipperAdapter != null) {
                flipperAdapter.setData(bean.lottoInfo.feedList);
            }
            LottoFlipperAdapter adapter1 = flipperAdapter instanceof LottoFlipperAdapter ? flipperAdapter : null;
            if (adapter1 != null) {
                adapter1.notifyDataSetChanged();
            }
            // Flipping starts before startFlipperAnimation sets the animations. Each call makes
            // new animator objects and assigns them to the flipper again.
            viewFlipper.startFlipping();
            startFlipperAnimation();
        } else {
            rl_flipper.setVisibility(GONE);
        }
        // The click reads this.tagId when tapped but uses the totalCount of this bean, so a later
        // selectTab changes the id that is passed on but not the count.
        tv_all.setOnClickListener(v -> {
            TagLottoFeedListActivityLauncher.Builder builder = new TagLottoFeedListActivityLauncher.Builder();
            builder.setTagId(this.tagId).setCount(bean.lottoInfo.totalCount).lunch(getContext());
        });
    }
}
