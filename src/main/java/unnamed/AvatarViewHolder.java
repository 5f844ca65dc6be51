package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.userguide.bean.AvatarInfo;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

/**
 * One recommended avatar of the first guide page: a circle four to a row, with a border only
 * while it is the selected one.
 */
public class AvatarViewHolder extends BaseRecycleViewHolder<AvatarInfo> {
    public HyAvatarView avatarView;

    public AvatarViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_recommend_avatar);
        avatarView = itemView.findViewById(R.id.img_avatar);
    }

    @Override
    public void updateUI() {
        // Screen width minus 48dp and 52dp of fixed space, split four ways.
        int size = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dpToPx(mContext, 48.0F)
                - DensityUtils.dpToPx(mContext, 52.0F)) / 4;
        ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        avatarView.setLayoutParams(layoutParams);
        avatarView.setRadius(size / 2);
        avatarView.setBorderAlpha(mData.isSelect() ? 255 : 0);
        ImageLoadUtils.loadImageDefault(avatarView, mData.getAvatar());
    }
}
