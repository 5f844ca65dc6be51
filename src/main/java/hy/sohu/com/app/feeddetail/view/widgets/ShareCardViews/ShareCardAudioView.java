/*
 * Provides the audio body of a share card: the constructors inflate a fixed layout into this
 * frame, and bindFeed, having no media to fetch, signals readiness by posting the callback with
 * this view. The width passed to setContentWidth is only stored and is not read for layout here.
 */
package hy.sohu.com.app.feeddetail.view.widgets.ShareCardViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import hy.sohu.com.app.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Callback;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.ShareCardContent;

public final class ShareCardAudioView extends FrameLayout implements ShareCardContent {
    public int width;

    public ShareCardAudioView(@NotNull Context context) {
        super(context);
        // Both constructors inflate the same layout with this frame as parent, so the layout's
        // children become this view's children.
        View.inflate(getContext(), R.layout.layout_share_card_audioview_content, this);
        initViews();
    }

    public ShareCardAudioView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        View.inflate(getContext(), R.layout.layout_share_card_audioview_content, this);
        initViews();
    }

    private final void initViews() {

    }

    @Override
    public void bindFeed(@NotNull NewFeedBean data, @NotNull final Callback<View> callback) {
        // Nothing to load here, so the card reports itself ready on the next frame
        post(new Runnable() {
            @Override
            public final void run() {
                ShareCardAudioView.notifyCallback(callback, ShareCardAudioView.this);
            }
        });
    }

    /**
     * Hands this view to the callback; a null callback would throw a NullPointerException when the
     * posted runnable runs.
     */
    public static void notifyCallback(Callback callback, ShareCardAudioView shareCardAudioView) {
        callback.onCallback(shareCardAudioView);
    }

    public final int getMWidth() {
        return this.width;
    }

    @Override
    public void setContentWidth(int width) {
        this.width = width;
    }

    public final void setMWidth(int width) {
        this.width = width;
    }
}
