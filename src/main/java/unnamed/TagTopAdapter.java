/*
 * Shows a ranked list of either users or circles, chosen by type. onCreateViewHolder records the
 * item layout's left margin. bindTagItem looks up the item's views into adapter fields and sets
 * the margin, the award image or rank number, and the name and avatar. Every item opens the same
 * jumpUrl when clicked. None of the setters notifies the adapter, so refreshing is up to the
 * caller.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleInfoBean;
import hy.sohu.com.app.user.bean.UserInfoBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout;

import java.util.ArrayList;
import java.util.List;

public final class TagTopAdapter extends RecyclerView.Adapter {
    /**
     * 1 selects userList and 2 selects circleList; any other value shows no items.
     */
    private int type = 1;
    private List<UserInfoBean> userList = new ArrayList<>();
    private List<CircleInfoBean> circleList = new ArrayList<>();
    private String jumpUrl = "";

    /**
     * Looked up again on every bind, so these fields hold only the views of the last item bound.
     */
    private ImageView topAvatarView;
    private TextView topNameView;
    private ImageView awardView;
    private RelativeLayout rankLayout;
    private TextView rankText;
    private HyRoundConorLayout noAvatarLayout;
    private RelativeLayout avatarLayout;
    /**
     * Captured in onCreateViewHolder and given back to every item except the first.
     */
    private int itemLeftMargin;


    public final void setType(int newType) {
        this.type = newType;
    }

    public final void setUserList(List<UserInfoBean> data) {
        this.userList = data;
    }

    public final void setCircleList(List<CircleInfoBean> data) {
        this.circleList = data;
    }

    /**
     * A null list, or a type other than 1 or 2, gives a count of 0.
     */
    public int getItemCount() {
        if (this.type == 1) {
            List users = this.userList;
            return users != null ? users.size() : 0;
        } else {
            if (this.type == 2) {
                List circles = this.circleList;
                if (circles != null) {
                    return circles.size();
                }
            }

            return 0;
        }
    }

    public void bindTagItem(TagViewHolder holder, int position) {

        // The lambda reads jumpUrl at click time, so setJumpUrl also affects items that are
        // already bound.
        holder.itemView.setOnClickListener((view) -> LinkJumper.jump(holder.itemView.getContext(), jumpUrl, null));

        View itemView = holder.itemView;
        topAvatarView = (ImageView) itemView.findViewById(R.id.iv_tag_top_avatar);
        topNameView = (TextView) itemView.findViewById(R.id.iv_tag_top_n_name);
        awardView = (ImageView) itemView.findViewById(R.id.iv_tag_top_award);
        rankLayout = (RelativeLayout) itemView.findViewById(R.id.rl_tag_top_rank);
        rankText = (TextView) itemView.findViewById(R.id.tv_tag_top_rank);
        noAvatarLayout = (HyRoundConorLayout) itemView.findViewById(R.id.rl_tag_no_avatar);
        avatarLayout = (RelativeLayout) itemView.findViewById(R.id.rl_tag_avatar);

        // A recycled view may have been bound at position 0 and still carry the 10dp margin, so
        // the recorded margin is restored here.
        if (position != 0) {
            ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).leftMargin = itemLeftMargin;
        }

        // the first three places show an award image, the rest show their rank number
        if (position == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

            // The first item gets a 10dp left margin, converted to pixels.
            layoutParams.leftMargin = DensityUtils.dp2Px(holder.itemView.getContext(), 10f);
            awardView.setVisibility(View.VISIBLE);
            ImageView award = this.awardView;
            award.setImageResource(R.drawable.img_ranking_first_place);
            rankLayout.setVisibility(View.GONE);
        } else if (position == 1) {
            awardView.setVisibility(View.VISIBLE);
            ImageView award = this.awardView;
            award.setImageResource(R.drawable.img_ranking_second_place);
            rankLayout.setVisibility(View.GONE);
        } else if (position == 2) {
            awardView.setVisibility(View.VISIBLE);
            ImageView award = this.awardView;
            award.setImageResource(R.drawable.img_ranking_third_place);
            rankLayout.setVisibility(View.GONE);
        } else {
            awardView.setVisibility(View.GONE);
            rankLayout.setVisibility(View.VISIBLE);
            TextView text = this.rankText;
            // Ranks are shown one-based, so position 3 shows "4".
            text.setText(String.valueOf(position + 1));
        }

        // An empty list leaves the name and avatar views as they were. A non-empty list is indexed
        // by position, which getItemCount keeps in range for the list that matches type.
        if (this.type == 1) {
            List users = this.userList;

            if (users != null) {
                if (!users.isEmpty()) {
                    UserInfoBean userBean = userList.get(position);
                    // A null or empty name shows the no-avatar layout instead and leaves the name
                    // text and image untouched.
                    if (userBean.userName != null && !userBean.userName.equals("")) {
                        avatarLayout.setVisibility(View.VISIBLE);
                        noAvatarLayout.setVisibility(View.GONE);
                        topNameView.setText(userBean.userName);
                        ImageLoadUtils.loadImage(topAvatarView, userBean.avatar);
                    } else {
                        avatarLayout.setVisibility(View.GONE);
                        noAvatarLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        if (this.type == 2) {
            List circles = this.circleList;
            if (circles != null) {
                if (!circles.isEmpty()) {
                    CircleInfoBean circleBean = circleList.get(position);
                    if (circleBean.circleName != null && !circleBean.circleName.equals("")) {
                        avatarLayout.setVisibility(View.VISIBLE);
                        noAvatarLayout.setVisibility(View.GONE);
                        topNameView.setText(circleBean.circleName);
                        // The circle's image is read from circleLogo.url.
                        ImageLoadUtils.loadImage(topAvatarView, circleBean.circleLogo.url);
                    } else {
                        avatarLayout.setVisibility(View.GONE);
                        noAvatarLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_top_n, parent, false);
        // Each new view overwrites itemLeftMargin before any bind reads it. All views are inflated
        // from the same layout, so the value is the same each time.
        itemLeftMargin = ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).leftMargin;
        return new TagViewHolder(itemView);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        this.bindTagItem((TagViewHolder) holder, position);
    }

    public final void setJumpUrl(String jumpUrl) {

        this.jumpUrl = jumpUrl;
    }
}
