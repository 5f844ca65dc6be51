/*
 * Draws one pinned feed item: an optional cover image with a gif tag, a video icon, an action
 * button, and body text that starts with a styled label. The topList flag, fixed when the holder
 * is built, decides whether the dividers, the button and the gif tag can appear. The button's
 * meaning depends on data.topType: 0 means cancel and any other value means retry. A click is sent
 * to the OnTopActionListener given through setListener. The constructor also fetches the
 * CircleTogetherViewModel scoped to the hosting activity.
 */
package hy.sohu.com.app.circle.view.circletogether.adapter.viewholders;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.viewmodel.CircleTogetherViewModel;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import unnamed.TextFormatUtils;
import unnamed.ClickListenerWrapper;
import hy.sohu.com.app.circle.bean.CircleTopFeedBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageLoadUtils;
import unnamed.BaseBackgroundSpan;

public class CircleTopFeedViewHolder extends AbsViewHolder<CircleTopFeedBean> {
    /**
     * Set once in the constructor. It gates the two dividers, the action button and the gif tag on
     * every bind.
     */
    public boolean topList;
    public ImageView coverImage;
    public TextView gifTag;
    public ImageView videoIcon;
    public EmojiTextView contentView;
    public View divider;
    public View topDivider;
    public RelativeLayout contentLayout;
    public HyNormalButton actionButton;
    /**
     * May be null, and a click on the action button does nothing while it is.
     */
    public OnTopActionListener listener;
    public CircleTogetherViewModel viewModel11;

    /**
     * posInList receives getLayoutPosition() at the moment of the click, not at bind time.
     */
    public interface OnTopActionListener {
        void onRetry(CircleTopFeedBean data, int posInList);

        void onCancel(CircleTopFeedBean data, int posInList);
    }

    public CircleTopFeedViewHolder(LayoutInflater inflater, ViewGroup parent, boolean fromTopList) {
        super(inflater, parent, R.layout.layout_circle_top);
        // contentView must already be assigned by init() before this line runs, or this call
        // fails.
        contentView.setLineSpacing(0, 1.25F);
        topList = fromTopList;
        // The context must be a FragmentActivity, or the cast throws ClassCastException. Every
        // holder in the same activity gets the same ViewModel instance.
        viewModel11 = ViewModelProviders.of((FragmentActivity) context).get(CircleTogetherViewModel.class);
    }

    @Override
    public void bindData() {
        if (data.video) {
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }

        // Inside the top list, the upper divider appears only for topType 0, while the lower
        // divider and the button always show.
        if (topList) {
            if (data.topType == 0) {
                topDivider.setVisibility(View.VISIBLE);
            } else {
                topDivider.setVisibility(View.GONE);
            }
            divider.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);

        } else {
            topDivider.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }
        // The label is set even when the button is hidden, so it always matches topType.
        if (data.topType == 0) {
            actionButton.setText(context.getResources().getText(R.string.circle_top_cancel));
        } else {
            actionButton.setText(context.getResources().getText(R.string.circle_top_retry));
        }
        // Each bind replaces the previous listener. The click reads data and topType when it
        // fires, so it acts on the item bound at that time.
        actionButton.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (data.topType == 0) {
                        listener.onCancel(data, getLayoutPosition());
                    } else {
                        listener.onRetry(data, getLayoutPosition());
                    }
                }
            }
        }));

        // An empty or null tp hides both the cover and the gif tag, so no load is posted.
        if (TextUtils.isEmpty(data.tp)) {
            coverImage.setVisibility(View.GONE);
            gifTag.setVisibility(View.GONE);
        } else {
            coverImage.setVisibility(View.VISIBLE);
            // Load after layout so the view has its final size
            coverImage.post(new Runnable() {
                @Override
                public void run() {
                    ImageLoadUtils.loadImageWithPlaceholderResized(coverImage, data.tp, R.drawable.Blk_7, null, data.tw, data.th);
                    // The tag shows only in the top list and only for a ".gif" url or picType 1.
                    // For example, "a.gif" outside the top list is hidden.
                    if (topList && (data.tp.endsWith(".gif") || (data.picType == 1))) {
                        gifTag.setVisibility(View.VISIBLE);
                    } else {
                        gifTag.setVisibility(View.GONE);
                    }
                }
            });
        }

        // The result is the label, then three spaces, then the content. Only the content's
        // characters are appended; any spans it carried are not copied.
        SpannableStringBuilder bd = buildTopLabel();
        SpannableStringBuilder content = TextFormatUtils.buildTextWithLinksSafe(data.content, data.at, data.anchorIndices);
        bd.append("   ").append(content.toString());
        contentView.setText(bd);
    }

    /**
     * The whole set_top string gets one BaseBackgroundSpan built from Red_2, 4dp converted to
     * pixels, and Blk_12. SPAN_EXCLUSIVE_EXCLUSIVE keeps the appended spaces and content outside
     * the span.
     */
    public final SpannableStringBuilder buildTopLabel() {
        String content = context.getResources().getString(R.string.set_top);
        SpannableStringBuilder bd = new SpannableStringBuilder(content);
        BaseBackgroundSpan span = new BaseBackgroundSpan(context.getResources().getColor(R.color.Red_2),
                DensityUtils.dpToPx(context, 4), R.color.Blk_12);
        bd.setSpan(span, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return bd;
    }

    public void setListener(OnTopActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        // actionButton is cast to HyNormalButton, so the btn_top view in the layout must be of
        // that type.
        super.init();
        topDivider = itemView.findViewById(R.id.top_divider);
        coverImage = itemView.findViewById(R.id.iv_circle_top);
        contentView = itemView.findViewById(R.id.tv_circle_top);
        gifTag = itemView.findViewById(R.id.tv_gif);
        videoIcon = itemView.findViewById(R.id.tv_circle_video);
        contentLayout = itemView.findViewById(R.id.rl_content);
        actionButton = (HyNormalButton) itemView.findViewById(R.id.btn_top);
        divider = itemView.findViewById(R.id.divider);
    }
}
