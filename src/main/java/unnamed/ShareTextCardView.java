package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

/**
 * Share card of an audio feed: the text above it carries the content, so the card has nothing to
 * load and reports itself ready on the next frame.
 */
public final class ShareTextCardView extends FrameLayout implements ShareCardView2 {
    public int mWidth;

    public ShareTextCardView(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.layout_share_card_audioview_content, this);
    }

    @Override
    public void setContentWidth(int width) {
        this.mWidth = width;
    }

    @Override
    public void bindFeed(NewFeedBean data, ResultCallback3 listener) {
        post(() -> listener.onResult(ShareTextCardView.this));
    }
}
