/*
 * Row in the circle hot feed list holding one image view, which bindData sets to a fixed drawable
 * only when the feed's tpl is -6.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import hy.sohu.com.app.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


/**
 * Description: 圈子里的热门页
 */
public final class HotRecommendLineViewHolder extends AbsViewHolder<NewFeedBean> {
    @Nullable
    public ImageView lineImage;

    @Nullable
    public final ImageView getLineImage() {
        return this.lineImage;
    }

    public final void setLineImage(@Nullable ImageView lineImage) {
        this.lineImage = lineImage;
    }

    @Override
    public void bindData() {
        // With null data, a different tpl or no image view, nothing is set, so the image keeps
        // what the layout or an earlier bind gave it.
        if (this.data != null && this.data.tpl == -6) {
            if (this.lineImage != null) {
                this.lineImage.setImageResource(R.drawable.ic_qnrm_normal);
            }
        }
    }

    public HotRecommendLineViewHolder(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        super(inflater, (ViewGroup)parent, R.layout.item_circle_hotfeed_line);
        // Found only after the super constructor has inflated the layout.
        this.lineImage = (ImageView)this.itemView.findViewById(R.id.img_line);
    }
}
