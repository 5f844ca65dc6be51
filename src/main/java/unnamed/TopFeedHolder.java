/*
 * Binds a NewFeedBean to a collapsed top-feed row. The title, divider line and content container
 * are looked up once in the constructor, after the base class inflates the layout. updateUI picks
 * the title text from the source feed's stpl value and sets padding and divider visibility from
 * isLastTopFoldding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class TopFeedHolder extends BaseRecycleViewHolder {
    public View topLine;
    public TextView titleText;
    public LinearLayout contentContainer;

    public TopFeedHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(inflater,parent,R.layout.item_circle_top_feed_close);
        View view = this.itemView.findViewById(R.id.tv_top);
        this.titleText = (TextView) view;
        view = this.itemView.findViewById(R.id.top_line);
        this.topLine = view;
        // The content container id comes from the com.sohu.scad R class, not the app's own R.
        view = this.itemView.findViewById(com.sohu.scad.R.id.content);
        this.contentContainer = (LinearLayout) view;

    }

    @Override
    public void updateUI() {
        // stpl 11 shows the source title and content joined with no separator; 16 shows
        // fullLinkContent, or the literal "[投票]" when it is empty; any other value shows
        // fullLinkContent.
        if (((NewFeedBean) this.mData).sourceFeed.stpl == 11) {
            this.titleText.setText(((NewFeedBean) this.mData).sourceFeed.title + ((NewFeedBean) this.mData).sourceFeed.content);
        } else if(((NewFeedBean) this.mData).sourceFeed.stpl == 16){
            if(((NewFeedBean) this.mData).fullLinkContent.length() > 0){
                this.titleText.setText(((NewFeedBean) this.mData).fullLinkContent);
            }else {
                this.titleText.setText("[投票]");
            }
        }else {
            this.titleText.setText(((NewFeedBean) this.mData).fullLinkContent);
        }

        // Only the bottom padding changes: 14dp with the line shown when isLastTopFoldding is set,
        // otherwise 8dp with the line gone; top padding is 8dp in both cases.
        if (((NewFeedBean) this.mData).isLastTopFoldding) {
            this.contentContainer.setPadding(0, DensityUtils.dpToPx(this.mContext, 8.0f), 0, DensityUtils.dpToPx(this.mContext, 14.0f));
            this.topLine.setVisibility(View.VISIBLE);
        } else {
            this.contentContainer.setPadding(0, DensityUtils.dpToPx(this.mContext, 8.0f), 0, DensityUtils.dpToPx(this.mContext, 8.0f));
            this.topLine.setVisibility(View.GONE);
        }

    }
}
