/*
 * Draws the divider-and-line row between hot feed sections and picks its look from the bean's tpl
 * value. The constructor looks up the divider and the line image once. bindData hides or shows the
 * divider and swaps the line drawable, but only for the two tpl values it handles.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import hy.sohu.com.app.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
public final class HotFeedLineViewHolder extends AbsViewHolder<NewFeedBean> {
    @Nullable
    public View divider;
    @Nullable
    public ImageView lineImage;

    public HotFeedLineViewHolder(@NotNull LayoutInflater inflater,@Nullable ViewGroup parent) {
        super(inflater, parent, R.layout.item_hotfeed_line);
        divider = itemView.findViewById(R.id.feed_item_divider);
        lineImage = (ImageView)itemView.findViewById(R.id.img_line);
    }

    @Override
    public void bindData() {
        // A null bean leaves the row exactly as it was last bound.
        if(data == null){return;}
            int tpl = data.tpl;
            // tpl -1 hides the divider and shows the top-style line; -4 shows the divider and the
            // bottom-style line. Any other value changes nothing, so a recycled row keeps the look
            // of the item bound before it.
            if(tpl == -1){
                if (divider != null) {
                    divider.setVisibility(View.GONE);
                }
                if (lineImage != null) {
                    lineImage.setImageResource(R.drawable.img_topstyle_normal);
                }
            }else if(tpl == -4){
                if (divider != null) {
                    divider.setVisibility(View.VISIBLE);
                }
                if (lineImage != null) {
                    lineImage.setImageResource(R.drawable.img_bottomstyle_normal);
                }
            }

    }

    @Nullable
    public final ImageView getLineImage() {
        return this.lineImage;
    }

    public final void setLineImage(@Nullable ImageView lineImage) {
        this.lineImage = lineImage;
    }

    @Nullable
    public final View getDivider() {
        return this.divider;
    }

    public final void setDivider(@Nullable View divider) {
        this.divider = divider;
    }
}
