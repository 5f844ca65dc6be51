/*
 * Shows recommended users as cards, each with avatar, name, optional sex icon, follow button, up
 * to four album images, a reason and a not-interested link. When built with a FragmentActivity, it
 * obtains a UserRelationViewModel for follow calls and a RecommendFollowViewModel whose processed
 * result removes the matching card. A card is bound by storing its FollowBean in the holder and
 * calling updateUI, which resets per-card click guards and wires both click handlers. Those
 * handlers reach adapter state through static accessors. Album images are sized once per holder to
 * a quarter of the screen width minus 52dp.
 */
package unnamed;

import hy.sohu.com.app.user.viewmodel.UserRelationViewModel;

import kotlin.collections.CollectionsKt;
import hy.sohu.com.report_module.ReportManager;

import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.DefaultConstructorMarker;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.relation.mutual_follow.bean.FollowBean;
import hy.sohu.com.app.relation.recommend_follow.bean.RequestCodeBean;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

import java.util.Objects;

/**
 * 推荐关注卡片列表
 */
public final class RecommendFollowAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
    public static final Companion COMPANION = new Companion(null);

    public UserRelationViewModel viewModel;
    public RecommendFollowViewModel followViewModel;

    /**
     * The default 7 is kept when the context is not a FragmentActivity. The follow handler maps 6
     * and 5 to container labels and any other value to 其他.
     */
    public int followType = 7;
    /**
     * Rewritten on each follow click as the bean's reason plus a container label, then sent with
     * the report event.
     */
    public String clickReason = "";// 点击类型拼接

    /**
     * Side of each square album image in pixels. For example, on a 1080 px screen at density 3.0,
     * 52dp is 156 px, so (1080 - 156) / 4 = 231.
     */
    public int itemSize;

    public RecommendFollowAdapter(Context context, int followType) {
        super(context);
        // Outside a FragmentActivity both view models stay null and no observer is registered; the
        // click handlers check for null before using them.
        if (context instanceof FragmentActivity) {
            this.followType = followType;

            // 申请shareViewModel用
                        viewModel = FragmentWrappers.wrapActivity((FragmentActivity) context).get(UserRelationViewModel.class);

            // 申请followViewModel用
            new RecommendFollowViewModel();
            followViewModel = FragmentWrappers.wrapActivity((FragmentActivity) context).get(RecommendFollowViewModel.class);
            LiveData processedResult = followViewModel != null ? followViewModel.getProcessedResult() : null;
            // The observer is tied to the activity's lifecycle and removes the card matching each
            // successful processed result.
            processedResult.observe((LifecycleOwner) context, (response) ->  removeFollowedItem(this, (BaseResponse<RequestCodeBean>) response));
        }
        itemSize = (DensityUtils.getScreenWidth(HyApp.getContext()) - DensityUtils.dp2px(HyApp.getContext(), 52.0F)) / 4;
    }

    /**
     * These static accessors let the holder's static click handlers read and write adapter state.
     */
    public static final RecommendFollowViewModel getFollowViewModel(RecommendFollowAdapter recommendFollowAdapter) {
        return recommendFollowAdapter.followViewModel;
    }

    public static final int getFollowType(RecommendFollowAdapter recommendFollowAdapter) {
        return recommendFollowAdapter.followType;
    }

    public static final UserRelationViewModel getViewModel(RecommendFollowAdapter recommendFollowAdapter) {
        return recommendFollowAdapter.viewModel;
    }

    public static final void setClickReason(RecommendFollowAdapter recommendFollowAdapter, String clickReason) {
        recommendFollowAdapter.clickReason = clickReason;
    }

    public static final String getClickReason(RecommendFollowAdapter recommendFollowAdapter) {
        return recommendFollowAdapter.clickReason;
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getMContext()).inflate(R.layout.item_relation_recommend_follow, parent, false);
        RecommendViewHolder holder = new RecommendViewHolder(Objects.requireNonNull(view), parent);
        // Album views are sized once here, when the holder is created, rather than on each bind.
        setViewSize(holder.getImageView1(), itemSize, itemSize);
        setViewSize(holder.getImageView2(), itemSize, itemSize);
        setViewSize(holder.getImageView3(), itemSize, itemSize);
        setViewSize(holder.getImageView4(), itemSize, itemSize);
        return holder;
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isScrolling) {
        // Casts each data item to FollowBean, so any other item type in the list would fail here.
        bindItem((BaseRecycleViewHolder) holder, (FollowBean) data, position, isScrolling);
    }

    public void bindItem(BaseRecycleViewHolder holder, FollowBean data, int position, boolean isScrolling) {
        //每次重新绑定下数据
        holder.setData(data);

        // setData runs first so updateUI reads this row's bean instead of the one left from the
        // holder's earlier binding.
        holder.updateUI();
    }

    /**
     * Empty holder class; its marker constructor just delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker  $constructor_marker) {
            this();
        }
    }

    // ====内部类====
    public final class  RecommendViewHolder extends BaseRecycleViewHolder {
        public View topDivider;

        public ImageView avatarView;
        public TextView nameView;
        public ImageView sexView;
        public HyNormalButton followButton;

        public View imageRootView;// 图集布局
        public ImageView imageView1; // 图集容器1-4
        public ImageView imageView2;
        public ImageView imageView3;
        public ImageView imageView4;

        public View imageContainer2;
        public View imageContainer3;
        public View imageContainer4;

        public TextView reasonView;// 推荐理由
        public TextView notInterestView;// 不感兴趣

        public boolean clicked;// 关注按钮是否被点击过（防止重复点击）
        public boolean followClicked; // 不感兴趣是否点击过（防止重复点击）

        /**
         * Looks up every child view once by id; the casts assume the layout's views have these
         * types.
         */
        public RecommendViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            View view = itemView.findViewById(R.id.view_top_divider);
            topDivider = view;
            view = itemView.findViewById(R.id.avatar);
            avatarView = (ImageView) view;
            view = itemView.findViewById(R.id.tv_name);
            nameView = (TextView) view;
            view = itemView.findViewById(R.id.iv_sex);
            sexView = (ImageView) view;
            view = itemView.findViewById(R.id.btn_follow);
            followButton = (HyNormalButton) view;
            view = itemView.findViewById(R.id.image_root_view);
            imageRootView = view;
            view = itemView.findViewById(R.id.iv_image1);
            imageView1 = (ImageView) view;
            view = itemView.findViewById(R.id.iv_image2);
            imageView2 = (ImageView) view;
            view = itemView.findViewById(R.id.iv_image3);
            imageView3 = (ImageView) view;
            view = itemView.findViewById(R.id.iv_image4);
            imageView4 = (ImageView) view;
            view = itemView.findViewById(R.id.cv_image2);
            imageContainer2 = view;
            view = itemView.findViewById(R.id.cv_image3);
            imageContainer3 = view;
            view = itemView.findViewById(R.id.cv_image4);
            imageContainer4 = view;
            view = itemView.findViewById(R.id.tv_reason);
            reasonView = (TextView) view;
            view = itemView.findViewById(R.id.tv_not_interest);
            notInterestView = (TextView) view;
        }

        public final ImageView getImageView1() {
            return imageView1;
        }

        public final ImageView getImageView2() {
            return imageView2;
        }

        public final ImageView getImageView3() {
            return imageView3;
        }

        public final ImageView getImageView4() {
             return imageView4;
        }

        @Override
        public void updateUI() {
            // Holders are recycled, so both click guards are reset on every bind. Each newly bound
            // card can then accept one follow click and one not-interested click.
            clicked = false;
            followClicked = false;
            FollowBean data = (FollowBean) this.mData;

            if (data != null) {
                RecommendFollowAdapter recommendFollowAdapter = RecommendFollowAdapter.this;

                // Only the card at position 0 shows the top divider.
                if (this.getPosition() == 0) {
                    this.topDivider.setVisibility(View.VISIBLE);
                } else {
                    this.topDivider.setVisibility(View.GONE);
                }

                ImageLoadUtils.loadImageDefault(this.avatarView, data.getAvatar());
                this.nameView.setText(data.getUserName());

                if (data.isShowSex()) {
                    this.sexView.setVisibility(View.VISIBLE);
                    if (data.isMale()) {
                        this.sexView.setImageResource(R.drawable.ic_male_norma);
                    } else {
                        this.sexView.setImageResource(R.drawable.ic_female_norma);
                    }
                } else {
                    this.sexView.setVisibility(View.GONE);
                }

                // 如果此刻用户已经被关注,则禁用按钮
                this.followButton.setInterceptClickEventWhenDisabled(false);
                this.followButton.setEnabled(!data.isFollowed());
                // The text comes from getBilateralString whether or not the button is enabled.
                this.followButton.setText(data.getBilateralString());

                // 关注
                this.followButton.setOnClickListener((view) -> onNotInterestedClick(this, recommendFollowAdapter, data, view));

                if (data.hasImage()) {
                    this.imageRootView.setVisibility(View.VISIBLE);
                    // Slots 2 to 4 are hidden first so a recycled holder does not keep images from
                    // an earlier user; slot 1's container is not hidden here.
                    this.imageContainer2.setVisibility(View.INVISIBLE);
                    this.imageContainer3.setVisibility(View.INVISIBLE);
                    this.imageContainer4.setVisibility(View.INVISIBLE);

                    int index = 0;
                    // Album items map to slots by position: the first loads into imageView1, and
                    // the second to fourth each reveal their container and load. Items from the
                    // fifth on are skipped; for example, two images leave containers 3 and 4
                    // invisible.
                    for (Object item : data.getUserAlbumList()) {
                        int it = index++;
                        // index only grows, so a negative value means int overflow, which is
                        // reported through throwIndexOverflow.
                        if (it < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }

                        FollowBean.ImageData imgData = (FollowBean.ImageData) item;
                        if (it != 0) {
                            if (it != 1) {
                                if (it != 2) {
                                    if (it == 3) {
                                        this.imageContainer4.setVisibility(View.VISIBLE);
                                        ImageLoadUtils.loadImageLogError(this.imageView4, imgData.getTp());
                                    }
                                } else {
                                    this.imageContainer3.setVisibility(View.VISIBLE);
                                    ImageLoadUtils.loadImageLogError(this.imageView3, imgData.getTp());
                                }
                            } else {
                                this.imageContainer2.setVisibility(View.VISIBLE);
                                ImageLoadUtils.loadImageLogError(this.imageView2, imgData.getTp());
                            }
                        } else {
                            ImageLoadUtils.loadImageLogError(this.imageView1, imgData.getTp());
                        }
                    }

                } else {
                    // Without images, the whole album block is removed from layout.
                    this.imageRootView.setVisibility(View.GONE);
                }

                // The not-interested link is wired next with this bean captured, so each bind
                // replaces the previous card's listener.
                this.reasonView.setText(data.getReason());
                // 不感兴趣
                this.notInterestView.setOnClickListener((view) -> onFollowButtonClick(this, recommendFollowAdapter, data, view));
            }
        }

        // 关注
        public static final void onNotInterestedClick(RecommendViewHolder holder, RecommendFollowAdapter recommendFollowAdapter, FollowBean data, View view) {
            // Runs when the follow button is tapped; the clicked guard allows one follow request
            // and one report per binding. The report does not depend on the follow call, so it is
            // sent even when viewModel is null.
            if (!holder.clicked) {
                holder.clicked = true;

                UserRelationViewModel viewModel = RecommendFollowAdapter.getViewModel(recommendFollowAdapter);
                if (viewModel != null) {
                    UserRelationViewModel.followWithDefaults(viewModel, data.getUserId(), recommendFollowAdapter.getMContext().toString(), null, 4, null);
                }
                // Label by followType: a reason R becomes R|滑动容器 for 6, R|顶部容器 for 5 and R|其他
                // otherwise.
                if (RecommendFollowAdapter.getFollowType(recommendFollowAdapter) == 6) {
                    setClickReason(recommendFollowAdapter, data.getReason() + "|滑动容器");
                } else if (RecommendFollowAdapter.getFollowType(recommendFollowAdapter) == 5) {
                    setClickReason(recommendFollowAdapter, data.getReason() + "|顶部容器");
                } else {
                    setClickReason(recommendFollowAdapter, data.getReason() + "|其他");
                }
                (ReportManager.getInstance()).reportEvent(65, 0, null, getClickReason(recommendFollowAdapter), new String[]{data.getUserId()}, null, false, null, null, 0, 0, 0, 0, 0, null, 0, null, 0, null, 0, 0, null);
            }
        }

        // 不感兴趣
        public static final void onFollowButtonClick(RecommendViewHolder holder, RecommendFollowAdapter recommendFollowAdapter, FollowBean data, View view) {
            // Runs when the not-interested link is tapped; followClicked lets it submit the user
            // id to followViewModel once per binding.
            if (!holder.followClicked) {
                holder.followClicked = true;
                RecommendFollowViewModel followViewModel = RecommendFollowAdapter.getFollowViewModel(recommendFollowAdapter);
                if (followViewModel != null) {
                    followViewModel.processResponse(data.getUserId());
                }
            }
        }
    }

    /**
     * Acts only on a non-null, status-ok response. A probe FollowBean carrying the returned
     * request code as its user id is looked up with indexOf, so the card is found only if
     * FollowBean's equals matches the probe to a stored item. With no match, the list is left
     * unchanged.
     */
    public static void removeFollowedItem(RecommendFollowAdapter recommendFollowAdapter, BaseResponse<RequestCodeBean> pair) {
        if (pair != null && pair.isStatusOk()) {
            //删除当前项目
            FollowBean followBean = new FollowBean();
            followBean.setUserId(pair.data.getRequestCode());

            int u = recommendFollowAdapter.getDatas().indexOf(followBean);
            if (u >= 0) {
                recommendFollowAdapter.removeData(u);
            }
        }
    }

    /**
     * Overwrites the view's existing layout params in place and requests a new layout, so the view
     * must already have params.
     */
    public final void setViewSize(View view, int w, int h) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width  = w;
        params.height = h;
        view.requestLayout();
    }
}
