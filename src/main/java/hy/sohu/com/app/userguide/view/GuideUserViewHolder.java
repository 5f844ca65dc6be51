/*
 * Draws one recommended user with a check mark that toggles whether the user is picked. Picks are
 * stored in a UserGuideModel from the ViewModelProvider of the item's context, which every holder
 * under that owner shares. bindData fills in the avatar, name, follower line, description and
 * check mark, while bindPayloads redraws only the check mark. A click anywhere on the item calls
 * onCheckClick, which toggles the user in the model and redraws the mark.
 */
package hy.sohu.com.app.userguide.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.app.R;
import hy.sohu.com.app.userguide.viewmodel.UserGuideModel;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AppResources;
import unnamed.BitmapBorder;
import unnamed.BitmapUtil;
import unnamed.GuideUserModel;
import unnamed.ImageLoader;
import unnamed.NumberFormats;
import unnamed.StringUtil2;

public final class GuideUserViewHolder extends HyBaseViewHolder<GuideUserModel> {
    @NotNull
    public HyAvatarView avatarView;
    @NotNull
    public TextView userNameText;
    @NotNull
    public TextView followersText;
    @NotNull
    public TextView descriptionText;
    @NotNull
    public ImageView checkImage;
    @NotNull
    public UserGuideModel userGuideModel;
    @NotNull
    public View rootView;

    public GuideUserViewHolder(@NotNull View itemView, @NotNull ViewGroup group) {
        super(itemView,group);
        rootView = itemView;
        avatarView = Objects.requireNonNull(itemView.findViewById(R.id.avatarView));
        userNameText = Objects.requireNonNull(itemView.findViewById(R.id.userName));
        followersText = Objects.requireNonNull(itemView.findViewById(R.id.userFollows));
        descriptionText = Objects.requireNonNull(itemView.findViewById(R.id.userDes));
        checkImage = Objects.requireNonNull(itemView.findViewById(R.id.userCheck));

        // Requires the item's context to be a ViewModelStoreOwner; any other context makes the
        // cast throw ClassCastException.
        userGuideModel = new ViewModelProvider((ViewModelStoreOwner)itemView.getContext()).get(UserGuideModel.class);
    }

    @Override
    public void bindData() {
        ImageLoader.loadImage(avatarView, data.getAvatar());
        userNameText.setText(data.getUserName());
        TextView followsView = followersText;
        AppResources formatHelper = AppResources.INSTANCE;
        String format = StringUtil2.getString(R.string.guide_user_fans);
        Object[] args = new Object[]{ NumberFormats.formatCount(this.data != null ? this.data.getFollowers() : 0)};
        // guide_user_fans takes a single argument: the formatted follower count.
        format = String.format(format, Arrays.copyOf(args, args.length));
        followsView.setText(format);
        // An empty description is replaced by the user_no_des string.
        if (StringUtil2.isEmpty(data.getDescription()))
            descriptionText.setText(StringUtil2.getString(R.string.user_no_des));
        else
            descriptionText.setText(this.data.getDescription());

        // The selected and unselected icon settings here are repeated in bindPayloads and
        // onCheckClick. All three must match, or the mark changes appearance when a row is
        // refreshed or clicked.
        if (userGuideModel.isUserSelected(data.getUserId())) {
            checkImage.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_xuanzhong_4, 20, R.color.Blk_2, new BitmapBorder(R.color.Ylw_1, 10, 0.6F)));
        } else {
            checkImage.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_weixuanzhong_1, 20, R.color.Blk_7, new BitmapBorder(R.color.transparent, 0, 1.0F)));
        }

        // Set on the whole item view, so a tap anywhere on the row toggles the pick.
        this.itemView.setOnClickListener((it)-> onCheckClick(this, it));
    }

    @Override
    public void bindPayloads(@Nullable List<Object> payloads) {
        ImageView checkView = checkImage;
        if (userGuideModel.isUserSelected(data.getUserId())) {
            checkView.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_xuanzhong_4, 20, R.color.Blk_2, new BitmapBorder(R.color.Ylw_1, 10, 0.6F)));
        } else {
            checkView.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_weixuanzhong_1, 20, R.color.Blk_7, new BitmapBorder(R.color.transparent, 0, 1.0F)));
        }
    }

    @NotNull
    public final UserGuideModel getUserGuideModel() {
        return userGuideModel;
    }

    @NotNull
    public final View getRootView() {
        return rootView;
    }

    public final void setUserGuideModel(@NotNull UserGuideModel model) {
        this.userGuideModel = model;
    }

    public final void setRootView(@NotNull View view) {
        this.rootView = view;
    }

    /**
     * toggleUserSelection returns the state after the toggle, which decides the icon; the view
     * argument is unused.
     */
    public static void onCheckClick(GuideUserViewHolder holder,View it) {
        boolean selected = holder.userGuideModel.toggleUserSelection(holder.data.getUserId());
        if (selected) {
            holder.checkImage.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_xuanzhong_4, 20, R.color.Blk_2, new BitmapBorder(R.color.Ylw_1, 10, 0.6F)));
        } else {
            holder.checkImage.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_weixuanzhong_1, 20, R.color.Blk_7, new BitmapBorder(R.color.transparent, 0, 1.0F)));
        }
    }
}
