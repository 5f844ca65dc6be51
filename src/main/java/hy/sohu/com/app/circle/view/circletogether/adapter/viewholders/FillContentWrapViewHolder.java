/*
 * Places another view holder's item view inside a StaticRelativeLayout and adds a delete button
 * and a status icon around it. The constructor attaches the inner view once. Each bindData then
 * passes the same NewFeedBean to the inner holder and sets up the wrapper. One
 * OnFeedActionListener is shared by the wrap layout and the delete button.
 */
package hy.sohu.com.app.circle.view.circletogether.adapter.viewholders;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.circletogether.adapter.FillContentFeedAdapter;
import hy.sohu.com.app.circle.view.widgets.StaticRelativeLayout;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;


public class FillContentWrapViewHolder extends AbsViewHolder<NewFeedBean> {
    /**
     * A raw type. It receives each item through setData2 before its own bindData runs.
     */
    public AbsViewHolder contentHolder;
    public View deleteButton;
    public StaticRelativeLayout wrapLayout;
    public FillContentFeedAdapter.OnFeedActionListener clickListener;

    public ImageView statusIcon;

    public FillContentWrapViewHolder(LayoutInflater inflater, ViewGroup parent, AbsViewHolder feedContent,
                                     FillContentFeedAdapter.OnFeedActionListener clickListener) {
        super(inflater, parent, R.layout.layout_fillcontent_wrap);
        contentHolder = feedContent;
        // wrapLayout must already be set by init(). Android throws IllegalStateException if
        // feedContent.itemView already has a parent.
        wrapLayout.addView(feedContent.itemView);
        this.clickListener = clickListener;
    }

    @Override
    public void bindData() {
        // The data must be set before bindData, because bindData renders whatever the inner holder
        // currently holds.
        contentHolder.setData2(data);
        contentHolder.bindData();

        wrapLayout.setMFeed(data);
        wrapLayout.setListener(clickListener);
        // The search covers the whole wrapper tree, including the inner holder's view. The divider
        // is only ever hidden here, never shown again.
        View divider = wrapLayout.findViewById(R.id.feed_item_divider);
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }

        // The click passes data.feedId to onFeedClick, read when the click fires. A null listener
        // ignores the click.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onFeedClick(data.feedId);
                }
            }
        });

        // The icon is made visible first, so a reused holder that was hidden for an unknown status
        // shows it again. Statuses 1, 2 and 3 each pick a drawable, and any other value, such as
        // 0, hides the icon.
        statusIcon.setVisibility(View.VISIBLE);
        switch (data.bumpStatus) {
            case 1:
                statusIcon.setImageResource(R.drawable.ic_zc_normal);
                break;
            case 2:
                statusIcon.setImageResource(R.drawable.ic_shz_normal);
                break;
            case 3:
                statusIcon.setImageResource(R.drawable.ic_yincang_normal);
                break;
            default:
                statusIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void init() {
        super.init();
        wrapLayout = itemView.findViewById(R.id.wrapLayout);
        statusIcon = itemView.findViewById(R.id.status);
        deleteButton = itemView.findViewById(R.id.delete);
    }
}
