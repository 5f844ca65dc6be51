package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import hy.sohu.com.app.feeddetail.bean.HotCommentRespBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import io.reactivex.functions.Consumer;

/**
 * An offscreen layout that draws a feed share card. Subclasses inflate their layout into it and
 * hand the view to capture to the consumer (null when drawing failed).
 */
public abstract class BaseShareLayout extends FrameLayout {

    public BaseShareLayout(Context context, int layoutRes, int padding, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void createShareView(NewFeedBean feedBean, HotCommentRespBean hotComment, String qrUrl,
                                         boolean isMini, Consumer<View> consumer);
}
