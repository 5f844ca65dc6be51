package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.sohu.sohuhy.R;

import java.util.List;

import hy.sohu.com.app.userguide.bean.GuideUser;
import hy.sohu.com.comm_lib.utils.NumberUtils;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

/**
 * One user of the guide's "follow" step. The tick lives in the screen's GuideCircleViewModel, so
 * it survives recycling; a tap toggles it.
 */
public final class GuideUserCareHolder extends BaseRecycleViewHolder<GuideUser> {
    public final HyAvatarView avatarView;
    public final TextView nameView;
    public final TextView followsView;
    public final TextView descriptionView;
    public final ImageView checkView;
    public final GuideCircleViewModel viewModel;

    public GuideUserCareHolder(View itemView, ViewGroup parent) {
        super(itemView, parent);
        avatarView = itemView.findViewById(R.id.avatarView);
        nameView = itemView.findViewById(R.id.userName);
        followsView = itemView.findViewById(R.id.userFollows);
        descriptionView = itemView.findViewById(R.id.userDes);
        checkView = itemView.findViewById(R.id.userCheck);
        // The row's context is the guide screen, which holds the shared model.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) itemView.getContext()).get(GuideCircleViewModel.class);
    }

    @Override
    public void updateUI() {
        GlideUtils.loadAvatar(avatarView, mData.getAvatar());
        nameView.setText(mData.getUserName());
        followsView.setText(String.format(StringUtil2.getStringRes(R.string.guide_user_fans), NumberUtils.formatNumber(mData.getFollowers())));
        descriptionView.setText(TextUtils.isEmpty(mData.getDescription()) ? StringUtil2.getStringRes(R.string.user_no_des) : mData.getDescription());
        showCheck(viewModel.isUserSelected(mData.getUserId()));
        // Reads mData on the tap, so it toggles the user bound at that moment.
        itemView.setOnClickListener(v -> showCheck(viewModel.toggleUserSelected(mData.getUserId())));
    }

    /** A partial update (select all / clear all) only redraws the tick. */
    @Override
    public void updatePartUI(List<Object> payload) {
        showCheck(viewModel.isUserSelected(mData.getUserId()));
    }

    private void showCheck(boolean checked) {
        if (checked) {
            checkView.setImageBitmap(IconBitmapFactory.getIconBitmap(R.string.ic_xuanzhong_4, 20, R.color.Ylw_1));
        } else {
            checkView.setImageBitmap(IconBitmapFactory.getIconBitmap(R.string.ic_weixuanzhong_1, 20, R.color.Blk_7));
        }
    }
}
