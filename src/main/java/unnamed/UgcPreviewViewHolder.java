/*
 * View holder that looks up the root, delete icon, add icon, avatar and add layout views of a UGC
 * preview item once, when it is created.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.avatar.HyAvatarView;

public class UgcPreviewViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rootLayout;
    public ImageView deleteIcon;
    public ImageView addIcon;
    public HyAvatarView avatarView;
    public RelativeLayout addLayout;

    public UgcPreviewViewHolder(View itemView) {
        super(itemView);
        // Each view is cast without a null check, so a missing id leaves that field null rather
        // than failing.
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_ugc_preview_root);
        deleteIcon = (ImageView) itemView.findViewById(R.id.iv_ugc_preview_delete);
        addIcon = (ImageView) itemView.findViewById(R.id.iv_ugc_preview_add);
        avatarView = (HyAvatarView) itemView.findViewById(R.id.iv_ugc_preview_img);
        addLayout = (RelativeLayout) itemView.findViewById(R.id.rl_ugc_preview_add);
    }
}
