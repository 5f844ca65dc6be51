/*
 * Shows one SlideRecommendBean in the row views that findViews caches once per holder; updateUI
 * runs on each bind and sets both click listeners again, so a reused holder always acts on the
 * bean it shows now. The follow click gets a UserRelationViewModel scoped to mContext, which must
 * therefore be a ViewModelStoreOwner, and tags the call with the source string the adapter
 * matches.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.timeline.bean.SlideRecommendBean;
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

/**
 * One recommended user of the profile recommendation strip: avatar, name, reason and a follow
 * button. A follow is tagged with the page's context plus "_profileRecommend", the source the
 * adapter checks when the relation change fails.
 */
public class FeedRecommendViewHolder extends BaseRecycleViewHolder<Object> {
    private View contentLayout;
    private HyAvatarView avatarView;
    private TextView nameView;
    private TextView descView;
    private TextView followButton;

    public FeedRecommendViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_profile_slide_recommend);
    }

    @Override
    public void findViews() {
        contentLayout = itemView.findViewById(R.id.llContent);
        avatarView = itemView.findViewById(R.id.ivAvatar);
        nameView = itemView.findViewById(R.id.tvName);
        descView = itemView.findViewById(R.id.tvDesc);
        followButton = itemView.findViewById(R.id.tvBtn);
    }

    @Override
    public void updateUI() {
        // Items of any other type leave the views and listeners as the last bind set them.
        if (!(mData instanceof SlideRecommendBean)) {
            return;
        }
        final SlideRecommendBean bean = (SlideRecommendBean) mData;
        GlideUtils.loadAvatar(avatarView, bean.avatar);
        nameView.setText(bean.name);
        descView.setText(bean.reason);
        // Either relation value counts as already followed. The button is then disabled and shows
        // the relation text; otherwise it is enabled and shows the server's buttonText.
        boolean followed = RelationUtils.isCared(bean.bilateral) || RelationUtils.isCaredEachOther(bean.bilateral);
        followButton.setEnabled(!followed);
        followButton.setText(followed ? RelationUtils.getRelationText(bean.bilateral) : bean.buttonText);
        followButton.setOnClickListener(v -> {
            UserRelationViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) mContext).get(UserRelationViewModel.class);
            // mContext.toString() ties the tag to this context instance, so only the adapter of
            // the same page reacts to a failure.
            viewModel.follow(bean.userId, "", mContext.toString() + "_profileRecommend");
        });
        contentLayout.setOnClickListener(v ->
                ActivityModel.toProfileActivity(mContext, 2, bean.userId, bean.name, bean.avatar));
    }
}
