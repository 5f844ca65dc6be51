/*
 * Sizes and binds one avatar cell of a recommendation grid: bindData derives a square side from
 * the screen width, makes the avatar round, shows its border only when the item is selected, then
 * loads the image.
 */
package hy.sohu.com.app.userguide.view.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageLoader;
import unnamed.Logger2;
import unnamed.RecommendAvatarItem;

public final class RecommendAvatarViewHolder extends AbsViewHolder<RecommendAvatarItem> {

    public RecommendAvatarViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        super(Objects.requireNonNull(inflater),Objects.requireNonNull(parent),R.layout.item_recommend_avatar);
        this.avatarView = itemView.findViewById(R.id.img_avatar);
    }

    @Override
    public void bindData() {
        // Removes 48dp and 52dp of horizontal space and splits the rest into four; on a 1080px
        // screen at density 3 that is (1080 - 144 - 156) / 4 = 195px.
        int mAvatarSize = (DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx( context,48.0F) - DensityUtils.dpToPx( context,52.0F));
        mAvatarSize = mAvatarSize/4;
        ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
        layoutParams.width = mAvatarSize;
        layoutParams.height = mAvatarSize;
        avatarView.setLayoutParams(layoutParams);
        Logger2.log("xm",String.valueOf(mAvatarSize));
        // Half the side gives a circle; integer division turns 195 into 97.
        avatarView.setRadius(mAvatarSize/2);
        if(data.isSelect())
        {
            avatarView.setBorderAlpha(255);
        }
        else
        {
            avatarView.setBorderAlpha(0);
        }
        ImageLoader.load(avatarView,data.getAvatar());
    }
    @NotNull
    public HyAvatarView avatarView;
}
