/*
 * Binds a feed separator row: the item's tpl value decides whether the divider shows and which
 * line image is drawn.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

import java.util.Objects;

public final class HotFeedLineViewHolder extends BaseRecycleViewHolder {
    /**
     * Field initializers run after the super constructor returns, so itemView is already inflated
     * from the line layout. findViewById yields null for an id missing from that layout, which is
     * why updateUI checks both views.
     */
    public View feedDivider = itemView.findViewById(R.id.feed_item_divider);
    public ImageView lineImage = (ImageView) itemView.findViewById(R.id.img_line);

    public HotFeedLineViewHolder(LayoutInflater inflater, ViewGroup container) {
        super(Objects.requireNonNull(inflater), container, R.layout.item_hotfeed_line);
    }

    @Override
    public void updateUI() {
        NewFeedBean fb = (NewFeedBean) mData;
        if (fb != null) {
            // A tpl of -1 hides the divider and uses the top-style image, and -4 shows it with the
            // bottom-style image. Any other value, or a null item, leaves both views as a recycled
            // holder last had them.
            if (fb.tpl == -1) {
                if (feedDivider != null) {
                    feedDivider.setVisibility(View.GONE);
                }
                if (lineImage != null) {
                    lineImage.setImageResource(R.drawable.img_topstyle_normal);
                }
            } else if (fb.tpl == -4) {
                if (feedDivider != null) {
                    feedDivider.setVisibility(View.VISIBLE);
                }
                if (lineImage != null) {
                    lineImage.setImageResource(R.drawable.img_bottomstyle_normal);
                }
            }
        }
    }
}
