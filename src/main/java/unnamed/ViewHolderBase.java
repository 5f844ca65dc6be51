package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * A slot of the video cover strip (ThumbAdapter): 46dp wide, the step computeScrollTime in
 * VideoEditActivity counts with, and 60dp high like the half-width end slots.
 */
public class ViewHolderBase extends BaseRecycleViewHolder<Object> {

    public ViewHolderBase(View itemView, ViewGroup parent) {
        super(itemView, parent);
    }

    public ViewHolderBase(Context context, View itemView, ViewGroup parent) {
        super(itemView, parent);
        this.context = context;
    }

    public View getItemView() {
        return itemView;
    }

    @Override
    public void updateUI() {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = DensityUtils.dpToPx(context, 46.0f);
        layoutParams.height = DensityUtils.dpToPx(context, 60.0f);
        itemView.setLayoutParams(layoutParams);
    }
}
