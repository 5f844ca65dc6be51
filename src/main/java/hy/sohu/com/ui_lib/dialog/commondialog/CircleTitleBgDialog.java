/*
 * Extends the NormalTitleBgDialog content area with a user avatar and name, taken from the first
 * entry of a user list stored in the bundle under "KEY_USER_DATA_LIST". The nested Builder creates
 * the dialog and applies its collected params to it.
 */
package hy.sohu.com.ui_lib.dialog.commondialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.ui_lib.R;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CollectionUtils2;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

public class CircleTitleBgDialog extends NormalTitleBgDialog {
    @Override
    public void setupContentArea(@Nullable Bundle savedInstanceState, @NotNull LayoutInflater inflater) {
        super.setupContentArea(savedInstanceState, inflater);
        // The list is read only from the bundle passed in, so a null bundle leaves it null and the
        // avatar and name views keep their layout visibility.
        ArrayList<DialogUserBean> list = (ArrayList<DialogUserBean>) ((savedInstanceState != null) ? savedInstanceState.getSerializable("KEY_USER_DATA_LIST") : null);

        ImageView ivUserIcon = rootView.findViewById(R.id.circle_user_icon);
        TextView tvUserName = rootView.findViewById(R.id.circle_user_name);
        if (!CollectionUtils2.isEmpty(list)) {
            DialogUserBean info = list.get(0);
            //加载图片和姓名
            GlideUtils.loadAvatar(ivUserIcon, info.getAvatar());
            // Longer names are cut to 10 UTF-16 chars plus an ellipsis, for example "abcdefghijkl"
            // (12) becomes "abcdefghij...".
            if (info.getUserName().length() <= 10) {
                tvUserName.setText(info.getUserName());
            } else {
                tvUserName.setText(info.getUserName().substring(0, 10) + "...");
            }

            // The views are made visible only when at least one user is present.
            ivUserIcon.setVisibility(View.VISIBLE);
            tvUserName.setVisibility(View.VISIBLE);
        }
    }

    public static final class Builder extends CommonBaseDialog.Builder {
        @NotNull
        @Override
        public CircleTitleBgDialog build() {
            CircleTitleBgDialog resultDialog = new CircleTitleBgDialog();
            getParams().applyToFragment(resultDialog);
            return resultDialog;
        }
    }
}
