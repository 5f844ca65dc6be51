/*
 * Lists a ranking in a RecyclerView, either users or circles depending on rankType, with trophy
 * images for the first three places and a numeric rank after them. Each bind looks up the row's
 * views, stores them in the adapter's shared view fields, fills in the name and image from the
 * matching list, and sets a click listener that opens jumpUrl. Callers set rankType and the
 * matching list before binding. getItemCount reads only the list chosen by rankType, so a type
 * with no matching list shows no rows.
 */
package hy.sohu.com.app.tagline.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.circle.bean.CircleInfoBean;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.app.user.bean.UserInfoBean;
import unnamed.CircleRouter;

public final class TagPrizeTopNAdapter extends RecyclerView.Adapter<TagTopNViewHolder> {

    /**
     * Read only when rankType is 1; it may be set to null, which getItemCount treats as empty.
     */
    @Nullable
    public List<? extends UserInfoBean> userList = new ArrayList<>();

    /**
     * Read only when rankType is 2; null counts as empty.
     */
    @Nullable
    public List<? extends CircleInfoBean> circleList = new ArrayList<>();

    @NotNull
    public String jumpUrl = "";

    /**
     * These view fields are overwritten on every onBindViewHolder call, so they refer to the row
     * bound most recently, not to any particular position.
     */
    public ImageView avatarView;
    public TextView nameView;
    public ImageView awardView;
    public RelativeLayout rankLayout;
    public TextView rankView;
    public HyRoundConorLayout noAvatarLayout;

    public RelativeLayout avatarLayout;

    // 1: user ranking, 2: circle ranking
    public int rankType = 1;

    /**
     * Changing the type does not refresh anything itself; the adapter must be notified of a data
     * change for the new list to show.
     */
    public final void setRankType(int i) {
        this.rankType = i;
    }

    public final void setUserList(@Nullable List<? extends UserInfoBean> list) {
        this.userList = list;
    }

    public final void setCircleList(@Nullable List<? extends CircleInfoBean> list) {
        this.circleList = list;
    }

