/*
 * Holds one update row in the timeline: findViews looks up the header, content area, divider and
 * root. updateUI resets and rebinds the header, then sets click handlers. Clicks on the content
 * open the about screen, while the root and header get empty listeners that consume clicks. It
 * ends by reporting the image as loaded.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedHeadContainer;
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout;

public class FeedUpdateViewHolder extends BaseRecycleViewHolder {
    public RelativeLayout root;
    public HyFeedHeadContainer header;
    public HyRoundConorLayout contentLayout;
    public View divider;

    public FeedUpdateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_timeline_update);
    }

    @Override
    public void findViews() {
        super.findViews();
        header = itemView.findViewById(R.id.feed_item_header);
        contentLayout = itemView.findViewById(R.id.rl_feed_item_update);
        divider = itemView.findViewById(R.id.feed_item_divider);
        root = itemView.findViewById(R.id.rl_feed_update_item_root);
    }

    /**
     * The header view may be missing from the layout. bindHeader binds only when it was found.
     */
    public boolean hasHeader() {
        return header != null;
    }

    public void bindHeader() {
        if (hasHeader()) {
            header.setFeedData((NewFeedBean) mData, mPageType);
            header.setMoreIconVisibility(View.GONE);
            // In content-only mode the header shows its text only and keeps the more widget.
            if (mContentOnly) {
                header.showExpandTextOnly();
                header.setNeedWidgetMore(true);
            }
        }
    }


    @Override
    public void updateUI() {
        header.onRecycle();
        bindHeader();
        // A new listener is made on every updateUI and replaces the previous one on the same view.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityModel.toAboutActivity(context);
            }
        });

        // Swallow clicks on the root and header
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Reports loading as done at the end of every updateUI, although no image is loaded in
        // this holder.
        onImageLoaded(true);
    }
}
