/*
 * Holds the views of one RecyclerView item, looked up once by id in the constructor so binding
 * code can reuse them: a root layout, a delete icon, an avatar image view, an add icon and an add
 * layout.
 */
package hy.sohu.com.app.ugc.preview.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

class MyViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout rlRoot;
    ImageView ivDelete;
    HyAvatarView ivImg;
    ImageView ivAdd;
    RelativeLayout rlAdd;

    public MyViewHolder(View v) {
        super(v);
        // Each cast must match the widget type in the item layout, or construction throws
        // ClassCastException.
        rlRoot = (RelativeLayout) v.findViewById(R.id.rl_ugc_preview_root);
        ivDelete = (ImageView) v.findViewById(R.id.iv_ugc_preview_delete);
        ivAdd = (ImageView) v.findViewById(R.id.iv_ugc_preview_add);
        ivImg = (HyAvatarView) v.findViewById(R.id.iv_ugc_preview_img);
        rlAdd = (RelativeLayout) v.findViewById(R.id.rl_ugc_preview_add);
    }
}
