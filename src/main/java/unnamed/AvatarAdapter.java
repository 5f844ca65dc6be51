/*
 * Adapter for a list of AvatarInfo items. Each row is an AvatarViewHolder built from the base
 * class's inflater, and binding is handed to one public method that callers can also use directly.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import hy.sohu.com.app.userguide.bean.AvatarInfo;

/**
 * <p>
 * Description:选头像list adapter
 * <p>
 */
public final class AvatarAdapter extends BaseListAdapter<AvatarInfo, AvatarViewHolder> {

    public AvatarAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AvatarViewHolder onHyCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AvatarViewHolder(mInflater, parent);
    }

    @Override
    public void onHyBindViewHolder(@NonNull AvatarViewHolder holder, AvatarInfo item, int position, boolean isInEditMode) {
        bindAvatarViewHolder(holder, item, position, isInEditMode);
    }

    /**
     * Binding only asks the holder to redraw itself; the item, index and edit-mode arguments are
     * not read here.
     */
    public void bindAvatarViewHolder(AvatarViewHolder holder, AvatarInfo item, int index, boolean isEditMode) {
        holder.updateUI();
    }


}