    public final void setJumpUrl(@NotNull String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    @Override
    public int getItemCount() {
        // Any rankType other than 1 or 2 yields zero rows.
        switch (rankType) {
            case 1: {
                List<? extends UserInfoBean> users = this.userList;
                if (users != null) {
                    return users.size();
                }
                return 0;
            }

            case 2: {
                List<? extends CircleInfoBean> circles = this.circleList;
                if (circles != null) {
                    return circles.size();
                }
                return 0;
            }

            default: {
                return 0;
            }
        }
    }

    public final int getRankType() {
        return this.rankType;
    }

    @Nullable
    public final List<CircleInfoBean> getCircleList() {
        // An unchecked cast of the wildcard list to List<CircleInfoBean>; the same list object is
        // returned.
        return (List)this.circleList;
    }

    @NotNull
    public final String getJumpUrl() {
        return jumpUrl;
    }

    @Nullable
    public final List<UserInfoBean> getUserList() {
        return (List)this.userList;
    }

    @Override
    public void onBindViewHolder(final @NotNull TagTopNViewHolder holder, final int position) {
        // A new listener is set on every bind and replaces the one from the holder's previous
        // position.
        holder.itemView.setOnClickListener((View v) -> {
            onRankClick(holder, v);
        });
        View itemView = holder.itemView;
        this.avatarView = (ImageView) itemView.findViewById(R.id.iv_tag_top_avatar);
        this.nameView = (TextView) itemView.findViewById(R.id.iv_tag_top_n_name);
        this.awardView = (ImageView) itemView.findViewById(R.id.iv_tag_top_award);
        this.rankLayout = (RelativeLayout) itemView.findViewById(R.id.rl_tag_top_rank);
        this.rankView = (TextView) itemView.findViewById(R.id.tv_tag_top_rank);
        this.noAvatarLayout = (HyRoundConorLayout) itemView.findViewById(R.id.rl_tag_no_avatar);
        this.avatarLayout = (RelativeLayout) itemView.findViewById(R.id.rl_tag_avatar);
        // Only position 0 has the 10dp left margin; a recycled holder gets the layout's 0 back.
        if (position != 0) {
            ((RecyclerView.LayoutParams) itemView.getLayoutParams()).leftMargin = 0;
        }
        // Positions 0, 1 and 2 show the first, second and third place images and hide the numeric
        // rank layout.
        if (position == 0) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            ((RecyclerView.LayoutParams) layoutParams).leftMargin = DensityUtils.dp2px(holder.itemView.getContext(), 10.0F);
            this.awardView.setVisibility(View.VISIBLE);
            this.awardView.setImageResource(R.drawable.img_ranking_first_place);
            this.rankLayout.setVisibility(View.GONE);
        } else if (position == 1) {
            this.awardView.setVisibility(View.VISIBLE);
            this.awardView.setImageResource(R.drawable.img_ranking_second_place);
            this.rankLayout.setVisibility(View.GONE);
        } else if (position == 2) {
            this.awardView.setVisibility(View.VISIBLE);
            this.awardView.setImageResource(R.drawable.img_ranking_third_place);
            this.rankLayout.setVisibility(View.GONE);
        } else {
            // From position 3 onward the rank is shown as one-based text, so position 3 displays
            // 4.
            this.awardView.setVisibility(View.GONE);
            this.rankLayout.setVisibility(View.VISIBLE);
            this.rankView.setText(String.valueOf(position + 1));
        }

        if (this.rankType == 1) {
            List<? extends UserInfoBean> users = this.userList;
            // A null or empty user list leaves the row's name and image unset, and the rankType 2
            // check below fails as well.
            if (users != null && !users.isEmpty()) {
                UserInfoBean userInfo = users.get(position);
                String userName = userInfo.userName;
                // A null or empty name shows the placeholder layout instead of the avatar and
                // returns before the name and image are set.
                if (userName == null || userName.equals("")) {
                    this.avatarLayout.setVisibility(View.GONE);
                    this.noAvatarLayout.setVisibility(View.VISIBLE);
                    return;
                }

                this.avatarLayout.setVisibility(View.VISIBLE);
                this.noAvatarLayout.setVisibility(View.GONE);
                this.nameView.setText(userInfo.userName);
                GlideUtils.loadImage(this.avatarView, userInfo.avatar);
                return;
            }
        }
        if (this.rankType == 2) {
            List<? extends CircleInfoBean> circles = this.circleList;
            if (circles != null && !circles.isEmpty()) {
                // Mirrors the user branch, with circleName deciding between the placeholder and
                // the logo.
                CircleInfoBean circleInfo = circles.get(position);
                String circleName = circleInfo.circleName;
                if (circleName == null || circleName.equals("")) {
                    this.avatarLayout.setVisibility(View.GONE);
                    this.noAvatarLayout.setVisibility(View.VISIBLE);
                    return;
                }

                this.avatarLayout.setVisibility(View.VISIBLE);
                this.noAvatarLayout.setVisibility(View.GONE);
                this.nameView.setText(circleInfo.circleName);
                GlideUtils.loadImage(this.avatarView, circleInfo.circleLogo.url);
            }
        }
    }

    @Override
    @NotNull
    public TagTopNViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the item view itself; its
        // RecyclerView layout params are what onBindViewHolder adjusts.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_top_n, parent, false);
        TagTopNViewHolder viewHolder = new TagTopNViewHolder(view);
        return viewHolder;
    }

    private void onRankClick( TagTopNViewHolder holder, View it) {
        // Reads the adapter's jumpUrl at click time, so a later setJumpUrl also affects rows that
        // are already bound.
        CircleRouter.open(holder.itemView.getContext(), TagPrizeTopNAdapter.this.jumpUrl,null);
    }
}
